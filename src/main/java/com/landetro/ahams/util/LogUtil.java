/*
 * Writes info logs only in debug builds; in release builds the call does nothing.
 */
package com.landetro.ahams.util;

import android.util.Log;

import com.landetro.ahams.BuildConfig;

public class LogUtil {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}
}
