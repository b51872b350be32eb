/*
 * Lists the query and update operations a SQLite database wrapper must provide, so callers can
 * work against this contract instead of a concrete database class.
 */
package com.yuntongxun.ecsdk.core.storagebase;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * This interface represents a SQLite database. It exposes methods to query and update
 * it.
 */
public interface ISQLiteDatabase {
	
	Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy);
	
	Cursor rawQuery(String sql, String[] selectionArgs);
	
	/**
	 * Takes its arguments as one String and reports the outcome as a boolean, unlike the other
	 * methods here.
	 */
	boolean execSQL(String sql, String args);
	
	long insert(String table, String nullColumnHack, ContentValues values);
	
	int update(String table, ContentValues values, String whereClause, String[] whereArgs);
	
	/**
	 * Takes the same arguments as insert and returns a row id as a long.
	 */
	long replace(String table, String nullColumnHack, ContentValues initialValues);
	
	int delete(String table, String whereClause, String[] whereArgs);
	
}
