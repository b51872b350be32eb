/*
 * Receives raw audio and video byte callbacks from the native call layer and forwards them to an
 * IVoIPServiceCallback, whose calls can throw RemoteException. init builds the instance, stores
 * the callback and registers onBytesCallBack with native by method name and JNI signature. Type
 * codes 92100 and 92101 deliver audio and video data and return nothing to native. Codes 17 and 18
 * ask the callback to process a buffer and hand the resulting bytes back.
 */
package com.yuntongxun.ecsdk.core.call;

import android.content.Context;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.IService;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.ICallBytesNative;
import com.yuntongxun.ecsdk.core.service.IVoIPServiceCallback;

public class CallBytesServiceImpl extends IService {

    private static final String TAG = ECLogger.getLogger(CallBytesServiceImpl.class);
    /**
     * May be null, and every forwarding path checks it. With no callback, processing events return
     * the input buffer unchanged.
     */
    private IVoIPServiceCallback mServicePoxy;
    public static final int EVENT_AUDIO_DATA_PROCESS = 17;
    public static final int EVENT_VIDEO_DATA_PROCESS = 18;

    protected CallBytesServiceImpl(Context context) {
        super(context);
    }

    public static CallBytesServiceImpl init(Context context, IVoIPServiceCallback serviceCallback) {
        CallBytesServiceImpl bytesService = new CallBytesServiceImpl(context);
        bytesService.mServicePoxy = serviceCallback;
        // The descriptor matches onBytesCallBack(int, String, byte[], int) returning Object.
        // Renaming that method or changing its parameters would break the native lookup.
        ICallBytesNative.setBytesCallBackParams(bytesService, "onBytesCallBack", "(ILjava/lang/String;[BI)Ljava/lang/Object;");
        return bytesService;
    }

    public Object onBytesCallBack(int type, String callId, byte[] data, int len) {


        // Only the processing events return a non-null value. For audio and video delivery, len is
        // not used.
        switch (type) {
            // 音频数据回调
            case 92100:
                onAudio(callId, data);
                break;
            // 音视频数据处理，返回处理后的数据
            case EVENT_VIDEO_DATA_PROCESS:
            case EVENT_AUDIO_DATA_PROCESS:
                // The flag is true for 18 and false for 17.
                return OnCallProcessDataEvent(type != EVENT_AUDIO_DATA_PROCESS, data, len);

            // 视频数据回调
            case 92101:
                onVideo(callId, data);
                break;
            default:
                break;
        }

        return null;
    }

    private Object onVideo(String callid, byte[] data) {
        if (mServicePoxy != null) {
            try {
                // A RemoteException is printed and swallowed, so a failing receiver does not
                // propagate back into the native caller.
                mServicePoxy.onVideoDataCb(callid, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private Object onAudio(String callid, byte[] data) {
        if (mServicePoxy != null) {
            try {
                mServicePoxy.onAudioDataCb(callid, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 收发数据处理规则，外包数据音视频处理
     *
     * @param isVideo true 表示视频数据处理事件
     * @param data    待处理的数据
     * @param len     数据长度
     * @return 处理后的数据；无回调时返回原数据
     */
    private Object OnCallProcessDataEvent(boolean isVideo, byte[] data, int len) {

        if (mServicePoxy != null) {
            // Native gets back whatever outBytes holds after the call, even if the remote call
            // threw.
            InnerCallBytes callBytes = new InnerCallBytes(data, len);
            try {
                mServicePoxy.onCallProcessData(isVideo, callBytes);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return callBytes.outBytes;
        }
        return data;
    }


}
