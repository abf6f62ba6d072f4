/*
 * Downloads the employee contact list from the server and replaces the local Emplyee table with
 * it. getEmplyeeContactLocal can then serve the last successful download without the network. The
 * network call posts no parameters. It touches the table only when ret is positive, so a failed
 * request keeps the previous rows.
 */
package com.landetro.ahams.service;

import android.content.Context;

import com.google.gson.Gson;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.common.CommonService;
import com.landetro.ahams.db.CommonDAO;
import com.landetro.ahams.db.model.Emplyee;

import java.util.List;

/**
 * 业务处理层
 * 
 * @param <T>
 */
public class ContactService<T> extends CommonService {

	private Context context;
	private CommonDAO<Emplyee> dao;
	private Class<T> poclass; // 接受的对象类型

	public ContactService(Context context, Class<T> poclass) {
		this.context = context;
		this.poclass = poclass;
		dao = new CommonDAO<Emplyee>(context, Emplyee.class);
	}

	/**
	 * 查询联系人网络
	 * 
	 */
	public List<Emplyee> getEmplyeeContactNet() {

		List<Emplyee> list = null;
		try {

			String retStr = post(CommonConfig.ServiceURL.EMPLYEECONTACT, null);
			if (retStr != null) {
				ContactList info = new Gson().fromJson(retStr,
						ContactList.class);
				int ret = info.ret;
				if (ret > 0) {
					// The table is cleared only after a positive ret. Rows are therefore replaced
					// only by a reply the server marked as successful.
					list = info.list;
					// 清除本地数据
					dao.deleteAll();
					// 保存到本地
					saveEmplyeeContact(list);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 查询联系人 本地
	 * 
	 */
	public List<Emplyee> getEmplyeeContactLocal() {
		List<Emplyee> list = null;
		try {
			// Any exception is dropped without logging and null is returned.
			list = dao.queryAll();
		} catch (Exception e) {

		}

		return list;
	}

	/**
	 * 保存联系人信息到本地数据库
	 * @param list
	 */
	public void saveEmplyeeContact(List<Emplyee> list) {
		// The list must not be null; an empty list adds nothing.
		if (list.size() > 0) {
			for (Emplyee emplyee : list) {
				dao.add(emplyee);
			}
		}
	}

	/**
	 * 返回联系人列表结果
	 * 
	 */
	class ContactList {

		List<Emplyee> list; // 列表
		int ret;

	}

}
