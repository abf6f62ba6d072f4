/*
 * Opens the messaging or calling activity for a number through the context given at construction,
 * with the number put into an smsto: or tel: URI.
 */
package com.landetro.ahams.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TelephoneTools {
    private Context mContext;

	public TelephoneTools(Context context) {
		this.mContext = context; 
	}
    
	public void  SendMsg(String phonenumber){
		Uri smsToUri = Uri.parse("smsto:"+phonenumber);
		Intent mIntent = new Intent(Intent.ACTION_SENDTO,smsToUri);
		mContext.startActivity(mIntent);
	}
	public void tel(String phonenumber){
        // ACTION_CALL places the call directly rather than opening the dialer.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonenumber));  
        mContext.startActivity(intent);
		
	}

}
