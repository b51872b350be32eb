/*
 * Holds a list of meeting members together with the Parcelable class its elements belong to, so
 * the pair can be passed through a Parcel. getQueryResult picks that element class from the
 * meeting type. writeToParcel writes the class first and then the list, and readFromParcel reads
 * them back in that same order, using the class's loader to unmarshal the list.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVideoMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVoiceMeetingMember;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMember;

import java.util.ArrayList;
import java.util.List;

public class QueryResult<T extends Parcelable> implements Parcelable {
	private Class<? extends Parcelable> clazzType;
	
	private List<ECMeetingMember> value;
	
	public static final Creator<QueryResult> CREATOR = new Creator<QueryResult>() {
		@Override
		public final QueryResult createFromParcel(Parcel in) {
			return new QueryResult(in);
		}

		@Override
		public final QueryResult[] newArray(int size) {
			return new QueryResult[size];
		}
	};

	protected QueryResult(Parcel in) {
		readFromParcel(in);
	}
	
	public QueryResult(Class<? extends Parcelable> clazz) {
		this.clazzType = clazz;
	}
	
	public Class getClazzType() {
		return clazzType;
	}

	public void setClazzType(final Class<? extends Parcelable> clazzType) {
		this.clazzType = clazzType;
	}

	public List<ECMeetingMember> getValue() {
		return value;
	}

	public void setValue(List<ECMeetingMember> value) {
		this.value = value;
	}

	private void readFromParcel(final Parcel in) {
		// The class must be read before the list, because its class loader is what lets the list's
		// member objects be rebuilt.
		clazzType = (Class) in.readValue(QueryResult.class.getClassLoader());
		value = (List) in.readValue(clazzType.getClassLoader());		
	}
	
	public int describeContents() {  
		return 0;  
	} 
		
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(this.clazzType);
		// A null list is written as an empty ArrayList, so a reader gets a list back rather than
		// null.
		if(value != null) {
			out.writeValue(value);
		} else {
			out.writeValue(new ArrayList<ECMeetingMember>());
		}
	}
	
	/**
	 * 构建不同类型的返回对象
	 * 
	 * @param type
	 *            会议类型
	 */
	public static QueryResult getQueryResult(ECMeetingManager.ECMeetingType type) {
		QueryResult result = null;
		switch (type) {
		case MEETING_INTERCOM:// 自由对讲
			result = new QueryResult(ECInterPhoneMeetingMember.class);
			break;
		case MEETING_MULTI_VOICE:
			result = new QueryResult(ECVoiceMeetingMember.class);
			break;
		case MEETING_MULTI_VIDEO:
			result = new QueryResult(ECVideoMeetingMember.class);
			break;
		// Shared meetings reuse the video member class; a type without a case leaves the result
		// null.
		case MEETING_SHARED:
			result = new QueryResult(ECVideoMeetingMember.class);
			break;
		default:
			break;
		}
		return result;
	}
}
