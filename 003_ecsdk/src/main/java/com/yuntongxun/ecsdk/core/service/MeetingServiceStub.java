/*
 * Exposes the meeting features over Binder: each incoming call is passed to a
 * NativeMeetingCoreServiceImpl, with some string arguments first run through ECSDKUtils.nullAsNil
 * and meeting-type names turned into ECMeetingType. Publishing and cancelling shared data bypass
 * the impl and go straight to the static IMeetingNativeInterface calls. Events flow the other way
 * through one static callback proxy, which the impl receives in setMeetingServiceImpl and which
 * fans each event out to every client callback registered on the current INSTANCE. The constructor
 * must run, then setMeetingServiceImpl with a non-null impl, before any forwarding method is
 * called; destroy ends delivery by killing the list and clearing INSTANCE. The
 * requestMemberVideo...InVideoMeeting calls store an "ip:port" string per account in
 * ThirdPluginDataCache, and the cancel call reads it back.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.core.ThirdPluginDataCache;
import com.yuntongxun.ecsdk.core.call.NativeMeetingCoreServiceImpl;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECShareDescriptor;

import java.util.List;

/**
 * Server-side Binder implementation of IMeetingService; the last constructed instance is the one
 * the static callback proxy broadcasts through.
 */
public class MeetingServiceStub extends IMeetingService.Stub {

    /**
     * Log tag used when a client callback throws during a broadcast.
     */
    private static final String TAG = ECLogger.getLogger(MeetingServiceStub.class);

    /**
     * 会议接口
     */
    protected NativeMeetingCoreServiceImpl mMeetingServiceImpl;

    /**
     * 单例实例
     */
    protected static MeetingServiceStub INSTANCE;

    /**
     * Tears down both directions: kill() unregisters every client callback, and the impl is
     * destroyed; mMeetingServiceImpl itself stays assigned.
     */
    public void destroy() {
        if (this.mCallbackList != null) {
            this.mCallbackList.kill();
        }
        if (this.mMeetingServiceImpl != null) {
            this.mMeetingServiceImpl.destroy();
        }
        // The callback proxy reads INSTANCE on every event, so once it is null any later native
        // event is dropped without reaching a client.
        INSTANCE = null;
    }

    /**
     * Must be given a non-null impl before the first forwarding call, since every forwarding
     * method dereferences mMeetingServiceImpl without a check.
     */
    public void setMeetingServiceImpl(
            NativeMeetingCoreServiceImpl serviceImpl) {
        this.mMeetingServiceImpl = serviceImpl;
        // A null impl is stored but never receives the proxy, so no events are wired up.
        if(this.mMeetingServiceImpl == null){
            return;
        }
        // The proxy is static, so every impl set here shares it, and it delivers to whichever
        // instance INSTANCE currently names.
        this.mMeetingServiceImpl.setMeetingServiceCallback(sCallbackProxy);

    }

    /**
     * Replaces any earlier instance as the target of broadcasts, so a second construction silently
     * redirects events to the new one.
     */
    public MeetingServiceStub() {
        INSTANCE = this;
    }

    @Override
    public String createMultiMeetingByType(MeetingParams params, String multiMeetingType) throws RemoteException {
        // ECMeetingType.valueOf needs an exact constant name: an unknown name throws
        // IllegalArgumentException and a null name throws NullPointerException, both before the
        // impl is reached.
        return mMeetingServiceImpl.createMultiMeetingByType(params, ECMeetingManager.ECMeetingType.valueOf(multiMeetingType));
    }

    @Override
    public String joinMeetingByType(String number, String password, String multiMeetingType) throws RemoteException {
        // Number and password are normalised here, but the type string is not, so the valueOf rule
        // above applies.
        number = ECSDKUtils.nullAsNil(number);
        password = ECSDKUtils.nullAsNil(password);
        return mMeetingServiceImpl.joinMeetingByType(number, password, ECMeetingManager.ECMeetingType.valueOf(multiMeetingType));
    }

    @Override
    public String inviteMembersJoinToMeeting(String meetingId, String[] members, boolean autoConfirm) throws RemoteException {
        meetingId = ECSDKUtils.nullAsNil(meetingId);
        // Only meetingId is normalised; the members array and flags go to the impl as given.
        return mMeetingServiceImpl.inviteMembersJoinToMeeting(meetingId, members, autoConfirm);
    }

    @Override
    public String inviteMembersJoinToMeetingAfter(String meetingId, String[] members, boolean autoConfirm,boolean convVideo,boolean openVideo,String params_key,String params,String extra) throws RemoteException{
        meetingId = ECSDKUtils.nullAsNil(meetingId);
        // Same impl method name as the plain invite, using the overload that also takes the video
        // flags and the key/params/extra strings.
        return mMeetingServiceImpl.inviteMembersJoinToMeeting(meetingId, members, autoConfirm,convVideo,openVideo,params_key,params,extra);
    }

    @Override
    public String inviteMembersJoinToMeetingAddExtra(String meetingId, String[] members, boolean autoConfirm, String params_key, String params, String extra) throws RemoteException {
        meetingId = ECSDKUtils.nullAsNil(meetingId);
        // Picks the overload without the two video flags but with the key/params/extra strings.
        return mMeetingServiceImpl.inviteMembersJoinToMeeting(meetingId, members, autoConfirm, params_key, params, extra);
    }

    @Override
    public String queryMeetingMembersByType(String meetingId, String multiMeetingType) throws RemoteException {
        meetingId = ECSDKUtils.nullAsNil(meetingId);
        return mMeetingServiceImpl.queryMeetingMembersByType(meetingId, ECMeetingManager.ECMeetingType.valueOf(multiMeetingType));
    }

    @Override
    public String publishData(ECShareDescriptor descriptor) throws RemoteException {
        // Only three fields of the descriptor are used; it must be non-null or this line throws.
        String meetingId = descriptor.getMeetingId();
        String useracc = descriptor.getUseracc();
        int type = descriptor.getType();
        // true selects the start path in converRouter.
        return converRouter(true, type, meetingId, useracc);
    }

    @Override
    public String cancelPublishData(ECShareDescriptor descriptor) throws RemoteException {
        String meetingId = descriptor.getMeetingId();
        String useracc = descriptor.getUseracc();
        int type = descriptor.getType();
        // false selects the cancel path; the descriptor fields are read exactly as in publishData.
        return converRouter(false, type, meetingId, useracc);
    }

    /**
     * Chooses between the native start and cancel calls on the flag and returns whatever string
     * the native side gives back.
     */
    private String converRouter(boolean isStartData, int type, String meetingId, String useracc) {
        String result = null;
        if (isStartData) result = IMeetingNativeInterface.startData(type, meetingId, useracc);
        else result = IMeetingNativeInterface.cancelData(type, meetingId ,useracc);
        return result;
    }

    @Override
    public int setLocalShareDevice(String useracc, boolean isDevice) throws RemoteException {
        // Passed through without normalising useracc, unlike most account arguments here.
        return mMeetingServiceImpl.setLocalShareDevice(useracc, isDevice);
    }

    @Override
    public void setShare(String deviceId) throws RemoteException {
        mMeetingServiceImpl.setShare(deviceId);
    }

    @Override
    public String getValue(String key) throws RemoteException {
        // Looked up directly through the impl; the key is passed as given.
        return mMeetingServiceImpl.getValue(key);
    }

    @Override
    public String listAllMultiMeetingsByType(String name, String multiMeetingType, int limit, int offset, boolean ordertype) throws RemoteException {
        name = ECSDKUtils.nullAsNil(name);
        // Lists through the impl's queryMeetings; limit, offset and ordertype go through
        // unchanged, and only the name is normalised.
        return mMeetingServiceImpl.queryMeetings(name, ECMeetingManager.ECMeetingType.valueOf(multiMeetingType), limit, offset, ordertype);
    }

    @Override
    public boolean exitMeeting(String multiMeetingType) throws RemoteException {
        // Only the meeting type is passed; the impl decides which meeting to leave.
        return mMeetingServiceImpl.exitMeeting(ECMeetingManager.ECMeetingType.valueOf(multiMeetingType));
    }

    @Override
    public String deleteMultiMeetingByType(String multiMeetingType, String meetingId) throws RemoteException {
        meetingId = ECSDKUtils.nullAsNil(meetingId);
        // The argument order differs from this method's signature: the impl takes meetingId first,
        // then the type.
        return mMeetingServiceImpl.deleteMultiMeetingByType(meetingId, ECMeetingManager.ECMeetingType.valueOf(multiMeetingType));
    }

    @Override
    public String removeMemberFromMultiMeetingByType(String multiMeetingType, String meetingId, String useracc, boolean mode) throws RemoteException {
        meetingId = ECSDKUtils.nullAsNil(meetingId);
        useracc = ECSDKUtils.nullAsNil(useracc);
        // Both the meeting id and the member account are normalised; mode is forwarded unchanged.
        return mMeetingServiceImpl.removeMemberFromMultiMeetingByType(meetingId, ECMeetingManager.ECMeetingType.valueOf(multiMeetingType), useracc, mode);
    }

    @Override
    public String createInterPhoneMeeting(String[] members, int type, boolean isVideoMode) throws RemoteException {
        // Members, type and video flag are forwarded with no normalising.
        return mMeetingServiceImpl.createInterPhoneMeeting(members, type, isVideoMode);
    }

    @Override
    public String controlIntercomMic(boolean isControl, String meetingNo) throws RemoteException {
        // The normalised number goes into a new local rather than replacing the parameter.
        String nonNullMeetingNo = ECSDKUtils.nullAsNil(meetingNo);
        return mMeetingServiceImpl.controlIntercomMic(isControl, nonNullMeetingNo);
    }

    @Override
    public String obtainSelfVideoFrameInVideoMeeting(boolean isPublish, String meetingNo) throws RemoteException {
        String nonNullMeetingNo = ECSDKUtils.nullAsNil(meetingNo);
        return mMeetingServiceImpl.obtainSelfVideoFrameInVideoMeeting(isPublish, nonNullMeetingNo);
    }

    @Override
    public int requestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd, String account, String ip, int port) throws RemoteException {
        meetingNo  = ECSDKUtils.nullAsNil(meetingNo);
        meetingPwd  = ECSDKUtils.nullAsNil(meetingPwd);
        account  = ECSDKUtils.nullAsNil(account);
        // The normalised ip is used both in the cached string and in the call, so the cache holds
        // exactly what the impl received.
        String nonNullIp = ECSDKUtils.nullAsNil(ip);
        // remember "ip:port" under the account so the cancel request can find it again
        ThirdPluginDataCache.putValue(account, nonNullIp+":"+port);
        return mMeetingServiceImpl.requestMemberVideoInVideoMeeting(meetingNo,meetingPwd,account, nonNullIp, port);
    }

    @Override
    public int requestMemberVideoInVideoMeetingCry(String meetingNo, String meetingPwd, String account, String ip, int port, String crypto,String cryptoKey) throws RemoteException {
        meetingNo  = ECSDKUtils.nullAsNil(meetingNo);
        meetingPwd  = ECSDKUtils.nullAsNil(meetingPwd);
        account  = ECSDKUtils.nullAsNil(account);
        String nonNullIp = ECSDKUtils.nullAsNil(ip);
        ThirdPluginDataCache.putValue(account, nonNullIp+":"+port);
        // null is passed where the view-specific variant below passes specifyUserId; crypto and
        // cryptoKey go through as given.
        return mMeetingServiceImpl.requestMemberVideoInVideoMeetingCry(meetingNo,meetingPwd,account,null, nonNullIp, port,crypto, cryptoKey);
    }

    @Override
    public int requestMemberVideoInVideoMeetingCryUseSpecifyView(String meetingNo, String meetingPwd, String account, String specifyUserId, String ip, int port, String crypto,String cryptoKey) throws RemoteException {
        meetingNo  = ECSDKUtils.nullAsNil(meetingNo);
        meetingPwd  = ECSDKUtils.nullAsNil(meetingPwd);
        account  = ECSDKUtils.nullAsNil(account);
        String nonNullIp = ECSDKUtils.nullAsNil(ip);
        ThirdPluginDataCache.putValue(account, nonNullIp+":"+port);
        // Same impl method as above, but with the caller's specifyUserId in place of null.
        return mMeetingServiceImpl.requestMemberVideoInVideoMeetingCry(meetingNo,meetingPwd,account,specifyUserId, nonNullIp, port,crypto, cryptoKey);
    }

    @Override
    public int requestMemberVideo(String meetingNo, String meetingPwd, String account, String ip, int port, String crypto,String cryptoKey) throws RemoteException {
        // Unlike the ...InVideoMeeting variants, this neither normalises its arguments nor records
        // an "ip:port" entry in ThirdPluginDataCache.
        return  mMeetingServiceImpl.requestMemberVideo(meetingNo,meetingPwd,account, ip, port,crypto, cryptoKey);
    }

    @Override
    public int cancelRequestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd, String account) throws RemoteException {
        // look up the "ip:port" pair stored by the request
        String ipAndPort = ThirdPluginDataCache.getValue(account);

        // The value must be a single "ip:port" pair. "127.0.0.1:3" yields ip "127.0.0.1" and port 3.
        // Any other shape, such as an ip containing ':', falls back to ip "" and port 0.
        String[] values = ipAndPort.split("\\:");
        // These defaults are what the impl receives when the cached value doesn't split into
        // exactly two parts.
        String ip = "";
        int port = 0;
        // The length check accepts only two parts, but Integer.parseInt still throws
        // NumberFormatException if the part after ':' is not a decimal number.
        if(values != null && values.length == 2){
            ip = values[0];
            port = Integer.parseInt(values[1]);
        }
        meetingNo  = ECSDKUtils.nullAsNil(meetingNo);
        meetingPwd  = ECSDKUtils.nullAsNil(meetingPwd);
        // The lookup above used the raw account, so a null account is looked up as null even
        // though the call below gets the normalised one.
        String nonNullAccount = ECSDKUtils.nullAsNil(account);
        ip = ECSDKUtils.nullAsNil(ip);
        return mMeetingServiceImpl.cancelRequestMemberVideoInVideoMeeting(meetingNo,meetingPwd,nonNullAccount, ip,port);
    }

    @Override
    public int cancelRequestMemberShareVideoInVideoMeeting(String meetingNo, String meetingPwd, String account, String ip, int port) throws RemoteException {
        meetingNo  = ECSDKUtils.nullAsNil(meetingNo);
        meetingPwd  = ECSDKUtils.nullAsNil(meetingPwd);
        String nonNullAccount = ECSDKUtils.nullAsNil(account);
        // Here ip and port come from the caller, so nothing is read from ThirdPluginDataCache.
        ip = ECSDKUtils.nullAsNil(ip);
        // Shares the five-argument cancel overload with the method above, passing its own ip and
        // port where that one passes the pair cached by the request.
        return mMeetingServiceImpl.cancelRequestMemberVideoInVideoMeeting(meetingNo,meetingPwd,nonNullAccount, ip,port);
    }

    @Override
    public int resetVideoMeetingWindow(String account) throws RemoteException{
        // Passes null as the impl's second argument, so only the account is supplied.
        return mMeetingServiceImpl.resetVideoMeetingWindow(account,null);
    }

    /**
     * RemoteCallbackList keys entries by the callback's Binder, so registering the same callback
     * twice keeps one entry, and entries whose client process dies are dropped on their own.
     */
    private final RemoteCallbackList<IMeetingServiceCallback> mCallbackList = new RemoteCallbackList<IMeetingServiceCallback>();

    @Override
    public void setCallback(IMeetingServiceCallback callback) throws RemoteException {
        // Every registered callback receives every event the proxy broadcasts.
        mCallbackList.register(callback);
    }

    @Override
    public void unregisterCallback(IMeetingServiceCallback callback) throws RemoteException {
        // Unregistering an unknown callback leaves the list unchanged.
        mCallbackList.unregister(callback);
    }

    @Override
    public void setOnMeetingListener(IMeetingMessageCallback callback) throws RemoteException {
        // This listener is handed to the impl directly and does not pass through mCallbackList or
        // the proxy.
        mMeetingServiceImpl.setOnMeetingListener(callback);
    }

    /**
     * Wraps one event as a single call so that every event method can share the broadcast loop.
     */
    private interface ServiceCallbackWrapper {
        public void call(IMeetingServiceCallback cb) throws RemoteException;
    }

    /**
     * Single static receiver the impl reports events to; each event method only builds a wrapper
     * and hands it to broadcastCallback.
     */
    private static final IMeetingServiceCallback sCallbackProxy = new IMeetingServiceCallback.Stub() {
        // Synchronized because RemoteCallbackList allows only one beginBroadcast/finishBroadcast
        // pair at a time, and events may arrive on several Binder threads at once.
        private synchronized void broadcastCallback(ServiceCallbackWrapper wrapper) {
            // INSTANCE is read once into a local so a concurrent destroy cannot null it between
            // the check and the use.
            final MeetingServiceStub instance = INSTANCE;
            final RemoteCallbackList<IMeetingServiceCallback> callbackList = instance == null ? null : instance.mCallbackList;
            if (callbackList == null) {
                return;
            }
            // n is a snapshot; callbacks registered during the loop are not reached by this event.
            final int n = callbackList.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) {
                    // Each client is called in its own try, so one that throws or has died does
                    // not stop delivery to the rest.
                    try {
                        wrapper.call(callbackList.getBroadcastItem(i));
                    } catch (RemoteException e) {
                        ECLogger.printErrStackTrace(TAG, e, "Caught RuntimeException in broadcast", e);
                    } catch (RuntimeException e) {
                        ECLogger.printErrStackTrace(TAG, e, "Caught RuntimeException in broadcast", e);
                    }
                }
            } finally {
                // Always runs, even if a wrapper throws an unchecked exception past the catches,
                // so the next broadcast can begin.
                callbackList.finishBroadcast();
            }

        }

        @Override
        public final void onMeetingStart(final int reason, final int result, final String conferenceId) {
            // Every event method below follows this pattern: the final parameters are captured by
            // the wrapper and forwarded unchanged to each client.
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IMeetingServiceCallback cb) throws RemoteException {
                    cb.onMeetingStart(reason, result, conferenceId);
                }
            });
        }

        @Override
        public final void onMeetingOver(final int reason, final int result, final String conferenceId) {
            // Same three values as onMeetingStart, sent to each client's onMeetingOver.
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IMeetingServiceCallback cb) throws RemoteException {
                    cb.onMeetingOver(reason, result, conferenceId);
                }
            });
        }

        @Override
        public final void onResult(final int result) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IMeetingServiceCallback cb) throws RemoteException {
                    cb.onResult(result);
                }
            });
        }

        @Override
        public final void onDataResult(final boolean isStart, final int reason, final int result) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IMeetingServiceCallback cb) throws RemoteException {
                    cb.onDataResult(isStart, reason, result);
                }
            });
        }

        @Override
        public final void onMeetingInvite(final int reason, final int result,final String account) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IMeetingServiceCallback cb) throws RemoteException {
                    cb.onMeetingInvite(reason, result, account);
                }
            });
        }

        @Override
        public final void onMeetingMemberRemove(final int reason, final int result, final String meetingId) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IMeetingServiceCallback cb) throws RemoteException {
                    cb.onMeetingMemberRemove(reason, result, meetingId);
                }
            });
        }

        @Override
        public final void onIntercomMicState(final int reason, final int result, final boolean bControl,final String speaker) {
            // bControl and speaker are forwarded as received, with no normalising.
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IMeetingServiceCallback cb) throws RemoteException {
                    cb.onIntercomMicState(reason, result, bControl, speaker);
                }
            });
        }

        @Override
        public final void onSelfVideoFrameChanged(final int reason, final int result, final boolean bControl) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IMeetingServiceCallback cb) throws RemoteException {
                    cb.onSelfVideoFrameChanged(reason, result, bControl);
                }
            });
        }

        @Override
        public final void onObtainMemberVideoFrame(final int result, final boolean bControl, final String member, final String mstrSessionId) {
            // member and mstrSessionId are forwarded exactly as the impl reported them.
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IMeetingServiceCallback cb) throws RemoteException {
                    cb.onObtainMemberVideoFrame(result, bControl,member, mstrSessionId);
                }
            });
        }

        @Override
        public final void onQueryMeetingMembers(final int reason, final int result, final QueryResult queryResult) {
            // The same QueryResult object is passed to every client call; each call sends it to
            // that client over Binder.
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IMeetingServiceCallback cb) throws RemoteException {
                    cb.onQueryMeetingMembers(reason,  result, queryResult);
                }
            });
        }

        @Override
        public final void onQueryVoiceMeetingMembers(final int reason, final  int result, final QueryResult queryResult) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IMeetingServiceCallback cb) throws RemoteException {
                    cb.onQueryVoiceMeetingMembers(reason, result, queryResult);
                }
            });
        }

        @Override
        public final void onQueryMeetings(final int reason, final  int result, final List<ECMeeting> queryResult) {
            // The meeting list is passed as received; it is not copied or filtered for each
            // client.
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IMeetingServiceCallback cb) throws RemoteException {
                    cb.onQueryMeetings(reason, result, queryResult);
                }
            });
        }

        @Override
        public final void onSetMemberSpeakListen(final int reason, final  int result) {
            // Answers a setMemberSpeakListen request made through the method further down.
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IMeetingServiceCallback cb) throws RemoteException {
                    cb.onSetMemberSpeakListen(reason, result);
                }
            });
        }

    };

    @Override
    public String setMemberSpeakListen(String member, int state, String meetingId, int meetingType, boolean isVoip) throws RemoteException {
        // All five arguments are forwarded as given, with no normalising of member or meetingId.
        return mMeetingServiceImpl.setMemberSpeakListen(member, state, meetingId, meetingType, isVoip);
    }

    @Override
    public void setRtpprofiletype(int maxbandwidth) throws RemoteException {
        // The value is forwarded unchanged; nothing here checks its range.
        mMeetingServiceImpl.setRtpprofiletype(maxbandwidth);
    }
}
