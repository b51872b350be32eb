/*
 * Packs a notification extension string and an on/off option into a Parcelable, keeping the option
 * only as the int from ECNotifyOption. With the no-argument constructor private, instances come
 * only from the public two-argument constructor or the Parcel constructor. writeToParcel and the
 * Parcel constructor both handle notifyExt before option.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECLiveNotifyWrapper extends Aserialize {
    public String notifyExt;
    public int option;

    public ECLiveNotifyWrapper(String ext, ECLiveEnums.ECNotifyOption option) {
        this.notifyExt = ext;
        // ECNotifyOption_ON becomes 2 and ECNotifyOption_OFF becomes 1; the option argument must
        // be non-null.
        this.option = option.value();
    }
    private ECLiveNotifyWrapper() {

    }

    public String getNotifyExt() {
        return notifyExt;
    }

    public void setNotifyExt(String notifyExt) {
        this.notifyExt = notifyExt;
    }

    public int getOption() {
        return option;
    }

    /**
     * Accepts any int; nothing checks that it is 1 or 2.
     */
    public void setOption(int option) {
        this.option = option;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.notifyExt);
        dest.writeInt(this.option);
    }

    protected ECLiveNotifyWrapper(Parcel in) {
        this.notifyExt = in.readString();
        this.option = in.readInt();
    }

    public static final Parcelable.Creator<ECLiveNotifyWrapper> CREATOR = new Parcelable.Creator<ECLiveNotifyWrapper>() {
        @Override
        public ECLiveNotifyWrapper createFromParcel(Parcel source) {
            return new ECLiveNotifyWrapper(source);
        }

        @Override
        public ECLiveNotifyWrapper[] newArray(int size) {
            return new ECLiveNotifyWrapper[size];
        }
    };

    @Override
    public String toString() {
        return "ECLiveNotifyWrapper{" +
                "notifyExt='" + notifyExt + '\'' +
                ", option=" + option +
                '}';
    }
}
