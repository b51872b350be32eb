/*
 * Exposes a native live-stream API over Binder and relays stream events to remote listeners. Each
 * stream operation passes its handle and arguments straight to the matching static
 * INativeLiveStream call and returns that result; createLiveStream supplies the handle the other
 * operations take. Events enter through the static callbackStub, which setLiveStreamProxy installs
 * on the proxy, and are replayed on the callbacks of the most recently constructed service.
 * release kills the listener list and clears the static instance, after which events reach nobody.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.jni.INativeLiveStream;
import com.yuntongxun.ecsdk.core.jni.stream.NativeLiveStreamProxy;
import com.yuntongxun.ecsdk.core.log.Logger2;

public class LiveStreamService extends ILiveStreamService.Stub {
    /**
     * Set by the constructor and cleared by release; broadcast reads listeners through it, so
     * events that arrive while it is null are dropped.
     */
    static LiveStreamService instance;

    final RemoteCallbackList<ILiveStreamServiceCallBack> callbacks
            = new RemoteCallbackList<ILiveStreamServiceCallBack>();

    /**
     * Used only to install callbackStub; the stream operations call INativeLiveStream directly
     * rather than this proxy.
     */
    private NativeLiveStreamProxy streamProxy;

    static final String TAG = Logger2.getTag(LiveStreamService.class);

    private static final ILiveStreamServiceCallBack callbackStub = new ILiveStreamServiceCallBack.Stub() {
        // Delivers the event to every callback registered on the current service instance
        private synchronized void broadcast(LiveStreamBroadcast broadcastExec) {
            // Listeners come from whichever instance is current at delivery time, not necessarily
            // the one that installed the stub.
            final RemoteCallbackList<ILiveStreamServiceCallBack> remoteCallbackList = instance == null ? null : instance.callbacks;
            if (remoteCallbackList != null) {
                Logger2.debug(TAG, "broadcastCallback -- ILiveStreamServiceCallBack");
                // Snapshot of the listeners; the synchronized method keeps to one begin/finish
                // pass at a time, as RemoteCallbackList requires.
                int broadcastAmount = remoteCallbackList.beginBroadcast();
                try {
                    for (int totalIndex = 0; totalIndex < broadcastAmount; totalIndex++) {
                        // Both RemoteException and RuntimeException are logged and the loop moves
                        // on to the next listener.
                        try {
                            broadcastExec.dispatch(remoteCallbackList.getBroadcastItem(totalIndex));
                        } catch (RemoteException e) {
                            Logger2.printErrStackTrace(TAG, e, "Caught RuntimeException in broadcast", e);
                        } catch (RuntimeException e) {
                            Logger2.printErrStackTrace(TAG, e, "Caught RuntimeException in broadcast", e);
                        }
                    }
                } finally {
                    // Always ends the pass, even on an uncaught error, so later broadcasts can
                    // begin.
                    remoteCallbackList.finishBroadcast();
                }
            }
        }

        @Override
        public final void onLiveStreamEvent(final long handle, final int code) {
            // The event's long handle and int code are forwarded unchanged to each listener.
            broadcast(new LiveStreamBroadcast() {
                private final long first = handle;
                private final int second = code;
                @Override
                public final void dispatch(ILiveStreamServiceCallBack cb) throws RemoteException {
                    cb.onLiveStreamEvent(first, second);
                }
            });
        }
    };

    /**
     * kill unregisters every listener and makes later register calls fail, so a released service
     * takes no new listeners; clearing instance stops callbackStub delivery even if the proxy
     * keeps firing events.
     */
    public final void release() {
        if (callbacks != null) {
            callbacks.kill();
        }
        streamProxy = null;
        instance = null;
    }

    @Override
    public final int releaseLiveStream(long handle) {
        return INativeLiveStream.releaseLiveStream(handle);
    }

    @Override
    public final int setLiveStreamConfig(long handle, int a, int b, boolean c, int d, int e) {
        return INativeLiveStream.setLiveStreamConfig(handle, a, b, c, d, e);
    }

    @Override
    public final int switchLiveStreamCamera(long handle, int camera) {
        return INativeLiveStream.switchLiveStreamCamera(handle, camera);
    }

    @Override
    public final int setLiveVideoFrameDegree(long handle, int degree) {
        return INativeLiveStream.setLiveVideoFrameDegree(handle, degree);
    }

    @Override
    public final long createLiveStream() {
        // Returns the handle that every other stream method takes as its first argument.
        return INativeLiveStream.createLiveStream();
    }

    @Override
    public final int setLiveStream(long handle, String value) {
        return INativeLiveStream.setLiveStream(handle, value);
    }

    @Override
    public final int playLiveStream(long handle, String url) {
        return INativeLiveStream.playLiveStream(handle, url);
    }

    @Override
    public final int pushLiveStream(long handle, String url) {
        return INativeLiveStream.pushLiveStream(handle, url);
    }

    @Override
    public final int stopLiveStream(long handle) {
        return INativeLiveStream.stopLiveStream(handle);
    }

    @Override
    public final void registerCallback(ILiveStreamServiceCallBack cb) {
        callbacks.register(cb);
    }

    @Override
    public final void unregisterCallback(ILiveStreamServiceCallBack cb) {
        callbacks.unregister(cb);
    }

    public LiveStreamService() {
        instance = this;
    }

    /**
     * A null proxy is stored without installing anything; a non-null one receives the shared
     * callbackStub so its events reach the listeners registered here.
     */
    public final void setLiveStreamProxy(NativeLiveStreamProxy streamProxy) {
        this.streamProxy = streamProxy;
        if (this.streamProxy != null) {
            this.streamProxy.setCallback(callbackStub);
        }
    }

    /**
     * Packs one stream event so broadcast can replay it on each listener.
     */
    interface LiveStreamBroadcast {

        void dispatch(ILiveStreamServiceCallBack callBack) throws RemoteException;
    }
}
