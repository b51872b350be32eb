/*
 * Receives byte callbacks from the native call layer and forwards them to a CallEventStub, which
 * is a remote interface. create registers the new instance with ICallBytesNative, and native code
 * then calls onBytesCallBack with an event code. Codes 17 and 18 carry call media bytes that the
 * callback may replace before they go back to native code. Code 92101 carries message bytes and
 * 92100 carries event bytes; both are passed on with no value returned.
 */
package com.yuntongxun.ecsdk.core.call;

import android.content.Context;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.BaseCallBackHandler;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.jni.ICallBytesNative;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.CallEventStub;

/**
 * 状态回调
 */
public class CallBytesServiceImpl extends BaseCallBackHandler {

    private static final String TAG = Logger2.getTag(CallBytesServiceImpl.class);

    /**
     * 回调接収
     **/
    private CallEventStub callback;

    private CallBytesServiceImpl(Context c) {
        super(c);
    }

    /**
     * The callback is assigned before registration, so the instance is complete by the time native
     * code can reach it. The descriptor string is the JNI signature of onBytesCallBack (int,
     * String, byte[], int, returning Object) and must change if that method's signature changes.
     */
    public static CallBytesServiceImpl create(Context c, CallEventStub callback) {
        CallBytesServiceImpl instance = new CallBytesServiceImpl(c);
        instance.callback = callback;
        ICallBytesNative.setBytesCallBackParams(instance, "onBytesCallBack",
                "(ILjava/lang/String;[BI)Ljava/lang/Object;");
        return instance;
    }

    public Object onBytesCallBack(int what, String sessionId, byte[] data,
                                  int length) {
        switch (what) {
            case 17:
            case 18: {
                // Code 18 gives isLocal true and code 17 gives false. Only these two codes hand an
                // array back to native code; every other code returns null.
                return handleCallBytes(what != 17, data, length);
            }
            case 92101: {
                // 消息数据直接下发
                this.dispatchMessage(sessionId, data);
                break;
            }
            case 92100: {
                this.dispatchEvent(sessionId, data);
                break;
            }
            default: {
                // do nothing yet
            }
        }
        return null;
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // private

    private Object dispatchMessage(String sessionId, byte[] data) {
        // A RemoteException from the callback is printed and not rethrown, so a failed delivery
        // does not propagate into the native caller.
        if (callback == null)
            return null;

        // 给接口调用层进行消息下发通知
        try {
            callback.onMessageBytes(sessionId, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Object dispatchEvent(String event, byte[] data) {
        if (callback == null)
            return null;

        try {
            callback.onEventBytes(event, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Object handleCallBytes(boolean isLocal, byte[] data, int size) {
        if (callback == null) {
            return data;
        }

        // Wrapping the bytes in InnerCallBytes lets the callback swap them. callBytes.data is
        // returned even if the remote call failed, and with no callback the original array goes
        // back unchanged.
        InnerCallBytes callBytes = new InnerCallBytes(data, size);

        try {
            callback.onCallBytes(isLocal, callBytes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return callBytes.data;
    }
}
