/*
 * Fetches pages of inquiries for an employee from the server, copies them into a local database
 * table and tracks paging. getNewInquiryListNet first deletes local rows whose type is 2, while
 * getMoreNewInquiryListNet only appends. Both post the employee id and page number, parse the JSON
 * reply and recompute pagecount and currentnum, then save the page through the shared dao.
 * getInquiryListLocation reads the type-2 rows back, and the getters return the paging state from
 * the last successful reply.
 */
package com.landetro.ahams.service;

import android.content.Context;

import com.google.gson.Gson;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.CommonService;
import com.landetro.ahams.db.CommonDAO;
import com.landetro.ahams.db.model.InquiryInfo;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewInquiryListService<T> extends CommonService {

	private Context context;
	private CommonDAO<InquiryInfo> dao;
	private int pagecount = 0;
	/**
	 * Stays -1 until a reply with ret above zero arrives; both fetch methods then overwrite it
	 * with the server's pagenum.
	 */
	private int currentnum = -1;
	private Class<T> poclass;

	public NewInquiryListService(Context context, Class<T> poclass) {
		this.context = context;
		this.poclass = poclass;
		dao = new CommonDAO<InquiryInfo>(context, InquiryInfo.class);
	}

	public List<InquiryInfo> getNewInquiryListNet(String empid, Integer curnum) {
		List<InquiryInfo> list = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("empid", empid);
		params.put("pagenum", String.valueOf(curnum));
		try {
			String retStr = post(CommonConfig.ServiceURL.MYNEWINQUIRY,
					params);
			if (retStr != null) {
				Gson gson = new Gson();
				NewInquiryInfoList info = gson.fromJson(retStr,
						NewInquiryInfoList.class);
				// A reply with ret of zero or below leaves list null and keeps the earlier paging
				// values.
				if (info.ret > 0) {
					list = info.list;
					int listcount = info.count;
					// Rounds the total up to whole pages of 20: a count of 45 gives 45 / 20 = 2
					// with remainder 5, so 3 pages, while a count of 40 gives exactly 2.
					int yushu = listcount % 20;
					int yeshu = listcount / 20;
					if (yushu != 0) {
						pagecount = yeshu + 1;
					} else {
						pagecount = yeshu;
					}
					currentnum = info.pagenum;
					
					// clear location new
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("type",2);
					// Deleting the cached rows before saving makes this call a refresh that
					// replaces the local copy, unlike the load-more path.
					dao.deleteByFieldValues(map);
					
					if (list != null && list.size() > 0) {
						saveInquiryToLocation(list);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<InquiryInfo> getMoreNewInquiryListNet(String empid,
			Integer curnum) {
		List<InquiryInfo> list = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("empid", empid);
		params.put("pagenum", String.valueOf(curnum));
		try {
			String retStr = post(
					CommonConfig.ServiceURL.MYNEWINQUIRY, params);
			if (retStr != null) {
				Gson gson = new Gson();
				NewInquiryInfoList info = gson.fromJson(retStr,
						NewInquiryInfoList.class);
				if (info.ret > 0) {
					list = info.list;
					int listcount = info.count;
					int yushu = listcount % 20;
					int yeshu = listcount / 20;
					if (yushu != 0) {
						pagecount = yeshu + 1;
					} else {
						pagecount = yeshu;
					}
					currentnum = info.pagenum;
					if (list != null && list.size() > 0) {
						saveInquiryToLocation(list);
					}
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return list;
	}

	class NewInquiryInfoList {
		public int pagenum;
		public int count;
		List<InquiryInfo> list;
		int ret;
	}

	public List<InquiryInfo> getInquiryListLocation() {
		List<InquiryInfo> list = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type",2);
		try {
			list = dao.queryListByFieldValues(map);
		} catch (Exception e) {
		}
		return list;
	}

	private void saveInquiryToLocation(List<InquiryInfo> list) {
		if (list.size() > 0) {
			for (InquiryInfo info : list) {
				dao.add(info);
			}
		}
	}

	public int getPagecount() {
		return pagecount;
	}

	public int getCurrentnum() {
		return currentnum;
	}

}
