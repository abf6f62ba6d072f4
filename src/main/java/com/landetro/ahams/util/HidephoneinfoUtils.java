/*
 * Wraps a SharedPreferences instance to store and read a hide flag, a phone number and name, a
 * user id, a follow type and a belong id under fixed keys.
 */
package com.landetro.ahams.util;

import android.content.SharedPreferences;

/**
 * 是否隐藏私密信息
 */
public class HidephoneinfoUtils {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public HidephoneinfoUtils(SharedPreferences msp) {
		sp = msp;
		// One editor is taken here and reused by every setter, and each setter commits at once,
		// writing synchronously.
		editor = sp.edit();
	}

	public void setIsHideinfo(boolean ishide) {
		editor.putBoolean("ishide", ishide);
		editor.commit();
	}

	public void setPhonenumber(String phonenumber) {
		editor.putString("phonenumber", phonenumber);
		editor.commit();
	}

	public void setPhoneName(String phonename) {
		editor.putString("phonename", phonename);
		editor.commit();
	}

	public boolean getIsHide() {
		return sp.getBoolean("ishide", false);
	}

	public String getPhonenumber() {
		return sp.getString("phonenumber", "");
	}

	public String getPhonename() {
		return sp.getString("phonename", "");
	}

	public void setUserid(String userid) {
		editor.putString("userid", userid);
		editor.commit();
	}

	public String getUserid() {
		return sp.getString("userid", "");
	}

	public void setFollowtype(int type) {
		editor.putInt("followtype", type);
		editor.commit();
	}
	
	public int getFollowtype(){
		// Returns -1 when no follow type was stored; the string getters return an empty string and
		// getIsHide returns false.
		return sp.getInt("followtype", -1);
	}
	
	public void setBelongid(String businessid){
		editor.putString("belongid", businessid);
		editor.commit();
	}
	
	public String getBelongid(){
		return sp.getString("belongid", "");
	}

}
