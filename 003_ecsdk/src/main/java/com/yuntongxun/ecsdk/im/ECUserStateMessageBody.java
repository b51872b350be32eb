/*
 * Text body used for custom user-state messages. It adds no fields, so its parcel layout is
 * exactly the parent's, and its own CREATOR makes unparcelling return this subtype rather than a
 * plain text body.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户自定义状态消息.
 *
 */
public class ECUserStateMessageBody extends ECTextMessageBody {

    /**
     * 创建一个文本体消息.
     *
     * @param message 文本消息内容.
     */
    public ECUserStateMessageBody(String message) {
        super(message);
    }


    private ECUserStateMessageBody(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ECUserStateMessageBody> CREATOR = new Parcelable.Creator<ECUserStateMessageBody>() {

        @Override
        public ECUserStateMessageBody createFromParcel(Parcel source) {
            return new ECUserStateMessageBody(source);
        }

        @Override
        public ECUserStateMessageBody[] newArray(int size) {
            return new ECUserStateMessageBody[size];
        }
    };
}
