/*
 * Read-through cache over the userinfo table, where each id holds a type code and its value as
 * text. getValue loads a row on the first lookup and keeps the result, whether a row was found or
 * not. putValue evicts the id, writes or deletes the row only when the value changes, and posts
 * the id as an event.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;
import com.yuntongxun.ecsdk.log.ECLog;

import java.util.HashMap;

public class UserInfoCache extends EventSource {
	public UserInfoCache(ECSqliteDB dbWrapper) {
		cache = new HashMap(100);
		dbHelper = dbWrapper;
	}

	public final Object getValue(int id, Object value) {
		CCPTypeVal entry;
		// A miss is cached too, so a later lookup of an unset id does not query again until
		// putValue evicts it.
		if((entry = this.cache.get(id)) == null) {
			entry = new CCPTypeVal();
			Cursor cursor = this.dbHelper.startQuery("userinfo", (new StringBuilder("id=")).append(id).toString(), null, null);
			if(cursor.getCount() > 0) {
				cursor.moveToFirst();
				entry.type = cursor.getInt(1);
				entry.var = cursor.getString(2);
			}

			cursor.close();
			this.cache.put(Integer.valueOf(id), entry);
		}

		// Type codes match typeOf(); -1 means no stored row, so the given value is returned
		if(entry.type != -1) {
			int type = entry.type;
			String raw = entry.var;
			// Text is parsed back by its type code, e.g. type 4 with "true" gives Boolean.TRUE and
			// type 1 with "42" gives 42; an unknown code returns null.
			switch(type) {
			case 1:
				value = Integer.valueOf(raw);
				break;
			case 2:
				value = Long.valueOf(raw);
				break;
			case 3:
				value = raw;
				break;
			case 4:
				value = Boolean.valueOf(raw);
				break;
			case 5:
				value = Float.valueOf(raw);
				break;
			case 6:
				value = Double.valueOf(raw);
				break;
			default:
				value = null;
			}
		}

		return value;
	}

	public final void putValue(int id, Object value) {
		// Reading first also fills the cache, and the eviction after it makes the next getValue
		// reload from the database.
		Object previous = this.getValue(id, null);
		this.cache.remove(Integer.valueOf(id));
		if(value == null && previous != null) {
			this.dbHelper.startDelete("userinfo", (new StringBuilder("id=")).append(id).toString(), null);
			this.postEvent(String.valueOf(id));
		} else if(value != null || previous != null) {
			// The text check compares previous.toString() with value itself, so it can match only
			// when value is a String. An Integer 5 over a stored 5 is written again, and "5" over
			// an Integer 5 is written because the type codes 1 and 3 differ.
			if(previous == null || !previous.toString().equals(value) || typeOf(previous) != typeOf(value)) {
				ContentValues values;
				(values = new ContentValues()).put("id", Integer.valueOf(id));
				int type;
				// A value of an unsupported type gets -1 from typeOf and is not written.
				if((type = typeOf(value)) != -1) {
					values.put("type", Integer.valueOf(type));
					values.put("value", value.toString());
					this.dbHelper.startReplace("userinfo", "id", values);
					this.postEvent(String.valueOf(id));
				}
			}
		}
	}

	private static int typeOf(Object value) {
		if(value instanceof Integer) {
			return 1;
		} else if(value instanceof Long) {
			return 2;
		} else if(value instanceof String) {
			return 3;
		} else if(value instanceof Boolean) {
			return 4;
		} else if(value instanceof Float) {
			return 5;
		} else if(value instanceof Double) {
			return 6;
		} else {
			ECLog.e(TAG, (new StringBuilder("unresolve failed, unknown type=")).append(value.getClass().toString()).toString());
			return -1;
		}
	}

	private static final String TAG = "ECSDK." + UserInfoCache.class.getSimpleName();
	private HashMap<Integer, CCPTypeVal> cache;
	private ECSqliteDB dbHelper;
}
