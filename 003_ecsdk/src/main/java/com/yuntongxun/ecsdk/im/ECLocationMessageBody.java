/*
 * Holds a location for a message: latitude and longitude set at construction, plus an optional
 * title and point of interest set later. It is Parcelable and writes and reads the four fields in
 * one fixed order through writeToParcel, the Parcel constructor and CREATOR.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * 地理位置消息体.
 */
public class ECLocationMessageBody extends ECMessageBody {

    /** 纬度 */
    private double latitude;

    /** 经度 */
    private double longitude;

    /** 位置描述 */
    private String title;

    /** 兴趣点 */
    private String poi;

    /**
     * 创建一个地理位置消息体.
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public ECLocationMessageBody(double latitude, double longitude) {
        this.latitude = latitude;
        // title and poi stay null until their setters are called; Parcel strings carry null, so
        // they come back as null after a round trip.
        this.longitude = longitude;
    }

    /**
     * Reads latitude, longitude, title and poi, the order writeToParcel writes them.
     */
    protected ECLocationMessageBody(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        title = in.readString();
        poi = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ECLocationMessageBody> CREATOR = new Parcelable.Creator<ECLocationMessageBody>() {

        @Override
        public ECLocationMessageBody createFromParcel(Parcel source) {
            return new ECLocationMessageBody(source);
        }

        @Override
        public ECLocationMessageBody[] newArray(int size) {
            return new ECLocationMessageBody[size];
        }
    };

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must be read at the same point in the Parcel constructor, or every
        // later value is read from the wrong position.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(title);
        dest.writeString(poi);
    }

    @Override
    public String toString() {
        return "ECLocationMessageBody{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", title='" + title + '\'' +
                ", poi='" + poi + '\'' +
                '}';
    }
}
