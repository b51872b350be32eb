/*
 * Exposes live chat room operations over Binder and relays chat room events to registered remote
 * listeners. Each invoke method checks that a bridge has been supplied through setCoreImpl. If one
 * has, it forwards its arguments to a static LiveChatRoomBridge call and returns that string.
 * Without a bridge it returns the kernel version string instead. Events arrive on the single
 * static callbackStub handed out by getCallbackStub, and each one is wrapped in a LiveRpcBroadcast
 * and replayed on every callback registered on the most recently constructed service, so a service
 * must be constructed before any event can reach a listener.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.ECLiveControlOption;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;
import com.yuntongxun.ecsdk.core.CoreUtils;
import com.yuntongxun.ecsdk.core.LiveChatRoomBridge;
import com.yuntongxun.ecsdk.core.log.Logger2;

public class LiveRpcService extends ILiveRpcService.Stub {
    /**
     * Remote listeners added through registerCallback; RemoteCallbackList drops a listener whose
     * process dies, so entries need no manual cleanup.
     */
    final RemoteCallbackList<ILiveChatRoomCallBack> callbacks
            = new RemoteCallbackList<ILiveChatRoomCallBack>();

    static final String TAG = Logger2.getTag(LiveRpcService.class);

    /**
     * A null bridge is logged and ignored, leaving any previously set bridge in place, so passing
     * null can never clear it.
     */
    public final void setCoreImpl(LiveChatRoomBridge coreImpl) {
        if(coreImpl == null) {
            Logger2.error(TAG,"setCoreImpl found none");
            return;
        }
        Logger2.debug(TAG,"setCoreImpl for liveRpc Object");
        this.coreImpl = coreImpl;
    }

    /**
     * Overwritten by every constructor call, so it refers to the most recently created service;
     * the static callbackStub reads listeners through it, and events are dropped while it is null.
     */
    static LiveRpcService instance;

    public LiveRpcService() {
        instance = this;
    }

    private LiveChatRoomBridge coreImpl;

    /**
     * Packs one event together with its arguments so broadcast can replay the same call on each
     * registered listener.
     */
    interface LiveRpcBroadcast {

        void dispatch(ILiveChatRoomCallBack callBack) throws RemoteException;
    }

    /**
     * Returns true, after logging, when no bridge has been set; each invoke method uses this to
     * choose the kernel-version fallback.
     */
    private static boolean isImplMissing(LiveChatRoomBridge impl) {
        if(impl == null) {
            CoreUtils.printLog(TAG, "operation check begin found impl is null");
            return true;
        }
        return false;
    }

    /**
     * Single shared receiver for chat room events; it has no listeners of its own and relays every
     * event to the callbacks of whichever instance is current at delivery time.
     */
    private static final ILiveChatRoomCallBack callbackStub = new ILiveChatRoomCallBack.Stub() {
        // Delivers the event to every callback registered on the current service instance
        private synchronized void broadcast(LiveRpcBroadcast broadcastExec) {
            // The method is synchronized on the stub so broadcasts never overlap:
            // RemoteCallbackList allows only one beginBroadcast/finishBroadcast pass at a time and
            // throws if a second starts before the first finishes.
            final RemoteCallbackList<ILiveChatRoomCallBack> remoteCallbackList = instance == null ? null : instance.callbacks;
            if (remoteCallbackList != null) {
                // beginBroadcast snapshots the registered listeners and returns their count; with
                // 3 listeners the loop dispatches to indexes 0, 1 and 2.
                int broadcastAmount = remoteCallbackList.beginBroadcast();
                try {
                    for (int totalIndex = 0; totalIndex < broadcastAmount; totalIndex++) {
                        // Errors are caught per listener, so a RemoteException (ignored) or a
                        // RuntimeException (logged) from one listener does not stop delivery to
                        // the rest.
                        try {
                            broadcastExec.dispatch(remoteCallbackList.getBroadcastItem(totalIndex));
                        } catch (RemoteException remoteException) {
                        } catch (RuntimeException e) {
                            Logger2.debug(TAG, "Caught RuntimeException in broadcast", e);
                        }
                    }
                } finally {
                    // finishBroadcast has to run even when dispatch throws something uncaught,
                    // otherwise the list stays mid-broadcast and the next beginBroadcast fails.
                    remoteCallbackList.finishBroadcast();
                }
            }
        }

        @Override
        public final void onRoomStatus(final int val1, final int val2) {
            // Each event handler copies its arguments into a LiveRpcBroadcast and passes it to
            // broadcast, which calls the same method with the same values on every listener.
            broadcast(new LiveRpcBroadcast() {
                private final int first = val1;
                private final int second = val2;
                @Override
                public final void dispatch(ILiveChatRoomCallBack cb) throws RemoteException {
                    cb.onRoomStatus(first, second);
                }
            });
        }

        @Override
        public final void onRoomStatusWithInfo(final int id, final int status, final String message) {
            broadcast(new LiveRpcBroadcast() {
                private final int first = id;
                private final int second = status;
                private final String info = message;
                @Override
                public final void dispatch(ILiveChatRoomCallBack cb) throws RemoteException {
                    cb.onRoomStatusWithInfo(first, second, info);
                }
            });
        }

        @Override
        public final void onMemberStatus(final int id, final int status) {
            broadcast(new LiveRpcBroadcast() {
                private final int first = id;
                private final int second = status;
                @Override
                public final void dispatch(ILiveChatRoomCallBack cb) throws RemoteException {
                    cb.onMemberStatus(first, second);
                }
            });
        }

        @Override
        public final void onMemberStatusWithInfo(final int id, final int status, final String data) {
            broadcast(new LiveRpcBroadcast() {
                private final int first = id;
                private final int second = status;
                private final String info = data;
                @Override
                public final void dispatch(ILiveChatRoomCallBack cb) throws RemoteException {
                    cb.onMemberStatusWithInfo(first, second, info);
                }
            });
        }

        @Override
        public final void onMediaInfo(final int val1, final int val2, final String info) {
            broadcast(new LiveRpcBroadcast() {
                private final int first = val1;
                private final int second = val2;
                private final String mediaInfo = info;
                @Override
                public final void dispatch(ILiveChatRoomCallBack cb) throws RemoteException {
                    cb.onMediaInfo(first, second, mediaInfo);
                }
            });
        }

        @Override
        public final void onMediaState(final int first, final int second) {
            broadcast(new LiveRpcBroadcast() {
                final int val1 = first;
                final int val2 = second;
                @Override
                public final void dispatch(ILiveChatRoomCallBack cb) throws RemoteException {
                    cb.onMediaState(val1, val2);
                }
            });
        }

        @Override
        public final void onVideoState(final int a, final int b) {
            broadcast(new LiveRpcBroadcast() {
                private final int first = a;
                private final int second = b;
                @Override
                public final void dispatch(ILiveChatRoomCallBack cb) throws RemoteException {
                    cb.onVideoState(first, second);
                }
            });
        }

        @Override
        public final void onAudioState(final int x, final int y) {
            broadcast(new LiveRpcBroadcast() {
                private final int val1 = x;
                private final int val2 = y;
                @Override
                public final void dispatch(ILiveChatRoomCallBack cb) throws RemoteException {
                    cb.onAudioState(val1, val2);
                }
            });
        }

        @Override
        public final void onNetworkState(final int net, final int sig) {
            broadcast(new LiveRpcBroadcast() {
                private final int first = net;
                private final int second = sig;
                @Override
                public final void dispatch(ILiveChatRoomCallBack cb) throws RemoteException {
                    cb.onNetworkState(first, second);
                }
            });
        }

        @Override
        public final void onErrorCode(final int errorCode, final int state) {
            broadcast(new LiveRpcBroadcast() {
                private final int first = errorCode;
                private final int second = state;
                @Override
                public final void dispatch(ILiveChatRoomCallBack cb) throws RemoteException {
                    cb.onErrorCode(first, second);
                }
            });
        }

        @Override
        public final void onMessage(final String msg) {
            // Same relay pattern with a single string argument.
            broadcast(new LiveRpcBroadcast() {
                private final String message = msg;
                @Override
                public final void dispatch(ILiveChatRoomCallBack cb) throws RemoteException {
                    cb.onMessage(message);
                }
            });
        }
    };

    /**
     * Every invoke method has this shape: with no bridge set it returns
     * CoreUtils.getKernelVersion() rather than an operation result; otherwise it returns the
     * string from the matching static LiveChatRoomBridge method, so coreImpl is only tested for
     * presence and is not itself the call target.
     */
    @Override
    public final String invokeLiveRpc(String a) {
        return isImplMissing(coreImpl)?CoreUtils.getKernelVersion():LiveChatRoomBridge.queryLiveChatRoomInfo(a);
    }

    @Override
    public final String invokeLiveRpcPair(String a, String b, String c) {
        return isImplMissing(coreImpl)?CoreUtils.getKernelVersion():LiveChatRoomBridge.updateSelfInfo(a, b, c);
    }

    @Override
    public final String invokeLiveControl(String a, String b, ECLiveControlOption c, ECLiveNotifyWrapper d) {
        return isImplMissing(coreImpl)?CoreUtils.getKernelVersion():LiveChatRoomBridge.updateMemberState(a, b, c, d);
    }

    @Override
    public final String invokeLiveRpcIndexed(String a, String b, int c, ECLiveNotifyWrapper d) {
        return isImplMissing(coreImpl)?CoreUtils.getKernelVersion():LiveChatRoomBridge.updateMemberRole(a, b, c, d);
    }

    @Override
    public final String invokeLiveRpcFull(String a, String b, String c, String d, int e,  ECLiveNotifyWrapper f) {
        return isImplMissing(coreImpl)?CoreUtils.getKernelVersion():LiveChatRoomBridge.updateRoomInfo(a, b, c, d, e, f);
    }

    @Override
    public final String invokeLiveRpcWithNotify(String a, String b, ECLiveNotifyWrapper c) {
        return isImplMissing(coreImpl)?CoreUtils.getKernelVersion():LiveChatRoomBridge.kickMember(a, b, c);
    }

    @Override
    public final String invokeLiveRpcCounted(String a, String b, int c, int d) {
        // The two ints reach queryChatRoomMembers unchanged, with no range check here.
        return isImplMissing(coreImpl)?CoreUtils.getKernelVersion():LiveChatRoomBridge.queryChatRoomMembers(a, b, c, d);
    }

    @Override
    public final String invokeLiveRpcNotify(String a, ECLiveNotifyWrapper b) {
        return isImplMissing(coreImpl)?CoreUtils.getKernelVersion():LiveChatRoomBridge.exitLiveChatRoom(a,b);
    }

    @Override
    public final String invokeLiveRpcMember(String a, ECLiveChatRoomMemberInfoBuilder b, ECLiveNotifyWrapper c) {
        return isImplMissing(coreImpl)?CoreUtils.getKernelVersion():LiveChatRoomBridge.enterLiveChatRoom(a, b, c);
    }

    @Override
    public final String invokeLiveRpcFlags(int a, String b, String c, String d, boolean e, String f) {
        return isImplMissing(coreImpl)?CoreUtils.getKernelVersion():LiveChatRoomBridge.sendMessage(a, b, c, d, e, f);
    }

    /**
     * RemoteCallbackList keys listeners by their binder, so registering the same listener twice
     * leaves a single entry.
     */
    @Override
    public final void registerCallback(ILiveChatRoomCallBack cb) {
        callbacks.register(cb);
    }

    @Override
    public final void unregisterCallback(ILiveChatRoomCallBack cb) {
        callbacks.unregister(cb);
    }

    /**
     * Hand this stub to the event source; its events reach listeners only while a service instance
     * exists.
     */
    public static ILiveChatRoomCallBack getCallbackStub() {
        return callbackStub;
    }
}
