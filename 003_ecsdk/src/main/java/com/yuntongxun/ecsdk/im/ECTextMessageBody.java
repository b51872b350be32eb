/*
 * Text message body: the text, an @-mention flag with its member list, an extra string array, and
 * the save, hint, sync and offline-rule settings. writeToParcel and the protected Parcel
 * constructor share a fixed order: message, isAt, atMembers, the three flag bytes, the offline
 * rule as an int, and relateArray last. Because the constructor is protected, subclasses can reuse
 * this reading.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * 文本消息体.
 */
public class ECTextMessageBody extends ECMessageBody {
    String message;

    /**
     * isAt and atMembers are set separately; setting one never updates the other.
     */
    boolean isAt = false;

    String[] atMembers;

    String[] relateArray;

    public boolean isSave;

    public boolean isHint;
    public boolean isSyncMsg = false;
    public ECCmdMessageBody.OFFLINE_RULE offlineRule;

    /**
     * Returns the stored array itself, so changes to its elements show through this body.
     */
    public String[] getRelateArray() {
        return relateArray;
    }

    public void setRelateArray(String[] relateArray) {
        this.relateArray = relateArray;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    public boolean isHint() {
        return isHint;
    }

    public void setIsHint(boolean isHint) {
        this.isHint = isHint;
    }

    public boolean isSyncMsg() {
        return isSyncMsg;
    }

    public void setIsSyncMsg(boolean isSyncMsg) {
        this.isSyncMsg = isSyncMsg;
    }

    public ECCmdMessageBody.OFFLINE_RULE getOfflineRule() {
        return offlineRule;
    }

    public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE offlineRule) {
        this.offlineRule = offlineRule;
    }

    /**
     * 创建一个文本体消息.
     *
     * @param message 文本消息内容.
     */
    public ECTextMessageBody(String message) {
        this.message = message;
    }

    public ECTextMessageBody() {
    }

    /**
     * 获取文本消息内容.
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置文本消息内容.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 获取是否@消息.
     */
    public boolean isAt() {
        return isAt;
    }

    public void setIsAt(boolean isAt) {
        this.isAt = isAt;
    }

    public String[] getAtMembers() {
        return atMembers;
    }

    /**
     * Keeps the caller's array reference, so later changes to it appear in this body and in what
     * writeToParcel writes.
     */
    public void setAtMembers(String[] atMembers) {
        this.atMembers = atMembers;
    }

    @Override
    public String toString() {
        // Wraps the text in double quotes; for example, message hi gives ECTextMessageBody:"hi",
        // and a null message prints as null inside the quotes.
        return "ECTextMessageBody:" + "\"" + message + "\"";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeByte((byte) (isAt ? 1 : 0));
        dest.writeStringArray(this.atMembers);
        dest.writeByte(this.isSave ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHint ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSyncMsg ? (byte) 1 : (byte) 0);
        // offlineRule is written as its ordinal, or -1 for null, and is read back through
        // OFFLINE_RULE.values(); both sides need the same constant order.
        dest.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());
        // relateArray comes last, after the offline-rule int, and the reader takes it last as
        // well; any new field must sit at the same position on both sides.
        dest.writeStringArray(this.relateArray);
    }

    protected ECTextMessageBody(Parcel in) {
        this.message = in.readString();
        this.isAt = in.readByte() != 0;
        this.atMembers = in.createStringArray();
        this.isSave = in.readByte() != 0;
        this.isHint = in.readByte() != 0;
        this.isSyncMsg = in.readByte() != 0;
        int tmpOfflineRule = in.readInt();
        this.offlineRule = tmpOfflineRule == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[tmpOfflineRule];
        this.relateArray = in.createStringArray();
    }

    public static final Parcelable.Creator<ECTextMessageBody> CREATOR = new Parcelable.Creator<ECTextMessageBody>() {

        @Override
        public ECTextMessageBody createFromParcel(Parcel source) {
            return new ECTextMessageBody(source);
        }

        @Override
        public ECTextMessageBody[] newArray(int size) {
            return new ECTextMessageBody[size];
        }
    };
}
