/*
 * Sends user-check and authorization-request forms to the server and turns the Gson-decoded
 * replies into a result code or a message for the user. Both methods catch every exception and
 * fall back to a default: 0 for checkUser and the preset busy notice for saveAuthorize.
 */
package com.landetro.ahams.service;

import android.content.Context;

import com.google.gson.Gson;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.CommonService;

import java.util.HashMap;

/**
 * 业务处理层
 */
public class AuthorizeService extends CommonService {
	private Context context;

	public AuthorizeService(Context context) {
		this.context = context;
	}

	/**
	 * 查询用户
	 * 
	 * @param params
	 */
	public Integer checkUser(HashMap<String, String> params) {
		// 0 is returned for an empty or null reply and for any exception; otherwise the method
		// returns the server's ret, which is null if the JSON lacks that field.
		Integer ret = 0;
		try {

			String retStr = post(CommonConfig.ServiceURL.CHECKUSER, params);
			if (retStr != null && retStr.length() > 0) {
				CheckResult result = new Gson().fromJson(retStr,
						CheckResult.class);
				ret = result.ret;
			}
		} catch (Exception e) {
			return ret;
		}
		return ret;
	}

	/**
	 * 申请授权新用户
	 * 
	 * @param params
	 */
	public String saveAuthorize(HashMap<String, String> params) {
		// Returned unchanged when the post throws or gives a null reply.
		String str = "授权系统繁忙，请稍后再试"; // 显示给用户的提示
		try {
			String retStr = post(
					"http://crm.vendor-one.example/enterprise/enterprise!cellphoneRegpcio.do",
					params);
			if (retStr != null) {
				AuthorizeResult result = new Gson().fromJson(retStr,
						AuthorizeResult.class);
				
				// Replaces the default even when the JSON has no tip, in which case null is
				// returned.
				str = result.tip;
			}
		} catch (Exception e) {

		}
		return str;
	}

	/**
	 * 检查用户返回结果
	 * 
	 */
	class CheckResult {

		Integer ret;
	}

	/**
	 * 申请授权返回结果
	 * 
	 */
	class AuthorizeResult {
		Boolean result;
		String tip;

	}
}
