/*
 * Base for feature screens: turns on the action bar's up arrow when an action bar exists, and
 * treats a tap on it as closing the screen.
 */
package com.landetro.ahams.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * 功能界面的基类：操作栏显示返回按钮，点击关闭当前界面
 */
public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow arrives with the item id android.R.id.home; finishing returns to the screen
		// below, and every other item falls through to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
