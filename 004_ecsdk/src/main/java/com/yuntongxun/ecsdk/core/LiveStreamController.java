/*
 * Implements the live stream API by forwarding each call, with its stream id, to an
 * ILiveStreamService, and relays the service's network-status callbacks to one
 * OnLiveStreamListener. The constructor registers the callback stub with the service; release
 * unregisters it and drops the service and listener. A stream id comes from createLiveStream, and
 * setLiveStream binds a view through the call manager under a random key before starting the
 * stream. Every int-returning operation returns -1 if the service throws RemoteException,
 * otherwise the service's own result.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECLiveStreamManager;
import com.yuntongxun.ecsdk.OnLiveStreamListener;
import com.yuntongxun.ecsdk.core.call.CallManagerImpl;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.ILiveStreamService;
import com.yuntongxun.ecsdk.core.service.LiveStreamCallback;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import java.util.Random;

public class LiveStreamController  implements ECLiveStreamManager {

    private static final String TAG = Logger2.getTag(LiveStreamController.class);

    /**
     * Set in the constructor and cleared by release.
     */
    private ILiveStreamService liveStreamService;
    /**
     * Taken from SdkCore.getCallManager and cast to CallManagerImpl; used only by setLiveStream to
     * bind the video view.
     */
    private CallManagerImpl  callService;

    /**
     * Receives status updates; set through setOnLiveStreamListener and cleared by release. While
     * it is null, callbacks are logged and dropped.
     */
    private OnLiveStreamListener listener;

    /**
     * The liveStreamCallback field is initialised before this body runs, so the callback
     * registered here is the stub declared below. A RemoteException from registration is logged
     * and the controller is still constructed.
     */
    public LiveStreamController(SdkCore sdkManager, ILiveStreamService liveStreamService) {

        try {
            this.liveStreamService = liveStreamService;
            this.callService = (CallManagerImpl) sdkManager.getCallManager();
            this.liveStreamService.registerListener(liveStreamCallback);
            if(this.liveStreamService == null ) {
                throw new IllegalArgumentException("ILiveStreamService null");
            }
        } catch (RemoteException e) {
            Logger2.error(TAG,e,"get RemoteException on init LiveStreamController");
        }

    }

    /**
     * Stub the service calls with network status; it reads listener on each call, so a listener
     * set after construction still gets updates.
     */
    private final LiveStreamCallback liveStreamCallback = new LiveStreamCallback.LiveStreamCallbackStub() {

        @Override
        public final void onLiveStreamNetworkStatus(long liveStreamID,int state) {

            if(listener == null) {
                Logger2.info(TAG,"notify ui error found OnLiveStreamListener is null onLiveStreamNetworkStatus");
                return ;
            }
            // Disconnected is the fallback: states 0 to 8 map one to one, e.g. 4 gives
            // PushSuccess, while any other value such as 9 or -1 reports Disconnected.
            ECLiveStreamManager.ECLiveStreamStatusCode mLiveStreamStatusCode = ECLiveStreamManager.ECLiveStreamStatusCode.Disconnected;
            switch (state) {
                case 0:
                    mLiveStreamStatusCode = ECLiveStreamStatusCode.Connecting;
                    break;
                case 1:
                    mLiveStreamStatusCode = ECLiveStreamStatusCode.ConnectSuccess;
                    break;
                case 2:
                    mLiveStreamStatusCode = ECLiveStreamStatusCode.ConnectFailed;
                    break;
                case 3:
                    mLiveStreamStatusCode = ECLiveStreamStatusCode.TimeOut;
                    break;
                case 4:
                    mLiveStreamStatusCode = ECLiveStreamStatusCode.PushSuccess;
                    break;
                case 5:
                    mLiveStreamStatusCode = ECLiveStreamStatusCode.PushFailed;
                    break;
                case 6:
                    mLiveStreamStatusCode = ECLiveStreamStatusCode.PlaySuccess;
                    break;
                case 7:
                    mLiveStreamStatusCode = ECLiveStreamStatusCode.PlayFailed;
                    break;
                case 8:
                    mLiveStreamStatusCode = ECLiveStreamStatusCode.Disconnected;
                    break;
            }
            listener.onLiveStreamNetWorkStatus(liveStreamID,mLiveStreamStatusCode);
        }
    };
    /**
     * Does nothing once the service is null, so a second call has no effect. If unregistering
     * throws RemoteException, the service and listener stay set.
     */
    public final void release() {

        if(liveStreamService != null) {
            try {
                liveStreamService.unregisterListener(liveStreamCallback);
                liveStreamService  = null;
                listener = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setOnLiveStreamListener(OnLiveStreamListener listener) {
        this.listener = listener;
    }

    /**
     * Maps the enum to 0, 90, 180 or 270 degrees; null or any other constant gives 0.
     */
    private static int toDegrees(ECLiveStreamDegree ECDegree) {

        int mDegree = 0;
        if(ECDegree == ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_0) {
            mDegree = 0;
        } else if(ECDegree == ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_90) {
            mDegree = 90;
        } else if (ECDegree == ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_180) {
            mDegree = 180;
        } else if(ECDegree ==ECLiveStreamManager.ECLiveStreamDegree.ECLiveFrameDegree_270) {
            mDegree = 270;
        }
        return mDegree;
    }

	/************************************************
     * 流媒体相关接口实现
     * @see  ECLiveStreamManager
     ***********************************************/
    /**
     * @see  ECLiveStreamManager#createLiveStream()
     */
    @Override
    public long createLiveStream() {

        // The stream id is the service's timestamp; 0 is returned when the service call throws.
        long mLiveStreamID = 0;
        try {

            Logger2.verbose(TAG,"createLiveStream ");
            mLiveStreamID = liveStreamService.getTimestamp();

        } catch(RemoteException e) {
            Logger2.error(TAG,e,"get RemoteException on createLiveStream");
        }

        return  mLiveStreamID ;
    }

    /**
     * @see ECLiveStreamManager#setLiveStream(long, ECOpenGlView)
     */
    @Override
    public int setLiveStream(long liveStreamID, ECOpenGlView openGlView) {

        int mRet = -1;
        try {
            // random 9-character key that binds the view to the stream
            String base = "abcdefghijklmnopqrstuvwxyz0123456789";
            Random random = new Random();
            StringBuffer sb = new StringBuffer();
            // Nine picks from 36 characters with an unseeded Random, so each call produces a fresh
            // key.
            for (int i = 0; i < 9; i++) {
                int number = random.nextInt(base.length());
                sb.append(base.charAt(number));
            }
            String mString = sb.toString();
            Logger2.verbose(TAG,"setLiveStream string "+mString);
            Logger2.debug(TAG,"setLiveStream liveStreamID "+ liveStreamID +" view " + openGlView);

            // The view is bound under the key before startLive receives the same key; if startLive
            // throws RemoteException, the view stays bound and -1 is returned.
            callService.bindVideoView(mString,openGlView);
            mRet = liveStreamService.startLive(liveStreamID, mString);
        } catch (RemoteException e) {

            Logger2.error(TAG,e,"get RemoteException on setLiveStream");
        }

        return mRet ;
    }

    /**
     * @see ECLiveStreamManager#playLiveStream(long, String)
     */
    @Override
    public int playLiveStream(long liveStreamID, String url) {

        int mRet = -1;
        try {

            Logger2.debug(TAG,"playLiveStream liveStreamID "+ liveStreamID +" url " + url);
            // The id and URL go to the service's stopLive call, whose result is returned as is.
            mRet =  liveStreamService.stopLive(liveStreamID, url);
        } catch (RemoteException e) {
            Logger2.error(TAG,e,"get RemoteException on playLiveStream");
        }

        return  mRet;
    }

    @Override
    public int pushLiveStream(long liveStreamID, String pushUrl) {

        int mRet = -1;
        try {


            Logger2.debug(TAG,"pushLiveStream liveStreamID "+ liveStreamID +" url " + pushUrl);
            mRet = liveStreamService.updateLive(liveStreamID, pushUrl);
        } catch (RemoteException e) {
            Logger2.error(TAG,e,"get RemoteException on pushLiveStream");
        }

        return mRet;
    }

    @Override
    public int stopLiveStream(long liveStreamID) {
        int mRet = -1;
        try {

            Logger2.debug(TAG,"stopLiveStream liveStreamID "+ liveStreamID);

            mRet =   liveStreamService.openStream(liveStreamID);

        } catch (RemoteException e) {
            Logger2.error(TAG,e,"get RemoteException on stopLiveStream");
        }

        return mRet;
    }

    @Override
    public int releaseLiveStream(long liveStreamID) {
        int mRet = -1;
        try {

            Logger2.debug(TAG,"releaseLiveStream liveStreamID "+ liveStreamID );
            mRet = liveStreamService.closeStream(liveStreamID);
        } catch (RemoteException e) {
            Logger2.error(TAG,e,"get RemoteException on releaseLiveStream");
        }
        return mRet;
    }

    /**
     * @see ECLiveStreamManager#setLiveStreamConfig(long, int, int, boolean, int, ECLiveStreamDegree)
     */
    @Override
    public int setLiveStreamConfig(long liveStreamID, int defaultCamera, int width, boolean enableDropFrame, int frameRateDefault ,ECLiveStreamDegree frmaeDegree) {

        int mRet = -1;
        try {
            // The frame rotation is converted to plain degrees before crossing the service
            // interface; the other four values pass through unchanged.
            int mFrameDegree = toDegrees(frmaeDegree);
            Logger2.debug(TAG,"setLiveStreamConfig liveStreamID "+ liveStreamID +" cameraIndex " + defaultCamera +" fps "+ width +" autoBitrate " + enableDropFrame
              + " resolution " + frameRateDefault +" frmaeDegree "+ mFrameDegree);
            mRet = liveStreamService.setVideoConfig(liveStreamID, defaultCamera, width, enableDropFrame, frameRateDefault, mFrameDegree);
        } catch (RemoteException e) {
            Logger2.error(TAG,e,"get RemoteException on setLiveStreamConfig");
        }


        return mRet;
    }

    @Override
    public int setLiveStreamConfig(long liveStreamID, int defaultCamera, int width, boolean enableDropFrame, int frameRateDefault ) {
        // Five-argument form: the same settings with a 0-degree frame rotation.
        return setLiveStreamConfig(liveStreamID,defaultCamera,width,enableDropFrame,frameRateDefault,ECLiveStreamDegree.ECLiveFrameDegree_0);
    }

    @Override
    public int switchLiveStreamCamera(long liveStreamID, int cameraIndex) {

        int mRet = -1;
        try {


            Logger2.debug(TAG,"switchLiveStreamCamera liveStreamID "+ liveStreamID +" cameraIndex " + cameraIndex);

            // The camera index is sent through the service's setBitrate call, and its result
            // returned.
            mRet = liveStreamService.setBitrate(liveStreamID,cameraIndex);

        } catch (RemoteException e) {

            Logger2.error(TAG,e,"get RemoteException on switchLiveStreamCamera");
        }
        return mRet;
    }

    @Override
    public int setLiveVideoFrameDegree(long liveStreamID, ECLiveStreamDegree degree) {
        int mRet = -1;
        try {
            int mFrameDegree = toDegrees(degree);
            Logger2.debug(TAG,"setLiveVideoFrameDegree liveStreamID "+ liveStreamID +" degree " + mFrameDegree );
            // Degrees from toDegrees, e.g. 90 for ECLiveFrameDegree_90, are passed to the
            // service's setFrameRate call.
            mRet =  liveStreamService.setFrameRate(liveStreamID,mFrameDegree );
        } catch (RemoteException e) {

            Logger2.error(TAG,e,"get RemoteException on setLiveVideoFrameDegree");
        }
        return mRet;
    }


}
