/*
 * Exposes live chat-room operations over Binder and fans results back out to remote listeners.
 * Each incoming call checks that a NativeLiveChatRoomImpl has been supplied through setCoreImpl,
 * then hands its arguments straight to that object and returns its String result; until then every
 * call returns LiveUtils.buildNullRet(). Result events go the other way: the static callBack stub,
 * handed out by getLiveCallBack, wraps each event in a ServiceCallbackWrapper and replays it on
 * every listener registered through setImpl. The two directions meet in the static INSTANCE, whose
 * callback list the static stub reads.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.ECLiveControlOption;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;
import com.yuntongxun.ecsdk.core.ISubCallBack;
import com.yuntongxun.ecsdk.core.LiveUtils;
import com.yuntongxun.ecsdk.core.NativeLiveChatRoomImpl;
import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * 直播服务化对象，提供一套RPC环境。
 */
public class LiveServiceRPC extends ILiveChatRoom.Stub implements ISubCallBack {

    /**
     * Set by each constructor call, so the most recently built object's listener list is the one
     * the static callBack broadcasts to; while it is null, events are dropped.
     */
    private static LiveServiceRPC INSTANCE;
    /**
     * Listeners from client processes, added by setImpl and removed by unImpl; RemoteCallbackList
     * tracks them by binder, so a dead client's entry goes away without an unregister.
     */
    private final RemoteCallbackList<ILiveChatRoomCallBack> mCallbackList = new RemoteCallbackList<>();

    private static final String TAG = ECLogger.getLogger(LiveServiceRPC.class);
    /**
     * Set only through setCoreImpl; while it is null every RPC below returns the null result
     * instead of reaching native code.
     */
    private NativeLiveChatRoomImpl coreImpl;

    @Override
    public String queryLiveChatRoomInfo(String chatRoomId) {
        // The same guard opens every RPC: check returns true when coreImpl is still unset, e.g. a
        // queryLiveChatRoomInfo("room1") arriving before setCoreImpl yields
        // LiveUtils.buildNullRet() and one error log line, with no call made.
        if(check(coreImpl)) {
            return LiveUtils.buildNullRet();
        }

        return coreImpl.queryLiveChatRoomInfo(chatRoomId);
    }

    @Override
    public String updateSelfInfo(String mNickName,String content, String mChatRoomId) {
        if(check(coreImpl)) {
            return LiveUtils.buildNullRet();
        }

        return coreImpl.updateSelfInfo(mNickName, content, mChatRoomId);
    }

    /**
     * Returns the one static stub shared by all instances; whatever object receives it feeds
     * events in, and each event is repeated on every registered listener.
     */
    public ILiveChatRoomCallBack getLiveCallBack() {
        return callBack;
    }

    /**
     * 更新成员状态
     *
     * @param room 直播房间号
     * @param member 直播成员号
     * @param op 控制选项
     * @param listener 回调监听器
     * @return 返回结果
     */
    @Override
    public String updateMemberState(String room, String member, ECLiveControlOption op, ECLiveNotifyWrapper listener) {
        if(check(coreImpl)) {
            return LiveUtils.buildNullRet();
        }

        return coreImpl.updateMemberState(room, member, op, listener);
    }

    /**
     * 更新成员角色
     *
     * @param room 直播房间号
     * @param mMember 直播成员号
     * @param role 成员角色
     * @param listener 回调监听器
     * @return 返回结果
     */
    @Override
    public String updateMemberRole(String room, String mMember, int role, ECLiveNotifyWrapper listener) {
        if(check(coreImpl)) {
            return LiveUtils.buildNullRet();
        }

        return coreImpl.updateMemberRole(room, mMember, role, listener);
    }

    @Override
    public String updateRoomInfo(String name, String announcement
            , String visit, String room, int joinmode, ECLiveNotifyWrapper listener) {
        if(check(coreImpl)) {
            return LiveUtils.buildNullRet();
        }

        return coreImpl.updateRoomInfo(name, announcement, visit, room, joinmode, listener);
    }

    /**
     * 踢出房间成员
     *
     * @param room 直播房间号
     * @param member 直播成员号
     * @param listener 回调监听器
     * @return 返回结果
     */
    @Override
    public String kickMember(String room, String member, ECLiveNotifyWrapper listener) {
        if(check(coreImpl)) {
            return LiveUtils.buildNullRet();
        }

        return coreImpl.kickMember(room, member, listener);
    }

    /**
     * 查询房间成员
     */
    @Override
    public String queryChatRoomMembers(String room, String listener, int type, int count) {
        // listener here is a String rather than an ECLiveNotifyWrapper; it is passed through
        // unchanged with type and count.
        if(check(coreImpl)) {
            return LiveUtils.buildNullRet();
        }

        return coreImpl.queryChatRoomMembers(room, listener, type, count);
    }

    /**
     * 退出直播聊天室
     */
    @Override
    public String exitLiveChatRoom(String room, ECLiveNotifyWrapper listener) {
        if(check(coreImpl)) {
            return LiveUtils.buildNullRet();
        }

        return coreImpl.exitLiveChatRoom(room, listener);
    }

    @Override
    public String enterLiveChatRoom(String room, ECLiveChatRoomMemberInfoBuilder builder, ECLiveNotifyWrapper listener) {
        if(check(coreImpl)) {
            return LiveUtils.buildNullRet();
        }

        return coreImpl.enterLiveChatRoom(room, builder, listener);
    }

    /**
     * All six arguments go to the core object unchanged; this layer adds nothing but the null
     * guard.
     */
    @Override
    public String sendMessage(int proc, String room, String member, String content, boolean useUserData, String extra) {
        if(check(coreImpl)) {
            return LiveUtils.buildNullRet();
        }

        return coreImpl.sendMessage(proc, room, member, content, useUserData, extra);
    }

    /**
     * The return value means "refuse the call", not "check passed": false when impl exists, true
     * (after logging) when it is null.
     */
    private boolean check(NativeLiveChatRoomImpl impl) {
        if(impl != null) {
            return false;
        }

        LiveUtils.e(TAG, "operation check begin found impl is null");
        return true;
    }

    @Override
    public void call(int msgId, int statucCode, int requestKey) {}

    /**
     * Only adds the client listener to mCallbackList; nothing is sent to it until the static
     * callBack broadcasts an event.
     */
    @Override
    public void setImpl(ILiveChatRoomCallBack mRpc) {
        mCallbackList.register(mRpc);
    }

    @Override
    public void unImpl(ILiveChatRoomCallBack mRpc) {
        mCallbackList.unregister(mRpc);
    }

    /**
     * Publishes this object to the static callBack through INSTANCE, so events reach this
     * instance's listeners from now on.
     */
    public LiveServiceRPC() {
        INSTANCE = this;
    }

    /**
     * A null argument is logged and ignored, so a core object, once set, cannot be cleared through
     * this method.
     */
    public void setCoreImpl(NativeLiveChatRoomImpl coreImpl) {
        if(coreImpl == null) {
            ECLogger.e(TAG, "setCoreImpl found none");
            return;
        }
        ECLogger.d(TAG, "setCoreImpl for liveRpc Object");
        this.coreImpl = coreImpl;
    }

    /**
     * Holds one listener method call with its captured arguments, so broadcastCallback can replay
     * the same event on each listener.
     */
    private interface ServiceCallbackWrapper {
        void call(ILiveChatRoomCallBack item) throws RemoteException;
    }

    /**
     * Static and thus independent of any instance; each method captures its final arguments in a
     * ServiceCallbackWrapper and passes it to broadcastCallback.
     */
    private static final ILiveChatRoomCallBack callBack = new ILiveChatRoomCallBack.Stub() {

        @Override
        public final void sendChatRoomMessage(final int msgId, final int requestId) {
            // The wrapper's call runs once per registered listener, each getting the same msgId
            // and requestId.
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(ILiveChatRoomCallBack item) throws RemoteException {
                    item.sendChatRoomMessage(msgId, requestId);
                }
            });
        }

        @Override
        public final void enterChatroom(final int msgId, final int requestId, final String roomId) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(ILiveChatRoomCallBack item) throws RemoteException {
                    item.enterChatroom(msgId, requestId, roomId);
                }
            });
        }

        @Override
        public final void exitChatroom(final int msgId, final int requestId) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(ILiveChatRoomCallBack item) throws RemoteException {
                    item.exitChatroom(msgId, requestId);
                }
            });
        }

        @Override
        public final void fetchChatroomInfo(final int msgId, final int requestId, final String roomId) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(ILiveChatRoomCallBack item) throws RemoteException {
                    item.fetchChatroomInfo(msgId, requestId, roomId);
                }
            });
        }

        @Override
        public final void fetchChatroomMembers(final int msgId, final int requestId, final String roomId) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(ILiveChatRoomCallBack item) throws RemoteException {
                    item.fetchChatroomMembers(msgId, requestId, roomId);
                }
            });
        }

        @Override
        public final void kickMember(final int msgId, final int requestId) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(ILiveChatRoomCallBack item) throws RemoteException {
                    item.kickMember(msgId, requestId);
                }
            });
        }

        @Override
        public final void updateChatroomInfo(final int msgId, final int requestId) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(ILiveChatRoomCallBack item) throws RemoteException {
                    item.updateChatroomInfo(msgId, requestId);
                }
            });
        }

        @Override
        public final void updateChatRoomMemberRole(final int msgId, final int requestId) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(ILiveChatRoomCallBack item) throws RemoteException {
                    item.updateChatRoomMemberRole(msgId, requestId);
                }
            });
        }

        @Override
        public final void updateMemberOption(final int msgId, final int requestId) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(ILiveChatRoomCallBack item) throws RemoteException {
                    item.updateMemberOption(msgId, requestId);
                }
            });
        }

        @Override
        public final void updateMyChatroomMemberInfo(final int msgId, final int requestId) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(ILiveChatRoomCallBack item) throws RemoteException {
                    item.updateMyChatroomMemberInfo(msgId, requestId);
                }
            });
        }

        // Unlike the other events this carries only a message body, with no msgId or requestId.
        @Override
        public final void Chatroom_ReceiveNoVersionMessage(final String body) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(ILiveChatRoomCallBack item) throws RemoteException {
                    item.Chatroom_ReceiveNoVersionMessage(body);
                }
            });
        }

        // Synchronized on the single stub object because a RemoteCallbackList allows one broadcast
        // at a time; two events arriving on different Binder threads would otherwise overlap
        // beginBroadcast calls.
        private synchronized void broadcastCallback(ServiceCallbackWrapper runnable) {
            final RemoteCallbackList<ILiveChatRoomCallBack> list = INSTANCE == null ? null
                    : INSTANCE.mCallbackList;
            if (list == null)
                return;

            // beginBroadcast takes a snapshot of the listeners and returns its size, so a register
            // or unregister during the loop does not change which N items are visited.
            final int N = list.beginBroadcast();
            try {
                for (int i = 0; i < N; i++) {
                    try {
                        // going to callback start
                        runnable.call(list.getBroadcastItem(i));
                    } catch (RemoteException e) {
                        // The RemoteCallbackList will take care of removing
                        // the dead object for us.
                    } catch (RuntimeException e) {
                        // Caught per listener, so an exception thrown while calling one listener
                        // is logged and the loop still delivers the event to the rest.
                        ECLogger.d(TAG, "Caught RuntimeException in broadcast",
                                e);
                    }
                }
            } finally {
                // In finally so the snapshot is always released; otherwise the next beginBroadcast
                // on this list would fail.
                list.finishBroadcast();
            }
        }
    };

}
