/*
 * Serves live-stream control over Binder and relays stream status events to registered remote
 * listeners. Control calls pass their arguments to the static INativeLiveStream methods and return
 * the native result; they do not use the processor field. Events travel the other way:
 * setServiceImpl attaches the static liveCallBack to a LiveStreamProcesser, and each
 * network-status event it receives is replayed on every listener registered through setCallback.
 * The static sInatance, set by the constructor and cleared by destory, links the static stub to
 * the live listener list.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.INativeLiveStream;
import com.yuntongxun.ecsdk.core.jni.live.LiveStreamProcesser;

public class LiveStreamServiceStub extends ILiveStreamService.Stub{
    private static final String TAG = ECLogger.getLogger(LiveStreamServiceStub.class);
    private LiveStreamProcesser mLiveStreamProcesser;
    /**
     * Read by the static liveCallBack to find the listener list; null before construction and
     * after destory, and events are dropped then.
     */
    private static LiveStreamServiceStub sInatance;
    private final RemoteCallbackList<ILiveStreamServiceCallBack> mCallbackList = new RemoteCallbackList<>();

    /**
     * kill unregisters every listener and stops the list from accepting new ones; clearing
     * sInatance also makes later broadcasts return at once.
     */
    public void destory() {
        if (mCallbackList != null) {
            mCallbackList.kill();
        }
        mLiveStreamProcesser = null;
        sInatance = null;
    }

    @Override
    public int releaseLiveStream(long id) throws RemoteException {
        // Like the other control methods, forwards straight to native code with the given stream
        // id and returns its int result.
        return INativeLiveStream.releaseLiveStream(id);
    }

    @Override
    public int setLiveStreamConfig(long id, int width, int height, boolean enableHardWare, int frameRate, int bitRate) throws RemoteException {
        return INativeLiveStream.setLiveStreamConfig(id, width, height, enableHardWare, frameRate, bitRate);
    }

    @Override
    public int switchLiveStreamCamera(long id, int cameraId) throws RemoteException {
        return INativeLiveStream.switchLiveStreamCamera(id, cameraId);
    }

    @Override
    public int setLiveVideoFrameDegree(long id, int degree) throws RemoteException {
        return INativeLiveStream.setLiveVideoFrameDegree(id, degree);
    }

    @Override
    public long createLiveStream() throws RemoteException {
        // Returns the native long value; the other control methods take a long id identifying the
        // stream to act on.
        return INativeLiveStream.createLiveStream();
    }

    @Override
    public int setLiveStream(long id, String url) throws RemoteException {
        return INativeLiveStream.setLiveStream(id, url);
    }

    @Override
    public int playLiveStream(long id, String url) throws RemoteException {
        return INativeLiveStream.playLiveStream(id, url);
    }

    @Override
    public int pushLiveStream(long id, String url) throws RemoteException {
        return INativeLiveStream.pushLiveStream(id, url);
    }

    @Override
    public int stopLiveStream(long id) throws RemoteException {
        return INativeLiveStream.stopLiveStream(id);
    }

    @Override
    public void setCallback(ILiveStreamServiceCallBack mLiveStreamServiceCallBack) {
        mCallbackList.register(mLiveStreamServiceCallBack);
    }

    @Override
    public void unRegisterCallBack(ILiveStreamServiceCallBack mLiveStreamServiceCallBack) {
        mCallbackList.unregister(mLiveStreamServiceCallBack);
    }

    /**
     * Hands the processor the static liveCallBack, so its network-status reports flow into
     * broadcastCallback; a null processor is stored without that wiring.
     */
    public void setServiceImpl(LiveStreamProcesser liveStreamProcesser) {
        mLiveStreamProcesser = liveStreamProcesser;
        if (mLiveStreamProcesser != null) {
            mLiveStreamProcesser.setLiveStreamCallback(liveCallBack);
        }
    }

    private interface ServiceCallbackWrapper {
        void call(ILiveStreamServiceCallBack item) throws RemoteException;
    }

    /**
     * One static stub for all instances; it reaches listeners only through sInatance, so events go
     * to the most recently constructed, not yet destroyed, object.
     */
    private static final ILiveStreamServiceCallBack liveCallBack = new ILiveStreamServiceCallBack.Stub() {
        @Override
        public final void onLiveStreamNetworkStatus(final long id, final int i) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(ILiveStreamServiceCallBack item) throws RemoteException {
                    item.onLiveStreamNetworkStatus(id, i);
                }
            });
        }

        // Synchronized because a RemoteCallbackList supports one broadcast at a time; unlike the
        // chat-room version it logs every broadcast and the stack trace of each failed delivery.
        private synchronized void broadcastCallback(ServiceCallbackWrapper runnable) {
            final RemoteCallbackList<ILiveStreamServiceCallBack> list = sInatance == null ? null
                    : sInatance.mCallbackList;
            if (list == null)
                return;
            ECLogger.d(TAG,"broadcastCallback -- ILiveStreamServiceCallBack");
            // Snapshot of the current listeners; in the loop each listener's exception is logged
            // and the rest still receive the event, and finally always ends the broadcast.
            final int N = list.beginBroadcast();
            try {
                for (int i = 0; i < N; i++) {
                    try {
                        // going to callback start
                        runnable.call(list.getBroadcastItem(i));
                    } catch (RemoteException e) {
                        // The RemoteCallbackList will take care of removing
                        // the dead object for us.
                        ECLogger.printErrStackTrace(TAG, e, "Caught RuntimeException in broadcast", e);
                    } catch (RuntimeException e) {
                        ECLogger.printErrStackTrace(TAG, e, "Caught RuntimeException in broadcast", e);
                    }
                }
            } finally {
                list.finishBroadcast();
            }
        }
    };

    public LiveStreamServiceStub() {
        sInatance = this;
    }
}
