/*
 * Keeps typed settings in the userinfo table, one row per integer id holding a numeric type code
 * and the value as text. get reads through an in-memory map of CCPTypeVal entries, and resolve
 * turns the stored text back into an Integer, Long, String, Boolean, Float or Double. set picks
 * the code with unResolve, then replaces or deletes the row, drops the cached entry and notifies
 * change observers with the id as the event.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;

import java.util.HashMap;

/**
 * 用户配置的缓存表
 *
 */
public class CCPConfigDBStorage extends CCPStorage implements IConfigStorage {

	private static final String TAG = ECLogger.getLogger(CCPConfigDBStorage.class);
	/**
	 * Read cache keyed by id, filled only when a row is found; set removes the entry for its id so
	 * the next get reloads it from the table.
	 */
	private HashMap<Integer, CCPTypeVal> mTypeValMap = new HashMap<Integer, CCPTypeVal>(100);
	
	/**
	 * Codes written to the type column; unResolve maps a value's class to one and resolve maps the
	 * code back to that class.
	 */
	public static final int TYPE_INTEGER = 1;
	public static final int TYPE_LONG    = 2;
	public static final int TYPE_STRING  = 3;
	public static final int TYPE_BOOLEAN = 4;
	public static final int TYPE_FLOAT   = 5;
	public static final int TYPE_DOUBLE  = 6; 
	public static final int TYPE_NONE  = -1;
	private ECSqliteDB mSqliteDB;
	
	public CCPConfigDBStorage(ECSqliteDB sqliteDB) {
		mSqliteDB = sqliteDB;
	}
	
	@Override
	public Object get(int userID) {
		return get(userID, null);
	}
	
	public Object get(int userID, Object defValue) {
		CCPTypeVal typeVal = mTypeValMap.get(userID);
		if(typeVal == null) {
			typeVal = new CCPTypeVal();
			Cursor cursor = null;
			 try { 
				 String where = "id=" + userID;
				 cursor = mSqliteDB.startQuery("userinfo", where,
						 null, null);
				 ECLogger.d(TAG,	 "CCPConfigDBStorage = curosr = "+cursor);
				 // Reads the type code from column 1 and the text from column 2; e.g. a row with
				 // code 2 and text "123" resolves to Long 123.
				 if(cursor != null && cursor.getCount() > 0) {
					 cursor.moveToFirst();
					 typeVal.type = cursor.getInt(1);
					 typeVal.var = cursor.getString(2);
					 mTypeValMap.put(userID, typeVal);
				 }
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e,	"getException on " );
			}finally {
				ECLogger.d(TAG, "ccpconfigdb finally close cursor");
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if (typeVal.type != TYPE_NONE) {
			return resolve(typeVal.type, typeVal.var);
		}
		return defValue;
	}
	

	@Override
	public void set(int userID, Object val) {
		// Loading the old value may fill the cache, so the entry is removed right after to make
		// the next get reread the table.
		Object stored = get(userID, null);
		mTypeValMap.remove(userID);
		if(val == null && stored != null) {
			mSqliteDB.startDelete(
					"userinfo",
					"id=" + userID, null);
			doNotify(String.valueOf(userID));
			return ;
		}
		if(val == null && stored == null) {
			return ;
		}
		if(stored != null) {
			// Skips the write when text and type both match, e.g. stored "abc" and new "abc";
			// stored Integer 3 with new "3" has matching text but codes 1 and 3, so it is
			// rewritten.
			if(stored.toString().equals(val)) {
				if(unResolve(stored) == unResolve(val)) {
					return ;
				}
			}
		}
		ContentValues values = new ContentValues();
		values.put("id", userID);
		int type = unResolve(val);
		// Unsupported classes give TYPE_NONE, so nothing is written and no notification is sent,
		// though the cache entry is already gone.
		if(type != TYPE_NONE) {
			values.put("type", type);
			values.put("value", val.toString());
			mSqliteDB.startReplace("userinfo", "id", values);
			doNotify(String.valueOf(userID));
		}
	}
	
	private static int unResolve(Object obj) {
		if(obj instanceof Integer) {
			return TYPE_INTEGER;
		}
		if(obj instanceof Long) {
			return TYPE_LONG;
		}
		if(obj instanceof String) {
			return TYPE_STRING;
		}
		if(obj instanceof Boolean) {
			return TYPE_BOOLEAN;
		}
		if(obj instanceof Float) {
			return TYPE_FLOAT;
		}
		if(obj instanceof Double) {
			return TYPE_DOUBLE;
		}
		
		ECLogger.e(TAG, "unresolve failed, unknown type=" + obj.getClass().toString());
		return TYPE_NONE;
	}
	
	/**
	 * Unknown codes give null; Boolean.valueOf yields false for any text other than "true" in any
	 * letter case.
	 */
	private static Object resolve(int type, String var) {
		switch(type) {
		case TYPE_INTEGER:
			return Integer.valueOf(var);
		case TYPE_LONG:
			return Long.valueOf(var);
		case TYPE_STRING:
			return var;
		case TYPE_BOOLEAN:
			return Boolean.valueOf(var);
		case TYPE_FLOAT:
			return Float.valueOf(var);
		case TYPE_DOUBLE:
			return Double.valueOf(var);
		}
		return null;
	}

}
