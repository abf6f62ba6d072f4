/*
 * Answers connectivity questions from the active network that ConnectivityManager reports.
 */
package com.landetro.ahams.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no active network, as the tests' offline helper sets up.
		return manager.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isCurrentWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Checks only the network type, not whether that network is connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
