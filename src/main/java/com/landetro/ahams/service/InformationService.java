/*
 * Fetches paged news items for the stored employee id, parses them with Gson and keeps a local
 * copy for offline reading. The first-page fetch replaces the local table, and load-more appends
 * to it. Both record the page count and current page that the getters expose. Any exception during
 * a fetch is printed and null is returned.
 */
package com.landetro.ahams.service;

import android.content.Context;

import com.google.gson.Gson;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.CommonService;
import com.landetro.ahams.db.CommonDAO;
import com.landetro.ahams.db.model.Information;
import com.landetro.ahams.util.PreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 	资讯
 */
public class InformationService<T> extends CommonService {

	private Context context;
	private Class<T> poclass;
	private CommonDAO<Information> dao;
	
	/**
	 * Ceiling of count over 20 from the last successful reply; 0 until then.
	 */
	private int pagecount=0;
	/**
	 * Server-reported page number; -1 until a fetch succeeds.
	 */
	private int currentnum =-1;
	
	public InformationService(Context context ,Class<T> poclass){
		this.context = context;
		this.poclass = poclass;
		dao = new CommonDAO<Information>(context,Information.class);
	}
	/**	
	 *  	获取资讯列表
	 * @param curnum	页码
	 * @return 			资讯信息			
	 */	
	public List<Information> getInformationListNet(Integer curnum){
		
		List<Information> list = null;
		Map<String,String> params = new HashMap<String,String>();
		// The employee id is read from preferences, so callers pass only the page.
		params.put("empid", PreferenceUtil.getEmpid());
		params.put("pagenum", String.valueOf(curnum));
		try {
			String retStr = post(CommonConfig.ServiceURL.INFORMATION, params);
			if(retStr!=null){
				InformationList info = new Gson().fromJson(retStr, InformationList.class);
				int ret = info.ret;
				if(ret>0){
					list = info.list;
					int listcount =info.count;
					// A count of 20 gives yushu 0 and yeshu 1, so 1 page; 21 gives 2.
					int yushu = listcount%20;
					int yeshu = listcount/20;
					if(yushu !=0){
						this.pagecount = yeshu+1;
					}else {
						this.pagecount = yeshu;
					}
					
					this.currentnum = info.pagenum;
					
					// The local table is replaced only when the page has items, so an empty reply
					// keeps the old cache.
					if(list.size()>0){
						// Clearing before addAll leaves only the first page stored locally.
						dao.deleteAll();
						dao.addAll(list);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**	
	 *  	获取更多资讯列表
	 * @param curnum	页码
	 * @return 			资讯信息			
	 */	
	public List<Information> getMoreInformationListNet(Integer curnum){
		
		List<Information> list = null;
		Map<String,String> params = new HashMap<String,String>();
		params.put("empid", PreferenceUtil.getEmpid());
		params.put("pagenum", String.valueOf(curnum));
		try {
			String retStr = post(CommonConfig.ServiceURL.INFORMATION, params);
			if(retStr!=null){
				InformationList info = new Gson().fromJson(retStr, InformationList.class);
				int ret = info.ret;
				if(ret>0){
					list = info.list;
					int listcount =info.count;
					
					int yushu = listcount%20;
					int yeshu = listcount/20;
					
					if(yushu !=0){
						this.pagecount = yeshu+1;
					}else {
						this.pagecount = yeshu;
					}
					
					this.currentnum = info.pagenum;
					
					if(list.size()>0){
						// Appends without deleting, so the local table grows by one page per call.
						dao.addAll(list);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public List<Information> getInformationLocal(){
		List<Information> list = null;
		try {
			// Returns every stored item, which is the first page plus any pages loaded afterwards.
			list = dao.queryAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Gson target for a news page; count holds the total number of items across all pages.
	 */
	class InformationList{
		int ret;
		public int pagenum;
		public int count;
		List<Information> list;
	}
	public int getPagecount() {
		return pagecount;
	}
	public int getCurrentnum() {
		return currentnum;
	}
}
