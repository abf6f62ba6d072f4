/*
 * Queries the server for a contract's progress steps, either the full list or only the newest
 * entry, and decodes each reply with Gson. Results are returned directly without being stored
 * through the Flowpath DAO. Both methods return null when the request fails, the reply is null, or
 * ret is not positive.
 */
package com.landetro.ahams.service;

import android.content.Context;

import com.google.gson.Gson;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.CommonService;
import com.landetro.ahams.db.CommonDAO;
import com.landetro.ahams.db.model.Flowpath;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务处理层
 * 
 * @param <T>
 */
public class FlowpathService<T> extends CommonService {

	private Context context;
	private CommonDAO<Flowpath> dao;

	private Class<T> poclass; // 接受的对象类型

	public FlowpathService(Context context, Class<T> poclass) {
		this.context = context;
		this.poclass = poclass;
		dao = new CommonDAO<Flowpath>(context, Flowpath.class);
	}

	/**
	 * 查询情况进度列表
	 * 
	 * @param contractinfoid
	 */
	public List<Flowpath> getContractFlowpath(String contractinfoid) {
		List<Flowpath> list = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("contractinfoid", contractinfoid);

		try {
			String retStr = post(CommonConfig.ServiceURL.CONTRACTFLOWPATHLIST,
					params);
			if (retStr != null) {
				ContractFlowpath info = new Gson().fromJson(retStr,
						ContractFlowpath.class);
				int ret = info.ret;
				// Only a ret greater than zero yields a list. A zero or negative ret leaves null,
				// the same value a failed request gives, so callers cannot tell the two apart.
				if (ret > 0) {
					list = info.list;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查询合同的最新进度信息
	 * 
	 * @param contractinfoid
	 */
	public Flowpath getNewContractFlowpath(String contractinfoid) {
		Flowpath flowpath = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("contractinfoid", contractinfoid);
		try {
			String retStr = post(
					CommonConfig.ServiceURL.CONTRACTNEWFLOWPATHLIST, params);
			if (retStr != null) {
				NewContractFlowpath info = new Gson().fromJson(retStr,
						NewContractFlowpath.class);
				int ret = info.ret;
				if (ret > 0) {
					// The newest step arrives as a single object in the reply's result field
					// rather than in a list.
					flowpath = info.result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flowpath;
	}

	/**
	 * 返回合同情况进度列表结果
	 * 
	 * 
	 */
	class ContractFlowpath {

		List<Flowpath> list; // 列表
		int ret;

	}

	/**
	 * 返回合同最新的情况进度
	 * 
	 * 
	 */
	class NewContractFlowpath {

		Flowpath result;
		int ret;

	}
}
