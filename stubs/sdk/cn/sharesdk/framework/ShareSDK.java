/*
 * Stand-in for the social sharing SDK's ShareSDK: sharing goes through Android's own share
 * chooser (see OnekeyShare), so there is nothing to set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Empty; the real call initialises the SDK.
	 */
	public static void initSDK(Context context) {
	}
}
