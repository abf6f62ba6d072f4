/*
 * Creates and upgrades the app's local SQLite database through OrmLite, with one table for each
 * model class imported from the db.model package. The Android open helper calls onCreate when the
 * database file does not exist yet, and onUpgrade when the stored version is lower than
 * DATABASE_VERSION. onUpgrade drops every table it lists and then reruns onCreate, so the two
 * class lists must name the same classes. Errors in either path are logged and not rethrown, so a
 * failure shows up only in the log.
 */
package com.landetro.ahams.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.landetro.ahams.db.model.Attachment;
import com.landetro.ahams.db.model.ContractFollow;
import com.landetro.ahams.db.model.Contractinfo;
import com.landetro.ahams.db.model.Emplyee;
import com.landetro.ahams.db.model.Flowpath;
import com.landetro.ahams.db.model.HouseFollow;
import com.landetro.ahams.db.model.HouseFollowList;
import com.landetro.ahams.db.model.HouseMatch;
import com.landetro.ahams.db.model.Houseinfo;
import com.landetro.ahams.db.model.Information;
import com.landetro.ahams.db.model.InquiryFollow;
import com.landetro.ahams.db.model.InquiryFollowList;
import com.landetro.ahams.db.model.InquiryInfo;
import com.landetro.ahams.db.model.UserInfo;

public class DBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "hzlysoft.db";
	/**
	 * Raising this number makes the helper call onUpgrade on devices that hold an older database,
	 * and onUpgrade discards all stored rows.
	 */
	private static final int DATABASE_VERSION = 1;
	private static String DATABASE_PATH = Environment
			.getExternalStorageDirectory() +  DATABASE_NAME;
	public DBHelper(Context context) {
		// A null cursor factory makes SQLite use its default cursor.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			Log.e(DBHelper.class.getName(), "开始创建数据库");
			// Tables are created in this order inside one try block, so an exception on one class
			// skips the creation of every class after it.
			TableUtils.createTable(connectionSource, UserInfo.class);
			TableUtils.createTable(connectionSource, Houseinfo.class);
			TableUtils.createTable(connectionSource, HouseFollow.class);
			TableUtils.createTable(connectionSource, HouseFollowList.class);
			TableUtils.createTable(connectionSource, InquiryInfo.class);
			TableUtils.createTable(connectionSource, InquiryFollow.class);
			TableUtils.createTable(connectionSource, InquiryFollowList.class);
			TableUtils.createTable(connectionSource, HouseMatch.class);
			TableUtils.createTable(connectionSource, Contractinfo.class);
			TableUtils.createTable(connectionSource, ContractFollow.class);
			TableUtils.createTable(connectionSource, Emplyee.class);
			TableUtils.createTable(connectionSource, Flowpath.class);
			TableUtils.createTable(connectionSource, Information.class);
			TableUtils.createTable(connectionSource, Attachment.class);
			
			Log.e(DBHelper.class.getName(), "创建数据库成功");
		} catch (Exception e) {
			Log.e(DBHelper.class.getName(), "创建数据库失败", e);
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// This array must list the same classes as onCreate. A class left out here keeps its
			// old table, and onCreate's createTable for it would then fail and stop the creations
			// that follow it.
			for (Class<?> model : new Class<?>[] { UserInfo.class, Houseinfo.class, HouseFollow.class,
					HouseFollowList.class, InquiryInfo.class, InquiryFollow.class, InquiryFollowList.class,
					HouseMatch.class, Contractinfo.class, ContractFollow.class, Emplyee.class, Flowpath.class,
					Information.class, Attachment.class }) {
				// The true flag tells OrmLite to ignore errors, so a table that does not exist yet
				// does not abort the loop.
				TableUtils.dropTable(connectionSource, model, true);
			}
			// Recreates all tables empty; rows held before the upgrade are not carried over.
			onCreate(database, connectionSource);
			Log.e(DBHelper.class.getName(), "更新数据库成功");
		} catch (Exception e) {
			Log.e(DBHelper.class.getName(), "更新数据库失败", e);
		}
	}

	@Override
	public void close() {
		super.close();
	}
}
