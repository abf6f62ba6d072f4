/*
 * Loads the employee's paged house list from the server into a local table tagged with type 1,
 * answers later reads from that table, and fetches single houses by id. The first-page load
 * deletes the type 1 rows before storing the new page, and load-more appends to them. Each reply
 * updates the page count and current page that the getters expose. Saving a survey posts the house
 * data, then uploads the photos and binds them to the house id taken from the same params. A
 * separate call asks the server for the number of bound pictures.
 */
package com.landetro.ahams.service;

import android.content.Context;

import com.google.gson.Gson;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.CommonService;
import com.landetro.ahams.db.CommonDAO;
import com.landetro.ahams.db.model.Attachment;
import com.landetro.ahams.db.model.Houseinfo;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.UploadUtil;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*房源维护*/
public class HouseManageService extends CommonService{
	private Context context;
	private CommonDAO<Houseinfo> dao;
	private CommonDAO<Attachment> attaDao;
	/*分页信息*/
	private	int houselistpagecount =0;
	/**
	 * Server-reported page of the last parsed reply; -1 before any reply.
	 */
	private int currentnum = -1;
	
	public HouseManageService(Context pcontext) {
		super();
		this.context = pcontext;
		dao = new CommonDAO<Houseinfo>(context,Houseinfo.class);
		attaDao = new CommonDAO<Attachment>(context,Attachment.class);
	}
	// 首次加载操作，需要将数据插入本地
	public List<Houseinfo> getMyFaviruteHouseFrmNet(String empid,Integer curnum){
		List<Houseinfo> result = null;
		Map<String,String> params =new HashMap<String,String>();
		params.put("empid", empid);
		params.put("pagenum", String.valueOf(curnum));
		try {
			String retStr = post(CommonConfig.ServiceURL.MYFAVIRUTEHOUSE, params);
			if(retStr!=null){
				HousecontentInfo housecontentinfo = new Gson().fromJson(retStr, HousecontentInfo.class);
				int res = housecontentinfo.ret;
				// Paging is read before ret is checked, so any parsed reply updates the page count
				// and current page, even when ret is not 1.
				int houselistcount = housecontentinfo.count;
				int yushu = houselistcount%20;
				int yeshu = houselistcount/20;
				if(yushu !=0){
					this.houselistpagecount = yeshu+1;
				}else {
					this.houselistpagecount = yeshu;
				}
				
				currentnum=housecontentinfo.pagenum;
				//将数据保存到本地
				if(1 ==res){
					HashMap<String,Object> map = new HashMap<String, Object>();
					// Local rows tagged with type 1 are cleared, and the query in
					// getMyFaviruteHouseFrmLocal uses the same tag.
					map.put("type", 1);
					//删除本地之前保存的数据
					dao.deleteByFieldValues(map);
					result = housecontentinfo.list;
					if(result.size()>0){
						// The whole page is stored with a single add call.
						dao.add(result);
					}
				}
			}
		} catch (SocketTimeoutException e) {
			// On a timeout null is returned and the paging fields keep their previous values.
			e.printStackTrace();
		}
	
		return result;
	}
	
	/**
	 * 加载更多房源，并追加保存到本地
	 */
	public List<Houseinfo> getMoreMyFaviruteHouseFrmNet(String empid,Integer curnum){
		List<Houseinfo> result = null;
		Map<String,String> params =new HashMap<String,String>();
		params.put("empid", empid);
		params.put("pagenum", String.valueOf(curnum));
		try {
			String retStr = post(CommonConfig.ServiceURL.MYFAVIRUTEHOUSE, params);
			if(retStr!=null){
				HousecontentInfo housecontentinfo = new Gson().fromJson(retStr, HousecontentInfo.class);
				int res = housecontentinfo.ret;
				
				int houselistcount = housecontentinfo.count;
				int yushu = houselistcount%20;
				int yeshu = houselistcount/20;
				if(yushu !=0){
					this.houselistpagecount = yeshu+1;
				}else {
					this.houselistpagecount = yeshu;
				}
			
				currentnum=housecontentinfo.pagenum;
				//将数据保存到本地
				if(1 ==res){
					result = housecontentinfo.list;
					// No delete here, so this page is appended to the stored rows.
					dao.add(result);
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
	
		return result;
	}
	/**
	 * @return 分页数量
	 */
	public int getHousePageCount(){
		return this.houselistpagecount;
	}
	/**
	 * @return 当前页码
	 */
	public int getCurrentnum() {
		return currentnum;
	}
	/**
	 * 获取本地房源信息
	 * @return
	 */
	public List<Houseinfo> getMyFaviruteHouseFrmLocal(){
		// Any query exception is swallowed, giving null.
		List<Houseinfo> reslist =null;
		HashMap<String, Object> map = new HashMap<String ,Object>();
        map.put("type", 1);
        try {
        	//将本地数据返回
			reslist = dao.queryListByFieldValues(map);
		} catch (Exception e) {
		}
		return reslist;
	}
	/**
	 * 根据ID从本地获取房源信息
	 * @param houseid
	 * @return
	 */
	public Houseinfo getHouseinfoLocationByid(String houseid){
		HashMap<String, Object> vMap = new HashMap<String, Object>();
		vMap.put("houseid", houseid);
		Houseinfo info = null;
		try {
			// Looks up one local row by houseid; any exception is swallowed and gives null.
			info = dao.queryListByid(vMap);
		} catch (Exception e) {
		}
		return info;
	}
	/**
	 * 根据ID从服务器获取房源信息
	 * @param houseid
	 * @return
	 */
	public Houseinfo getHouseinfoNetByid(String houseid){
		Houseinfo info = null;
		Map<String,String> params = new HashMap<String, String>();
		params.put("houseid", houseid);
		try {
			String retStr = post(CommonConfig.ServiceURL.MYHOUSEINFO, params);
			if(retStr!=null){
				HouseDetails details = new Gson().fromJson(retStr, HouseDetails.class);
				int ret = details.ret;
				// When ret is positive the house is cached locally. Otherwise an empty Houseinfo
				// is returned instead of null, so callers can tell a server refusal (empty object)
				// from a timeout or null reply (null).
				if(ret >0){
					info = details.house;
					dao.add(info);
				}else {
					info = new Houseinfo();
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return info;
	}
	/**
	 * @param params 	房源信息
	 * @param list		房源附件
	 * @return			是否上传成功  true,false
	 */
	public boolean saveHouseSurvey(HashMap<String, String> params , List<Attachment> list){
		// Returns false when ret < 0, when the photos are not bound, or on any exception. The list
		// must not be null.
		boolean flag = true ;
		try {
			String retStr = post(CommonConfig.ServiceURL.SAVEHOUSESURVEY, params);
			SaveSurvey info = new Gson().fromJson(retStr, SaveSurvey.class);
			int ret = info.ret;
			if(ret < 0){
				flag = false;
			}else{
				if(list.size()>0){
					// Photos are bound to the houseid passed in params, because SaveSurvey carries
					// no id from the server.
					flag = this.uploadFile(params.get("houseid"),params.get("belongtable"), list);
				}
			}
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Returns false when the request that binds the attachments to the house gets no reply.
	 */
	private boolean uploadFile(String houseid,String belongtable,List<Attachment> list) {
		if(list.size() > 0 ){
			String attaids ="";
			for(Attachment atta:list){
				atta.setBelongid(houseid);
				UploadUtil.updateLocalFile(atta, CommonConfig.ServiceURL.UPLOADPATH);
				attaDao.add(atta);
				attaids+=atta.getAttachmentid()+",";
			}
			// Drops the last comma, so ids p1 and p2 give "p1,p2".
			attaids=attaids.substring(0, (attaids.length()-1));
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("belongid", houseid);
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
	 * Returns 0 when ret is not positive or on any exception, including a null reply that fails at
	 * info.ret.
	 */
	public Long getUploadPicNum(String belongid){
		 Map<String,String> params = new HashMap<String,String>();
		 params.put("belongid", belongid);
		 Long result = 0L;
		try {
			 String retStr = post(CommonConfig.ServiceURL.UPLOADPICNUM, params);
			 PicNumResult info = new Gson().fromJson(retStr, PicNumResult.class);
			 int ret = info.ret;
			 if(ret>0){
				 // If the reply has no num, Gson leaves it null and null is returned.
				 result = info.num;
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return result;
	}
	
	/**
	 * Gson target for a house-list page; list holds the houses and count holds the total.
	 */
	class HousecontentInfo {
		public int ret;
		public int pagenum;
		public int count;
		public List<Houseinfo>list;
	}
	/**
	 * Single-house reply; house is used only when ret is positive.
	 */
	class HouseDetails{
		public int ret;
		public Houseinfo house;
	}
	class SaveSurvey{
		int ret;
	}
	/**
	 * num is a Long, so it can come back null when the key is missing.
	 */
	class PicNumResult{
		int ret;
		Long num;
	}
}
