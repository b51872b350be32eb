/*
 * Holds the input and output paths plus the tempo and pitch for one voice-change job.
 * writeToParcel and the parcel constructor write and read them in one fixed order.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 变音参数, 用于 {@link ECChatManager#changeVoice(Parameters, ECChatManager.OnChangeVoiceListener)}.
 * 从客户端进程传到 SDK 服务进程, 所以是 Parcelable.
 */
public class Parameters implements Parcelable {

    /** 待处理的语音文件 (amr) */
    public String inFileName;

    /** 处理后输出的语音文件 (amr) */
    public String outFileName;

    /** 节拍 */
    public float tempo;

    /** 音调 (半音) */
    public float pitch;

    /**
     * Leaves both paths null and tempo and pitch at 0.0 until they are assigned directly.
     */
    public Parameters() {
    }

    /**
     * Reads inFileName, outFileName, tempo and pitch, the order writeToParcel writes them.
     */
    protected Parameters(Parcel in) {
        inFileName = in.readString();
        outFileName = in.readString();
        tempo = in.readFloat();
        pitch = in.readFloat();
    }

    public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
        @Override
        public Parameters createFromParcel(Parcel in) {
            return new Parameters(in);
        }

        @Override
        public Parameters[] newArray(int size) {
            return new Parameters[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two strings, then two floats. The parcel constructor reads them back in this order, so
        // both must change together.
        dest.writeString(inFileName);
        dest.writeString(outFileName);
        dest.writeFloat(tempo);
        dest.writeFloat(pitch);
    }
}
