/*
 * Process-wide entry point: publishes itself as a static instance and sets up Fresco once per
 * process.
 */
package com.landetro.ahams.common;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 应用入口：保存实例供 PreferenceUtil 使用，并在任何 SimpleDraweeView 创建前初始化 Fresco
 */
public class HamsApplication extends Application {

	private static HamsApplication instance;

	public static HamsApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		Fresco.initialize(this);
	}
}
