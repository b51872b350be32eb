/*
 * Parcelable container for a meeting's member list, tagged with the concrete member class. create
 * picks that class from the meeting type. writeToParcel writes the class, then the list. The
 * Parcel constructor reads them back in that same order.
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

public class QueryResult <T extends Parcelable> implements Parcelable {

    private List<ECMeetingMember> members;

    private Class<? extends Parcelable> memberClass;

    protected QueryResult(Parcel in) {
        // 先读出成员类型，再用其类加载器读出成员列表
        this.memberClass = (Class<? extends Parcelable>) in.readValue(
                QueryResult.class.getClassLoader());
        // The member class's loader lets readValue rebuild the member objects inside the list.
        this.members = (List<ECMeetingMember>) in.readValue(memberClass.getClassLoader());
    }

    private QueryResult(Class<? extends Parcelable> clazz) {
        this.memberClass = clazz;
    }

    /**
     * Android needs this static CREATOR to rebuild instances, and it delegates to the Parcel
     * constructor.
     */
    public static final Creator<QueryResult> CREATOR = new Creator<QueryResult>() {
        @Override
        public QueryResult createFromParcel(Parcel source) {
            return new QueryResult(source);
        }

        @Override
        public QueryResult[] newArray(int size) {
            return new QueryResult[size];
        }
    };

    public final List<ECMeetingMember> getMembers() {
        return this.members;
    }

    public final void setMembers(List<ECMeetingMember> datas) {
        this.members = datas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.memberClass);
        // A null list is written as an empty list, so a QueryResult read back from a parcel has an
        // empty list, never null.
        if(members != null) {
            dest.writeValue(members);
        }else {
            dest.writeValue(new ArrayList<ECMeetingMember>());
        }
    }
    
    // 按会议类型创建结果，未知类型返回 null
    public static QueryResult create(ECMeetingManager.ECMeetingType ECMeetingType) {
        QueryResult result = null;
        switch (ECMeetingType) {
            case MEETING_MULTI_VIDEO:
                result = new QueryResult<ECVideoMeetingMember>(ECVideoMeetingMember.class);
                break;
            case MEETING_MULTI_VOICE:
                result = new QueryResult<ECVoiceMeetingMember>(ECVoiceMeetingMember.class);
                break;
            case MEETING_INTERCOM:
                result = new QueryResult<ECInterPhoneMeetingMember>(ECInterPhoneMeetingMember.class);
                break;
            default:
                break;
        }
        return result;
    }
}
