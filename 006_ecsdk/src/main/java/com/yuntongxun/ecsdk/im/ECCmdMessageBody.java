/*
 * Carries a command message: the text body plus save, hint, sync and offline-push flags and an
 * offline delivery rule, all sent through Android Parcel. writeToParcel appends these after the
 * parent's data, and the Parcel constructor reads them back in the same order after super(in). A
 * new body starts with rule OFFLINE_PUSH.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECCmdMessageBody extends ECTextMessageBody {

    public boolean isSave ;
    public boolean isHint ;
    public boolean isSyncMsg;
    public OFFLINE_RULE offlineRule;
    public boolean isOfflinePush;
    /**
     * Only the ordinal goes into a parcel, so reordering these constants changes how parcels
     * written earlier decode, both here and in ECFileMessageBody.
     */
    public enum OFFLINE_RULE {
        OFFLINE_PUSH ,
        OFFLINE_NOPUSH  ,
        OFFLINE_NOPUSH_ERROR_CODE;
    }

    @Override
    public OFFLINE_RULE getOfflineRule() {
        return offlineRule;
    }

    public void setOffLineRule(OFFLINE_RULE offlineRule) {
        this.offlineRule = offlineRule;
    }

    /**
     * Maps a 1-based rule code to a constant: 1 to OFFLINE_PUSH, 2 to OFFLINE_NOPUSH and 3 to
     * OFFLINE_NOPUSH_ERROR_CODE. Any other value, such as 0 or 7, falls back to OFFLINE_PUSH.
     * These codes differ from the ordinals used in parcels, where code 2 is stored as 1.
     */
    public static OFFLINE_RULE parserRule(int rule)
    {
        if(rule == 1){

            return OFFLINE_RULE.OFFLINE_PUSH;
        }else if(rule == 2) {

            return OFFLINE_RULE.OFFLINE_NOPUSH;
        }else if(rule == 3) {

            return OFFLINE_RULE.OFFLINE_NOPUSH_ERROR_CODE;
        }else{
            return OFFLINE_RULE.OFFLINE_PUSH;
        }
    }

    public ECCmdMessageBody(String msg) {
        super(msg);
        offlineRule = OFFLINE_RULE.OFFLINE_PUSH;
    }


    @Override
    public boolean isSave() {
        return isSave;
    }

    @Override
    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    @Override
    public boolean isHint() {
        return isHint;
    }

    @Override
    public void setIsHint(boolean isHint) {
        this.isHint = isHint;
    }

    @Override
    public boolean isSyncMsg() {
        return isSyncMsg;
    }

    @Override
    public void setIsSyncMsg(boolean isSyncMsg) {
        this.isSyncMsg = isSyncMsg;
    }

    public boolean isOfflinePush() {
        return isOfflinePush;
    }

    public void setIsOfflinePush(boolean isOfflinePush) {
        this.isOfflinePush = isOfflinePush;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.isSave ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHint ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSyncMsg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOfflinePush ? (byte) 1 : (byte) 0);
        // -1 marks a null rule; the Parcel constructor maps it back to null.
        dest.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());
    }

    /**
     * The read order must mirror writeToParcel exactly: four flag bytes and then the rule ordinal.
     */
    protected ECCmdMessageBody(Parcel in) {
        super(in);
        this.isSave = in.readByte() != 0;
        this.isHint = in.readByte() != 0;
        this.isSyncMsg = in.readByte() != 0;
        this.isOfflinePush = in.readByte() != 0;
        int tmpOfflineRule = in.readInt();
        this.offlineRule = tmpOfflineRule == -1 ? null : OFFLINE_RULE.values()[tmpOfflineRule];
    }

    public static final Parcelable.Creator<ECCmdMessageBody> CREATOR = new Parcelable.Creator<ECCmdMessageBody>() {
        @Override
        public ECCmdMessageBody createFromParcel(Parcel source) {
            return new ECCmdMessageBody(source);
        }

        @Override
        public ECCmdMessageBody[] newArray(int size) {
            return new ECCmdMessageBody[size];
        }
    };
}
