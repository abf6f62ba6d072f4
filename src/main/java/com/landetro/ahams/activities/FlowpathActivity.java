/*
 * Shows the flow steps of one contract in a list. onCreate reads the contract id from the
 * launching intent, binds an adapter to an empty list and starts a background task that fetches
 * the steps through the service. The task fills that same list and refreshes the adapter when data
 * comes back; otherwise it swaps the list for the empty-state view.
 */
package com.landetro.ahams.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.landetro.ahams.R;
import com.landetro.ahams.db.model.Flowpath;
import com.landetro.ahams.service.FlowpathService;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.SysApplication;
import com.landetro.ahams.view.LoadingDialog;
import com.landetro.ahams.view.contractinfo.FlowpathAdapter;

import java.util.ArrayList;
import java.util.List;

public class FlowpathActivity extends BaseActivity {

	private Context mContext;
	private LoadingDialog mLoadingDialog;
	private ListView flowpathView;
	private List<Flowpath> flowpathlist;
	private FlowpathAdapter flowpathAdapter;
	private View flowpath_n;
	/**
	 * Taken from the "contractinfoid" intent extra and passed unchanged to the service, so it is
	 * null when the extra was not supplied.
	 */
	private String contractinfoid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.flowpath_list);
		mContext=this;
		contractinfoid=getIntent().getStringExtra("contractinfoid");
		flowpath_n=findViewById(R.id.contract_flowpathlist_n);
		flowpathView=(ListView) findViewById(R.id.contract_flowpath);
		flowpathView.setDivider(null);
		// The adapter is given this list instance. The task later adds rows into the same instance
		// and then notifies the adapter, rather than replacing the list.
		flowpathlist=new ArrayList<Flowpath>();
		flowpathAdapter=new FlowpathAdapter(mContext,flowpathlist);
		flowpathView.setAdapter(flowpathAdapter);
		new FlowpathList().execute();
	}
	class FlowpathList extends AsyncTask<Void, Void, List<Flowpath>> {

		@Override
		protected void onPreExecute() {
			// With no connection only a toast is shown and no dialog, but the background fetch
			// still runs afterwards.
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {
				if (mLoadingDialog == null) {
					// The dialog is created lazily once and reused on later runs.
					mLoadingDialog = new LoadingDialog(mContext);
				}
				mLoadingDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected List<Flowpath> doInBackground(Void... params) {
			FlowpathService<Flowpath> service = new FlowpathService<Flowpath>(
					mContext, Flowpath.class);
			return service.getContractFlowpath(contractinfoid);
		}

		@Override
		protected void onPostExecute(List<Flowpath> result) {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			// A null or empty result hides the list and shows the empty-state view instead of
			// leaving a blank list.
			if (result != null && result.size() > 0) {
				flowpathlist.addAll(result);
				 flowpathAdapter.notifyDataSetChanged();
			} else {
				flowpathView.setVisibility(View.GONE);
				flowpath_n.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}

	}

}
