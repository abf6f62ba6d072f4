/*
 * Settings screen backed by PreferenceUtil. onCreate copies four saved switches and the
 * cache-clear date text into the views and shows the stored user name, department and post. It
 * then attaches listeners that write each change back as soon as it happens. The "receiveInfo"
 * switch also starts or stops Baidu push and sets or deletes the same two tags that MainActivity
 * sets at startup. The head picture comes from the stored "headurl"; when that is empty and a
 * network is connected, the EmpHeadpic task fetches it from LoginService off the UI thread. Other
 * buttons clear two image folders or open the feedback and about screens.
 */
package com.landetro.ahams.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.android.pushservice.PushManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.landetro.ahams.R;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.db.model.UserInfo;
import com.landetro.ahams.service.LoginService;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.SysApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemSettingActivity extends BaseActivity {
	private Context mContext;
	private ToggleButton receive_info;
	private ToggleButton receive_info_time;
	private ToggleButton auto_clear_cache;
	private ToggleButton wifi_sync;
	private View receive_info_view;
	private View feedback;
	private View about;
	private SimpleDraweeView headpic;
	private TextView chname;
	private TextView deptname;
	private TextView postname;
	private EditText clear_cache_date;
	private View clear_cache;
	/**
	 * Built once in onCreate and shared by the set and delete calls, so both always use the same
	 * two tags.
	 */
	List<String> tags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.sys_setting);
		// The activity itself, used by the toasts, the listeners and EmpHeadpic.
		mContext=this;		
		receive_info = (ToggleButton) findViewById(R.id.set_receive_info);
		receive_info_view = findViewById(R.id.set_recevie_info_view);
		receive_info_time = (ToggleButton) findViewById(R.id.set_receive_info_time);
		auto_clear_cache = (ToggleButton) findViewById(R.id.set_auto_clear_cache);
		clear_cache_date = (EditText) findViewById(R.id.set_clear_cache_date);
		clear_cache = findViewById(R.id.set_clear_cache);
		wifi_sync = (ToggleButton) findViewById(R.id.set_wifi_sync);
		feedback = findViewById(R.id.set_feedback);
		about = findViewById(R.id.set_about);
		headpic=(SimpleDraweeView) findViewById(R.id.set_user_head_pic);
		chname=(TextView) findViewById(R.id.set_user_name);
		deptname=(TextView) findViewById(R.id.set_user_dept);
		postname=(TextView) findViewById(R.id.set_user_post);
		
		// Notification options are hidden while notifications are off. The click listener below
		// keeps this visibility in step with the switch.
		if (PreferenceUtil.getSystemSettingBtn("receiveInfo")) {
			receive_info.setChecked(true);
		} else {
			receive_info.setChecked(false);
			receive_info_view.setVisibility(View.GONE);
		}
		if (PreferenceUtil.getSystemSettingBtn("receiveInfoTime")) {
			receive_info_time.setChecked(true);
		} else {
			receive_info_time.setChecked(false);
		}
		if (PreferenceUtil.getSystemSettingBtn("autoClearCache")) {
			auto_clear_cache.setChecked(true);
		} else {
			auto_clear_cache.setChecked(false);
		}
		if (PreferenceUtil.getSystemSettingBtn("wifiSync")) {
			wifi_sync.setChecked(true);
		} else {
			wifi_sync.setChecked(false);
		}
		// Restored before the watcher is attached further down, so this setText does not trigger a
		// save of the value it just read.
		clear_cache_date.setText(PreferenceUtil.getSystemSettingText("clearCacheDate"));
		//头像显示
		String headurl=PreferenceUtil.getUserInfo("headurl");
		// Relies on getUserInfo returning a string, which is empty when no URL is stored.
		if(headurl.length()>0){
			Uri uri=Uri.parse(headurl);
			headpic.setImageURI(uri);
		}else{
			// Without a connection no fetch is started, and the view keeps whatever the layout
			// shows.
			if (NetworkUtil.isConnected(mContext)) {
				new EmpHeadpic().execute();
			}
		}
		//姓名
		chname.setText(PreferenceUtil.getUserInfo("chname"));
		//所在部门		
		deptname.setText(PreferenceUtil.getUserInfo("deptname"));
		//职位名称
		postname.setText(PreferenceUtil.getUserInfo("postname"));
	
		//按部门、职位名称设置推送开关功能函数
		tags=new ArrayList<String>();
		tags.add(CommonConfig.Constrants.TAG_DEPTNAME);
		tags.add(CommonConfig.Constrants.TAG_POSTNAME);
		receive_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A ToggleButton flips its checked state before calling the click listener, so
				// flag is already the new value.
				boolean flag = receive_info.isChecked();
				PreferenceUtil.setSystemSettingBtn("receiveInfo", flag);
				if(flag){
					receive_info_view.setVisibility(View.VISIBLE);
					PushManager.startWork(getApplicationContext(),
							0, 
							"YOUR_BAIDU_PUSH_API_KEY");
					// Tags are set right after the service is started with the same application
					// context.
					PushManager.setTags(getApplicationContext(),tags);
				}else{
					receive_info_view.setVisibility(View.GONE);
					// The off branch mirrors the on branch: it stops the service, then removes the
					// same tags.
					PushManager.stopWork(getApplicationContext());
					PushManager.delTags(getApplicationContext(), tags);
				}
			}
		});
		receive_info_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean flag = receive_info_time.isChecked();
				PreferenceUtil.setSystemSettingBtn("receiveInfoTime", flag);
				if(flag){
					// The arguments are start hour, start minute, end hour and end minute. Checked
					// sets 20:00 to 08:00; unchecked sets 00:00 to 00:00, which turns the quiet
					// period off.
					PushManager.setNoDisturbMode(getApplicationContext(),20,0,8,0);
				}else{
					PushManager.setNoDisturbMode(getApplicationContext(),0,0,0,0);
				}
			}
		});
		auto_clear_cache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the preference is written. Clearing is not triggered from this screen.
				PreferenceUtil.setSystemSettingBtn("autoClearCache", auto_clear_cache.isChecked());
			}
		});
		// Attached only after the initial setText.
		clear_cache_date.addTextChangedListener(watcher);
		clear_cache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The success toast appears only when both folders were processed; a failure
				// shows its own.
				try{
					// Both folders are in one try, so an exception in the first skips the second.
					deleteFilesByDirectory(new File(CommonConfig.LocalStorage.APP_USER_LARGE_IMAGE_PATH));
					deleteFilesByDirectory(new File(CommonConfig.LocalStorage.COMMTENT_SMALL_IMAGE_PATH));
					Toast.makeText(mContext, "缓存清除成功", Toast.LENGTH_SHORT).show();					
				}catch(Exception e){
					Toast.makeText(mContext, "缓存清除失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		wifi_sync.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceUtil.setSystemSettingBtn("wifiSync", wifi_sync.isChecked());
			}
		});
		feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext, FeedbackActivity.class);
				mContext.startActivity(intent);
			}
		});
		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AboutActivity.class);
				mContext.startActivity(intent);
			}
		});
	}
	
	/**
	 * Saves the whole current text on every edit, without validation. Typing "3" then "0" stores
	 * "3" and then "30".
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			PreferenceUtil.setSystemSettingText("clearCacheDate", s.toString());
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * 删除指定目录下的文件
	 * 
	 * @param directory
	 */
	private void deleteFilesByDirectory(File directory) throws Exception{
		// A null, missing or non-directory path is skipped without error. Only direct children are
		// deleted, and the result of each delete is ignored. If listFiles returns null, the loop
		// throws, and the caller's catch shows the failure toast.
		if (directory != null && directory.exists() && directory.isDirectory()) {				
		    for (File item : directory.listFiles()) {
		      item.delete();
		    }
		}
	}
	class EmpHeadpic extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			// Runs on the background thread, so this service call does not block the UI.
			LoginService<UserInfo>loginService=new LoginService<UserInfo>(mContext, UserInfo.class);
			// Starting from "" means an exception returns an empty string, which onPostExecute
			// skips.
			String url="";
			try {
				url=loginService.getEmpHeadpic();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return url;
		}
		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the UI thread, so the view can be updated here.
			if(result.length()>0){
				Uri uri=Uri.parse(result);
				headpic.setImageURI(uri);
			}
			super.onPostExecute(result);
		}
		
	}
}
