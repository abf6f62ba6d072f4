/*
 * Loads the user's new-house list page by page from the server, caches it in the Houseinfo table
 * under type 2, and serves list and detail lookups from that cache or from the network. Paging
 * state lives in houselistpagecount and currentnum, and every list reply that arrives overwrites
 * both for the caller to read. The inner task downloads each house's cover photo into the image
 * file cache and stores the houses in the table in the background.
 */
package com.landetro.ahams.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.landetro.ahams.cache.ImageFileCache;
import com.landetro.ahams.cache.ImageGetFromHttp;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.CommonService;
import com.landetro.ahams.db.CommonDAO;
import com.landetro.ahams.db.model.Houseinfo;
import com.landetro.ahams.util.NetworkUtil;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新房访问接口
 */
public class NewHouseManageService<T> extends CommonService {
	private Context context;
	private Class<T> poclass;
	private CommonDAO<Houseinfo> dao;
	/**
	 * Total pages from the last parsed list reply; 0 before any load.
	 */
	private int houselistpagecount = 0;
	private int currentnum = -1;

	public NewHouseManageService(Context pcontext, Class<T> mpoclass) {
		this.context = pcontext;
		this.poclass = mpoclass;
		dao = new CommonDAO<Houseinfo>(context, Houseinfo.class);
	}

	/**
	 * 从网络加载我的新房列表
	 * 
	 * @param empid
	 *            用户id
	 * @param curnum
	 *            请求页数
	 * @return List<Houseinfo>
	 */
	public List<Houseinfo> getMyNewHouseFrmNet(String empid, Integer curnum) {
		List<Houseinfo> result = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("empid", empid);
		params.put("pagenum", String.valueOf(curnum));
		try {
			String retStr = CommonService.post(
					CommonConfig.ServiceURL.MYNEWHOUSE, params);
			if (null != retStr) {

				HousecontentInfo housecontentinfo = new Gson().fromJson(retStr,
						HousecontentInfo.class);

				int res = housecontentinfo.ret;
				int houselistcount = housecontentinfo.count;
				// The page count is set before ret is checked, so a reply with any ret updates it.
				// It is count/20 rounded up, so 59 rows give 2 with a remainder of 19, which makes
				// 3 pages.
				int yushu = houselistcount % 20;
				int yeshu = houselistcount / 20;
				if (yushu != 0) {
					houselistpagecount = yeshu + 1;
				} else {
					houselistpagecount = yeshu;
				}
				currentnum = housecontentinfo.pagenum;
				// Only ret exactly 1 counts as success here; a failed reply keeps the stored list.
				if (1 == res) {
					//清空本地数据
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("type", 2);
					// The first page replaces all cached type 2 rows before the new list is
					// stored.
					dao.deleteByFieldValues(map);
					result = housecontentinfo.list;
					if (result.size() > 0) {
						// The whole list is passed to the DAO in a single add call rather than row
						// by row.
						dao.add(result);
					}
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取该用户更多的新房
	 * 
	 * @param empid
	 * @param curnum
	 * @return
	 */
	public List<Houseinfo> getMoreMyNewHouseFrmNet(String empid, Integer curnum) {
		List<Houseinfo> result = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("empid", empid);
		params.put("pagenum", String.valueOf(curnum));
		try {
			String retStr = CommonService.post(
					CommonConfig.ServiceURL.MYNEWHOUSE, params);
			if (null != retStr) {
				HousecontentInfo housecontentinfo = new Gson().fromJson(retStr,
						HousecontentInfo.class);
				int res = housecontentinfo.ret;
				
				int houselistcount = housecontentinfo.count;
				int yushu = houselistcount % 20;
				int yeshu = houselistcount / 20;
				if (yushu != 0) {
					houselistpagecount = yeshu + 1;
				} else {
					houselistpagecount = yeshu;
				}
				currentnum = housecontentinfo.pagenum;
				if (1 == res) {
					result = housecontentinfo.list;
					// Further pages are appended to the cache without clearing it, and there is no
					// size check before the add call.
					dao.add(result);
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}

		return result;
	}


	/**
	 * 返回新房总页数
	 * 
	 * @return int
	 */
	public int getHousePageCount() {
		return houselistpagecount;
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
	 * 本地新房列表
	 */
	public List<Houseinfo> getMyNewHouseFrmLocal() {
		List<Houseinfo> reslist = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", 2);
		try {
			// Returns the cached type 2 rows; a failing query gives null with nothing logged.
			reslist = dao.queryListByFieldValues(map);
		} catch (Exception e) {
		}
		return reslist;
	}
		/**
		 * 通过本地查询获取新房的详情(Bean)
		 * 
		 * @param houseid
		 *            房屋id
		 * @return houseinfo
		 */
		public Houseinfo getHouseinfoLocationByid(String houseid) {
			Houseinfo info = null;
			HashMap<String, Object> vMap = new HashMap<String, Object>();
			vMap.put("houseid", houseid);
			try {
				// Finds one cached house by houseid; returns null when the query throws.
				info = dao.queryListByid(vMap);
			} catch (Exception e) {
			}
			return info;
		}

	/**
	 * 从后台获取房屋详情
	 * 
	 * @param houseid
	 * @return
	 */
	public Houseinfo getHouseinfoNetByid(String houseid) {
		Houseinfo info = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("houseid", houseid);
		try {
			String retStr = CommonService.post(
					CommonConfig.ServiceURL.MYHOUSEINFO, params);
			if (null != retStr) {
				NewHouseDetails details = new Gson().fromJson(retStr,
						NewHouseDetails.class);
				int ret = details.ret;
				// There are three outcomes: the server's house when ret is positive, an empty
				// Houseinfo when ret is zero or negative, and null when no reply arrives or the
				// request times out. This lets a caller tell a refusal apart from a missing
				// connection.
				if (ret > 0) {
					info = details.house;
				}else{
					info=new Houseinfo();
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return info;
	}
	

	/**
	 * 新房浏览
	 * 
	 * 
	 */
	class HouseImageGetTask extends AsyncTask<Void, Void, String> {
		private List<Houseinfo> houselist;

		HouseImageGetTask(List<Houseinfo> newHouseinfolist) {
			houselist = newHouseinfolist;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!NetworkUtil.isConnected(context))
				Toast.makeText(context, "网络未连接!不能取得图片",
						Toast.LENGTH_SHORT).show();
		}

		@Override
		protected String doInBackground(Void... params) {
			Bitmap btmp;
			ImageFileCache imgcache = new ImageFileCache();
			// The connection is checked again on the worker thread; when offline, nothing is
			// downloaded or stored and the task just returns null.
			if (NetworkUtil.isConnected(context)) {
				String imgurl;
				for (Houseinfo ho : houselist) {
					// Houses without a cover photo URL skip the download but are still added to
					// the table below.
					if (ho.getCoverphoto() != null
							&& ho.getCoverphoto().length() > 0) {
						imgurl = ho.getCoverphoto();
						btmp = ImageGetFromHttp.downloadBitmap(imgurl);
						// The bitmap is cached under its URL, so a later lookup with the same
						// cover photo address finds it.
						imgcache.saveBitmap(btmp, imgurl);
					}
					dao.add(ho);
				}
			}
			return null;
		}
	}

	/**
	 * Gson reply shape for the list: count is the total number of rows used for paging, and the
	 * list is used only when ret equals 1.
	 */
	class HousecontentInfo {
		public int count;
		public int pagenum;
		public List<Houseinfo> list;
		public int ret;
	}

	/**
	 * Reply for one house; house is used only when ret is positive.
	 */
	class NewHouseDetails {
		public int ret;
		public Houseinfo house;
	}
}
