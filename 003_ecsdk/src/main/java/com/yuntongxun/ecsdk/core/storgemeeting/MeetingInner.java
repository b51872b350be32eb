/*
 * Holds one meeting's fields and turns them into ContentValues keyed by the meetings table's
 * column names. It places content in the reserved2 column so the row can be inserted without
 * naming columns at the call site.
 */
package com.yuntongxun.ecsdk.core.storgemeeting;

import android.content.ContentValues;

/**
 * 内部使用
 */
public class MeetingInner {

    public String meetingNo;
    public int type;
    public int listen;
    public String meetingNoUnListen;
    public String content;//透传数据
    
    public ContentValues buildContentValues() {
        ContentValues values = new ContentValues();
        values.put("meetingNo" , meetingNo);
        values.put("type" ,type );
        values.put("listen" , listen);
        // The key must match MeetingStorage's column spelling meetingNoUnlisten, not the field
        // name.
        values.put("meetingNoUnlisten" , meetingNoUnListen); 
        values.put("reserved2" ,content);
        return values;
    }
}
