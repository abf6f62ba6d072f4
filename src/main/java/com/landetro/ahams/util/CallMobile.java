/*
 * Click handler that lets the user phone a contact, either through the system dialer or, when the
 * "useytx" setting is on and the number is hidden, through a server-side call request. onClick
 * picks the route. A hidden number first shows a confirm dialog with its middle digits masked, and
 * confirming starts an AsyncTask that posts the call request for a house or an inquiry and toasts
 * the reply. The dialogs and tasks read id, mobile, name and flag as the constructors set them.
 */
package com.landetro.ahams.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.landetro.ahams.R;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.CommonService;

import java.util.HashMap;
import java.util.Map;

public class CallMobile implements View.OnClickListener {

	private Context mContext;
	private String mobile;
	private String mobiletype;
	private boolean ishide;
	private String id;
	private String name;
	private String flag;
	private final String HOUSE = "house";
	private final String INQUIRY = "inquiry";

	/**
	 * This constructor leaves ishide false and flag null, so its instances never reach the
	 * hidden-number dialogs or flag.equals.
	 */
	public CallMobile(Context context,String phone){
		mContext = context;
		mobile = phone;
	}
	/**
	 * 
	 * @param context
	 * @param ishide
	 *            是否隐藏电话
	 * @param id
	 * @param mobile
	 * @param name
	 * @param flag
	 */
	public CallMobile(Context context, boolean ishide, String id,
			String mobile, String name, String flag) {
		mContext = context;
		this.ishide = ishide;
		this.id = id;
		this.mobile = mobile;
		this.name = name;
		this.flag = flag;
	}
	
	/**
	 * Only this constructor sets mobiletype, which CallOutHouse sends; with the others it stays
	 * null.
	 */
	public CallMobile(Context context, boolean ishide, String id,
			String mobile, String name, String flag,String mobiletype) {
		mContext = context;
		this.ishide = ishide;
		this.id = id;
		this.mobile = mobile;
		this.name = name;
		this.flag = flag;
		this.mobiletype=mobiletype;
	}


	@Override
	public void onClick(View v) {
		// With the setting off, none of the checks below run and the dialer opens with whatever
		// mobile holds.
		Boolean useYtx = PreferenceUtil
				.getSystemSettingBtn("useytx");
		if (useYtx) {
			if (NetworkUtil.isConnected(mContext)) {
				if (mobile != null && mobile.length() > 0) {
					if (ishide) {
						// A flag matching neither constant does nothing on click.
						if (flag.equals(HOUSE)) {
							showDialogHouse();
						} else if (flag.equals(INQUIRY)) {
							showDialogInquiry();
						}
					} else {
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still presses call.
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + mobile));
						mContext.startActivity(intent);
					}
				} else {
					Toast.makeText(mContext, "没找到电话号码", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(mContext, "请先连接网络", Toast.LENGTH_SHORT).show();
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + mobile));
			mContext.startActivity(intent);
		}

	}

	public void showDialogHouse() {
		StringBuilder str = new StringBuilder(mobile);
		// Indexes 3 to 7 become five asterisks, so 12345678901 shows as 123*****901.
		// StringBuilder.replace throws if mobile is shorter than 3 characters and clamps the end
		// for numbers of 3 to 7 characters.
		str.replace(3, 8, "*****");
		AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
		builder1.setTitle(R.string.callmobiletitle);
		builder1.setMessage("拨打电话：" + name + "(" + str.toString() + ")");
		builder1.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The request runs off the UI thread in an AsyncTask, and a new task is
						// built for each call because a task can run only once.
						new CallOutHouse().execute();
					}
				});
		builder1.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog noticeDialog = builder1.create();
		noticeDialog.show();
	}

	public void showDialogInquiry() {
		StringBuilder str = new StringBuilder(mobile);
		// Masks the number the same way as showDialogHouse.
		str.replace(3, 8, "*****");
		AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
		builder1.setTitle(R.string.callmobiletitle);
		builder1.setMessage("拨打电话：" + name + "(" + str.toString() + ")");
		builder1.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new CallOutInquiry().execute();
					}
				});
		builder1.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog noticeDialog = builder1.create();
		noticeDialog.show();
	}

	class CallOutHouse extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... arg0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", PreferenceUtil.getUid());
			params.put("empid", PreferenceUtil.getEmpid());
			params.put("houseid", id);
			params.put("mobiletype", mobiletype);
			// Starts empty, so a failed post or parse leaves it empty and onPostExecute shows the
			// waiting message.
			String result = "";
			try {
				CommonService cs = new CommonService();
				String str = cs.post(CommonConfig.ServiceURL.CALLMOBILEHOUSE,
						params);
				Gson gson = new Gson();
				CallResult call = gson.fromJson(str, CallResult.class);
				result = call.result;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A non-empty result from the server is shown as is; an empty or null one, including
			// after a failure, gets the fixed connecting message.
			if (result != null && result.length() > 0) {
				Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mContext, "电话正在接通，请稍等片刻...", Toast.LENGTH_SHORT).show();
			}
		}

	}

	class CallOutInquiry extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... arg0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", PreferenceUtil.getUid());
			params.put("empid", PreferenceUtil.getEmpid());
			// Unlike CallOutHouse, no mobiletype is sent for inquiries.
			params.put("inquiryid", id);
			String result = "";
			try {
				CommonService cs = new CommonService();
				String str = cs.post(
						CommonConfig.ServiceURL.CALLMOBILEINQURIY, params);
				Gson gson = new Gson();
				CallResult call = gson.fromJson(str, CallResult.class);
				result = call.result;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && result.length() > 0) {
				Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mContext, "电话正在接通，请稍等片刻...", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Only the result field is read from the reply JSON.
	 */
	class CallResult {
		String result;
	}
}
