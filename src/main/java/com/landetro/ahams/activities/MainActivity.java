/*
 * Main menu screen that, in onCreate, registers itself with SysApplication, loads the
 * activity_main layout and attaches itself as the one click listener for six menu icons. onClick
 * starts a different activity for each icon. When the saved "receiveInfo" switch is on, onCreate
 * also starts the Baidu push service and sets two tags from CommonConfig; SystemSettingActivity
 * writes that same switch. The back key is handled in onKeyDown and exit(), which share the
 * isDoubleClick flag so that two presses close the app.
 */
package com.landetro.ahams.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.landetro.ahams.R;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.SysApplication;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener{

	private ImageView mHouseIcon;
	private ImageView mInqueryManagerIcon;
	private ImageView mContractManagerIcon;
	private ImageView mResidentialManagerIcon;
	private ImageView mToolsManagerIcon;
	private ImageView mSystemSettingsIcon;
	/**
	 * True for the 2000 ms after a first back press. exit() sets it and a delayed Runnable clears
	 * it.
	 */
	private boolean isDoubleClick=false; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_main);
		//房源信息
		mHouseIcon=(ImageView) findViewById(R.id.house_icon);
		mHouseIcon.setOnClickListener(this);
		//求租管理
		mInqueryManagerIcon=(ImageView) findViewById(R.id.inquery_manager_icon);
		mInqueryManagerIcon.setOnClickListener(this);
		//签约管理
		mContractManagerIcon=(ImageView) findViewById(R.id.contract_manager_icon);
		mContractManagerIcon.setOnClickListener(this);
		//委托管理
		mResidentialManagerIcon=(ImageView) findViewById(R.id.residential_manager_icon);
		mResidentialManagerIcon.setOnClickListener(this);
		//工具
		mToolsManagerIcon=(ImageView) findViewById(R.id.tools_manager_icon);
		mToolsManagerIcon.setOnClickListener(this);
		//系统设置
		mSystemSettingsIcon=(ImageView) findViewById(R.id.system_settings_icon);
		mSystemSettingsIcon.setOnClickListener(this);
		//设置界面是否启动推送服务
		if(PreferenceUtil.getSystemSettingBtn("receiveInfo")){
			PushManager.startWork(getApplicationContext(),
					0, 
					"YOUR_BAIDU_PUSH_API_KEY");
			//按部门、职位名称设置推送开关功能函数
			List<String> tags=new ArrayList<String>();
			tags.add(CommonConfig.Constrants.TAG_DEPTNAME);
			tags.add(CommonConfig.Constrants.TAG_POSTNAME);
			PushManager.setTags(getApplicationContext(),tags);
		}
		
	}

	@Override
	public void onClick(View v) {
		// One switch on the view id serves all six icons. A view whose id has no case here does
		// nothing.
		switch(v.getId()){
		//房源信息
		case R.id.house_icon:
			Intent intent1=new Intent(this,HouseInfoActivity.class);
			startActivity(intent1);
			break;
		//求租管理
		case R.id.inquery_manager_icon:
			Intent intent2=new Intent(this,InquiryInfoActivity.class);
			startActivity(intent2);
			break;
		//签约管理
		case R.id.contract_manager_icon:
			Intent intent3=new Intent(this,ContractinfoActivity.class);
			startActivity(intent3);
			break;
		//委托管理
		case R.id.residential_manager_icon:
			Intent intent4=new Intent(this,EntrustActivity.class);
			startActivity(intent4);
			break;
		//工具
		case R.id.tools_manager_icon:
			Intent intent5=new Intent(this,ToolsActivity.class);
			startActivity(intent5);
			break;
		//系统设置
		case R.id.system_settings_icon:
			Intent intent6=new Intent(this,SystemSettingActivity.class);
			startActivity(intent6);
			break;
		}
	}
	/**
	 * 界面点击返回键操作逻辑
	 */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back is not passed to super.onKeyDown, so closing the screen is left to exit().
	        // Every other key goes to the default handling.
	        boolean ret=true;
			if(keyCode==KeyEvent.KEYCODE_BACK){
				//实现再按一次退出界面
				exit();
				ret=false;
			}else{
				ret=super.onKeyDown(keyCode, event);
			}
			
	        return ret;
	    }
	/**
	 * 实现再按一次退出界面
	 */
	
	private void exit() {
	    // A first press sets the flag, shows the hint toast and schedules the reset. For example,
	    // presses at 0 ms and 1500 ms exit, but presses at 0 ms and 2500 ms find the flag already
	    // cleared and show the toast again.
	    if (!isDoubleClick) {
	        isDoubleClick = true;
	        Toast.makeText(getApplicationContext(), "再按一次退出应用", Toast.LENGTH_SHORT).show();
	  
	        // The Handler is created on the UI thread, so the reset runs on the same thread that
	        // delivers key events and the flag needs no locking.
	        Handler mHandler = new Handler();
	        mHandler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                isDoubleClick = false;
	            }
	        }, 2000);       
	    }
	    else {
	        finish();
	        // System.exit(0) ends the whole process after this activity finishes.
	        System.exit(0);
	    }
	}
}
