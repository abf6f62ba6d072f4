/*
 * Opens the ShareSDK one-key share panel filled from a map with the keys "titel", "titleUrl",
 * "imageUrl" and "siteUrl"; a missing key passes null.
 */
package com.landetro.ahams.util;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.landetro.ahams.R;

import java.util.HashMap;

public class OneKeyShareUtils {

	public static void showShare(Context context,
			HashMap<String, String> paramsshare) {
		 ShareSDK.initSDK(context);
		 OnekeyShare oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize();
		 oks.setTitle( context.getString(R.string.app_name));
		 // This title replaces the app name set just above, so the app name appears only as the
		 // site.
		 oks.setTitle(paramsshare.get("titel"));
		 oks.setTitleUrl(paramsshare.get("titleUrl"));
		 oks.setText(paramsshare.get("titel"));
		 oks.setImageUrl(paramsshare.get("imageUrl"));
		 oks.setUrl(paramsshare.get("titleUrl"));
		 oks.setComment("");
		 oks.setSite(context.getString(R.string.app_name));
		 oks.setSiteUrl(paramsshare.get("siteUrl"));
		 oks.show(context);
	}
	 
}
