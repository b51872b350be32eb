/*
 * Parcelable holder for an input byte array, an output byte array, a direction flag and a message.
 * The public constructor sets only the input and the direction, so outBytes and message start
 * null. writeToParcel and readFromParcel handle the fields in the same order, and the two must
 * stay in step for a round trip to work.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class InnerCallBytes implements Parcelable {

    public byte[] inBytes;
    public byte[] outBytes;
    public int transDirection;
    public String message;

    public InnerCallBytes(byte[] bytes,int transDirection){
        inBytes = bytes;
        this.transDirection = transDirection;
    }

    protected InnerCallBytes(Parcel in) {
        // Delegates to readFromParcel so the read order is kept in one place.
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in){
        this.inBytes = in.createByteArray();
        this.outBytes = in.createByteArray();
        this.transDirection = in.readInt();
        this.message = in.readString();
    }

    public static final Creator<InnerCallBytes> CREATOR = new Creator<InnerCallBytes>() {
        @Override
        public InnerCallBytes createFromParcel(Parcel in) {
            return new InnerCallBytes(in);
        }

        @Override
        public InnerCallBytes[] newArray(int size) {
            return new InnerCallBytes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Any field added here must be read at the same position in readFromParcel.
        parcel.writeByteArray(this.inBytes);
        parcel.writeByteArray(this.outBytes);
        parcel.writeInt(this.transDirection);
        parcel.writeString(message);
    }
}
