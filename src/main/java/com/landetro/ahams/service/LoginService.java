/*
 * Logs the user in against the server and stores the returned profile both in the UserInfo table
 * and in preferences, where later requests read the employee id. It also fetches the user's head
 * picture URL and the app version information. Logout clears the stored user rows. Each reply is
 * parsed with Gson into one of the small inner classes.
 */
package com.landetro.ahams.service;

import android.content.Context;

import com.google.gson.Gson;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.CommonService;
import com.landetro.ahams.db.CommonDAO;
import com.landetro.ahams.db.model.UserInfo;
import com.landetro.ahams.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器通信接口
 */
public class LoginService<T> extends CommonService {
	private Context context;
	private Class<T> poclass;
	private CommonDAO<UserInfo> dao;

	public LoginService(Context pcontext, Class<T> mpoclass) {
		this.context = pcontext;
		this.poclass = mpoclass;
		dao = new CommonDAO<UserInfo>(context, UserInfo.class);

	}

	/**
	 * Leaves dao null, so login and logout need the two-argument constructor; the other requests
	 * here use no DAO.
	 */
	public LoginService(Context context) {
		this.context = context;
	}

	/**
	 * 用户登录
	 * 
	 * @param userName
	 * @param password
	 * @param serverName
	 * @return
	 */
	public Object[] login(String userName, String password, String serverName, String imsi) {
		// Slot 0 holds the server's ret code as an Integer and slot 1 holds its tip text.
		Object[] objs = new Object[2];
		UserInfo user = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginname", userName);
		params.put("password", password);
		params.put("url", serverName);
		params.put("imsi", imsi);
		try {
			String retStr = CommonService.post(CommonConfig.ServiceURL.LOGIN,
					params);
			LoginInfo info = new Gson().fromJson(retStr, LoginInfo.class);
			int result = info.ret;
			user = info.user;
			// The profile, ids and messaging credentials are stored only when ret is exactly 1 and
			// a user object came back. Any other ret is still passed to the caller together with
			// its tip.
			if ((1 == result)
					&& (null != user)) {
				dao.add(user);
				PreferenceUtil.setEmpid(user.getEmpid());
				PreferenceUtil.setUid(user.getUid());
				PreferenceUtil.setUserInfo("chname", user.getChname());
				PreferenceUtil.setUserInfo("deptname", user.getDepname());
				PreferenceUtil.setUserInfo("postname", user.getPostname());
				PreferenceUtil.setUserInfo("company", user.getCompany());
				PreferenceUtil.setUserInfo("mobile", user.getMobile());
				PreferenceUtil.setSystemSettingBtn("useytx", user.getUseYtx());
				//设置系统信息
				PreferenceUtil.setECInfo("ec_sid", user.getSid());
				PreferenceUtil.setECInfo("ec_sidpwd", user.getSidtoken());
				PreferenceUtil.setECInfo("ec_subid", user.getSubid());
				PreferenceUtil.setECInfo("ec_subpwd", user.getSubtoken());
			}
			objs[0] = result;
			objs[1] = info.tip;
		} catch (Exception e) {
			// Any failure, including a null reply that Gson turns into a null info, reports code 0
			// with a fixed busy-server message.
			objs[0] = 0;
			objs[1] = "服务器繁忙，请稍后再试";
		}
		return objs;
	}

	public void logout() {
		// 清除表数据
		dao.deleteAll();
	}

	public String getEmpHeadpic() {
		String imgurl = "";
		Map<String, String> params = new HashMap<String, String>();
		params.put("empid", PreferenceUtil.getEmpid());
		try {
			String retStr = CommonService.post(CommonConfig.ServiceURL.EMPHEAD,
					params);
			EmpHeadResult info = new Gson().fromJson(retStr, EmpHeadResult.class);
			int ret = info.ret;
			if (ret > 0) {
				String url = info.headurl;
				// Returns the empty string unless ret is positive and the URL is non-empty; a URL
				// that passes is also saved as headurl in preferences.
				if (url.length() > 0) {
					imgurl = url;
					PreferenceUtil.setUserInfo("headurl", imgurl);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgurl;
	}

	public HashMap<String, String> getVersionInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("moburl", PreferenceUtil.getClientSite());
		HashMap<String, String> verinfo = null;
		try {
			// Posts to a fixed absolute address instead of a CommonConfig URL and sends the client
			// site as moburl. Any failure is swallowed and gives null.
			String retStr = CommonService
					.post("http://crm.vendor.example/android/moblieclient!getAppVersion.do",
							params);
			UpdateResult result = new Gson().fromJson(retStr, UpdateResult.class);
			verinfo = result.verinfo;
		} catch (Exception e) {

		}
		return verinfo;
	}

	class EmpHeadResult {
		int ret;
		String headurl;
	}

	class UpdateResult {
		HashMap<String, String> verinfo;
	}

	class LoginInfo {
		int ret;
		String tip;
		UserInfo user;
	}
}
