/*
 * Collects server address, user name and password, prefilling any values saved in preferences, and
 * logs in on a background task. The click listener validates the fields and starts LoginTask. Its
 * doInBackground stores the server address, calls LoginService.login with the device subscriber
 * id, and keeps the returned code and message in fields that onPostExecute reads on the UI thread.
 * Code 1 saves the credentials, opens MainActivity and finishes this screen; any other code shows
 * the returned message.
 */
package com.landetro.ahams.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landetro.ahams.R;
import com.landetro.ahams.db.model.UserInfo;
import com.landetro.ahams.service.LoginService;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.Utils;

public class LoginActivity extends Activity
{
	private EditText serverNameEdit;
	private EditText userNameEdit;
	private EditText pwdEdit;
	private ImageView loginbtn;
	private Context context;
	private TextView authorize;
	
	private String serverName;
	private String userName;
	private String pwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context=this;
		loginbtn = (ImageView)findViewById(R.id.login_icon);
		loginbtn.setOnClickListener(new LoginClickListener());

		serverNameEdit=(EditText)findViewById(R.id.servername);
		userNameEdit=(EditText)findViewById(R.id.username);
		pwdEdit=(EditText)findViewById(R.id.password);
		
		authorize	=	(TextView) findViewById(R.id.authorize);

		// Only non-empty saved values are copied in, so an unset preference leaves the field as
		// the layout defines it.
		if (PreferenceUtil.getClientSite().length() > 0)
			serverNameEdit.setText(PreferenceUtil.getClientSite());
		if (PreferenceUtil.getUsername().length() > 0)
			userNameEdit.setText(PreferenceUtil.getUsername());
		if (PreferenceUtil.getPwd().length() > 0)
			pwdEdit.setText(PreferenceUtil.getPwd());
		
		authorize.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent	=	new Intent(LoginActivity.this,AuthorizeActivity.class);
				startActivity(intent);
			}
		});
		
		
	}

	class LoginClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// Spaces anywhere in server and user name are removed, for example " my host " becomes
			// "myhost"; the password is kept exactly as typed.
			serverName=serverNameEdit.getText().toString().replace(" ", "");
			userName=userNameEdit.getText().toString().replace(" ", "");
			pwd=pwdEdit.getText().toString();
			if (Utils.isEmpty(serverName.trim())||serverName.equals("http://"))
			{
				Toast.makeText(v.getContext(), "请输入服务器地址", Toast.LENGTH_SHORT).show();
				return;
			}
			else if (Utils.isEmpty(userName.trim())
					|| Utils.isEmpty(pwd.trim()))
			{
				Toast.makeText(v.getContext(), "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The saved site is cleared here and set again from serverName inside doInBackground
			// just before login is called.
			PreferenceUtil.setClientSite("");
			LoginTask loginTask = new LoginTask();
			loginTask.execute();
		}
	}

	class LoginTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Defaults to 0, so any outcome other than a parsed 1 is treated as failure.
		 */
		private int res;
		private String tip;
		
		@Override
		protected Void doInBackground(Void... params)
		{
			//得到IMSI
			TelephonyManager manager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);         
			PreferenceUtil.setClientSite(serverName);
			
			LoginService<UserInfo> loginservice = new LoginService<UserInfo>(LoginActivity.this, UserInfo.class);
			
			// login must return at least two elements: a value whose text parses as an int code,
			// and a message. A non-numeric code throws NumberFormatException.
			Object[] objs = loginservice.login(userName, pwd, serverName, manager.getSubscriberId());
			res = Integer.parseInt(objs[0].toString());
			tip = objs[1].toString();
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			if (res == 1)
			{
				// Credentials are saved only after a successful login, so onCreate can prefill
				// them next time.
				PreferenceUtil.setUsername(userName);
				PreferenceUtil.setPwd(pwd);
				
				Intent mainIntent = new Intent(LoginActivity.this,MainActivity.class);
				startActivity(mainIntent);
				
				LoginActivity.this.finish();	
			}
			else
				Toast.makeText(LoginActivity.this, tip, Toast.LENGTH_SHORT).show();
				
			super.onPostExecute(result);
		}
	}
	
}
