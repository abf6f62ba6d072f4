/*
 * Shows a calculator web page served from the configured client site in a WebView with JavaScript
 * enabled.
 */
package com.landetro.ahams.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.landetro.ahams.R;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.SysApplication;

public class CalculatorActivity extends BaseActivity{

	private WebView webView;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.calculator);
		webView=(WebView)findViewById(R.id.tool_calculator_web);
		webView.getSettings().setJavaScriptEnabled(true);
		// The page path is appended directly to the stored site, so a site saved with a trailing
		// slash gives a double slash.
		url=PreferenceUtil.getClientSite()+"/calculator_android.html";
		webView.loadUrl(url);
	}
}
