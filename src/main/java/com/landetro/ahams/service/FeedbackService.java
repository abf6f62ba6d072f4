/*
 * Posts a feedback form to a fixed server address and reports success when the Gson-decoded ret is
 * zero or more. A null reply or any exception gives false.
 */
package com.landetro.ahams.service;

import android.content.Context;

import com.google.gson.Gson;
import com.landetro.ahams.common.CommonService;

import java.util.HashMap;

/**
 * 业务处理层
 */
public class FeedbackService extends CommonService {
	private Context context;

	public FeedbackService(Context context) {
		this.context = context;
	}

	/**
	 * 保存反馈
	 * 
	 * @param params
	 * @return
	 */
	public boolean saveFeedback(HashMap<String, String> params) {
		try {
			// The address is written inline here instead of being taken from CommonConfig.
			String retStr = post(
					"http://crm.vendor-two.example/feedback/feedback!saveFeedback1.do",
					params);
			if (retStr != null) {
				FeedbackResult result = new Gson().fromJson(retStr,
						FeedbackResult.class);
				return result.ret >= 0;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * 反馈返回结果
	 * 
	 */
	class FeedbackResult {

		int ret;
	}

}
