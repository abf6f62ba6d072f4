/*
 * Lets the user write a follow-up note for one contract and save it. The save button first checks
 * connectivity, then starts a background task that sends the contract id from the launching
 * intent, the typed text and the stored employee id to the follow service. The screen then shows
 * whether the save worked and closes.
 */
package com.landetro.ahams.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.landetro.ahams.R;
import com.landetro.ahams.db.model.ContractFollow;
import com.landetro.ahams.service.ContractFollowService;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.SysApplication;

import java.util.HashMap;

public class AddContractFollowActivity extends BaseActivity {

	private Context mContext;
	private View save;
	private EditText content;
	/**
	 * Read from the "contractinfoid" intent extra and sent as is. It is null if the extra was not
	 * supplied.
	 */
	private String contractinfoid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.add_contract_follow);
		mContext = this;

		contractinfoid = getIntent().getStringExtra("contractinfoid");

		content = (EditText) findViewById(R.id.contract_follow_content);
		save = findViewById(R.id.contract_follow_save);

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no connection, no task starts and the screen stays open so the user can
				// retry.
				if (!NetworkUtil.isConnected(mContext)) {
					Toast.makeText(mContext, "网络未连接，请连接网络后重试",
							Toast.LENGTH_SHORT).show();
					return;
				}
				new SaveContractFollow().execute();
			}
		});
	}

	/**
	 * Runs the save off the UI thread, and the Boolean from saveContractFollow picks the toast.
	 */
	class SaveContractFollow extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			ContractFollowService<ContractFollow> followService = new ContractFollowService<ContractFollow>(
					mContext, ContractFollow.class);
			HashMap<String, String> params1 = new HashMap<String, String>();
			params1.put("contractinfoid", contractinfoid);
			params1.put("updatecontent", content.getText()
					.toString());
			params1.put("updatestaffid", PreferenceUtil.getEmpid());
			return followService.saveContractFollow(params1);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
			}
			// Closes after success and failure alike, so a failed note is not kept for another
			// try.
			finish();
		}
	}
}
