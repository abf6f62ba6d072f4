/*
 * Loads the user's favourite inquiries page by page from the server, caches them in the
 * InquiryInfo table and reads them back from there. A first-page load first clears the cached rows
 * with type 1, and a later page is appended to the cache. Both loads record the total page count
 * and the current page in fields that the caller reads afterwards. Local lookups return the cached
 * list or a single inquiry found by its id.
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

public class InquiryListService<T> extends CommonService {
	private Context context;
	private Class<T> poclass;
	private CommonDAO<InquiryInfo> dao;
	/**
	 * Both paging fields change only on a successful network load; until then they hold 0 pages
	 * and page -1.
	 */
	private int pagecount = 0;
	private int currentnum = -1;

	public InquiryListService(Context context, Class<T> poclass) {
		this.context = context;
		this.poclass = poclass;
		dao = new CommonDAO<InquiryInfo>(context, InquiryInfo.class);
	}

	/**
	 * 我的收藏客责列表(从网络服务器加载)
	 * 
	 * @param empid
	 *            用户id
	 * @param curnum
	 *            当前页数
	 * @return List<InquiryInfo>
	 */
	public List<InquiryInfo> getFavoriteInquiryListNet(String empid, Integer curnum) {
		List<InquiryInfo> list = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("empid", empid);
		params.put("pagenum", String.valueOf(curnum));
		try {
			String retStr = CommonService.post(CommonConfig.ServiceURL.MYFAVIRITEINQUIRY, params);
			if (null != retStr) {
				InquiryInfoList info = new Gson().fromJson(retStr, InquiryInfoList.class);
				int ret = info.ret;
				if (ret > 0) {
					list = info.list;
					int listcount = info.count;
					// Rounds count/20 up to whole pages of 20, so 21 rows give 1 with a remainder
					// of 1, hence 2 pages.
					int yushu = listcount % 20;
					int yeshu = listcount / 20;
					if (yushu != 0) {
						pagecount = yeshu + 1;
					} else {
						pagecount = yeshu;
					}
					currentnum = info.pagenum;
					// Clears the cached favourites, the rows with type 1, on every successful
					// reply before the new page is saved.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("type", 1);
					dao.deleteByFieldValues(map);
					if (null != list) {
						if (list.size() > 0) {
							this.saveInquiryToLocation(list);
						}
					}
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 获取该用户更多的客责
	 * 
	 * @param empid
	 * @param curnum
	 * @return
	 */
	public List<InquiryInfo> getMoreFavoriteInquiryListNet(String empid, Integer curnum) {
		List<InquiryInfo> list = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("empid", empid);
		params.put("pagenum", String.valueOf(curnum));
		try {
			String retStr = CommonService.post(CommonConfig.ServiceURL.MYFAVIRITEINQUIRY, params);
			if (null != retStr) {
				InquiryInfoList info = new Gson().fromJson(retStr, InquiryInfoList.class);
				int ret = info.ret;
				if (ret > 0) {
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
					// No rows are deleted here, so further pages are added to the ones already
					// cached.
					if (null != list) {
						if (list.size() > 0) {
							this.saveInquiryToLocation(list);
						}
					}
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 获取本地的我的客责列表
	 * 
	 * @return
	 */
	public List<InquiryInfo> getInquiryListLocation() {
		List<InquiryInfo> list = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", 1);
		try {
			// A failed query returns null with nothing logged.
			list = dao.queryListByFieldValues(map);
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 通过本地查询获取客责详情(Bean)
	 * 
	 * @param inquiryid
	 *            客责id
	 * @return InquiryInfo
	 */
	public InquiryInfo getInquiryInfoLocationByid(String inquiryid) {
		InquiryInfo info = null;
		HashMap<String, Object> vMap = new HashMap<String, Object>();
		vMap.put("inquiryid", inquiryid);
		try {
			// Looks up one cached row by its inquiryid; returns null when the query throws.
			info = dao.queryListByid(vMap);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 保存客责列表信息到本地
	 * 
	 * @param list
	 */
	private void saveInquiryToLocation(List<InquiryInfo> list) {
		if (list.size() > 0) {
			for (InquiryInfo temp : list) {
				dao.add(temp);
			}
		}
	}

	/**
	 * 返回总页数
	 * 
	 * @return int
	 */
	public int getPagecount() {
		return pagecount;
	}

	/**
	 * 返回当前页数
	 * 
	 * @return
	 */
	public int getCurrentnum() {
		return currentnum;
	}

	/**
	 * Gson reply shape: the list is used only when ret is positive, and count is the total number
	 * of rows used for paging.
	 */
	class InquiryInfoList {
		int ret;
		List<InquiryInfo> list;
		public int count, pagenum;
	}
}
