/*
 * Fetches attachment lists from the server, decodes each JSON reply with Gson into AttaResult, and
 * stores the results in the local Attachment table through one CommonDAO shared by all methods.
 * Non-picture attachments are first downloaded to local files by getFollowMedia and then stored.
 * House images from getHouseImages are stored with filetype set to "HOUSEPIC". getAttaLocal reads
 * back rows matching belongid and filetype, so it only sees what an earlier online call saved. The
 * network methods return null on a timeout, on a null reply, or when ret is not above zero.
 */
package com.landetro.ahams.service;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.CommonService;
import com.landetro.ahams.db.CommonDAO;
import com.landetro.ahams.db.model.Attachment;
import com.landetro.ahams.util.FileUtils;
import com.landetro.ahams.util.NetworkUtil;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务处理层
 * 
 * @param <T>
 */
public class AttachmentService<T> extends CommonService {
	
	private Context context;
	private Class<T> poclass; // 接受的对象类型
	private CommonDAO<Attachment> dao;

	public AttachmentService(Context context, Class<T> poclass) {
		this.context = context;
		this.poclass = poclass;
		dao = new CommonDAO<Attachment>(context, Attachment.class);
	}
	
	/**
	 * 查询附件
	 * 
	 * @param belongid
	 * @param filetype
	 */
	public List<Attachment> getAttaByid(String belongid,String filetype) {
		// Stays null unless the server reports ret greater than zero, so callers must treat null
		// as "nothing fetched".
		List<Attachment> result = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("belongid", belongid);
		params.put("filetype", filetype);
		try {
			String retStr = post(CommonConfig.ServiceURL.ATTACHMENTLIST,
					params);
			if (retStr != null) {
				AttaResult info = new Gson().fromJson(retStr,
						AttaResult.class);
				int ret = info.ret;
				if (ret > 0) {
					result = info.list;
					// 非图片附件下载保存到本地
					if (!"PIC".equals(filetype)) {
						getFollowMedia(result, filetype);
					}
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 查询房源图片
	 * 
	 * @param belongid
	 */
	public List<Attachment> getHouseImages(String belongid) {
		List<Attachment> result = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("belongid", belongid);
		try {
			String retStr = post(CommonConfig.ServiceURL.HOUSEIMAGES,
					params);
			if (retStr != null) {
				AttaResult info = new Gson().fromJson(retStr,
						AttaResult.class);
				int ret = info.ret;
				if (ret > 0) {
					result = info.list;
					// Rows are added, not replaced, so repeated calls for the same belongid add
					// the images again.
					saveAttachmentLocal(result);
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取附件本地
	 * 
	 * @param belongid
	 * @param filetype
	 */
	public List<Attachment> getAttaLocal(String belongid,String filetype) {
		List<Attachment> result = null;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("belongid", belongid);
		params.put("filetype", filetype);
		try {
			result = dao.queryListByFieldValues(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 保存房源图片
	 * @param list
	 */
	private void saveAttachmentLocal(List<Attachment> list){
		if(list==null||list.size()<=0){
			return;
		}
		for (Attachment atta : list) {
			// Replaces the server's filetype so these rows can later be found locally under
			// "HOUSEPIC".
			atta.setFiletype("HOUSEPIC");
			dao.add(atta);
		}
	}
	
	/**
	 * 获取录音视频
	 * 
	 * @param list
	 * @param filetype
	 */
	private void getFollowMedia(List<Attachment> list,String filetype) {
		// The list must not be null; callers pass info.list only after ret is above zero.
		if (list.size() > 0) {
			boolean isNet = NetworkUtil.isConnected(context);
			if (isNet) {
				for (Attachment atta : list) {
					List<String> saved = FileUtils.saveFileLocal(context,
							atta.getAttachurl(), filetype);
					// saveFileLocal returns a list whose second element becomes the row's local
					// path.
					atta.setPath(saved.get(1));
					atta.setFiletype(filetype);
					dao.add(atta);
				}
			} else {
				// Offline, nothing is downloaded or stored, but getAttaByid still returns the
				// server list unchanged.
				Toast.makeText(context, "网络未连接!不能获取跟进附件", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	/**
	 * 返回附件列表结果
	 * 
	 */
	class AttaResult {

		List<Attachment> list; // 列表
		int ret;

	}

}
