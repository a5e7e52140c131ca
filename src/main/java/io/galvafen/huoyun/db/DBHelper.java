/*
 * Opens the app's SQLite database and, when it is first created, builds the search history table
 * by reflection: one VARCHAR column per declared field of the class and of its direct superclass,
 * plus a unique index.
 */
package io.galvafen.huoyun.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.galvafen.huoyun.entity.SearchHistory;

import java.lang.reflect.Field;

public class DBHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "huoyun.db";
	private static final int DATABASE_VERSION = 1;
	private static DBHelper mInstance;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * The first caller's context builds the one shared helper, and contexts passed later are
	 * ignored.
	 */
	public static synchronized final DBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBHelper(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(SearchHistory.class, db);
	}
	
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int version_old, int version_new) {
		// TODO 数据库升级

		db.execSQL("ALTER TABLE person ADD COLUMN other STRING");

	}
	@SuppressLint("DefaultLocale")
	private void createTable(Class<?> t,SQLiteDatabase db){
		StringBuffer sb = new StringBuffer();
		String table = t.getSimpleName().toLowerCase();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(table);	
		sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		// The class's own fields come before its superclass fields, and SaveEntity fills its
		// positional values in this same order.
		for(Field field : t.getDeclaredFields()) {
			sb.append(" ").append(field.getName()).append(" VARCHAR,");
		}
		for(Field field : t.getSuperclass().getDeclaredFields()) {
			sb.append(" ").append(field.getName()).append(" VARCHAR,");
		}
		// Drops the trailing comma left by the last column.
		sb = sb.deleteCharAt(sb.length()-1);
		sb.append(")");
		db.execSQL(sb.toString());
		// Rows that match on these six columns clash, so inserting a repeated history is rejected.
		db.execSQL("CREATE UNIQUE INDEX "+table+"_index ON "+table+"(type,fr,way,goRegionId,toRegionId,desc)");
	}
	
	

}
