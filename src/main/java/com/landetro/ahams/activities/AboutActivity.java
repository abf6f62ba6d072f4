/*
 * Shows a centred text view with the app name and its version name, built in code with no layout
 * file; the up arrow and its closing behaviour come from BaseActivity.
 */
package com.landetro.ahams.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.landetro.ahams.R;

/**
 * 关于：显示应用名称和版本
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found the version stays blank, so the screen still shows
			// the name, followed by an empty version.
			version = "";
		}
		TextView about = new TextView(this);
		about.setGravity(Gravity.CENTER);
		about.setText(getString(R.string.app_name) + "\n版本 " + version);
		setContentView(about);
	}
}
