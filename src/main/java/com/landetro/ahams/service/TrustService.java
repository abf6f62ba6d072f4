/*
 * Sends house or inquiry trust data to the server and reports success as a boolean; both methods
 * post, parse the JSON reply into TrustResult and test ret.
 */
package com.landetro.ahams.service;

import android.content.Context;

import com.google.gson.Gson;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.CommonService;

import java.util.HashMap;

public class TrustService extends CommonService {
	
	private Context context;
	
	public TrustService(Context context) {
		this.context = context;
	}
	
	/**
	 * Success means ret >= 0. No reply, a parse failure or any exception returns false.
	 */
	public boolean saveHouseTrust(HashMap<String, String> params) {
		try {
			String retStr = post(
					CommonConfig.ServiceURL.HOUSETRUST, params);
			if (retStr == null) {
				return false;
			}
			Gson gson = new Gson();
			TrustResult result = gson.fromJson(retStr, TrustResult.class);
			if (result.ret >= 0) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Same success rule as saveHouseTrust, but posted to the inquiry-trust endpoint.
	 */
	public boolean saveInquiryTrust(HashMap<String, String> params) {
		try {
			String retStr = post(
					CommonConfig.ServiceURL.INQUIRYTRUST, params);
			if (retStr == null) {
				return false;
			}
			Gson gson = new Gson();
			TrustResult result = gson.fromJson(retStr, TrustResult.class);
			if (result.ret >= 0) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Gson fills only ret from the reply; any other fields in it are ignored.
	 */
	class TrustResult {
		int ret;
	}
	
}
