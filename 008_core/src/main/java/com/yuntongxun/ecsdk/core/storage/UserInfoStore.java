/*
 * Stores typed, preference-like values in the userinfo table, keyed by integer id, with an
 * in-memory cache in front. Each value is saved as a type code plus its string form. getValue
 * reads through the cache and converts the string back. setValue compares the new value with the
 * current one, then deletes the row, replaces it or skips the write; it also drops the cache entry
 * and calls notifyChange when something changed.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;

import java.util.HashMap;

/**
 * 用户基础数据存储--该类实现类似于defaultpreference的存储，内容持久化在数据库中
 */
public class UserInfoStore extends DataChangeNotifier {
	private static final String TAG = Logger.getTag(UserInfoStore.class);
	/**
	 * Holds one entry for each id read, including ids with no row, so the database is queried once
	 * per id until setValue removes the entry.
	 */
	private HashMap<Integer, CCPTypeVal> cache;
	private ECSqliteDB database;

	public UserInfoStore(ECSqliteDB database) {
		cache = new HashMap<Integer, CCPTypeVal>(100);
		this.database = database;
	}

	public final Object getValue(int id) {
		CCPTypeVal entry = cache.get(id);
		if (entry == null) {
			entry = new CCPTypeVal();
			// Reads column 1 as the type and column 2 as the value, matching the column order of
			// the table's create statement.
			Cursor cursor = database.startQuery("userinfo","id=" + id, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				entry.type = cursor.getInt(1);
				entry.var = cursor.getString(2);
			}
			cursor.close();
			cache.put(id, entry);
		}
		// Rebuilds the value from its type code. For example, type 4 with "true" returns
		// Boolean.TRUE; an unrecognized code returns null.
		if (entry.type != -1) {
			int type = entry.type;
			String value = entry.var;
			switch (type) {
			case 1:
				return Integer.valueOf(value);
			case 2:
				return Long.valueOf(value);
			case 3:
				return value;
			case 4:
				return Boolean.valueOf(value);
			case 5:
				return Float.valueOf(value);
			case 6:
				return Double.valueOf(value);
			}
		}
		return null;
	}

	public final void setValue(int id, Object newValue) {
		Object oldValue = getValue(id);
		// Removed so the next getValue reloads from the database after this write.
		cache.remove(Integer.valueOf(id));
		if ((newValue == null) && (oldValue != null)) {
			database.startDelete("userinfo", "id=" + id, null);
			notifyChange(String.valueOf(id));
			return;
		}
		// Skips the write when both values are null, or when the old value's string form equals
		// newValue and the two type codes match.
		if (((newValue == null) && (oldValue == null)) || (
                (oldValue != null) && (
                        oldValue.toString().equals(newValue)) && (typeOf(oldValue) == typeOf(newValue)))) {
            return;
        }
		ContentValues values = new ContentValues();
		values.put("id", Integer.valueOf(id));
		int type = typeOf(newValue);
		// A type outside the six supported ones is logged by typeOf and not written.
		if (type != -1) {
			values.put("type", Integer.valueOf(type));
			values.put("value", newValue.toString());
			database.startReplace("userinfo", "id",values);
			notifyChange(String.valueOf(id));
		}
	}

	/**
	 * Maps a value's class to its stored code, 1 to 6 for Integer, Long, String, Boolean, Float
	 * and Double, which are the same codes getValue's switch decodes; any other class gives -1.
	 */
	private static int typeOf(Object value) {
		if ((value instanceof Integer)) {
			return 1;
		}
		if ((value instanceof Long)) {
			return 2;
		}
		if ((value instanceof String)) {
			return 3;
		}
		if ((value instanceof Boolean)) {
			return 4;
		}
		if ((value instanceof Float)) {
			return 5;
		}
		if ((value instanceof Double)) {
			return 6;
		}
		Logger.error(TAG, "unresolve failed, unknown type=" + value.getClass().toString());
		return -1;
	}
}
