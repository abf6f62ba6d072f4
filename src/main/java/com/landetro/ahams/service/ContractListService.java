/*
 * Fetches the user's contracts page by page from the server and caches them in the local
 * Contractinfo table. That table also serves reads of the whole list and single lookups by
 * contractinfoid. A request for page 1 or lower clears the table first, while later pages are
 * added, so the table holds every page loaded since the last refresh. After each successful fetch,
 * pagecount and currentnum hold the paging state that callers read through the getters.
 */
package com.landetro.ahams.service;

import android.content.Context;

import com.google.gson.Gson;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.CommonService;
import com.landetro.ahams.db.CommonDAO;
import com.landetro.ahams.db.model.Contractinfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务处理层
 * 
 * @param <T>
 */
public class ContractListService<T> extends CommonService {

	private Context context;
	private CommonDAO<Contractinfo> dao;
	private Class<T> poclass; // 接受的对象类型
	private int pagecount = 0;
	private int currentnum = -1;

	public ContractListService(Context context, Class<T> poclass) {
		this.context = context;
		this.poclass = poclass;
		dao = new CommonDAO<Contractinfo>(context, Contractinfo.class);
	}

	/**
	 * 查询合同信息
	 */
	public List<Contractinfo> getMyContractList(String empid, Integer curnum) {
		List<Contractinfo> list = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("empid", empid);
		params.put("pagenum", String.valueOf(curnum));
		try {

			String retStr = post(CommonConfig.ServiceURL.MYCONTRACTINFO, params);
			if (retStr != null) {
				ContractinfoList info = new Gson().fromJson(retStr,
						ContractinfoList.class);
				int ret = info.ret;
				if (ret > 0) {
					list = info.list;
					int listcount = info.count;
					// Pages hold 20 contracts. A count of 61 gives 3 full pages and a remainder of
					// 1, so pagecount is 4.
					int yushu = (listcount) % 20;
					int yeshu = (listcount) / 20;
					if (yushu != 0) {
						pagecount = yeshu + 1;
					} else {
						pagecount = yeshu;
					}
					// currentnum is the page number the server reports, not the curnum sent.
					currentnum = info.pagenum;
					//第一页时清除本地合同，加载更多时追加
					if (curnum <= 1) {
						dao.deleteAll();
					}
					
					// 保存到本地
					if (list != null && list.size() > 0) {
						saveContractToLocation(list);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查询合同信息本地
	 */
	public List<Contractinfo> getContractinfoListLocation() {
		List<Contractinfo> list = null;
		try {
			list = dao.queryAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查询合同信息
	 * 
	 * @param contractinfoid
	 */
	public Contractinfo getContractinfoByid(String contractinfoid) {
		Contractinfo info = null;
		HashMap<String, Object> vMap = new HashMap<String, Object>();
		vMap.put("contractinfoid", contractinfoid);
		try {
			// Reads only the local table, so the contract must already have been stored by an
			// earlier getMyContractList.
			info = dao.queryListByid(vMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 保存合同信息到本地数据库
	 * 
	 * @param list
	 */
	private void saveContractToLocation(List<Contractinfo> list) {
		for (Contractinfo info : list) {
			dao.add(info);
		}
	}

	/**
	 * 返回合同列表结果
	 * 
	 */
	class ContractinfoList {

		List<Contractinfo> list; // 列表
		int ret;
		public int pagenum;
		public int count;

	}

	public int getPagecount() {
		return pagecount;
	}

	public int getCurrentnum() {
		return currentnum;
	}

}
