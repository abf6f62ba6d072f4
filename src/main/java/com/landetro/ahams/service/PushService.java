/*
 * Posts the given parameters to the push-info endpoint and returns the server's result number when
 * ret is above zero, or 0 on no reply, a failed reply or an exception.
 */
package com.landetro.ahams.service;

import com.google.gson.Gson;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.CommonService;

import java.util.HashMap;

public class PushService extends CommonService {

	public int updateUserPushInfo(HashMap<String, String> params) {
		int result = 0;
		try {
			String retStr = post(CommonConfig.ServiceURL.UPDATEPUSHINFO, params);
			if (retStr != null) {
				Gson gson = new Gson();
				PushResult info = gson.fromJson(retStr, PushResult.class);
				if (info.ret > 0) {
					result = info.result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	class PushResult 
	{
		int result;
		int ret;
	}
}
