/*
 * Opens the "SZT.db" SQLite database at version 1 and creates the single table that
 * DefaultKeyValueStore reads and writes.
 */
package com.solvemex.erepair.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper{

	private static final String DATABASE_NAME = "SZT.db";
	private static final int DATABASE_VERSION = 1;
	
	
	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// _id is the primary key, so each key has at most one row. This is what lets the store's
		// replace overwrite an earlier value.
		sb.append("CREATE TABLE ").append(DefaultKeyValueStore.TABLE_NAME).append(" ( ")
		  .append(DefaultKeyValueStore.COLUMN_NAME_ID).append(" TEXT PRIMARY KEY,")
		  .append(DefaultKeyValueStore.COLUMN_NAME_JSON).append(" TEXT NOT NULL,")
		  .append(DefaultKeyValueStore.COLUMN_NAME_CREATE_TIME).append(" INTEGER NOT NULL);");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
