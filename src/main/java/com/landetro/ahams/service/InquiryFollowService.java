/*
 * Fetches follow-up records from the server, caches them in local tables, and submits new
 * follow-ups with their attachments. Each network call posts form parameters through
 * CommonService.post and parses the JSON reply with Gson into one of the small inner reply
 * classes. The list and detail loads act only on a positive ret, while saving treats any ret that
 * is not negative as success. The user's own list goes through listDao and updates pagecount and
 * currentnum as shared paging state. Follow-ups of one inquiry go through dao, keyed by inquiryid
 * and type, and attachments go through attaDao. The local read methods return whatever the last
 * successful network load left in those tables.
 */
package com.landetro.ahams.service;

import android.content.Context;

import com.google.gson.Gson;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.CommonService;
import com.landetro.ahams.db.CommonDAO;
import com.landetro.ahams.db.model.Attachment;
import com.landetro.ahams.db.model.InquiryFollow;
import com.landetro.ahams.db.model.InquiryFollowList;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.UploadUtil;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InquiryFollowService<T> extends CommonService {
	private Context context;
	private Class<T> poclass;
	private CommonDAO<InquiryFollow> dao;
	private CommonDAO<InquiryFollowList> listDao;
	private CommonDAO<Attachment> attaDao;
	/**
	 * Total pages of the user's follow-up list, taken from the count in the last successful reply;
	 * stays 0 until then.
	 */
	private int pagecount = 0;
	/**
	 * Page number echoed by the server in the last successful reply; -1 means no page has loaded
	 * yet.
	 */
	private int currentnum = -1;

	/**
	 * Leaves context and all three DAOs null, so any method that reads or writes a table needs the
	 * two-argument constructor.
	 */
	public InquiryFollowService() {
	}

	public InquiryFollowService(Context context, Class<T> poclass) {
		this.context = context;
		this.poclass = poclass;
		dao = new CommonDAO<InquiryFollow>(context, InquiryFollow.class);
		listDao = new CommonDAO<InquiryFollowList>(context,
				InquiryFollowList.class);
		attaDao = new CommonDAO<Attachment>(context, Attachment.class);
	}

	/**
	 * 获取（从网络）获取我的客责跟进信息
	 * 
	 * @param empid
	 *            当前用户id
	 * @param curnum
	 *            请求页数
	 * @return 下载成功，返回List<InquiryFollowList>，否则返回null
	 */
	public List<InquiryFollowList> getMyInquiryFollowList(String empid,
			Integer curnum) {
		// Stays null on a null reply, a ret that is not positive or a socket timeout, which
		// callers can tell apart from an empty list.
		List<InquiryFollowList> list = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("empid", empid);
		params.put("pagenum", String.valueOf(curnum));
		try {
			String retStr = CommonService.post(
					CommonConfig.ServiceURL.MYINQUIRYFOLLOW, params);
			if (null != retStr) {
				InquiryFollowListInfo info = new Gson().fromJson(retStr,
						InquiryFollowListInfo.class);
				int ret = info.ret;
				if (ret > 0) {
					list = info.followlist;
					int listcount = info.count;
					// Pages hold 20 rows, so this rounds count/20 up: a count of 45 gives 2 full
					// pages and a remainder of 5, so 3 pages, while a count of 40 gives exactly 2.
					int yushu = listcount % 20;
					int yeshu = listcount / 20;
					if (yushu != 0) {
						pagecount = yeshu + 1;
					} else {
						pagecount = yeshu;
					}
					currentnum = info.pagenum;
					// Loading the first page replaces the cached list. The table is emptied on any
					// successful reply, even when the returned list is empty or null, and in those
					// cases the cache is left empty.
					listDao.deleteAll();
					if (null != list) {
						if (list.size() > 0) {
							this.saveFollowListToLocation(list);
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
	 * 获取该用户更多的跟进信息
	 * 
	 * @param empid
	 * @param curnum
	 * @return
	 */
	public List<InquiryFollowList> getMoreMyInquiryFollowList(String empid,
			Integer curnum) {
		List<InquiryFollowList> list = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("empid", empid);
		params.put("pagenum", String.valueOf(curnum));
		try {
			String retStr = CommonService.post(
					CommonConfig.ServiceURL.MYINQUIRYFOLLOW, params);
			if (null != retStr) {
				InquiryFollowListInfo info = new Gson().fromJson(retStr,
						InquiryFollowListInfo.class);
				int ret = info.ret;
				if (ret > 0) {
					list = info.followlist;
					int listcount = info.count;
					int yushu = listcount % 20;
					int yeshu = listcount / 20;
					if (yushu != 0) {
						pagecount = yeshu + 1;
					} else {
						pagecount = yeshu;
					}
					currentnum = info.pagenum;
					// Unlike the first-page load, nothing is deleted here, so each further page is
					// appended to the rows already cached.
					if (null != list) {
						if (list.size() > 0) {
							this.saveFollowListToLocation(list);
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
	 * 从本地获取我的跟进列表
	 * 
	 * @return List<InquiryFollowList>
	 */
	public List<InquiryFollowList> getFollowListLocation() {
		List<InquiryFollowList> list = null;
		try {
			// Returns every cached row of the user's list, that is, the pages saved since the last
			// first-page load; returns null if the query throws.
			list = listDao.queryAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 保存我的跟进列表到本地
	 * 
	 * @param list
	 */
	private void saveFollowListToLocation(List<InquiryFollowList> list) {
		if (list.size() > 0) {
			for (InquiryFollowList temp : list) {
				listDao.add(temp);
			}
		}
	}

	/**
	 * 保存跟进信息
	 * 
	 * @param params
	 * @param attalist
	 * @return
	 */
	public boolean saveInquiryFollow(HashMap<String, String> params,
			List<Attachment> attalist) {
		// A negative ret, a failed request or unbound attachments turn this false, so ret 0 counts
		// as success.
		boolean flag = true;
		try {
			String retStr = CommonService.post(
					CommonConfig.ServiceURL.SAVEINQUIRYFOLLOW, params);
			// A null reply makes Gson return null, so reading ret throws and the catch below
			// reports false.
			SaveFollow info = new Gson().fromJson(retStr, SaveFollow.class);
			int ret = info.ret;
			String followid = info.followid;
			if (0 > ret) {
				flag = false;
			} else {
				if (null != attalist) {
					if (attalist.size() > 0) {
						// The attachments are bound to the followid the server just created, and
						// the result of that binding request becomes the result of the whole save.
						flag = uploadFile(followid, params.get("belongtable"), attalist);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 获取跟进信息
	 * 
	 * @param inquiryid
	 * @param type
	 * @return List<InquiryFollow>
	 */
	public List<InquiryFollow> getInquiryFollowList(String inquiryid,
			String type) {
		List<InquiryFollow> list = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("inquiryid", inquiryid);
		// The employee id comes from preferences, where LoginService.login stores it.
		params.put("empid", PreferenceUtil.getEmpid());
		params.put("type", type);
		try {
			String retStr = CommonService.post(
					CommonConfig.ServiceURL.INQUIRYINFOFOLLOW, params);
			if (null != retStr) {
				InquiryFollowInfo info = new Gson().fromJson(retStr,
						InquiryFollowInfo.class);
				int ret = info.ret;
				if (ret > 0) {
					list = info.followlist;

					if (null != list) {
						if (list.size() > 0) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("inquiryid", inquiryid);
							map.put("type", type);
							// Old rows for this inquiry and type are removed only when the server
							// returned at least one follow-up, so an empty reply leaves the
							// earlier cache in place.
							dao.deleteByFieldValues(map);
							this.saveFollowToLocation(list);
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
	 * 从本地获取跟进
	 * 
	 * @param inquiryid
	 * @param type
	 * @return List<InquiryFollow>
	 */
	public List<InquiryFollow> getInquiryFollowLocation(String inquiryid,
			String type) {
		List<InquiryFollow> list = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("inquiryid", inquiryid);
		map.put("type", type);
		try {
			// Reads the rows cached under the same inquiryid and type pair that
			// getInquiryFollowList writes; returns null if the query throws.
			list = dao.queryListByFieldValues(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 保存跟进到本地
	 * 
	 * @param list
	 */
	private void saveFollowToLocation(List<InquiryFollow> list) {
		if (list.size() > 0) {
			for (InquiryFollow temp : list) {
				dao.add(temp);
			}
		}
	}

	/**
	 * Returns false when the request that binds the attachments to the follow-up gets no reply.
	 */
	private boolean uploadFile(String belongid, String belongtable,
			List<Attachment> attachList) {
		if (attachList.size() > 0) {
			String attaids = "";
			for (Attachment attach : attachList) {
				// Each attachment is stamped with the follow-up id, has its local file uploaded
				// and is stored in attaDao, and then its id is appended to the list.
				attach.setBelongid(belongid);
				UploadUtil.updateLocalFile(attach,
						CommonConfig.ServiceURL.UPLOADPATH);
				attaDao.add(attach);
				attaids += attach.getAttachmentid() + ",";
			}
			// Drops the trailing comma, so ids a and b build "a,b," and become "a,b". The list is
			// non-empty here, so there is always a comma to remove.
			attaids = attaids.substring(0, attaids.length() - 1);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("belongid", belongid);
			params.put("belongtable", belongtable);
			params.put("attaids", attaids);
			params.put("empid", PreferenceUtil.getEmpid());
			try {
				// Any non-null reply counts as success; its content is not parsed.
				return CommonService.post(
						CommonConfig.ServiceURL.UPLOADATTA, params) != null;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		// An empty list needs no binding request and counts as success.
		return true;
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
	 * Gson reply shape for a list. Field names must match the JSON keys, and count is the total
	 * number of rows used to work out the pages.
	 */
	class InquiryFollowListInfo {

		int ret;
		List<InquiryFollowList> followlist;
		public int count, pagenum;
	}

	class InquiryFollowInfo {
		int ret;
		List<InquiryFollow> followlist;
	}

	/**
	 * Reply to a save: a ret below zero means failure, and followid names the new follow-up that
	 * attachments are bound to.
	 */
	class SaveFollow {
		int ret;
		String followid;
	}
}
