/*
 * Wraps one ORMLite Dao per model class over a single shared DBHelper. Every instance built from
 * the same application context reuses that helper and its connection source, while each instance
 * keeps its own Dao for its class.
 */
package com.landetro.ahams.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 通用数据访问：按模型类读写 DBHelper 建的表。同一主键的行互相替换。
 * 查询失败返回 null，写入失败只记录日志。
 */
public class CommonDAO<T> {

	private static final String TAG = "CommonDAO";
	/**
	 * Both static fields are read and written only under the class lock in getHelper.
	 */
	private static DBHelper helper;
	private static Context helperContext;

	private Dao<T, Object> dao;

	/**
	 * A failure to build the Dao is rethrown unchecked, so construction either succeeds or throws.
	 */
	public CommonDAO(Context context, Class<T> clazz) {
		try {
			dao = DaoManager.createDao(getHelper(context).getConnectionSource(), clazz);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	private static synchronized DBHelper getHelper(Context context) {
		Context app = context.getApplicationContext();
		// The helper is rebuilt whenever the application context differs by identity from the one
		// it was built with.
		if (helper == null || helperContext != app) {
			helper = new DBHelper(app);
			helperContext = app;
		}
		return helper;
	}

	public void add(T item) {
		try {
			// createOrUpdate inserts or replaces by the model's id field, e.g. a UserInfo whose
			// empid is already stored overwrites that row.
			dao.createOrUpdate(item);
		} catch (SQLException e) {
			Log.e(TAG, "add", e);
		}
	}

	public void add(List<T> list) {
		// Items are written one at a time with no transaction; a failing item is logged and the
		// rest are still written.
		for (T item : list) {
			add(item);
		}
	}

	/**
	 * Behaves exactly like add(List).
	 */
	public void addAll(List<T> list) {
		add(list);
	}

	public void deleteAll() {
		try {
			dao.deleteBuilder().delete();
		} catch (SQLException e) {
			Log.e(TAG, "deleteAll", e);
		}
	}

	public void deleteByFieldValues(Map<String, Object> values) {
		try {
			// Keys are column names matched by equality; rows are deleted only when at least one
			// matches.
			List<T> rows = dao.queryForFieldValues(values);
			if (!rows.isEmpty()) {
				dao.delete(rows);
			}
		} catch (SQLException e) {
			Log.e(TAG, "deleteByFieldValues", e);
		}
	}

	public List<T> queryAll() {
		try {
			return dao.queryForAll();
		} catch (SQLException e) {
			Log.e(TAG, "queryAll", e);
			return null;
		}
	}

	public List<T> queryListByFieldValues(Map<String, Object> values) {
		try {
			return dao.queryForFieldValues(values);
		} catch (SQLException e) {
			Log.e(TAG, "queryListByFieldValues", e);
			return null;
		}
	}

	/**
	 * 按字段值查一行，没有则返回 null
	 */
	public T queryListByid(Map<String, Object> values) {
		List<T> list = queryListByFieldValues(values);
		// Returns the first row the query yields; null covers both no match and a failed query.
		return list == null || list.isEmpty() ? null : list.get(0);
	}
}
