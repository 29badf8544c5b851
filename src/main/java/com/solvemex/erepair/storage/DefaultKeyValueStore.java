/*
 * Stores Gson-serialized objects in SQLite, one row per string key, using the table that
 * DataBaseHelper creates. init must run once before getInstance; until then getInstance returns
 * null. Writes replace any row with the same key and stamp the current time. Reads deserialize the
 * JSON back into the requested class.
 */
package com.solvemex.erepair.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

/**
 * 内置Key-value存储单元，根据Key存储Json
 */
public class DefaultKeyValueStore {

	private static DefaultKeyValueStore sInstance;

	/**
	 * Keeps the application context rather than the caller's, so the singleton does not hold on to
	 * an Activity. Calling init again replaces the instance.
	 */
	public static void init(Context context) {
		sInstance = new DefaultKeyValueStore(context
				.getApplicationContext());
	}

	public static DefaultKeyValueStore getInstance() {
		return sInstance;
	}

	public static final String TABLE_NAME = "default_table";
	public static final String COLUMN_NAME_ID = "_id";
	public static final String COLUMN_NAME_JSON = "jsontext";
	public static final String COLUMN_NAME_CREATE_TIME = "createdtime";

	private static final String UPDATE_ITEM_SQL = "REPLACE INTO "
			+ TABLE_NAME
			+ " (" + COLUMN_NAME_ID + ", "
			+ COLUMN_NAME_JSON + ", "
			+ COLUMN_NAME_CREATE_TIME
			+ ") values (?, ?, ?)";

	private static final String QUERY_ITEM_SQL = "select "
			+ COLUMN_NAME_JSON + ", "
			+ COLUMN_NAME_CREATE_TIME + " from "
			+ TABLE_NAME + " where "
			+ COLUMN_NAME_ID + " = ? limit 1";

	private DataBaseHelper mOpenHelper;

	public Gson gson = new Gson();

	// Constructors
	// ===========================================================
	private DefaultKeyValueStore(Context context) {
		mOpenHelper = new DataBaseHelper(context);
	}

	public boolean putObject(String key, Object value) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME_ID, key);
		// The value is stored as its Gson JSON form and must be readable later with the class
		// passed to getObject.
		cv.put(COLUMN_NAME_JSON, gson.toJson(value));
		cv.put(COLUMN_NAME_CREATE_TIME,
				System.currentTimeMillis());
		// replace deletes any row with the same _id before inserting. Saving "login_user" twice
		// therefore leaves one row holding the newer JSON and time.
		long rowID = db.replace(
				TABLE_NAME, null,
				cv);
		return rowID != -1;
	}

	public <T> T getObject(String key, Class<T> clazz) {
		T obj = null;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		String[] selectionArgs = { key };
		Cursor c = db.rawQuery(QUERY_ITEM_SQL, selectionArgs);
		// A key with no row leaves obj null, so callers get null rather than an exception. The
		// cursor is closed in both cases.
		if (c.moveToFirst()) {
			int index = c.getColumnIndex(COLUMN_NAME_JSON);
			String json = c.getString(index);
			obj = gson.fromJson(json, clazz);
		}
		c.close();
		return obj;
	}
	
	public void delete(String key){
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.delete(TABLE_NAME, COLUMN_NAME_ID + "=?", new String[] { key });
	}
}
