/*
 * Carries a conference notification about changed participant info: an inner type code, a list of
 * conference profiles, text content, a message URL and a temporary key. The object moves between
 * Android components as a Parcel. writeToParcel appends these values after the parent's fields,
 * and the protected Parcel constructor reads them back in the same order, so the two must always
 * change together. CREATOR is what Android calls to rebuild instances from a parcel.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECConferenceProfile;

import java.util.List;

public class ECConferencePersonInfoChangeNotification extends ECConferenceNotification
{

    private int innerType;
    private List<ECConferenceProfile> profiles;
    private String content;
    private String msgUrl;

    /**
     * 临时秘钥
     */
    private String clientSecretKey;

    public int getInnerType() {
        return this.innerType;
    }

    public void setInnerType(int innerType) {
        this.innerType = innerType;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgUrl() {
        return this.msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public List<ECConferenceProfile> getProfiles() {
        return this.profiles;
    }

    public void setProfiles(List<ECConferenceProfile> profiles) {
        this.profiles = profiles;
    }

    public String getClientSecretKey() {
        return clientSecretKey;
    }

    public void setClientSecretKey(String clientSecretKey) {
        this.clientSecretKey = clientSecretKey;
    }

    public ECConferencePersonInfoChangeNotification()
    {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.innerType);
        // writeTypedList records the element count first, or -1 for a null list. A null profiles
        // list therefore comes back as null, and an empty one comes back as an empty list.
        dest.writeTypedList(this.profiles);
        dest.writeString(this.content);
        dest.writeString(this.msgUrl);
        dest.writeString(this.clientSecretKey);
    }

    protected ECConferencePersonInfoChangeNotification(Parcel in)
    {
        // The parent reads its own fields first, matching super.writeToParcel. Any slip in this
        // order shifts every later read; for example, innerType would then take bytes meant for a
        // parent field.
        super(in);
        this.innerType = in.readInt();
        this.profiles = in.createTypedArrayList(ECConferenceProfile.CREATOR);
        this.content = in.readString();
        this.msgUrl = in.readString();
        this.clientSecretKey = in.readString();
    }

    public static final Parcelable.Creator<ECConferencePersonInfoChangeNotification> CREATOR = new Parcelable.Creator<ECConferencePersonInfoChangeNotification>()
    {
        public ECConferencePersonInfoChangeNotification createFromParcel(Parcel source) {
            return new ECConferencePersonInfoChangeNotification(source);
        }

        public ECConferencePersonInfoChangeNotification[] newArray(int size) {
            return new ECConferencePersonInfoChangeNotification[size];
        }
    };
}
