/*
 * Shows a form for a customer's name, mobile number and remark and submits it as a customer
 * entrustment. One view is inflated in onCreate and reused by onCreateView. Clicking save needs a
 * network connection and then a non-blank name and mobile before SaveInquiryTrust runs. The task
 * builds a key-value map from the fields plus the employee id, calls
 * TrustService.saveInquiryTrust, toasts the outcome and closes the activity.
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

/**
 *  客户委托
 */
public class InquiryEntrustFrament extends Fragment {

	/**
	 * The host activity, set in onCreate and used for the layout inflater, toasts, NetworkUtil and
	 * TrustService.
	 */
	private Context mContext;
	private View mView;
	private EditText custname,custmobile,remark;
	private View saveButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Built once per fragment instance, so recreating the fragment's view keeps the same
		// widgets and their text.
		mView = LayoutInflater.from(mContext).inflate(R.layout.inquiry_entrust_frament, null);
		
		custname = (EditText)mView.findViewById(R.id.inquiry_trust_custname);
		custmobile = (EditText)mView.findViewById(R.id.inquiry_trust_custmobile);
		remark = (EditText)mView.findViewById(R.id.inquiry_trust_remark);
		saveButton = mView.findViewById(R.id.inquiry_trust_save);
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String custnameStr = custname.getText().toString();
				String custmobileStr = custmobile.getText().toString();
				
				// Connectivity is tested first, so the user sees the network toast before any
				// field check.
				if(!NetworkUtil.isConnected(mContext)){
					Toast.makeText(mContext, "网络未连接，请连接网络后重试", Toast.LENGTH_SHORT).show();
				}else{
					// Trimming only affects this check: "  " is rejected, but " Li " is accepted
					// and later sent with its spaces.
					if(custnameStr.trim().length()>0 && custmobileStr.trim().length()>0){
						new SaveInquiryTrust().execute();
					}else{
						Toast.makeText(mContext, "请输入姓名和电话", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// mView outlives each view hierarchy, and a view can have only one parent. If it still
		// sits in an earlier container, adding it to a new one would throw IllegalStateException,
		// so it is detached first.
		ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        
		return mView;
	}
	
	//保存客户委托  提交服务器
	class SaveInquiryTrust extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Void... params) {
			TrustService trustService = new TrustService(mContext);
			
			HashMap<String, String> map = new HashMap<String, String>();
			// Values are read from the EditTexts at run time, not from the strings validated in
			// onClick.
			map.put("custname",custname.getText().toString());
			map.put("custmobile",custmobile.getText().toString());
			map.put("remark",remark.getText().toString());
			// The employee id is sent under "regperson", unlike the house form, which uses
			// "empid".
			map.put("regperson",PreferenceUtil.getEmpid());
			
			// The service's boolean result is passed to onPostExecute.
			return trustService.saveInquiryTrust(map);
		}
			
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
			}
			// Runs after both success and failure, so the user must retype on a failed save.
			// A screen already left has nothing to close.
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}
}
