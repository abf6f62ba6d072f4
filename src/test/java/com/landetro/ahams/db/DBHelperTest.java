/*
 * Checks that DBHelper.onUpgrade from version 1 to 2 rebuilds a houseinfo table left with only its
 * houseid column, so that a later query naming estatename compiles.
 */
package com.landetro.ahams.db;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Test
	public void upgradeRebuildsAnOlderModelTable() {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("DROP TABLE houseinfo");
		db.execSQL("CREATE TABLE houseinfo (houseid VARCHAR PRIMARY KEY)");
		helper.onUpgrade(db, helper.getConnectionSource(), 1, 2);
		// rawQuery throws if estatename is missing, so no assertion is needed.
		db.rawQuery("SELECT estatename FROM houseinfo", null).close();
	}
}
