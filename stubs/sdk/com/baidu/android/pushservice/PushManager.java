/*
 * Stand-in for the push delivery SDK's PushManager, which can't be had here. It delivers nothing:
 * it keeps what the app told it (started, tags, quiet hours) so a run can read it back.
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {

	public static boolean started;
	public static String apiKey;
	public static final Set<String> tags = new LinkedHashSet<String>();
	/** Quiet window: start hour, start minute, end hour, end minute; 0:00 to 0:00 is none. */
	public static int[] noDisturb;

	public static void startWork(Context context, int loginType, String key) {
		started = true;
		apiKey = key;
	}

	public static void stopWork(Context context) {
		started = false;
	}

	/**
	 * Applied at once; the real call goes to the push server and answers asynchronously.
	 */
	public static void setTags(Context context, List<String> list) {
		tags.addAll(list);
	}

	public static void delTags(Context context, List<String> list) {
		tags.removeAll(list);
	}

	public static void setNoDisturbMode(Context context, int startHour, int startMinute, int endHour,
			int endMinute) {
		noDisturb = new int[] { startHour, startMinute, endHour, endMinute };
	}
}
