/*
 * A group notice of type INVITE_ALL that carries an admin, a declared text and a list of
 * ECInviteMember entries. After the parent's data, the parcel holds admin, then declared, then the
 * list. This is not the order the fields are declared in, so any change must follow the
 * writeToParcel order in both methods.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ECBatchInviterMsg extends ECGroupNoticeMessage {
    public ECBatchInviterMsg() {
        // The notice type is set once here and is not changed anywhere in this class.
        super(ECGroupMessageType.INVITE_ALL);
    }

    private List<ECInviteMember> list;

    public List<ECInviteMember> getList() {
        return list;
    }

    public void setList(List<ECInviteMember> list) {
        this.list = list;
    }

    private String admin;

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    private String declared;

    public String getDeclared() {
        return declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.admin);
        dest.writeString(this.declared);
        // The list goes last as a count plus elements; null is written as -1.
        dest.writeTypedList(this.list);
    }

    protected ECBatchInviterMsg(Parcel in) {
        super(in);
        this.admin = in.readString();
        this.declared = in.readString();
        // A count of -1 gives null here; otherwise a new ArrayList built by
        // ECInviteMember.CREATOR.
        this.list = in.createTypedArrayList(ECInviteMember.CREATOR);
    }

    public static final Parcelable.Creator<ECBatchInviterMsg> CREATOR = new Parcelable.Creator<ECBatchInviterMsg>() {
        @Override
        public ECBatchInviterMsg createFromParcel(Parcel source) {
            return new ECBatchInviterMsg(source);
        }

        @Override
        public ECBatchInviterMsg[] newArray(int size) {
            return new ECBatchInviterMsg[size];
        }
    };
}
