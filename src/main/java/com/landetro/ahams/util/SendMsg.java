/*
 * Click listener that opens the system SMS composer addressed to the number given at construction,
 * or shows a toast when that number is null or empty.
 */
package com.landetro.ahams.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class SendMsg implements View.OnClickListener {

	private String mobile;
	private Context mContext;

	public SendMsg(Context context, String flag) {
		mContext = context;
		mobile = flag;
	}

	@Override
	public void onClick(View v) {
		if (mobile == null || mobile.length() <= 0) {
			Toast.makeText(mContext, "没找到电话号码", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			// The number is appended as given after "smsto:", and ACTION_SENDTO with that scheme
			// targets messaging apps.
			intent.setData(Uri.parse("smsto:" + mobile));
			mContext.startActivity(intent);
		}
	}
}
