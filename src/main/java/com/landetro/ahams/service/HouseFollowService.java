/*
 * Fetches house follow-up records and the employee's paged follow-up list from the server, parses
 * each JSON reply with Gson and mirrors the results into local tables through CommonDAO so that
 * the local getters can serve them later. The first-page fetch clears the local list table, while
 * the load-more fetch appends to it. Both record the page count and current page in shared fields
 * that the getters read. Saving a follow-up posts it first, then uploads and binds its attachments
 * under the id the server returns. A background task caches each list item's head image.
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
import com.landetro.ahams.db.model.Attachment;
import com.landetro.ahams.db.model.HouseFollow;
import com.landetro.ahams.db.model.HouseFollowList;
import com.landetro.ahams.util.FileUtils;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.UploadUtil;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源跟进相关服务
 */
public class HouseFollowService extends CommonService {

	/**
	 * Total pages from the last successful list fetch, computed as the ceiling of count over 20;
	 * it stays 0 until a fetch succeeds.
	 */
	private int pagecount=0;
	/**
	 * Page number reported by the server on the last successful list fetch; -1 means no fetch has
	 * succeeded yet.
	 */
	private int currentnum =-1;
	
	/**
	 * Read by FollowListImage to check connectivity from the background thread.
	 */
	private Context context;
	private CommonDAO<HouseFollow> dao;
	private CommonDAO<HouseFollowList> listDao;
	private CommonDAO<Attachment> attaDao;
	
	/**
	 * Leaves the context and all three DAOs null.
	 */
	public HouseFollowService(){}
	public HouseFollowService(Context context){
		
		this.context = context;
		dao = new CommonDAO<HouseFollow>(context,HouseFollow.class);
		listDao = new CommonDAO<HouseFollowList>(context, HouseFollowList.class);
		attaDao =new CommonDAO<Attachment>(context,Attachment.class);
	}
	/*houseid  业务ID
	 * empid  操作人
	 * type   0:业主跟进   1:购房者跟进*/
	/**	   		
	 * 	获取房源跟进记录
	 * 
	 * @param houseid	房源ID
	 * @param type	0:业主跟进   1:购房者跟进
	 * @return	返回房源跟进信息列表
	 */	
	public List<HouseFollow> getHouseFollowList(String houseid,String type){
		List<HouseFollow> list = null;
		Map<String,String> params = new HashMap<String,String>();
		params.put("houseid", houseid);
		// The operator id comes from stored preferences, not from the caller.
		params.put("empid", PreferenceUtil.getEmpid());
		params.put("type", type);
		try {
			String retStr = post(CommonConfig.ServiceURL.HOUSEINFOFOLLOW, params);
			if(retStr!=null){
				FollowInfo info = new Gson().fromJson(retStr, FollowInfo.class);
				int ret = info.ret;
				// Only a positive ret counts as success; otherwise the method returns null.
				if(ret>0){
					list = info.followlist;
					// Cached rows are replaced only when the server sent at least one record, so
					// an empty reply keeps the older local copy.
					if(list!=null&&list.size()>0){
						HashMap<String,Object> map = new HashMap<String ,Object>();
						map.put("houseid", houseid);
						map.put("type", type);
						// Deleting by the same houseid and type pair before inserting keeps
						// repeated fetches from duplicating rows.
						dao.deleteByFieldValues(map);
						this.saveFollowToLocation(list);
					}
					
				}
			}
		} catch (SocketTimeoutException e) {
			// On a timeout null is returned, and nothing local is touched.
			e.printStackTrace();
		}
		return list;
	}
	
	/**		
	 * 	从本地获取房源跟进记录
	 * 
	 * @param houseid	房源ID
	 * @param type	0:业主跟进   1:购房者跟进
	 * @return	返回房源跟进信息列表
	 */	
	public List<HouseFollow> getHouseFollowLocation(String houseid,String type){
		List<HouseFollow> list = null;
		HashMap<String,Object> map = new HashMap<String ,Object>();
		map.put("houseid", houseid);
		map.put("type", type);
		try {
			// The query keys match the delete keys used in getHouseFollowList, so this returns
			// exactly the last stored server result.
			list = dao.queryListByFieldValues(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**		
	 * 	保存跟进记录到本地
	 * 
	 * @param list	跟进信息列表
	 */	
	private void saveFollowToLocation(List<HouseFollow> list) {
		if(list.size() >0){
			for(HouseFollow follow:list){
				dao.add(follow);
			}
		}
	}
	/**
	 * 获取我的房源跟进列表，并替换本地保存的数据
	 * @param empid	操作人ID
	 * @param curnum	页码
	 * @return	返回房源跟进信息列表
	 */
	public List<HouseFollowList> getMyHouseFollowList(String empid, Integer curnum) {
		List<HouseFollowList> list = null;
		Map<String,String> params = new HashMap<String,String>();
		params.put("empid", empid);
		// String.valueOf on a null Integer sends the text "null".
		params.put("pagenum", String.valueOf(curnum));
		try {
			String retStr = post(CommonConfig.ServiceURL.MYHOUSEFOLLOW, params);
			if(retStr!=null){
				FollowListInfo info = new Gson().fromJson(retStr, FollowListInfo.class);
				int ret = info.ret;
				if(ret>0){
					list = info.followlist;
					
					int listcount =info.count;
					// Ceiling division by a page size of 20: a count of 45 gives yushu 5 and yeshu
					// 2, so 3 pages; 40 gives 2; 0 gives 0.
					int yushu = listcount%20;
					int yeshu = listcount/20;
					if(yushu !=0){
						this.pagecount = yeshu+1;
					}else {
						this.pagecount = yeshu;
					}
					// Stores the page the server says it returned, not the curnum that was sent.
					this.currentnum = info.pagenum;
					// Every successful first-page fetch clears the whole local list table, even
					// when the reply list is empty.
					listDao.deleteAll();
					if(list!=null&&list.size()>0){
						saveFollowListToLocation(list);
						// Images download in the background after the rows are saved; the returned
						// list does not wait for them.
						new FollowListImage(list).execute();
					}
				}
			}
		} catch (SocketTimeoutException e) {
		}
		// A timeout is swallowed and null is returned; pagecount and currentnum keep their
		// previous values.
		return list;
	}
	/**
	 * 获取更多我的房源跟进列表，并追加保存到本地
	 * @param empid	操作人ID
	 * @param curnum	页码
	 * @return	返回房源跟进信息列表
	 */
	public List<HouseFollowList> getMoreHouseFollowList(String empid, Integer curnum) {
		List<HouseFollowList> list = null;
		Map<String,String> params = new HashMap<String,String>();
		params.put("empid", empid);
		params.put("pagenum", String.valueOf(curnum));
		try {
			String retStr = post(CommonConfig.ServiceURL.MYHOUSEFOLLOW, params);
			if(retStr!=null){
				FollowListInfo info = new Gson().fromJson(retStr, FollowListInfo.class);
				int ret = info.ret;
				if(ret>0){
					list = info.followlist;
					int listcount =info.count;
					int yushu = listcount%20;
					int yeshu = listcount/20;
					if(yushu !=0){
						this.pagecount = yeshu+1;
					}else {
						this.pagecount = yeshu;
					}
					this.currentnum = info.pagenum;
					// Unlike getMyHouseFollowList, nothing is deleted first, so this page is
					// appended to the pages already stored.
					if(list!=null&&list.size()>0){
						saveFollowListToLocation(list);
						new FollowListImage(list).execute();
					}
				}
			}
		} catch (SocketTimeoutException e) {
		}
		return list;
	}
	/**		
	 * 	获取本地保存的房源跟进列表
	 * @return	返回房源跟进信息列表
	 */	
	public List<HouseFollowList> getFollowListLocation(){
		List<HouseFollowList> list = null;
		try {
			// Returns every stored row, which is the first page plus any pages appended since the
			// last refresh.
			list = listDao.queryAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	private void saveFollowListToLocation(List<HouseFollowList> list) {
		
		if(list.size()>0){
			
			for(HouseFollowList follow : list){
				listDao.add(follow);
			}
		}
	}
	/**
	 * Downloads each item's head image into the file cache when it is not there yet, scaled to 200
	 * by 200 first.
	 */
	class FollowListImage extends AsyncTask<Void, Void, Void>{
		
		private List<HouseFollowList> list;
		
		public FollowListImage(List<HouseFollowList> list){
			this.list = list;
		}
		@Override
		protected Void doInBackground(Void... params) {
			ImageFileCache imgcache = new ImageFileCache();
			// Connectivity is checked once; if the connection drops partway through, the loop
			// still continues.
			if(NetworkUtil.isConnected(context)&&list!=null&&list.size()>0){
				
				for(HouseFollowList follow:list){
					
					if(follow.getHeadurl()!=null&&follow.getHeadurl().length()>0){
						
						String imgurl = follow.getHeadurl();
						// URLs already in the cache are skipped, so repeat runs download only new
						// images.
						if(!imgcache.getBitmapExist(imgurl)){
							Bitmap btmp = ImageGetFromHttp.downloadBitmap(imgurl);
							if(btmp !=null){
								btmp =FileUtils.zoomImage(btmp, 200.0, 200.0);
							}
							imgcache.saveBitmap(btmp, imgurl);
						}
					}
				}
					
			}
			return null;
		}
		
	}
	/**		
	 * 	保存房源跟进记录
	 * 
	 * @param params	跟进信息
	 * @param list		附件列表
	 * @return 			操作结果 true,false
	 */	
	public boolean saveHouseFollow(HashMap<String, String> params, List<Attachment> list) {
		// Returns false when ret < 0, when the attachments are not bound, or on any exception. A
		// null response gives a null parse result, which throws at info.ret. A ret of 0 counts as
		// success.
		boolean flag = true;
		try {
			String retStr = post(CommonConfig.ServiceURL.SAVEHOUSEFOLLOW, params);
			SaveFollow info = new Gson().fromJson(retStr, SaveFollow.class);
			int ret = info.ret;
			if(ret < 0){
				flag = false;
			}else{
				// The server's new follow-up id becomes belongid for every attachment.
				String followid = info.followid;
				if(list!=null&&list.size()>0){
					// belongtable comes from the caller's params, and the attachment binding
					// result becomes the return value.
					flag = this.uploadFile(followid,params.get("belongtable"), list);
				}
			}
		} catch (Exception e) {
			flag = false;
		
		}
		return flag;
	}
	/**
	 * Each attachment gets belongid, is uploaded, and is stored locally before its id is added to
	 * the list. Returns false when the final post, which binds the ids, gets no reply.
	 */
	private boolean uploadFile(String followid,String belongtable,List<Attachment> list) {
		// An empty list needs no binding request and counts as success.
		if(list.size() > 0 ){
			String attaids ="";
			for(Attachment atta:list){
				atta.setBelongid(followid);
				// Each file is uploaded and stored locally before its id is collected.
				UploadUtil.updateLocalFile(atta, CommonConfig.ServiceURL.UPLOADPATH);
				attaDao.add(atta);
				attaids+=atta.getAttachmentid()+",";
			}
			// Drops the trailing comma: ids a1 and a2 build "a1,a2," and become "a1,a2".
			attaids=attaids.substring(0, (attaids.length()-1));
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("belongid", followid);
			params.put("belongtable", belongtable);
			params.put("attaids", attaids);
			params.put("empid", PreferenceUtil.getEmpid());
			try {
				return post(CommonConfig.ServiceURL.UPLOADATTA, params) != null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Gson target for the follow-record reply; field names must match the JSON keys.
	 */
	class FollowInfo{
		int ret;
		List<HouseFollow> followlist;
	}
	/**
	 * Adds pagenum and count, which drive the paging fields.
	 */
	class FollowListInfo{
		int ret;
		public int pagenum;
		public int count;
		List<HouseFollowList> followlist;
	}
	/**
	 * followid identifies the newly saved follow-up for attachment binding.
	 */
	class SaveFollow{
		int ret;
		String followid;
	}
	
	public int getPagecount() {
		return pagecount;
	}

	public int getCurrentnum() {
		return currentnum;
	}

}
