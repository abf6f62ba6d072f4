/*
 * Registers this device against a server. The URL and login fields are prefilled from
 * PreferenceUtil, and the SIM's IMSI is read once at start. A click checks connectivity, a real
 * URL, a username and an IMSI, then runs CheckUser. CheckUser stores the URL as the client site
 * and asks AuthorizeService whether the user exists. Code 1 chains SaveAuthorize, which submits
 * URL, user, IMSI and a fixed device type and shows the server's reply. urlText and usernameText
 * are captured at click time and read by both tasks.
 */
package com.landetro.ahams.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.landetro.ahams.R;
import com.landetro.ahams.service.AuthorizeService;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.PreferenceUtil;

import java.util.HashMap;

public class AuthorizeActivity extends ActionBarActivity{
	
	private EditText url,username;
	private TelephonyManager manager;
	private View btn;
	private String imsi;
	private Context context;
	private String usernameText,urlText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authorize);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		context=this;
		url=(EditText)findViewById(R.id.authorize_url);
		username=(EditText)findViewById(R.id.authorize_username);
		btn=findViewById(R.id.authorize_btn);
		if(PreferenceUtil.getClientSite().length()>0){
			url.setText(PreferenceUtil.getClientSite());
		}else{
			// Prefilled prefix; validation treats this exact text the same as an empty URL.
			url.setText("http://");
		}
		if(PreferenceUtil.getUsername().length()>0){
			username.setText(PreferenceUtil.getUsername());
		}
		manager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Read once here; a missing SIM or IMSI blocks every later click.
		imsi=manager.getSubscriberId();
		btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
					urlText=url.getText().toString();
					usernameText=username.getText().toString();
					if(!NetworkUtil.isConnected(context)){
						Toast.makeText(context, "网络未连接，请连接网络后重试", Toast.LENGTH_SHORT).show();
					}else{
						boolean flag=true;
						if(urlText.length()<=0||("http://").equals(urlText)){
							Toast.makeText(context, "请输入URL和用户名", Toast.LENGTH_SHORT).show();
							flag=false;
						}else if(usernameText.length()<=0){
							Toast.makeText(context, "请输入URL和用户名", Toast.LENGTH_SHORT).show();
							flag=false;
						}else if(null==imsi||imsi.length()==0){
							Toast.makeText(context, "获取手机IMSI失败,请检查SIM卡", Toast.LENGTH_SHORT).show();
							flag=false;
						}
						if(flag){
							new CheckUser().execute();
						}
					}
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's up arrow simply closes this screen.
		case android.R.id.home:
			finish();
			break;
		default:
			super.onOptionsItemSelected(item);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	class CheckUser extends AsyncTask<Void, Void, Integer>{

		@Override
		protected Integer doInBackground(Void... params) {
			// The URL is stored before the check, so it stays saved even when the check reports
			// failure.
			PreferenceUtil.setClientSite(urlText);
			AuthorizeService service=new AuthorizeService(context);
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("loginname", usernameText);
			Integer ret=service.checkUser(map);
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Codes other than 0, 1 and 2 produce no message and no follow-up task.
			switch(result){
			//1，联通 0 服务器繁忙 2，用户不存在
			case 1:
				new SaveAuthorize().execute();
				break;
			case 0:
				Toast.makeText(context, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请输入有效的用户", Toast.LENGTH_SHORT).show();
				break;
			}
			super.onPostExecute(result);
		}
		
	}
	
	class SaveAuthorize extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			AuthorizeService service=new AuthorizeService(context);
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("mfkUrl", urlText);
			map.put("username", usernameText);
			map.put("telphone", imsi);
			// Constant identifier sent unchanged with every registration request.
			map.put("devicetype", "402880fd4dbc1c8e014dbcbc65920008");
			String ret=service.saveAuthorize(map);
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			// Whatever string the service returns is shown to the user as is.
			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			super.onPostExecute(result);
		}
	}
}
