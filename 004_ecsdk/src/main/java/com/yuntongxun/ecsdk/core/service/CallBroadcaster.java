/*
 * Fans call events out to every client listener registered in the live CallRemoteService. Each
 * callback method wraps its arguments in a BroadcastAction and hands it to broadcastToCallbacks,
 * which walks the service's RemoteCallbackList and runs the action on each listener. The list is
 * read through the static CallRemoteService.instance on every call, so events sent before the
 * service is constructed or after its release reach nobody. onFrame is the one method that changes
 * the data on its way out, cutting very large frames into pieces. queryCallback is the one that
 * returns an answer, taken from the first listener that replies.
 */
package com.yuntongxun.ecsdk.core.service;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.Logger;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

/**
 * Both broadcastToCallbacks and queryCallback are synchronized on this object. CallRemoteService
 * holds one static instance of it, so all broadcasts going through that instance run one at a
 * time.
 */
final class CallBroadcaster extends CallEventListenerStub {

    /**
     * Runs action once per registered listener. The synchronized modifier matters because
     * RemoteCallbackList allows only one broadcast at a time: beginBroadcast throws
     * IllegalStateException if called again before finishBroadcast. A RemoteException (as from a
     * listener whose process has died) or a RuntimeException from one listener is logged, and the
     * loop moves on to the next listener. The byte array that dispatch returns is ignored.
     */
    private synchronized void broadcastToCallbacks(final CallRemoteService.BroadcastAction action) {
        // Null when no service instance exists, in which case the event is dropped without any
        // log.
        final RemoteCallbackList<CallEventListener> callbacks = CallRemoteService.instance == null ? null : CallRemoteService.instance.callbacks;
        if (callbacks == null) {
            return;
        }
        // beginBroadcast snapshots the registered listeners and returns their count. With zero
        // listeners the loop body never runs, but finishBroadcast is still required.
        final int N = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < N; i++) {
                try {
                    action.dispatch(callbacks.getBroadcastItem(i));
                } catch (RemoteException e) {
                    Logger2.printErrStackTrace(CallRemoteService.TAG, e, "Caught RemoteException in broadcast");
                } catch (RuntimeException e) {
                    Logger2.printErrStackTrace(CallRemoteService.TAG, e, "Caught RuntimeException in broadcast");
                }
            }
        } finally {
            // Must pair with beginBroadcast even when a dispatch throws something not caught
            // above, otherwise the next beginBroadcast would fail.
            callbacks.finishBroadcast();
        }
    }

    /**
     * Like the other forwarding methods here, the arguments are captured as finals by an anonymous
     * action, and the same values go to each listener. The empty array returned only satisfies the
     * BroadcastAction signature.
     */
    @Override
    public void onChar(final String s, final char c) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onChar(s, c);
                return new byte[0];
            }
        });
    }

    @Override
    public void onCallEvents(final CallEvents callEvents) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onCallEvents(callEvents);
                return new byte[0];
            }
        });
    }


    @Override
    public void onIntPair(final int a, final int b) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onIntPair(a, b);
                return new byte[0];
            }
        });
    }

    @Override
    public void onIntPairChanged(final int a, final int b) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onIntPairChanged(a, b);
                return new byte[0];
            }
        });
    }

    @Override
    public void onCallBytes(final InnerCallBytes bytes) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onCallBytes(bytes);
                return new byte[0];
            }
        });
    }

    @Override
    public void onVideoRatio(final VideoRatio videoRatio) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onVideoRatio(videoRatio);
                return new byte[0];
            }
        });
    }

    @Override
    public void onStringIntInt(final String s, final int a, final int b) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onStringIntInt(s, a, b);
                return new byte[0];
            }
        });
    }

    @Override
    public void onStringIntIntChanged(final String s, final int a, final int b) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onStringIntIntChanged(s, a, b);
                return new byte[0];
            }
        });
    }

    @Override
    public void onMediaChanged(final VoipMediaChangedInfo info) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onMediaChanged(info);
                return new byte[0];
            }
        });
    }

    @Override
    public void onStringIntString(final String s, final int a, final String s2) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onStringIntString(s, a, s2);
                return new byte[0];
            }
        });
    }

    @Override
    public void onStringPair(final String s, final String s2) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onStringPair(s, s2);
                return new byte[0];
            }
        });
    }

    @Override
    public void onStringBytes(final String s, final byte[] cmBytes){
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onStringBytes(s, cmBytes);
                return new byte[0];
            }
        });
    }
    @Override
    public void onStringBytesChanged(final String s, final byte[] cmBytes){
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onStringBytesChanged(s, cmBytes);
                return new byte[0];
            }
        });
    }

    @Override
    public void onStringPairChanged(final String callid, final String s2) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onStringPairChanged(callid, s2);
                return new byte[0];
            }
        });
    }

    @Override
    public void onIntPairUpdated(final int first, final int second) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onIntPairUpdated(first, second);
                return new byte[0];
            }
        });
    }

    @Override
    public void onString(final String callid) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onString(callid);
                return new byte[0];
            }
        });
    }

    @Override
    public void onBitmapRect(final String callid, final Bitmap bitmap, final Rect rect) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onBitmapRect(callid, bitmap, rect);
                return new byte[0];
            }
        });
    }

    @Override
    public void onFloatRect(final String callid, final float a, final float b, final float c, final float d) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onFloatRect(callid, a, b, c, d);
                return new byte[0];
            }
        });
    }

    @Override
    public void onStringChanged(final String callid) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onStringChanged(callid);
                return new byte[0];
            }
        });
    }

    @Override
    public void onStringInt(final String callid, final int a) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onStringInt(callid, a);
                return new byte[0];
            }
        });
    }

    @Override
    public void onEmpty() {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onEmpty();
                return new byte[0];
            }
        });
    }

    @Override
    public void onBoolCallBytes(final boolean b, final InnerCallBytes callBytes) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                listener.onBoolCallBytes(b, callBytes);
                return new byte[0];
            }
        });
    }

    /**
     * Frames whose length reaches 2147483547 are sent as several onFrame calls instead of one.
     * Shorter frames go out whole with the final flag false. The incoming enableCut argument is
     * not consulted; the split is decided from length alone.
     */
    @Override
    public void onFrame(final String callid, final int height, final int width, final byte[] data, final int length, final boolean enableCut) {
        this.broadcastToCallbacks(new CallRemoteService.BroadcastAction() {
            @Override
            public byte[] dispatch(final CallEventListener listener) throws RemoteException {
                // Because length is an int, any value at or above this threshold gives count 2 and
                // left between 1 and 101. For example, length 2147483600 gives count = 2147483600
                // / 1073741773 = 2 and left = 2147483600 - 2147483546 = 54.
                if(length >= 2147483547){
                    Logger.e(CallRemoteService.TAG, "\u5207\u5206--------------\u51c6\u5907");
                    int count = length / 1073741773;// 数据切分的个数
                    int left = length - 1073741773 * count;
                    Logger.e(CallRemoteService.TAG, "left " + left + " count " + count);
                    // Each full piece is copied out of data at offset i * 1073741773 and sent with
                    // the flag true. Every piece carries the whole frame length rather than its
                    // own size.
                    for (int i = 0; i < count; ++i) {
                        byte[] newData = new byte[1073741773];
                        System.arraycopy(data, i * 1073741773, newData, 0, 1073741773);
                        Logger.e(CallRemoteService.TAG, "\u5207\u5206--------------\u5f00\u59cb");
                        listener.onFrame(callid, height, width, newData, length, true);
                        Logger.e(CallRemoteService.TAG, "\u5207\u5206--------------\u4e2d");
                    }
                    // The remainder after the full pieces goes last and is the only piece sent
                    // with the flag false, marking the end of the frame.
                    byte[] tempData = new byte[left];
                    System.arraycopy(data, 1073741773 * count, tempData, 0, left);
                    listener.onFrame(callid, height, width, tempData, length, false);

                    Logger.e(CallRemoteService.TAG, "\u5207\u5206--------------\u5b8c\u6bd5" + data.toString() + "----" + data.length + "\u5b57\u8282--" + data[100]);
                }else{
                    Logger.e(CallRemoteService.TAG, "\u975e\u5207\u5206--------------length " + length);
                    // Unsplit path: the caller's array is passed on without a copy being made
                    // here.
                    listener.onFrame(callid, height, width, data, length, false);
                }
                return new byte[0];
            }
        });
    }

    /**
     * Asks the listeners in order and returns the first answer any of them gives; a listener that
     * throws is logged and the next one is tried. Returns false when the service has no instance,
     * when no listener is registered, or when every listener threw. The return inside the loop
     * still runs the finally block, so finishBroadcast happens on every path. It is synchronized
     * for the same single-broadcast rule as broadcastToCallbacks.
     */
    @Override
    public synchronized boolean queryCallback(String callid) {
        final RemoteCallbackList<CallEventListener> callbacks = CallRemoteService.instance == null ? null : CallRemoteService.instance.callbacks;
        if (callbacks == null) {
            return false;
        }
        final int N = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < N; i++) {
                try {
                    return callbacks.getBroadcastItem(i).queryCallback(callid);
                } catch (RemoteException e) {
                    Logger2.printErrStackTrace(CallRemoteService.TAG, e, "Caught RemoteException in broadcast");
                } catch (RuntimeException e) {
                    Logger2.printErrStackTrace(CallRemoteService.TAG, e, "Caught RuntimeException in broadcast");
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
        return false;
    }
}
