/*
 * Holds one stored offline message row: version, content, a sync flag, a sync attempt count and a
 * crc. setCursor reads a row by column position, and buildContentValues writes it back without the
 * version.
 */
package com.yuntongxun.ecsdk.core;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 离线消息对象
 * 
 * 
 */
public class OffLineMsgInner {

	public int version;
	public String content;
	public int isSync;

	public int syncNum;
	public int crc;
	
	
	/**
	 * Reads columns 0 to 4 by position, so the query must select version, content, sync flag, sync
	 * count and crc in that order.
	 */
	public void setCursor(Cursor cursor) { // index look at property
		version = cursor.getInt(0);
		content = cursor.getString(1);
		isSync = cursor.getInt(2);
		syncNum = cursor.getInt(3);
		crc = cursor.getInt(4);
		
	}

	public boolean isSync() {
		if (isSync == 1)
			return true;
		else
			return false;
	}

	public void setSync() {
		isSync = 1;
	}

	public boolean isMaxSync() {

		// Starting from 0, this becomes true after four calls to increaseSyncCount.
		if (syncNum > 3)
			return true;
		else
			return false;

	}

	public int getCrc() {
		return crc;
	}

	public void setCrc(int crc) {
		this.crc = crc;
	}

	public android.content.ContentValues buildContentValues() {

		ContentValues values = new ContentValues();
		values.put("isGet", isSync);
		values.put("content", content);
		values.put("syncNum", syncNum);
		values.put("crc", crc);
		return values;
	}

	public void increaseSyncCount() {
		syncNum++;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof OffLineMsgInner))
			return false;

		OffLineMsgInner msg = (OffLineMsgInner) o;
		if(version == msg.version)
			return true;
		
		return false;
	}
}
