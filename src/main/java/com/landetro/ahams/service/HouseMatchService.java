/*
 * Asks the server which houses match a demand order, or which counterparts match a house or demand
 * follow-up, parsing each reply into MatchInfo with Gson. Only matches found by demand order are
 * written to the local table, keyed by inquiryid, and only that path starts a background task that
 * caches the cover photos. The two follow-up lookups just return the parsed list. Any exception,
 * including a parse failure or a null parse result, is printed and turned into a null return.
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
import com.landetro.ahams.db.model.HouseMatch;
import com.landetro.ahams.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源、客源匹配
 */
public class HouseMatchService<T> extends CommonService {

	private Context context;
	private Class<T> poclass;
	/**
	 * Local table of matched houses, filled and queried by inquiryid.
	 */
	private CommonDAO<HouseMatch> dao;
	
	public HouseMatchService(Context context,Class<T> poclass){
		this.context = context;
		this.poclass = poclass;
		dao = new CommonDAO<HouseMatch>(context,HouseMatch.class);
		
	}
	/**	
	 *  	获取需求单匹配到的房源，并保存到本地
	 * @param inquiryid	需求单ID
	 * @return			房源信息列表
	 */
	public List<HouseMatch> getMatchHouseByInquiryid(String inquiryid){
		List<HouseMatch> list = null;
		Map<String,String> params = new HashMap<String,String>();
		params.put("inquiryid", inquiryid);
		try {
			String retStr = post(CommonConfig.ServiceURL.INQUIRYMATCHHOUSE, params);
			if(retStr!=null){
				MatchInfo info = new Gson().fromJson(retStr, MatchInfo.class);
				int ret = info.ret;
				if(ret>0){
					list = info.list;
					// Local rows are replaced only when the reply holds matches, so an empty reply
					// keeps the previous cache.
					if(list!=null&&list.size()>0){
						
						HashMap<String , Object> map = new HashMap<String, Object>();
						map.put("inquiryid", inquiryid);
						// Deleting by inquiryid first keeps repeat fetches from duplicating rows.
						dao.deleteByFieldValues(map);
						this.saveDataToLocation(list);
						// Cover photos are fetched after the rows are saved; the returned list
						// does not wait for them.
						new HouseImageGet(list).execute();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 *  	从本地获取需求单匹配到的房源
	 * @param inquiryid	需求单ID
	 * @return			房源信息列表
	 */
	public List<HouseMatch> getMatchHouseByLocation(String inquiryid){
		List<HouseMatch> list = null;
		HashMap<String,Object> vMap = new HashMap<String, Object>();
		vMap.put("inquiryid", inquiryid);
		try {
			// Returns the rows last saved for this inquiryid by getMatchHouseByInquiryid.
			list = dao.queryListByFieldValues(vMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**	
	 * 	获取房源跟进所匹配到的客源信息
	 * @param houseid	业务ID
	 * @return			房源信息列表
	 */
	public List<HouseMatch> getMatchForHouseFollow(String houseid){
		List<HouseMatch> list = null;
		Map<String,String> params = new HashMap<String,String>();
		params.put("houseid", houseid);
		try {
			String retStr = post(CommonConfig.ServiceURL.FOLLOWINQUIRYMATCH, params);
			if(retStr!=null){
				MatchInfo info = new Gson().fromJson(retStr, MatchInfo.class);
				int ret = info.ret;
				if(ret>0){
					// These results are returned without being saved locally.
					list = info.list;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**	
	 * 	获取客源跟进所匹配到的房源信息
	 * @param inquiryid	 业务ID
	 * @return			房源信息列表
	 */
	public List<HouseMatch> getMatchForInquiryidFollow(String inquiryid){
		List<HouseMatch> list = null;
		Map<String,String> params = new HashMap<String,String>();
		params.put("inquiryid", inquiryid);
		try {
			String retStr = post(CommonConfig.ServiceURL.FOLLOWHOUSEMATCH, params);
			if(retStr!=null){
				MatchInfo info = new Gson().fromJson(retStr, MatchInfo.class);
				int ret = info.ret;
				if(ret>0){
					list = info.list;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Caches each match's cover photo from its URL when it is not already cached.
	 */
	class HouseImageGet extends AsyncTask<Void, Void, Void>{
		
		List<HouseMatch> list;
		public HouseImageGet(List<HouseMatch> list){
			this.list = list;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread, so the offline toast can be shown; doInBackground then skips
			// every download.
			if(!NetworkUtil.isConnected(context)){
				Toast.makeText(context, "网络未连接!不能取得图片", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			ImageFileCache imgcache = new ImageFileCache();
			if(NetworkUtil.isConnected(context)){
				for(HouseMatch match : list){
					if(match.getCoverphoto()!=null && match.getCoverphoto().length()>0){
						String imgurl = match.getCoverphoto();
						// Only URLs missing from the cache are downloaded, and bitmaps are stored
						// at their downloaded size, unscaled.
						if(!imgcache.getBitmapExist(imgurl)){
							Bitmap btmp = ImageGetFromHttp.downloadBitmap(imgurl);
							imgcache.saveBitmap(btmp, imgurl);
						}
					}
				}
			}
			return null;
		}
		
	}
	
	/**
	 * A null or empty list is a no-op; each match is added one by one.
	 */
	public void saveDataToLocation(List<HouseMatch> list){
		if(list!=null&&list.size()>0){
			for(HouseMatch match:list){
				dao.add(match);
			}
		}
	}
	/**
	 * Gson target shared by all three server lookups; a positive ret marks success.
	 */
	class MatchInfo{
		int ret;
		List<HouseMatch> list;
	}
	
}
