/*
 * Specialises the message notice for deletions: the public constructor fixes the type to DELETE,
 * and the class adds the member who performed it.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息删除通知.
 */
public class ECMessageDeleteNotify extends ECMessageNotify implements Parcelable {

    /**
     * 删除者
     */
    private String member;

    public static final Creator<ECMessageDeleteNotify> CREATOR = new Creator<ECMessageDeleteNotify>() {

        @Override
        public ECMessageDeleteNotify createFromParcel(Parcel source) {
            return new ECMessageDeleteNotify(source);
        }

        @Override
        public ECMessageDeleteNotify[] newArray(int size) {
            return new ECMessageDeleteNotify[size];
        }
    };

    /**
     * member stays null until setMember is called.
     */
    public ECMessageDeleteNotify(String msgId) {
        super(NotifyType.DELETE, msgId);
    }

    /**
     * super(in) consumes msgId, the type and dateCreated first. member is the one extra string,
     * matching the write after super.writeToParcel below.
     */
    protected ECMessageDeleteNotify(Parcel in) {
        super(in);
        this.member = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.member);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 操作删除消息的成员(用户Id).
     *
     * @return
     */
    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }
}
