/*
 * Receives live-stream events from native code and forwards network-state events to a service
 * callback. init builds the instance and registers it with INativeLiveStream as the object whose
 * onLiveStreamCallBack receives the events. setLiveStreamCallback should be called before events
 * arrive; until then, state events are logged and dropped. For each state event, the live id is
 * read from the JSON message and passed on together with the state value.
 */
package com.yuntongxun.ecsdk.core.jni.live;

import android.content.Context;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.IService;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.INativeLiveStream;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.service.ILiveStreamServiceCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStreamProcesser extends IService{
    
    private static final String TAG = ECLogger.getLogger(LiveStreamProcesser.class);

    public static final int EVENT_LIVE_STATE = 2000;
    public static final int EVENT_LIVE_VIDEO = 2001;
    
    public static LiveStreamProcesser init(Context context) {
        LiveStreamProcesser processer = new LiveStreamProcesser(context);
        // The descriptor string must stay in step with the name, parameter types (int, String,
        // int, int) and Object return type of onLiveStreamCallBack, or the registration no longer
        // matches the method.
        INativeLiveStream.setLiveStreamCallBackObj(processer, "onLiveStreamCallBack", "(ILjava/lang/String;II)Ljava/lang/Object;");
        return processer;
    }

    private ILiveStreamServiceCallBack mServiceCallback;

    public void setLiveStreamCallback(ILiveStreamServiceCallBack mServiceCallback) {
        this.mServiceCallback = mServiceCallback;
    }

    protected LiveStreamProcesser(Context context) {
        super(context);
    }
    
    /**
     * Yields 0 when the message is not valid JSON or has no "liveId" key, so callers cannot tell
     * those cases apart from a real id of 0; for example, {"liveId":12} gives 12.
     */
    private long getLiveId(String message){
        long liveId = 0;
        try {
            JSONObject jsObj = new JSONObject(message);
            if(jsObj.has("liveId")){
                liveId = jsObj.getLong("liveId");
            }
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG,e,"getException on getLivdId");
        }
        
        return liveId;
    }
    
    public Object onLiveStreamCallBack(int event, String message, int state, int serialNumber){
        
        String nilMessage = ECSDKUtils.nullAsNil(message);
        
        ECLogger.d(TAG, new StringBuilder("[onLiveStreamCallBack] ").append( " event: ").append(event)
                .append(", id: , message: ").append(nilMessage)
                .append(", state: ").append(state)
                .append(" ,serialNumber: ").append(serialNumber).toString());
        
        switch (event) {
        case EVENT_LIVE_STATE:
            // With no callback set, the state event is lost after this log line.
            if (null == mServiceCallback) {
                ECLogger.e(TAG, "notify ui error , callback null ");
                break;
            }
            
            try {
                mServiceCallback.onLiveStreamNetworkStatus(getLiveId(nilMessage), state);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG,e,"get RemoteException on onLiveStreamNetworkStatus");
            }
            break;

        // EVENT_LIVE_VIDEO and every other event code are ignored.
        default:
            break;
        }
        
        return null;
    }
}
