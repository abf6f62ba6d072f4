/*
 * Tools menu with three icons, each starting its own activity: contacts, calculator and company
 * information. The calculator opens only when NetworkUtil reports a connection; otherwise a toast
 * asks the user to connect.
 */
package com.landetro.ahams.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.landetro.ahams.R;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.SysApplication;

/**
 * 工具界面类
 */
public class ToolsActivity extends BaseActivity {
	private ImageView contact;
	private ImageView calculator;
	private ImageView information;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.tools_list);
		// The activity itself, used to build intents and toasts in the listeners.
		mContext = this;
		contact = (ImageView) findViewById(R.id.tool_contact);
		calculator = (ImageView) findViewById(R.id.tool_calculator);
		information = (ImageView) findViewById(R.id.tool_information);
		//通讯录
		contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ContactActivity.class);
				startActivity(intent);
			}
		});
		//计算器
		calculator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network is checked on every tap, so the calculator opens as soon as a
				// connection appears.
				if (!NetworkUtil.isConnected(mContext)) {
					Toast.makeText(mContext, "网络未连接，请连接网络后重试", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(mContext,
							CalculatorActivity.class);
					startActivity(intent);
				}
			}
		});
		//公司信息
		information.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, InformationActivity.class);
				startActivity(intent);
			}
		});
	}
}
