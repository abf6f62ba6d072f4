/*
 * Loads contract follow-up records from the server, caches them in the local ContractFollow table,
 * and starts a background task that downloads each record's head image into a file cache. Local
 * rows are grouped by a type value: 1 for the list fetched by empid, and 2 together with
 * contractinfoid for one contract's follow-ups. Each fetch deletes its group and adds the new
 * rows, and the matching Location method reads that group back. getMyContractFollow also records
 * pagecount and currentnum from the reply, and callers read these afterwards through the getters.
 */
package com.landetro.ahams.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.landetro.ahams.cache.ImageFileCache;
import com.landetro.ahams.cache.ImageGetFromHttp;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.CommonService;
import com.landetro.ahams.db.CommonDAO;
import com.landetro.ahams.db.model.ContractFollow;
import com.landetro.ahams.util.FileUtils;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.PreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合同跟进业务层
 * 
 * @param <T>
 */
public class ContractFollowService<T> extends CommonService {

	private Context context;
	private CommonDAO<ContractFollow> dao;
	private Class<T> poclass; // 接受的对象类型
	/**
	 * Page count from the last successful getMyContractFollow; it stays 0 until then.
	 */
	private int pagecount = 0;
	/**
	 * -1 means no page has been loaded yet.
	 */
	private int currentnum = -1;

	public ContractFollowService(Context context, Class<T> poclass) {
		this.context = context;
		this.poclass = poclass;
		dao = new CommonDAO<ContractFollow>(context, ContractFollow.class);
	}

	/**
	 * 查询我的合同跟进
	 * 
	 * @param empid
	 * @param curnum
	 */
	public List<ContractFollow> getMyContractFollow(String empid, Integer curnum) {
		List<ContractFollow> list = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("empid", empid);
		// String.valueOf turns a null curnum into the text "null".
		params.put("pagenum", String.valueOf(curnum));
		try {
			String retStr = post(CommonConfig.ServiceURL.MYCONTRACTFOLLOW,
					params);
			if (retStr != null) {
				ContractFollowList info = new Gson().fromJson(retStr,
						ContractFollowList.class);
				int ret = info.ret;
				if (ret > 0) {
					list = info.list;
					int listcount = info.count;
					// Pages hold 20 records. A count of 45 gives 2 full pages and a remainder of
					// 5, so pagecount is 3; a count of 40 gives exactly 2.
					int yushu = (listcount) % 20;
					int yeshu = (listcount) / 20;
					if (yushu != 0) {
						pagecount = yeshu + 1;
					} else {
						pagecount = yeshu;
					}
					// Taken from the reply rather than from the requested curnum.
					currentnum = info.pagenum;
					// 清空本地
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("type", 1);
					// All type 1 rows are removed on every successful reply, whatever page was
					// requested, so the local copy holds only the latest page.
					dao.deleteByFieldValues(map);
					// 保存到本地
					if (list != null && list.size() > 0) {
						saveContractFollowToLocation(list);
						// 异步加载图片到缓存
						new FollowListImage(list).execute();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查询我的合同跟进本地
	 */
	public List<ContractFollow> getMyContractFollowLocation() {
		List<ContractFollow> list = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", 1);
		try {
			list = dao.queryListByFieldValues(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<ContractFollow> getContractFollowByid(String contractinfoid) {
		List<ContractFollow> list = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("contractinfoid", contractinfoid);
		// Sends the stored employee id together with the contract id.
		params.put("updatestaffid", PreferenceUtil.getEmpid());
		try {
			String retStr = post(CommonConfig.ServiceURL.CONTRACTFOLLOWLIST,
					params);
			if (retStr != null) {
				FollowList info = new Gson().fromJson(retStr, FollowList.class);
				int ret = info.ret;
				if (ret > 0) {
					list = info.list;

					// Unlike getMyContractFollow, an empty or null reply list leaves this
					// contract's earlier local rows in place.
					if (list != null && list.size() > 0) {
						// 清空本地
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("contractinfoid", contractinfoid);
						map.put("type", 2);
						dao.deleteByFieldValues(map);
						// 保存到本地
						saveContractFollowToLocation(list);
						// 异步加载图片到缓存
						new FollowListImage(list).execute();

					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 合同跟进本地
	 * 
	 * @param contractinfoid
	 * @return
	 */
	public List<ContractFollow> getContractFollowLocation(String contractinfoid) {
		List<ContractFollow> list = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("contractinfoid", contractinfoid);
		params.put("type", 2);
		try {
			list = dao.queryListByFieldValues(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 保存合同跟进信息到本地数据库
	 * 
	 * @param list
	 */
	public void saveContractFollowToLocation(List<ContractFollow> list) {
		for (ContractFollow follow : list) {
			dao.add(follow);
		}
	}

	/**
	 * 保存跟进信息
	 * 
	 * @param map
	 * @return
	 */
	public boolean saveContractFollow(HashMap<String, String> map) {
		try {
			String retStr = post(CommonConfig.ServiceURL.SAVECONTRACTFOLLOW,
					map);
			FollowResult info = new Gson().fromJson(retStr, FollowResult.class);
			// Any ret of zero or more counts as success. A null reply or a parse failure ends in
			// the catch and returns false.
			return info.ret >= 0;
		} catch (Exception e) {
			return false;
		}
	}

	public int getPagecount() {
		return pagecount;
	}

	public int getCurrentnum() {
		return currentnum;
	}

	/**
	 * 返回合同跟进结果
	 * 
	 */
	class ContractFollowList {

		List<ContractFollow> list; // 列表
		int ret;
		public int pagenum;
		public int count;

	}

	class FollowResult {

		int ret;

	}

	class FollowList {
		List<ContractFollow> list;
		int ret;

	}

	/**
	 * Fills the image file cache off the main thread, so later views can take head images from the
	 * cache without downloading them.
	 */
	class FollowListImage extends AsyncTask<Void, Void, Void> {

		private List<ContractFollow> list;

		public FollowListImage(List<ContractFollow> list) {
			this.list = list;
		}

		@Override
		protected Void doInBackground(Void... params) {

			ImageFileCache imgcache = new ImageFileCache();

			// Offline, the task ends without downloading anything.
			if (NetworkUtil.isConnected(context)) {
				if (list != null && list.size() > 0) {

					for (ContractFollow follow : list) {

						if (follow.getHeadurl() != null
								&& follow.getHeadurl().length() > 0) {
							String imgurl = follow.getHeadurl();
							// URLs already in the cache are skipped, so repeated fetches download
							// only new images.
							if (!imgcache.getBitmapExist(imgurl)) {
								Bitmap btmp = ImageGetFromHttp
										.downloadBitmap(imgurl);
								if (btmp != null) {
									// Each image is scaled to 200 by 200 and saved with its URL as
									// the cache key.
									btmp = FileUtils.zoomImage(btmp, 200, 200);
									imgcache.saveBitmap(btmp, imgurl);
								}

							}
						}

					}
				}
			}
			return null;
		}

	}

}
