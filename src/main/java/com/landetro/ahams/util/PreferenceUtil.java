/*
 * Stores and reads app settings and login data in one private SharedPreferences file, opened once
 * when the class loads through the HamsApplication singleton. Every setter writes through one
 * shared Editor and commits synchronously, so the value is on disk when the call returns. Every
 * getter supplies a fixed default when the key is absent: an empty string, false, "1.0.0" or "1".
 * The key-based methods write into the same file as the named keys, so a caller passing "uid" or
 * "pwd" as a key overwrites those values.
 */
package com.landetro.ahams.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.HamsApplication;

public class PreferenceUtil {

	private static final String UID = "uid";
	private static final String EMPID = "empid";
	private static final String GLOBAL_PREFERENCES = "system_setting";
	private static final String VERSIONNAME = "versionname";
	private static final String VERSIONCODE = "versioncode";
	private static final String ISLOGIN = "islogin";
	private static final String USERNAME = "userName";
	private static final String PWD = "pwd";
	private static final String CLIENTSITE = "clientsite";
	private static final String TAG = "PreferenceUtil";

	/**
	 * Runs during class initialization, so HamsApplication.getInstance() must already return the
	 * application before any method of this class is first touched.
	 */
	private static SharedPreferences globalPreferences = HamsApplication
			.getInstance().getSharedPreferences(GLOBAL_PREFERENCES,
					Context.MODE_PRIVATE);

	/**
	 * One Editor is shared by every setter; each put is followed directly by commit(), so no
	 * pending edit from one setter is left for another to flush, and commit's boolean result is
	 * not checked.
	 */
	private static Editor mEditor = globalPreferences.edit();

	public static String getVersionname() {
		// Before any setVersionname call this reports "1.0.0".
		return globalPreferences.getString(VERSIONNAME, "1.0.0");
	}

	public static void setVersionname(String versionname) {
		mEditor.putString(VERSIONNAME, versionname).commit();
	}

	public static String getVersioncode() {
		// The version code is kept as a string, defaulting to "1", not as an int.
		return globalPreferences.getString(VERSIONCODE, "1");
	}

	public static void setVersioncode(String versioncode) {
		mEditor.putString(VERSIONCODE, versioncode).commit();
	}

	public static void setIslogin(boolean islogin) {
		mEditor.putBoolean(ISLOGIN, islogin).commit();
	}

	public static boolean getIslogin() {
		return globalPreferences.getBoolean(ISLOGIN, false);
	}

	public static void setUsername(String username) {
		mEditor.putString(USERNAME, username).commit();
	}

	public static String getUsername() {
		return globalPreferences.getString(USERNAME, "");
	}

	public static void setPwd(String pwd) {
		mEditor.putString(PWD, pwd).commit();
	}

	public static String getPwd() {
		return globalPreferences.getString(PWD, "");
	}

	public static void setClientSite(String clientsite) {
		// Persists first, then hands the value to CommonConfig.ServiceURL so the running
		// configuration follows the new site without re-reading preferences.
		mEditor.putString(CLIENTSITE, clientsite).commit();
		CommonConfig.ServiceURL.setClientSite(clientsite);
	}

	public static String getClientSite() {
		return globalPreferences.getString(CLIENTSITE, "");
	}

	public static String getEmpid() {
		return globalPreferences.getString(EMPID, "");
	}

	public static void setEmpid(String empid) {
		mEditor.putString(EMPID, empid).commit();
	}

	public static String getUid() {
		return globalPreferences.getString(UID, "");
	}

	public static void setUid(String uid) {
		mEditor.putString(UID, uid).commit();
	}

	// 设置用户信息
	public static void setUserInfo(String key, String value) {
		// Same file as the named keys above, so any key string works, including those already used
		// by the fixed setters.
		mEditor.putString(key, value).commit();
	}

	// 获取用户信息
	public static String getUserInfo(String key) {
		return globalPreferences.getString(key, "");
	}

	// 设置系统设置布尔类型值
	public static void setSystemSettingBtn(String key, Boolean flag) {
		mEditor.putBoolean(key, flag).commit();
	}

	// 获取系统设置布尔类型值
	public static Boolean getSystemSettingBtn(String key) {
		// An unknown key reads as false, so a switch that was never set behaves as off.
		return globalPreferences.getBoolean(key, false);
	}

	// 设置系统设置文本
	public static void setSystemSettingText(String key, String value) {
		mEditor.putString(key, value).commit();
	}

	// 获取系统设置文本
	public static String getSystemSettingText(String key) {
		return globalPreferences.getString(key, "");
	}

	/**
	 * Behaves exactly like setUserInfo: a plain string under the caller's key in the shared file.
	 */
	public static void setECInfo(String key, String value) {
		mEditor.putString(key, value).commit();
	}

	public static String getECInfo(String key) {
		return globalPreferences.getString(key, "");
	}
	


}
