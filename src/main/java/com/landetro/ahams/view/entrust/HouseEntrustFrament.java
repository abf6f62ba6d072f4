/*
 * Shows a form for an owner's name, phone and remark and submits it as a house entrustment. The
 * view is inflated once in onCreate, and onCreateView hands back that same instance. The save
 * button checks the network first, then requires a non-blank name and phone before it starts
 * SaveHouseTrust. That task reads the fields again, adds the employee id, sends the map through
 * TrustService, shows a toast for the result and finishes the host activity.
 */
package com.landetro.ahams.view.entrust;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.landetro.ahams.R;
import com.landetro.ahams.service.TrustService;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.PreferenceUtil;

import java.util.HashMap;

public class HouseEntrustFrament extends Fragment {

	/**
	 * The host activity, captured in onCreate, used for inflation, toasts, the network check and
	 * the service.
	 */
	private Context mContext;
	private View mView;
	private EditText ownername,ownertel,remark;
	private View saveButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Inflating here instead of in onCreateView keeps one view, and its typed text, for the
		// whole life of the fragment; with a null root it is attached to nothing yet.
		mView = LayoutInflater.from(mContext).inflate(R.layout.house_entrust_frament, null);
		
		ownername = (EditText)mView.findViewById(R.id.house_trust_ownername);
		ownertel = (EditText)mView.findViewById(R.id.house_trust_ownertel);
		remark = (EditText)mView.findViewById(R.id.house_trust_remark);
		saveButton = mView.findViewById(R.id.house_trust_save);
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only name and phone are validated, and remark may be empty; a value of only
				// spaces counts as blank.
				String ownernameStr = ownername.getText().toString();
				String ownertelStr = ownertel.getText().toString();
				
				// The network check runs before validation, so with no connection this toast
				// appears even when the fields are empty.
				if(!NetworkUtil.isConnected(mContext)){
					Toast.makeText(mContext, "网络未连接，请连接网络后重试", Toast.LENGTH_SHORT).show();
				}else{
					if(ownernameStr.trim().length()>0 && ownertelStr.trim().length()>0){
						// Each click needs a new task object, because an AsyncTask instance can be
						// executed only once.
						new SaveHouseTrust().execute();
					}else{
						Toast.makeText(mContext, "请输入姓名和电话", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A view can have only one parent. This removes mView from the old parent before returning
		// it again.
		ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        
		return mView;
	}
	
	//保存房源委托  提交服务器
	class SaveHouseTrust extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Void... params) {
			TrustService trustService = new TrustService(mContext);
			
			HashMap<String, String> map = new HashMap<String, String>();
			// The fields are read again here rather than taken from the strings checked in
			// onClick, and they are sent untrimmed.
			map.put("ownername",ownername.getText().toString());
			map.put("ownertel",ownertel.getText().toString());
			map.put("remark",remark.getText().toString());
			// The logged-in employee id from preferences is sent under the key "empid".
			map.put("empid",PreferenceUtil.getEmpid());
			
			// This Boolean becomes the argument of onPostExecute on the UI thread.
			return trustService.saveHouseTrust(map);
		}
			
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
			}
			// The activity closes after either outcome, so a failed save also drops the typed
			// values.
			// A screen already left has nothing to close.
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}
	
}
