/*
 * Implements the conference API on top of a remote service proxy. Most request methods check their
 * arguments, pass strings through StringUtils.safeString, turn enum values into integers and call
 * the matching ISharemeetingProxy method. If the service accepts the request, the caller's
 * listener is parked in CallbackRegistry and the method returns. If the RetValue rejects it or the
 * call throws RemoteException, the error reaches the listener later through
 * ECHandlerHelper.postDelayedRunnOnUI, while bad arguments are reported at once on the caller's
 * thread. Replies from the service arrive on the innerCallback stub, which forwards them to the
 * ConferenceNotificationHandler kept in coreCallback, the same handler that setConferenceListener
 * gives the app's listener.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConfAbstract;
import com.yuntongxun.ecsdk.ECConferenceCondition;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceFilterInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceJoinInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECConferenceVideoInfo;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.OnConferenceListener;
import com.yuntongxun.ecsdk.core.call.CallManagerImpl;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.member.MemberFormatter;
import com.yuntongxun.ecsdk.core.store.CallbackRegistry;
import com.yuntongxun.ecsdk.core.store.CallbackRegistry.PendingCallback;
import com.yuntongxun.ecsdk.core.util.ContextHolder;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.service.ISharemeetingProxy;
import com.yuntongxun.ecsdk.core.service.ShareMeetingListener;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no conference state of its own apart from the two video listener fields; each operation
 * becomes one call on sharemeetingProxy, and replies come back through innerCallback into
 * coreCallback. The void request methods report through listeners. The SSRC, RTP dump, DTMF, auto
 * media control and callback interval methods return the service's integer result directly
 * instead: -1 when they reject their arguments and 170013 when the remote call throws
 * RemoteException.
 */
public class ConferenceManagerImpl implements ECConferenceManager {
    private static final String TAG = Logger2.getLogTag(ConferenceManagerImpl.class);
    /**
     * Taken from the SdkCore at construction and used only by bindMemberView to attach render
     * views to a member; if it is null, bindMemberView logs and binds nothing.
     */
    private CallManagerImpl callController;
    /**
     * Set once in the constructor to a ConferenceNotificationHandler. It receives every forwarded
     * service callback and, through setConferenceListener, the app's conference listener, so the
     * app hears service events only through this object.
     */
    private ConferenceCallbackListener coreCallback;
    /**
     * Assigned once in the constructor to the runtime class of coreCallback, which is
     * ConferenceNotificationHandler.
     */
    private Class coreClass;
    /**
     * Built around the same handler instance stored in coreCallback, so the subscriber and the
     * binder callbacks act on one shared handler.
     */
    private ConfenenceEventSubscriber eventSubscriber;
    /**
     * The remote service that every conference request goes through. Each call on it can throw
     * RemoteException, which the request methods turn into error 170013.
     */
    private ISharemeetingProxy sharemeetingProxy;

    /**
     * Overwritten with the listener of the latest requestMemberVideo call, so only the most recent
     * listener is kept; nothing else in this class assigns it.
     */
    private ECConferenceManager.OnRequestMemberVideoListener requestMemberVideoListener;
    /**
     * Overwritten with the listener of the latest stopRequestMemberVideo call; like the request
     * field, it keeps only the most recent listener.
     */
    private ECConferenceManager.OnStopMemberVideoListener stopMemberVideoListener;
    // Forwards the service callbacks to the core conference handler.
    private final ShareMeetingListener innerCallback = new ShareMeetingListener.Stub(){

        // Forwards code, value and the data payload unchanged; with no handler the result is only
        // logged and goes nowhere else.
        @Override
        public final void onConferenceResult(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceResult(code, value, data);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceInfo found inner core callback is null");
        }

        @Override
        public final void onFlagNotification(boolean flag, String data)
        {

        }

        // Unlike the other forwarders it logs on entry, so each speaking-members update leaves a
        // log line even when the handler exists; the data string is passed through as received.
        @Override
        public final void onReceiveSpeakingMembers(String data)
        {
            Logger2.log(ConferenceManagerImpl.TAG, "confimpl onReceiveSpeakingMembers is enter");
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleReceiveSpeakingMembers(data);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onReceiveSpeakingMembers found inner core callback is null");
        }

        // Passes only code and value; the data string is dropped, and with no handler the status
        // is discarded without any log line.
        @Override
        public final void onConferenceStatus(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceStatus(code, value);
                return;
            }
        }

        // Passes code, value and data to the handler's create-meeting path; the data string is
        // forwarded untouched.
        @Override
        public final void onCreateMeeting(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleCreateMeeting(code, value, data);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onCreateMeeting found inner core callback is null");
        }

        // Passes code and value only; the delete reply's data string does not reach the handler.
        @Override
        public final void onDeleteMeeting(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleDeleteMeeting(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onDeleteMeeting found inner core callback is null");
        }

        // Forwards the string and the long exactly as received; this is the only forwarder whose
        // numeric argument is a long.
        @Override
        public final void onValueNotification(String s, long l)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleValueNotification(s, l);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onDeleteMeeting found inner core callback is null");
        }

        // Passes code and value only; the update reply's data string is dropped before reaching
        // the handler.
        @Override
        public final void onUpdateConference(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleUpdateConference(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onUpdateConference found inner core callback is null");
        }

        // Passes code, value and the data payload, so the handler receives the conference details
        // string.
        @Override
        public final void onGetConferenceInfo(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleGetConferenceInfo(code, value, data);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceInfo found inner core callback is null");
        }

        // Passes code and value for the reject-invitation reply; the data string is dropped.
        @Override
        public final void onRejectInvite(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleRejectInvite(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onRejectInvite found inner core callback is null");
        }

        // Passes code, value and data for the member-role reply; this is the path setMemberRole's
        // listener waits on.
        @Override
        public final void onSetMemberRole(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleSetMemberRole(code, value, data);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onSetMemberRole found inner core callback is null");
        }

        // Passes code, value and the list payload string unchanged to the handler.
        @Override
        public final void onGetConferenceInfoList(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleGetConferenceInfoList(code, value, data);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceInfoList found inner core callback is null");
        }

        // Passes code, value and data for a member joining; the payload is forwarded so the
        // handler can read who joined.
        @Override
        public final void onMemberJoinConference(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleMemberJoinConference(code, value, data);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onMemberJoinConference found inner core callback is null");
        }

        // Passes code and value for a member quitting; the data string does not reach the handler.
        @Override
        public final void onMemberQuitConference(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleMemberQuitConference(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onMemberQuitConference found inner core callback is null");
        }

        // Passes code and value for a member update; the data string is dropped.
        @Override
        public final void onUpdateConferenceMember(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleUpdateConferenceMember(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onUpdateConferenceMember found inner core callback is null");
        }

        // Passes code, value and the member info payload unchanged.
        @Override
        public final void onGetConferenceMemberInfo(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleGetConferenceMemberInfo(code, value, data);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceMemberInfo found inner core callback is null");
        }

        // Passes code, value and the member list payload unchanged.
        @Override
        public final void onGetConferenceMemberInfoList(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleGetConferenceMemberInfoList(code, value, data);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceMemberInfoList found inner core callback is null");
        }

        // Passes code, value and the history member list payload unchanged.
        @Override
        public final void onGetHistoryConferenceMemberInfoList(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleGetHistoryConferenceMemberInfoList(code, value, data);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onGetHistoryConferenceMemberInfoList found inner core callback is null");
        }

        // Passes code and value for the invite reply; the data string is dropped.
        @Override
        public final void onConferenceInviteMember(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceInviteMember(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceInviteMember found inner core callback is null");
        }

        // Passes code and value for the kick reply; the data string is dropped.
        @Override
        public final void onConferenceKickoutMember(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceKickoutMember(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceKickoutMember found inner core callback is null");
        }

        // Passes code and value for the media control reply; the data string is dropped.
        @Override
        public final void onConferenceMediaControl(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceMediaControl(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceMediaControl found inner core callback is null");
        }

        // Passes code and value for the record reply; the data string is dropped.
        @Override
        public final void onConferenceRecord(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceRecord(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceRecord found inner core callback is null");
        }

        @Override
        public final void onConferenceAudioPlay(int code, int value, String data)
        {
        }

        // Passes code and value for start-publish-video; the data string is dropped.
        @Override
        public final void onConferenceStartPublishVideo(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceStartPublishVideo(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStartPublishVideo found inner core callback is null");
        }

        // Passes code and value for stop-publish-video; the data string is dropped.
        @Override
        public final void onConferenceStopPublishVideo(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceStopPublishVideo(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStopPublishVideo found inner core callback is null");
        }

        // Passes code and value for start-publish-voice; the data string is dropped.
        @Override
        public final void onConferenceStartPublishVoice(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceStartPublishVoice(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStartPublishVoice found inner core callback is null");
        }

        // Passes code and value for stop-publish-voice; the data string is dropped.
        @Override
        public final void onConferenceStopPublishVoice(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceStopPublishVoice(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStopPublishVoice found inner core callback is null");
        }

        // The service delivers the data string before the code, and it is forwarded in that same
        // order to handleNotification.
        @Override
        public final void onHandleNotification(String data, int code)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleNotification(data, code);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onHandleNotification found inner core callback is null");
        }

        // Forwards the data string followed by two integers, keeping the order in which the
        // service delivered them.
        @Override
        public final void onHandleThreeNotification(String data, int code, int value)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleThreeNotification(data, code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onHandleThreeNotification found inner core callback is null");
        }
        // Passes code and value for start-screen-sharing; the data string is dropped.
        @Override
        public final void onConferenceStartScreenSharing(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceStartScreenSharing(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStartScreenSharing found inner core callback is null");
        }

        // Passes code and value for stop-screen-sharing; the data string is dropped.
        @Override
        public final void onConferenceStopScreenSharing(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceStopScreenSharing(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStopScreenSharing found inner core callback is null");
        }

        // Passes code, value and the room list payload unchanged.
        @Override
        public final void onGetConferenceRoomList(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleGetConferenceRoomList(code, value, data);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceRoomList found inner core callback is null");
        }

        // Passes code and value for start-whiteboard-sharing; the data string is dropped.
        @Override
        public final void onConferenceStartWhiteboardSharing(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceStartWhiteboardSharing(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStartWhiteboardSharing found inner core callback is null");
        }

        // Passes code and value for stop-whiteboard-sharing; the data string is dropped.
        @Override
        public final void onConferenceStopWhiteboardSharing(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceStopWhiteboardSharing(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStopWhiteboardSharing found inner core callback is null");
        }

        // Passes code, value and data for an abstract update, so the handler sees the updated
        // abstract payload.
        @Override
        public final void onUpdateConferenceAbstract(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleUpdateConferenceAbstract(code, value, data);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onUpdateConferenceAbstract found inner core callback is null");
        }

        // Passes code, value and the abstract list payload unchanged.
        @Override
        public final void onGetConferenceAbstractList(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleGetConferenceAbstractList(code, value, data);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceAbstractList found inner core callback is null");
        }

        // Passes code and value for an abstract delete; the data string is dropped.
        @Override
        public final void onDeleteConferenceAbstract(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleDeleteConferenceAbstract(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onDeleteConferenceAbstract found inner core callback is null");
        }
        // Passes code and value for a history conference update; the data string is dropped.
        @Override
        public final void onUpdateHistoryConference(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleUpdateHistoryConference(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onUpdateHistoryConference found inner core callback is null");
        }

        // Passes code and value for a send-command reply; the data string is dropped.
        @Override
        public final void onConferenceSendCmd(int code, int value, String data)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceSendCmd(code, value);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceSendCmd found inner core callback is null");
        }

        // Has five arguments with the data string between the two integers; all five reach
        // handleConferenceLiveOperate in the order received, so the start, stop, play-url and
        // switch-members replies share this one path.
        @Override
        public final void onConferenceLiveOperate(int code, String data, int value, String extra, int kind)
        {
            if (ConferenceManagerImpl.this.coreCallback != null)
            {
                ConferenceManagerImpl.this.coreCallback.handleConferenceLiveOperate(code, data, value, extra, kind);
                return;
            }
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceLiveOperate found inner core callback is null");
        }
    };

    /**
     * Wires the object together in a fixed order: the call manager first, then the handler, then
     * the subscriber built on that handler, and only then registration of innerCallback. Because
     * of this order, a callback that arrives right after registration already finds coreCallback
     * set.
     */
    public ConferenceManagerImpl(SdkCore core, ISharemeetingProxy paramISharemeetingProxy) {
        // The call controller returned by the core must be a CallManagerImpl; any other type makes
        // this cast throw ClassCastException and construction fails.
        this.callController = ((CallManagerImpl)core.getCallController());
        this.sharemeetingProxy = paramISharemeetingProxy;
        this.coreCallback = new ConferenceNotificationHandler();
        this.eventSubscriber = new ConfenenceEventSubscriber((ConferenceNotificationHandler)this.coreCallback);
        this.coreClass = this.coreCallback.getClass();
        // Registration is attempted only for a non-null proxy. A RemoteException here is logged
        // but does not stop construction, leaving an object whose requests still work but whose
        // replies do not arrive through innerCallback.
        if (this.sharemeetingProxy != null) {
            try {
                this.sharemeetingProxy.registerListener(this.innerCallback);
            } catch (RemoteException localRemoteException) {
                Logger2.log(TAG, "ConferenceManagerImpl init failed");
            }
        }
        // The null check comes after the registration attempt, so a null proxy skips registration
        // and then fails construction with IllegalArgumentException.
        if (this.sharemeetingProxy == null)
            throw new IllegalArgumentException("ISharemeetingProxy null");
    }


    /**
     * Creates a conference from the info object plus the caller's extra integer and string
     * settings. On acceptance the reply arrives later through onCreateMeeting; otherwise the
     * listener receives an error and a null conference.
     */
    @Override
    public void createConference(ECConferenceInfo paramECConferenceInfo, int paramInt1, int paramInt2, String paramString1, String paramString2, String paramString3, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8, int paramInt9, ECConferenceManager.OnCreateConferenceListener paramOnCreateConferenceListener) {
        // A null info is rejected with error 170002, delivered at once on the calling thread
        // rather than posted; the method then returns without contacting the service.
        if (paramECConferenceInfo == null) {
            Logger2.log(TAG, "create conference error params null");
            if (paramOnCreateConferenceListener != null) {
                paramOnCreateConferenceListener.onCreateConference(StringUtils.buildError(170002), null);
            }
            return;
        }

        // Every string taken from the info object and the three string parameters goes through
        // safeString, so null fields do not reach the proxy as null.
        String ownerPassword = StringUtils.safeString(paramECConferenceInfo.getOwnerPassword());
        String password = StringUtils.safeString(paramECConferenceInfo.getPassword());
        String confName = StringUtils.safeString(paramECConferenceInfo.getConfName());
        String appData = StringUtils.safeString(paramECConferenceInfo.getAppData());
        String str1 = StringUtils.safeString(paramECConferenceInfo.getConfTopic());
        String str2 = StringUtils.safeString(paramECConferenceInfo.getConfRoomId());
        paramString1 = StringUtils.safeString(paramString1);
        paramString2 = StringUtils.safeString(paramString2);
        paramString3 = StringUtils.safeString(paramString3);
        // ordinal() is called without a null check, so getConfType and getVoiceMode must both
        // return non-null values here; updateConference, in contrast, maps a missing type or mode
        // to -1.
        int i = paramECConferenceInfo.getConfType().ordinal();
        int j = paramECConferenceInfo.getMaxMember();
        int k = paramECConferenceInfo.getVoiceMode().ordinal();
        int m = paramECConferenceInfo.getJoinState();


        // The boolean is sent as an integer: true becomes 1 and false becomes 0.
        int chatInConf = paramECConferenceInfo.isChatInConf() ? 1 : 0;
        int errorInt;
        try {
            // The proxy takes its arguments in its own order: passwords, name, type, size and
            // voice mode first, then appData and the caller's values, and topic, join state, room
            // id, chat flag and version last. Reordering any of them would shift values into the
            // wrong service fields.
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.createConference(ownerPassword, password, confName, i, j, k, appData, paramInt1, paramInt2, paramString1, paramString2, paramString3, paramInt3, paramInt4, paramInt5, paramInt6, paramInt7, paramInt8, paramInt9, str1, m, str2, chatInConf,paramECConferenceInfo.getVersion()));
            // On acceptance the PendingCallback carries the info object itself rather than an
            // empty string as other requests do, so the original conference settings travel with
            // the listener; the listener is not called here.
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback(paramECConferenceInfo, paramOnCreateConferenceListener));
                return;
            }
            // A refused request yields the service's own return code, which is turned into the
            // ECError below.
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException ex) {
            // A failed remote call is reported with 170013, the code used throughout this class
            // for RemoteException.
            errorInt = 170013;
            Logger2.logException(TAG, ex, "get RemoteException on createConference");
        }
        // Service errors are posted through ECHandlerHelper with a 500 delay rather than called
        // inline, so the listener hears about them after this method has returned; a null listener
        // means the error is only logged.
        if (paramOnCreateConferenceListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            final ECConferenceManager.OnCreateConferenceListener l = paramOnCreateConferenceListener;
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    l.onCreateConference(error,null);
                }
            },500L);
        }
    }


    /**
     * Deletes a conference by id and appData; a null info gets an immediate 170002, and the
     * service outcome arrives later through onDeleteMeeting or as a delayed error.
     */
    @Override
    public void deleteConference(ECConferenceInfo paramECConferenceInfo, ECConferenceManager.OnDeleteConferenceListener paramOnDeleteConferenceListener) {
        if (paramECConferenceInfo == null) {
            Logger2.log(TAG, "deleteConference conference error params null");
            if (paramOnDeleteConferenceListener != null) {
                paramOnDeleteConferenceListener.onDeleteConference(StringUtils.buildError(170002));
            }
            return;
        }
        // The conference id is not checked for emptiness here; a null id is passed through
        // safeString and sent to the service as whatever that produces.
        String str1 = StringUtils.safeString(paramECConferenceInfo.getConferenceId());
        String str2 = StringUtils.safeString(paramECConferenceInfo.getAppData());
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.deleteConference(str1, str2));
            if (localRetValue.isSuccess()) {
                // The empty string is the context value stored with the listener; only
                // createConference stores something else.
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnDeleteConferenceListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on deleteConference");
        }
        if (paramOnDeleteConferenceListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            final ECConferenceManager.OnDeleteConferenceListener l = paramOnDeleteConferenceListener;
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    l.onDeleteConference(error);
                }
            },500L);
        }
    }

    /**
     * Updates an existing conference with the same kind of extra settings as createConference.
     * Fields left unset on the info object travel as -1 or as their safeString value, and the
     * service decides what they mean.
     */
    @Override
    public void updateConference(ECConferenceInfo paramECConferenceInfo, int paramInt1, int paramInt2, String paramString1, String paramString2, String paramString3, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8, OnUpdateConferenceListener paramOnUpdateConferenceListener) {
        if (paramECConferenceInfo == null) {
            Logger2.log(TAG, "updateConference error params null");
            if (paramOnUpdateConferenceListener != null) {
                paramOnUpdateConferenceListener.onUpdateConference(StringUtils.buildError(170002));
            }
            return;
        }
        String str1 = StringUtils.safeString(paramECConferenceInfo.getConferenceId());
        String str2 = StringUtils.safeString(paramECConferenceInfo.getAppData());
        String str3 = StringUtils.safeString(paramECConferenceInfo.getOwnerPassword());
        String str4 = StringUtils.safeString(paramECConferenceInfo.getPassword());
        String str5 = StringUtils.safeString(paramECConferenceInfo.getConfName());
        String str6 = StringUtils.safeString(paramECConferenceInfo.getConfTopic());
        // A null conference type is sent as -1 instead of throwing; for example, an info object
        // with only a new name set sends type -1.
        int i = paramECConferenceInfo.getConfType() == null ? -1 : paramECConferenceInfo.getConfType().ordinal();
        int j = paramECConferenceInfo.getMaxMember();
        // The voice mode follows the same rule: -1 when unset, otherwise its ordinal, starting at
        // 0 for the first constant.
        int m = -1;
        if (paramECConferenceInfo.getVoiceMode() != null) {
            m = paramECConferenceInfo.getVoiceMode().ordinal();
        }
        int n = paramECConferenceInfo.getJoinState();
        int errorInt;
        try {
            // The conference id leads the proxy arguments, followed by the owner and member
            // passwords, name, type, size, voice mode and appData, then the caller's values, with
            // topic and join state last.
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.updateConference(str1, str3, str4, str5, i, j, m, str2, paramInt1, paramInt2, paramString1, paramString2, paramString3, paramInt3, paramInt4, paramInt5, paramInt6, paramInt7, paramInt8, str6, n));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnUpdateConferenceListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on updateConference");
        }
        if (paramOnUpdateConferenceListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            final OnUpdateConferenceListener l = paramOnUpdateConferenceListener;
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    l.onUpdateConference(error);
                }
            },500L);
        }
    }

    /**
     * Requests the app-level conference settings; there are no arguments to check, so the method
     * goes straight to the service. A null listener is still stored on acceptance.
     */
    @Override
    public void conferenceGetAppSetting(final OnConferenceGetAppSettingListener paramOnConferenceGetAppSettingListener) {
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.getAppSetting());
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnConferenceGetAppSettingListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on getConferenceAppSetting");
        }
        if (paramOnConferenceGetAppSettingListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnConferenceGetAppSettingListener.onConferenceGetAppSetting(error, null);
                }
            },500L);
        }
    }

    /**
     * Locks or unlocks a conference; paramInt is forwarded unchanged, so its meaning is defined by
     * the service. An empty or null id gets an immediate 170002.
     */
    @Override
    public void lockConference(String paramString, int paramInt, final OnLockConferenceListener paramOnLockConferenceListener) {
        if (TextUtils.isEmpty(paramString)) {
            Logger2.log(TAG, "getConference error params null");
            if (paramOnLockConferenceListener != null) {
                paramOnLockConferenceListener.onLockConference(StringUtils.buildError(170002));
            }
            return;
        }
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.lockConference(paramString, paramInt));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnLockConferenceListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on lockConference");
        }
        if (paramOnLockConferenceListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnLockConferenceListener.onLockConference(error);
                }
            },500L);
        }
    }

    /**
     * Fetches the room list for an account, or for no particular account when paramECAccountInfo
     * is null. The extra string is sanitized and forwarded as the third proxy argument.
     */
    @Override
    public void getConferenceRoomList(ECAccountInfo paramECAccountInfo, String paramString, final OnGetConferenceRoomListListener paramOnGetConferenceRoomListListener) {
        String str = StringUtils.safeString(paramString);
        int accountType;
        // A null account sends type -1 and an empty account id. Otherwise the type is 1 + ordinal,
        // so the first ECAccountType constant becomes 1. A non-null account whose getEcAccountType
        // returns null throws NullPointerException here.
        if (paramECAccountInfo == null)
            accountType = -1;
        else
            accountType = 1 + paramECAccountInfo.getEcAccountType().ordinal();
        String accountId = StringUtils.safeString(paramECAccountInfo == null ? "" : paramECAccountInfo.getAccountId());
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.getConferenceRoomList(accountId, accountType, str));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnGetConferenceRoomListListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on deleteConference");
        }
        if (paramOnGetConferenceRoomListListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnGetConferenceRoomListListener.onGetConferenceRoomList(error, null);
                }
            },500L);
        }
    }

    /**
     * Looks up one conference by id; empty or null ids are rejected with 170002, and the result or
     * a delayed error reaches the listener with a null conference on failure.
     */
    @Override
    public void getConference(String paramString, final ECConferenceManager.OnGetConferenceListener paramOnGetConferenceListener) {
        if (TextUtils.isEmpty(paramString)) {
            Logger2.log(TAG, "getConference error params null");
            if (paramOnGetConferenceListener != null) {
                paramOnGetConferenceListener.onGetConference(StringUtils.buildError(170002), null);
            }
            return;
        }
        int errorInt;
        try {
            // The second proxy argument is always sent as an empty string from this method.
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.getConference(paramString, ""));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnGetConferenceListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on getConference");
        }
        if (paramOnGetConferenceListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnGetConferenceListener.onGetConference(error, null);
                }
            },500L);
        }
    }

    /**
     * Searches conferences using a condition and a filter for paging and state; both must be
     * non-null, or the listener gets 170002 at once. Each optional enum is turned into an integer,
     * using -1 for missing values.
     */
    @Override
    public void getConferenceListWithCondition(ECConferenceCondition paramECConferenceCondition, ECConferenceFilterInfo paramECConferenceFilterInfo, OnGetConferenceListWithCondition paramOnGetConferenceListWithCondition) {
        int errorInt;
        if ((paramECConferenceCondition == null) || (paramECConferenceFilterInfo == null)) {
            Logger2.log(TAG, "getConferenceListWithCondition error params null");
            if (paramOnGetConferenceListWithCondition != null) {
                paramOnGetConferenceListWithCondition.OnGetConferenceListWithCondition(StringUtils.buildError(170002), null);
            }
            return;
        }
        String localString1 = StringUtils.safeString(paramECConferenceCondition.getCreateTimeBegin());
        String localString2 = StringUtils.safeString(paramECConferenceCondition.getCreateTimeEnd());
        String localString3 = StringUtils.safeString(paramECConferenceCondition.getAppData());
        ECConferenceEnums.ECConferenceType localECConferenceType = paramECConferenceCondition.getConfType();
        String memberId = StringUtils.safeString(paramECConferenceCondition.getMemberId());
        int k = paramECConferenceCondition.getIdType();
        int m;
        // errorInt first holds the search type sent to the service: -1 when no search type is set,
        // else 1 + ordinal, so the first constant becomes 1. Only after the remote call is it
        // reused for an error code.
        if (paramECConferenceCondition.getSearchType() == null)
            errorInt = -1;
        else
            errorInt = 1 + paramECConferenceCondition.getSearchType().ordinal();
        // The conference type is sent as its plain ordinal, without the +1 that the search type
        // gets, and as -1 when null.
        if (localECConferenceType == null)
            m = -1;
        else
            m = localECConferenceType.ordinal();
        int n = paramECConferenceFilterInfo.getNumber();
        int i1 = paramECConferenceFilterInfo.getSize();
        int i2;
        // Reserve-enable values above 1 are sent as -1, so 0 and 1 pass through and, for example,
        // 2 or 5 both become -1. Negative values are not clamped and pass through unchanged.
        if (paramECConferenceFilterInfo.getReserveEnable() > 1)
            i2 = -1;
        else
            i2 = paramECConferenceFilterInfo.getReserveEnable();
        int i3;
        // The in-process state uses the same clamp: 0 and 1 pass, anything above 1 becomes -1.
        if (paramECConferenceFilterInfo.getStateInProcess() > 1)
            i3 = -1;
        else
            i3 = paramECConferenceFilterInfo.getStateInProcess();
        int i4 = paramECConferenceFilterInfo.getMediaType();
        String str = StringUtils.safeString(paramECConferenceCondition.getKeyWords());
        try {
            // The argument order is start and end times, member id, id type, conference type,
            // search type, page number and size, the two clamped flags, media type, appData and
            // keywords.
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.getConferenceListWithCondition(localString1, localString2, memberId, k, m, errorInt, n, i1, i2, i3, i4, localString3, str));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnGetConferenceListWithCondition));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on updateConference");
        }
        if (paramOnGetConferenceListWithCondition != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnGetConferenceListWithCondition.OnGetConferenceListWithCondition(error, null);
                }
            },500L);
        }
    }

    /**
     * Searches past conferences. Only the filter is checked; the two leading strings and
     * paramString3 go to the service without safeString, so null values reach the proxy as they
     * are.
     */
    @Override
    public void getHistoryConferenceListWithCondition(String paramString1, String paramString2, int paramInt1, int paramInt2, ECConferenceFilterInfo paramECConferenceFilterInfo, String paramString3, OnGetConferenceListWithCondition paramOnGetConferenceListWithCondition) {
        if (paramECConferenceFilterInfo == null) {
            Logger2.log(TAG, "getConferenceListWithCondition error params null");
            if (paramOnGetConferenceListWithCondition != null) {
                paramOnGetConferenceListWithCondition.OnGetConferenceListWithCondition(StringUtils.buildError(170002), null);
            }
            return;
        }
        int i = paramECConferenceFilterInfo.getNumber();
        int j = paramECConferenceFilterInfo.getSize();
        int m;
        // Reserve-enable and in-process state are clamped as in the live-conference search: values
        // above 1 become -1.
        if (paramECConferenceFilterInfo.getReserveEnable() > 1)
            m = -1;
        else
            m = paramECConferenceFilterInfo.getReserveEnable();
        int n;
        if (paramECConferenceFilterInfo.getStateInProcess() > 1) {
            n = -1;
        }
        else {
            n = paramECConferenceFilterInfo.getStateInProcess();
        }
        int i1 = paramECConferenceFilterInfo.getMediaType();
        // Keywords are read from the filter object here, whereas the live-conference search reads
        // them from the condition object.
        String str = StringUtils.safeString(paramECConferenceFilterInfo.getKeyWords());
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.getHistoryConferenceListWithCondition(paramString1, paramString2, paramInt1, paramInt2, i, j, paramString3, m, n, i1, str));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnGetConferenceListWithCondition));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on getHistoryConferenceListWithCondition");
        }
        if (paramOnGetConferenceListWithCondition != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnGetConferenceListWithCondition.OnGetConferenceListWithCondition(error, null);
                }
            },500L);
        }
    }

    /**
     * Joins a conference described by the join info; the two integers are forwarded in different
     * positions of the proxy call, and failure reports reach the listener with a null second
     * argument.
     */
    @Override
    public void joinConference(ECConferenceJoinInfo paramECConferenceJoinInfo, int paramInt1, int paramInt2, OnJoinOrQuitConferenceListener paramOnJoinOrQuitConferenceListener) {
        if (paramECConferenceJoinInfo == null) {
            Logger2.log(TAG, "joinConference error params null");
            if (paramOnJoinOrQuitConferenceListener != null) {
                paramOnJoinOrQuitConferenceListener.onJoinOrQuitConference(StringUtils.buildError(170002), null);
            }
            return;
        }
        String str1 = StringUtils.safeString(paramECConferenceJoinInfo.getConferenceId());
        String str2 = StringUtils.safeString(paramECConferenceJoinInfo.getPassword());
        String str3 = StringUtils.safeString(paramECConferenceJoinInfo.getInviter());
        String str4 = StringUtils.safeString(paramECConferenceJoinInfo.getAppData());
        String str5 = StringUtils.safeString(paramECConferenceJoinInfo.getUserName());
        String str6 = StringUtils.safeString(paramECConferenceJoinInfo.getPhoneNum());
        String str7 = StringUtils.safeString(paramECConferenceJoinInfo.getTerminalUA());
        int i = paramECConferenceJoinInfo.getJoinState();
        int errorInt;
        try {
            // The proxy order puts the user name before the inviter, and places paramInt1 and
            // paramInt2 around appData; swapping them would send values to the wrong service
            // fields.
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.joinConference(str1, str2, str5, str3, paramInt1, str4, paramInt2, str6, i, str7));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnJoinOrQuitConferenceListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on joinConference");
        }
        if (paramOnJoinOrQuitConferenceListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnJoinOrQuitConferenceListener.onJoinOrQuitConference(error, null);
                }
            },500L);
        }
    }

    /**
     * Leaves a conference by id and reports through the same listener type as joining; the second
     * proxy argument is an empty string.
     */
    @Override
    public void quitConference(String paramString, OnJoinOrQuitConferenceListener paramOnJoinOrQuitConferenceListener) {
        if (TextUtils.isEmpty(paramString)) {
            Logger2.log(TAG, "joinConference error params null");
            if (paramOnJoinOrQuitConferenceListener != null) {
                paramOnJoinOrQuitConferenceListener.onJoinOrQuitConference(StringUtils.buildError(170002), null);
            }
            return;
        }
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.quitConference(paramString, ""));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnJoinOrQuitConferenceListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on quitConference");
        }
        if (paramOnJoinOrQuitConferenceListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnJoinOrQuitConferenceListener.onJoinOrQuitConference(error, null);
                }
            },500L);
        }
    }

    /**
     * Updates one member's name and appData in the conference given by paramString. Both the
     * member info and the conference id are required, or the listener gets 170002 at once.
     */
    @Override
    public void updateMember(ECConferenceMemberInfo paramECConferenceMemberInfo, String paramString, ECConferenceManager.OnUpdateMemberListener paramOnUpdateMemberListener) {
        String str2;
        String str3;
        int errorInt;
        if ((paramECConferenceMemberInfo == null) || (TextUtils.isEmpty(paramString))) {
            Logger2.log(TAG, "updateMember error params null");
            if (paramOnUpdateMemberListener != null) {
                paramOnUpdateMemberListener.onUpdateMember(StringUtils.buildError(170002));
            }
            return;
        }
        ECAccountInfo accountInfo = paramECConferenceMemberInfo.getMember();
        // The member's account is formatted by MemberFormatter.formatAccount, the same formatting
        // used when binding video views, so member identifiers match across these calls.
        String str1 = StringUtils.safeString(MemberFormatter.formatAccount(accountInfo));
        str2 = StringUtils.safeString(paramECConferenceMemberInfo.getUserName());
        str3 = StringUtils.safeString(paramECConferenceMemberInfo.getAppData());
        // errorInt first carries the account type: -1 with no account, else 1 + ordinal. It is
        // reused for the error code only after the proxy call.
        if (accountInfo == null)
            errorInt = -1;
        else
            errorInt = 1 + accountInfo.getEcAccountType().ordinal();
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.updateMember(paramString, str1, str2, errorInt, str3));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnUpdateMemberListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on updateMember");
        }
        if (paramOnUpdateMemberListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnUpdateMemberListener.onUpdateMember(error);
                }
            },500L);
        }
    }

    /**
     * Fetches one member's details. Both the account and the conference id must be present; the
     * remote call also gets an empty string as its last argument.
     */
    @Override
    public void getMember(ECAccountInfo paramECAccountInfo, String paramString, final ECConferenceManager.OnGetMembersListener paramOnGetMembersListener) {
        if ((paramECAccountInfo == null) || (TextUtils.isEmpty(paramString))) {
            Logger2.log(TAG, "getMember error params null");
            if (paramOnGetMembersListener != null) {
                paramOnGetMembersListener.onGetMember(StringUtils.buildError(170002), null);
            }
            return;
        }
        String str1 = paramECAccountInfo.getAccountId();
        ECConferenceEnums.ECAccountType localECAccountType = paramECAccountInfo.getEcAccountType();
        int i;
        // A missing account type falls back to ECAccountType_AppNumber, sent as 1 + its ordinal,
        // instead of -1 as in other methods.
        if (localECAccountType == null)
            i = 1 + ECConferenceEnums.ECAccountType.ECAccountType_AppNumber.ordinal();
        else
            i = 1 + localECAccountType.ordinal();
        paramString = StringUtils.safeString(paramString);
        str1 = StringUtils.safeString(str1);
        int j;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.getMember(paramString, str1, i, ""));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnGetMembersListener));
                return;
            }
            j = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            j = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on getMember");
        }
        if (paramOnGetMembersListener != null) {
            final ECError error = StringUtils.buildError(j);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnGetMembersListener.onGetMember(error, null);
                }
            },500L);
        }
    }

    /**
     * Pages through the current members of a conference using the filter's page number and size; a
     * null filter or empty id gets 170002 at once.
     */
    @Override
    public void getMemberListOfConference(String paramString, ECConferenceFilterInfo paramResultSet, final ECConferenceManager.OnGetMembersListener paramOnGetMembersListener) {
        if ((paramResultSet == null) || (TextUtils.isEmpty(paramString))) {
            Logger2.log(TAG, "getMemberListOfConference error params null");
            if (paramOnGetMembersListener != null) {
                paramOnGetMembersListener.onGetMember(StringUtils.buildError(170002), null);
            }
            return;
        }
        int i = paramResultSet.getNumber();
        int j = paramResultSet.getSize();
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.getMemberListOfConference(paramString, i, j, ""));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnGetMembersListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on getMemberListOfConference");
        }
        if (paramOnGetMembersListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnGetMembersListener.onGetMember(error, null);
                }
            },500L);
        }
    }

    /**
     * Pages through past members of a conference, also passing the filter's return-duplicate
     * setting. paramString2 and paramInt go straight to the service.
     */
    @Override
    public void getHistoryMemberListOfConference(String paramString1, String paramString2, int paramInt, ECConferenceFilterInfo paramECConferenceFilterInfo, final OnGetMembersListener paramOnGetMembersListener) {
        if ((paramECConferenceFilterInfo == null) || (TextUtils.isEmpty(paramString1))) {
            Logger2.log(TAG, "getMemberListOfConference error params null");
            if (paramOnGetMembersListener != null) {
                paramOnGetMembersListener.onGetMember(StringUtils.buildError(170002), null);
            }
            return;
        }
        int i = paramECConferenceFilterInfo.getNumber();
        int j = paramECConferenceFilterInfo.getSize();
        // getReturnDuplicate is forwarded without clamping, unlike the reserve and state flags in
        // the conference searches.
        int k = paramECConferenceFilterInfo.getReturnDuplicate();
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.getHistoryMemberListOfConference(paramString1, paramString2, paramInt, i, j, k));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnGetMembersListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on getMemberListOfConference");
        }
        if (paramOnGetMembersListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnGetMembersListener.onGetMember(error, null);
                }
            },500L);
        }
    }

    /**
     * Invites a list of members. Only a null list is rejected, so an empty list is still formatted
     * and sent. paramInt and the sanitized paramString2 are forwarded as they are.
     */
    @Override
    public void inviteMembers(List<ECConferenceMemberInfo> paramList, String paramString1, int paramInt, String paramString2, final OnInviteMemberListener paramOnInviteMemberListener) {

        if ((paramList == null) || (TextUtils.isEmpty(paramString1))) {
            Logger2.log(TAG, "inviteMembers error params null");
            if (paramOnInviteMemberListener != null) {
                paramOnInviteMemberListener.onInviteMembers(StringUtils.buildError(170002));
            }
            return;
        }
        // MemberFormatter.formatInviteMembers turns the list into the single string the service
        // expects, and safeString then guards against a null result.
        String str1 = MemberFormatter.formatInviteMembers(paramList);
        String str2 = StringUtils.safeString(str1);
        paramString2 = StringUtils.safeString(paramString2);
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.inviteMembers(paramString1, paramInt, str2, paramString2));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnInviteMemberListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on inviteMembers");
        }
        if (paramOnInviteMemberListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnInviteMemberListener.onInviteMembers(error);
                }
            },500L);
        }
    }

    /**
     * Kicks the listed members; the formatted list and paramString3 are the values sent along with
     * the conference id.
     */
    @Override
    public void kickMembers(List<ECConferenceMemberInfo> paramList, String paramString1, String paramString2, String paramString3, final OnKickMemberListener paramOnKickMemberListener) {
        if ((paramList == null) || (TextUtils.isEmpty(paramString1))) {
            Logger2.log(TAG, "inviteMembers error params null");
            if (paramOnKickMemberListener != null) {
                paramOnKickMemberListener.onKickMembers(StringUtils.buildError(170002));
            }
            return;
        }
        // The member list goes through formatKickMembers, a different formatter from the invite
        // path, so the two service calls may expect different string shapes.
        String members = MemberFormatter.formatKickMembers(paramList);
        members = StringUtils.safeString(members);
        paramString3 = StringUtils.safeString(paramString3);
        int i;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.kickMembers(paramString1, members, paramString3));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnKickMemberListener));
                return;
            }
            i = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            i = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on kickMembers");
        }
        if (paramOnKickMemberListener != null) {
            final ECError error = StringUtils.buildError(i);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnKickMemberListener.onKickMembers(error);
                }
            },500L);
        }
    }

    /**
     * Kick variant with one fewer string; here paramString2 fills the third proxy argument that
     * paramString3 fills in the five-argument form.
     */
    @Override
    public void kickMembers(List<ECConferenceMemberInfo> paramList, String paramString1, String paramString2, final OnKickMemberListener paramOnKickMemberListener) {
        if ((paramList == null) || (TextUtils.isEmpty(paramString1))) {
            Logger2.log(TAG, "inviteMembers error params null");
            if (paramOnKickMemberListener != null) {
                paramOnKickMemberListener.onKickMembers(StringUtils.buildError(170002));
            }
            return;
        }
        String members = MemberFormatter.formatKickMembers(paramList);
        members = StringUtils.safeString(members);
        paramString2 = StringUtils.safeString(paramString2);
        int i;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.kickMembers(paramString1, members, paramString2));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnKickMemberListener));
                return;
            }
            i = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            i = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on kickMembers");
        }
        if (paramOnKickMemberListener != null) {
            final ECError error = StringUtils.buildError(i);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnKickMemberListener.onKickMembers(error);
                }
            },500L);
        }
    }

    /**
     * Controls members' media. The action, both integers and the formatted list go to the service,
     * and a null list or empty id gets 170002 at once.
     */
    @Override
    public void conferenceMediaControl(ECConferenceEnums.ECControlMediaAction paramECControlMediaAction, String paramString, int paramInt1, int paramInt2, List<ECConferenceMemberInfo> paramList, final OnConferenceMediaControlListener paramOnConferenceMediaControlListener) {
        if ((paramList == null) || (TextUtils.isEmpty(paramString))) {
            Logger2.log(TAG, "conferenceMediaControl error params null");
            if (paramOnConferenceMediaControlListener != null) {
                paramOnConferenceMediaControlListener.onConferenceMediaControl(StringUtils.buildError(170002));
            }
            return;
        }
        String members = MemberFormatter.formatMediaControlMembers(paramList);
        members = StringUtils.safeString(members);
        int i;
        try {
            // getValue is called on the action without a null check, so the action argument must
            // be non-null. Its value sits between the two integers in the proxy call.
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.mediaControl(paramString, members, paramInt1, paramECControlMediaAction.getValue(), paramInt2));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnConferenceMediaControlListener));
                return;
            }
            i = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            i = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on inviteMembers");
        }
        if (paramOnConferenceMediaControlListener != null) {
            final ECError error = StringUtils.buildError(i);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnConferenceMediaControlListener.onConferenceMediaControl(error);
                }
            },500L);
        }
    }

    /**
     * Starts or stops recording according to the action; the conference id and the action are
     * required, while the member list is not checked before formatting.
     */
    @Override
    public void conferenceRecord(String paramString, List<ECConferenceMemberInfo> paramList, ECConferenceEnums.ECRecordAction paramECRecordAction, OnConferenceRecordListener paramOnConferenceRecordListener) {
        if ((TextUtils.isEmpty(paramString)) || (paramECRecordAction == null)) {
            Logger2.log(TAG, "conferenceRecord error params null");
            if (paramOnConferenceRecordListener != null) {
                paramOnConferenceRecordListener.onConferenceRecord(StringUtils.buildError(170002));
            }
            return;
        }
        // The formatted members string goes to the service without safeString, unlike the invite
        // and kick paths.
        String members = MemberFormatter.formatRecordMembers(paramList);
        int i;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.record(paramString, members, paramECRecordAction.getValue()));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnConferenceRecordListener));
                return;
            }
            i = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            i = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on conferenceRecord");
        }
        if (paramOnConferenceRecordListener != null) {
            final ECError error = StringUtils.buildError(i);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnConferenceRecordListener.onConferenceRecord(error);
                }
            },500L);
        }
    }

    @Override
    public void conferenceAudioPlay(String paramString1, String paramString2, int paramInt, String paramString3, OnConferenceAudioPlayListener paramOnConferenceAudioPlayListener) {
    }

    /**
     * Asks the service to publish local video into the conference; an empty or null id gets 170002
     * at once.
     */
    @Override
    public void publishVideoInConference(String paramString, OnPublishVideoInConferenceListener paramOnPublishVideoInConferenceListener) {
        if (TextUtils.isEmpty(paramString)) {
            Logger2.log(TAG, "publishVideoInConference error params null");
            if (paramOnPublishVideoInConferenceListener != null) {
                paramOnPublishVideoInConferenceListener.onOnPublishVideoInConference(StringUtils.buildError(170002));
            }
            return;
        }
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.publishVideo(paramString));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnPublishVideoInConferenceListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on publishVideoInConference");
        }
        if (paramOnPublishVideoInConferenceListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnPublishVideoInConferenceListener.onOnPublishVideoInConference(error);
                }
            },500L);
        }
    }

    /**
     * Asks the service to stop publishing local video; it follows the same accept, register or
     * delayed error pattern as publishing.
     */
    @Override
    public void cancelVideoInConference(String paramString, OnCancelPublishVideoInConferenceListener paramOnCancelPublishVideoInConferenceListener) {
        if (TextUtils.isEmpty(paramString)) {
            Logger2.log(TAG, "cancelVideoInConference error params null");
            if (paramOnCancelPublishVideoInConferenceListener != null) {
                paramOnCancelPublishVideoInConferenceListener.onCancelPublishVideoInConference(StringUtils.buildError(170002));
            }
            return;
        }
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.cancelVideo(paramString));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnCancelPublishVideoInConferenceListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on cancelVideoInConference");
        }
        if (paramOnCancelPublishVideoInConferenceListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnCancelPublishVideoInConferenceListener.onCancelPublishVideoInConference(error);
                }
            },500L);
        }
    }

    /**
     * Publishes local voice; paramInt is forwarded unchanged next to the conference id.
     */
    @Override
    public void publishVoiceInConference(String paramString, int paramInt, OnPublishVoiceInConferenceListener paramOnPublishVoiceInConferenceListener) {
        if (TextUtils.isEmpty(paramString)) {
            Logger2.log(TAG, "publishVoiceInConference error params null");
            if (paramOnPublishVoiceInConferenceListener != null) {
                paramOnPublishVoiceInConferenceListener.onPublishVoiceInConference(StringUtils.buildError(170002));
            }
            return;
        }
        int errorInt=0;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.publishVoice(paramString, paramInt));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnPublishVoiceInConferenceListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on publishVoiceInConference");
        }
        if (paramOnPublishVoiceInConferenceListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnPublishVoiceInConferenceListener.onPublishVoiceInConference(error);
                }
            },500L);
        }
    }

    /**
     * Stops publishing local voice; paramInt is forwarded unchanged, matching
     * publishVoiceInConference.
     */
    @Override
    public void cancelVoiceInConference(String paramString, int paramInt, OnCancelPublishVoiceInConferenceListener paramOnCancelPublishVoiceInConferenceListener) {
        if (TextUtils.isEmpty(paramString)) {
            Logger2.log(TAG, "cancelVoiceInConference error params null");
            if (paramOnCancelPublishVoiceInConferenceListener != null) {
                paramOnCancelPublishVoiceInConferenceListener.onCancelPublishVoiceInConference(StringUtils.buildError(170002));
            }
            return;
        }
        int errorInt =0;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.cancelVoice(paramString, paramInt));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnCancelPublishVoiceInConferenceListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on cancelVoiceInConference");
        }
        if (paramOnCancelPublishVoiceInConferenceListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnCancelPublishVoiceInConferenceListener.onCancelPublishVoiceInConference(error);
                }
            },500L);
        }
    }

    /**
     * Starts screen sharing in the conference; the reply arrives through
     * onConferenceStartScreenSharing or as a delayed error.
     */
    @Override
    public void shareScreenInConference(String paramString, OnShareScreenInConferenceListener paramOnShareScreenInConferenceListener) {
        if (TextUtils.isEmpty(paramString)) {
            Logger2.log(TAG, "shareScreenInConference error params null");
            if (paramOnShareScreenInConferenceListener != null) {
                paramOnShareScreenInConferenceListener.onShareScreenInConference(StringUtils.buildError(170002));
            }
            return;
        }
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.shareScreen(paramString));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnShareScreenInConferenceListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on shareScreenInConference");
        }
        if (paramOnShareScreenInConferenceListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnShareScreenInConferenceListener.onShareScreenInConference(error);
                }
            },500L);
        }
    }

    /**
     * Stops screen sharing; the reply arrives through onConferenceStopScreenSharing or as a
     * delayed error.
     */
    @Override
    public void stopScreenInConference(String paramString, OnStopShareScreenInConferenceListener paramOnStopShareScreenInConferenceListener) {
        if (TextUtils.isEmpty(paramString)) {
            Logger2.log(TAG, "stopScreenInConference error params null");
            if (paramOnStopShareScreenInConferenceListener != null) {
                paramOnStopShareScreenInConferenceListener.onStopShareScreenInConference(StringUtils.buildError(170002));
            }
            return;
        }
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.stopScreen(paramString));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnStopShareScreenInConferenceListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on stopScreenInConference");
        }
        if (paramOnStopShareScreenInConferenceListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnStopShareScreenInConferenceListener.onStopShareScreenInConference(error);
                }
            },500L);
        }
    }

    /**
     * Requests a member's video stream and binds the given view to that member. The info, its view
     * and its member must all be present, or the listener gets 170002 at once.
     */
    @Override
    public void requestMemberVideo(ECConferenceVideoInfo paramECConferenceVideoInfo, OnRequestMemberVideoListener paramOnRequestMemberVideoListener) {
        if ((paramECConferenceVideoInfo == null) || (paramECConferenceVideoInfo.getView() == null) || (paramECConferenceVideoInfo.getMember() == null)) {
            Logger2.log(TAG, "requestMemberVideo error params null");
            if (paramOnRequestMemberVideoListener != null) {
                paramOnRequestMemberVideoListener.onRequestMemberVideo(StringUtils.buildError(170002));
            }
            return;
        }
        String str1 = StringUtils.safeString(paramECConferenceVideoInfo.getConferenceId());
        String str2 = StringUtils.safeString(paramECConferenceVideoInfo.getPassword());
        String str3 = StringUtils.safeString(MemberFormatter.formatAccount(paramECConferenceVideoInfo.getMember()));
        int i;
        // The source type is sent as its plain ordinal (first constant is 0), while the SSRC
        // methods send 1 + ordinal; -1 means no source type.
        if (paramECConferenceVideoInfo.getSourceType() == null)
            i = -1;
        else
            i = paramECConferenceVideoInfo.getSourceType().ordinal();
        // The listener is stored in the field before the remote call, so the field holds it even
        // if the call then fails.
        this.requestMemberVideoListener = paramOnRequestMemberVideoListener;
        // The view is bound to the member before the service is asked, so the rendering target is
        // attached whether or not the request succeeds.
        bindMemberView(str3, paramECConferenceVideoInfo.getView());
        int errorInt;
        try {
            Logger2.log("requestMemberVideoSSRC", "requestMemberVideo");
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.requestMemberVideo(str1, str2, str3, i));
            // On acceptance the listener is both registered and sent an ECError built from 200
            // after a 500 delay, so this listener can be called twice: once from here and again
            // from any registered completion.
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnRequestMemberVideoListener));
                if (paramOnRequestMemberVideoListener != null) {
                    final ECError error = StringUtils.buildError(200);
                    ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                        public final void run() {
                            paramOnRequestMemberVideoListener.onRequestMemberVideo(error);
                        }
                    },500L);
                }
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on requestMemberVideo");
        }
        if (paramOnRequestMemberVideoListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnRequestMemberVideoListener.onRequestMemberVideo(error);
                }
            },500L);
        }
    }

    /**
     * Attaches a view to the call manager under the given member key: an OpenGL view is set
     * through setGlDisplayView, any other view through setDisplayView, and attachDisplayView
     * follows in both cases. Returns false only when there is no call manager.
     */
    private boolean bindMemberView(String paramString, View paramView) {
        if (this.callController == null) {
            Logger2.log(TAG, "CallController null");
            return false;
        }
        // ECOpenGlView.UseOpenGL2 decides the path, and the view is cast to ECOpenGlView only on
        // that branch.
        if (ECOpenGlView.UseOpenGL2(paramView)) {
            this.callController.setGlDisplayView(paramString, (ECOpenGlView) paramView);
        } else {
            this.callController.setDisplayView(paramString, paramView);
        }
        // Attaching comes after setting the view, so the call manager already knows the view for
        // this key when it is attached.
        this.callController.attachDisplayView(paramString);
        return true;
    }

    /**
     * Stops a member's video stream. Unlike requesting, no view is needed: only the info and its
     * member are checked, and no view is unbound here.
     */
    @Override
    public void stopRequestMemberVideo(ECConferenceVideoInfo paramECConferenceVideoInfo, OnStopMemberVideoListener paramOnStopMemberVideoListener) {
        int errorInt;
        if ((paramECConferenceVideoInfo == null) || (paramECConferenceVideoInfo.getMember() == null)) {
            Logger2.log(TAG, "stopRequestMemberVideo error params null");
            if (paramOnStopMemberVideoListener != null) {
                paramOnStopMemberVideoListener.onStopMemberVideo(StringUtils.buildError(170002));
            }
            return;
        }
        String str1 = StringUtils.safeString(paramECConferenceVideoInfo.getConferenceId());
        String str2 = StringUtils.safeString(paramECConferenceVideoInfo.getPassword());
        String str3 = StringUtils.safeString(MemberFormatter.formatAccount(paramECConferenceVideoInfo.getMember()));

        int i;
        if (paramECConferenceVideoInfo.getSourceType() == null) {
            i = -1;
        } else {
            i = paramECConferenceVideoInfo.getSourceType().ordinal();
        }
        // The listener is kept in the field before the remote call, mirroring requestMemberVideo.
        this.stopMemberVideoListener = paramOnStopMemberVideoListener;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.stopRequestMemberVideo(str1, str2, str3, i));
            // As with requesting, acceptance both registers the listener and posts a delayed
            // ECError built from 200, so the listener may hear twice.
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnStopMemberVideoListener));
                if (paramOnStopMemberVideoListener != null) {
                    final ECError error = StringUtils.buildError(200);
                    ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                        public final void run() {
                            paramOnStopMemberVideoListener.onStopMemberVideo(error);
                        }
                    },500L);
                }
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on stopRequestMemberVideo");
        }
        if (paramOnStopMemberVideoListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnStopMemberVideoListener.onStopMemberVideo(error);
                }
            },500L);
        }
    }

    /**
     * Rebinds the view to the member locally, for example after the view was recreated, without
     * contacting the service; invalid input is only logged, since there is no listener or return
     * value.
     */
    @Override
    public void resetMemberVideo(ECConferenceVideoInfo paramECConferenceVideoInfo) {
        if ((paramECConferenceVideoInfo == null) || (paramECConferenceVideoInfo.getView() == null) || (paramECConferenceVideoInfo.getMember() == null)) {
            Logger2.log(TAG, "requestMemberVideo error params null");
            return;
        }
        Logger2.log("requestMemberVideoSSRC", "requestMemberVideo");
        bindMemberView(StringUtils.safeString(MemberFormatter.formatAccount(paramECConferenceVideoInfo.getMember())), paramECConferenceVideoInfo.getView());
    }

    /**
     * Starts whiteboard sharing; paramString2 is forwarded unchecked and unsanitized, and start
     * and stop share one listener type.
     */
    @Override
    public void startWhiteboardSharing(String paramString1, String paramString2, OnStartOrStopWhiteboardListener paramOnStartOrStopWhiteboardListener) {
        if (TextUtils.isEmpty(paramString1)) {
            Logger2.log(TAG, "stopScreenInConference error params null");
            if (paramOnStartOrStopWhiteboardListener != null) {
                paramOnStartOrStopWhiteboardListener.onStartOrStop(StringUtils.buildError(170002));
            }
            return;
        }
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.startWhiteboardSharing(paramString1, paramString2));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnStartOrStopWhiteboardListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on startWhiteboardSharing");
        }
        if (paramOnStartOrStopWhiteboardListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnStartOrStopWhiteboardListener.onStartOrStop(error);
                }
            },500L);
        }
    }

    /**
     * Stops whiteboard sharing with the same validation and reporting as starting; only the proxy
     * method differs.
     */
    @Override
    public void stopWhiteboardSharing(String paramString1, String paramString2, final OnStartOrStopWhiteboardListener paramOnStartOrStopWhiteboardListener) {
        if (TextUtils.isEmpty(paramString1)) {
            Logger2.log(TAG, "stopScreenInConference error params null");
            if (paramOnStartOrStopWhiteboardListener != null) {
                paramOnStartOrStopWhiteboardListener.onStartOrStop(StringUtils.buildError(170002));
            }
            return;
        }
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.stopWhiteboardSharing(paramString1, paramString2));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnStartOrStopWhiteboardListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on stopWhiteboardSharing");
        }
        if (paramOnStartOrStopWhiteboardListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnStartOrStopWhiteboardListener.onStartOrStop(error);
                }
            },500L);
        }
    }

    /**
     * Updates a past conference. Both the id and the topic must be non-empty, while the app
     * version may be missing and is passed through safeString.
     */
    @Override
    public void updateHistoryConference(ECConferenceInfo paramECConferenceInfo, OnUpdateiHistoryConferenceListener paramOnUpdateiHistoryConferenceListener) {
        if ((paramECConferenceInfo == null) || (TextUtils.isEmpty(paramECConferenceInfo.getConferenceId())) || (TextUtils.isEmpty(paramECConferenceInfo.getConfTopic()))) {
            Logger2.log(TAG, "updateHistoryConference error params null");
            if (paramOnUpdateiHistoryConferenceListener != null) {
                paramOnUpdateiHistoryConferenceListener.onUpdateiHistoryConference(StringUtils.buildError(170002));
            }
            return;
        }
        String str1 = StringUtils.safeString(paramECConferenceInfo.getConferenceId());
        String str2 = StringUtils.safeString(paramECConferenceInfo.getConfTopic());
        String str3 = StringUtils.safeString(paramECConferenceInfo.getAppVersion());
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.updateHistoryConference(str1, str2, str3));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnUpdateiHistoryConferenceListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on updateHistoryConference");
        }
        if (paramOnUpdateiHistoryConferenceListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnUpdateiHistoryConferenceListener.onUpdateiHistoryConference(error);
                }
            },500L);
        }
    }

    /**
     * Pages through a conference's abstracts. The boolean becomes 1 or 0, and the proxy receives
     * the flag, then the page number, then the page size.
     */
    @Override
    public void getConferenceAbstractList(String paramString, boolean paramBoolean, ECConferenceFilterInfo paramECConferenceFilterInfo, final OnGetConferenceAbstractListListener paramOnGetConferenceAbstractListListener) {
        int errorInt;
        if ((paramECConferenceFilterInfo == null) || (TextUtils.isEmpty(paramString))) {
            Logger2.log(TAG, "getConferenceAbstractList error params null");
            if (paramOnGetConferenceAbstractListListener != null) {
                paramOnGetConferenceAbstractListListener.onGetConferenceAbstractList(StringUtils.buildError(170002), null);
            }
            return;
        }
        String str = StringUtils.safeString(paramString);
        // i holds the page size and j the page number; the proxy call sends j before i, so the
        // number comes first.
        int i = paramECConferenceFilterInfo.getSize();
        int j = paramECConferenceFilterInfo.getNumber();
        int k;
        if (paramBoolean)
            k = 1;
        else
            k = 0;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.getConferenceAbstractList(str, k, j, i));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnGetConferenceAbstractListListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on getConferenceAbstractList");
        }
        if (paramOnGetConferenceAbstractListListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnGetConferenceAbstractListListener.onGetConferenceAbstractList(error, null);
                }
            },500L);
        }
    }

    /**
     * Deletes abstracts by id. An empty or null conference id, a null list or an empty list is
     * rejected with 170002 before any JSON is built.
     */
    @Override
    public void deleteConferenceAbstract(String paramString, boolean paramBoolean, List<String> paramList, final OnDeleteConferenceAbstractListener paramOnDeleteConferenceAbstractListener) {
        if ((TextUtils.isEmpty(paramString)) || (paramList == null) || (paramList.size() == 0)) {
            Logger2.log(TAG, "deleteConferenceAbstract error params null");
            if (paramOnDeleteConferenceAbstractListener != null) {
                paramOnDeleteConferenceAbstractListener.onDeleteConferenceAbstract(StringUtils.buildError(170002));
            }
            return;
        }
        String str = StringUtils.safeString(paramString);
        int i;
        if (paramBoolean) {
            i = 1;
        } else {
            i = 0;
        }
        // The ids are wrapped into one JSON object, for example ids a and b become
        // {"abstractIds":["a","b"]}, and that text is the third proxy argument.
        JSONObject localJSONObject = new JSONObject();
        JSONArray localJSONArray = new JSONArray();
        for (String abstractId : paramList) {
            localJSONArray.put(abstractId);
        }
        try {
            localJSONObject.put("abstractIds", localJSONArray);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        Logger2.info(TAG,"deleteConferenceAbstract json is " + localJSONObject.toString());
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.deleteConferenceAbstract(str, i, localJSONObject.toString()));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnDeleteConferenceAbstractListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on deleteConferenceAbstract");
        }
        if (paramOnDeleteConferenceAbstractListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnDeleteConferenceAbstractListener.onDeleteConferenceAbstract(error);
                }
            },500L);
        }
    }

    /**
     * Updates one abstract's data; the abstract type is sent as 1 + ordinal, so it must be
     * non-null, and the boolean becomes 1 or 0.
     */
    @Override
    public void updateConferenceAbstract(String paramString, boolean paramBoolean, ECConfAbstract paramECConfAbstract, final OnUpdateConferenceAbstractListener paramOnUpdateConferenceAbstractListener) {
        if ((TextUtils.isEmpty(paramString)) || (paramECConfAbstract == null)) {
            Logger2.log(TAG, "deleteConferenceAbstract error params null");
            if (paramOnUpdateConferenceAbstractListener != null) {
                paramOnUpdateConferenceAbstractListener.onUpdateConferenceAbstract(StringUtils.buildError(170002), null);
            }
            return;
        }
        String str1 = StringUtils.safeString(paramString);
        int i;
        if (paramBoolean) {
            i = 1;
        } else {
            i = 0;
        }
        String str2 = StringUtils.safeString(paramECConfAbstract.getAbstractId());
        String str3 = StringUtils.safeString(paramECConfAbstract.getAbstractData());
        int j = 1 + paramECConfAbstract.getType().ordinal();
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.updateConferenceAbstract(str1, i, str2, str3, j));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnUpdateConferenceAbstractListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on deleteConferenceAbstract");
        }
        if (paramOnUpdateConferenceAbstractListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnUpdateConferenceAbstractListener.onUpdateConferenceAbstract(error, null);
                }
            },500L);
        }
    }

    /**
     * Sends a command within a conference. The boolean becomes 1 or 0, and the two strings are
     * passed through safeString and forwarded after it.
     */
    @Override
    public void confserenceSendCmd(String paramString1, boolean paramBoolean, String paramString2, String paramString3, final OnConferenceSendCmdListener paramOnConferenceSendCmdListener) {
        if (TextUtils.isEmpty(paramString1)) {
            Logger2.log(TAG, "confserenceSendCmd error params null");
            if (paramOnConferenceSendCmdListener != null) {
                paramOnConferenceSendCmdListener.onConferenceSendCmd(StringUtils.buildError(170002));
            }
            return;
        }
        paramString1 = StringUtils.safeString(paramString1);
        paramString2 = StringUtils.safeString(paramString2);
        paramString3 = StringUtils.safeString(paramString3);
        int i;
        if (paramBoolean) {
            i = 1;
        } else {
            i = 0;
        }
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.sendCmd(paramString1, i, paramString2, paramString3));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnConferenceSendCmdListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on confserenceSendCmd");
        }
        if (paramOnConferenceSendCmdListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnConferenceSendCmdListener.onConferenceSendCmd(error);
                }
            },500L);
        }
    }

    /**
     * Passes the call type to the service and returns nothing. A RemoteException is caught and
     * dropped, so the caller gets no sign of success or failure.
     */
    @Override
    public void setConferenceCallType(int paramInt) {
        try {
            this.sharemeetingProxy.setConferenceCallType(paramInt);
            return;
        } catch (RemoteException localRemoteException) {
        }
    }

    // Divides the value by the screen density and rounds it.
    private static int dpToPx(Context context, float paramFloat)
    {
        // Adding 0.5 before the int cast rounds to the nearest whole number for positive input.
        // For example, 361 pixels at density 2.0 gives 0.5 + 180.5 = 181, and 270 at density 1.5
        // gives 180.5, truncated to 180.
        return (int)(0.5F + paramFloat / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Binds a view to a member and asks the service for that member's stream at a size derived
     * from the view. The service's integer is returned directly, -1 means the arguments were
     * rejected, and 170013 means the remote call threw.
     */
    @Override
    public int requestMemberVideoSSRC(ECConferenceVideoInfo paramECConferenceVideoInfo)
    {
        if (paramECConferenceVideoInfo == null || paramECConferenceVideoInfo.getView() == null || paramECConferenceVideoInfo.getMember() == null) {
            Logger2.log(TAG, "requestMemberVideoSSRC error params null");
            return -1;
        }
        String str1 = StringUtils.safeString(paramECConferenceVideoInfo.getConferenceId());
        String str2 = StringUtils.safeString(MemberFormatter.formatAccount(paramECConferenceVideoInfo.getMember()));
        int i;
        if (paramECConferenceVideoInfo.getSourceType() == null) {
            i = -1;
        } else {
            // Here the source type is sent as 1 + ordinal, so the first constant becomes 1, and -1
            // means no source type.
            i = 1 + paramECConferenceVideoInfo.getSourceType().ordinal();
        }
        View view = paramECConferenceVideoInfo.getView();
        // A multiple or divisor of 0 is treated as 1, which also keeps the division below from
        // dividing by zero.
        int j = 1;
        int k = 1;
        if (paramECConferenceVideoInfo.multiple != 0) {
            j = paramECConferenceVideoInfo.multiple;
        }
        if (paramECConferenceVideoInfo.divisor != 0) {
            k = paramECConferenceVideoInfo.divisor;
        }
        // The multiply happens before the integer divide. For example, a 720-pixel view at density
        // 2.0 scales to 360, and with multiple 3 and divisor 2 the width is 3 * 360 / 2 = 540. A
        // view not yet laid out has width 0 and gives 0.
        int rawWidth = j * dpToPx(ContextHolder.getContext(), view.getWidth()) / k;
        int rawHeight = j * dpToPx(ContextHolder.getContext(), view.getHeight()) / k;
        Logger2.log(TAG, "resetMemberVideoSSRC width is " + rawWidth + " height is " + rawHeight + " multiple is " + j + " divisor is " + k);
        String videoTag = paramECConferenceVideoInfo.getVideoTag();
        // Without a video tag the formatted account string serves as the view key; the service
        // call still receives both the account and the key.
        if (TextUtils.isEmpty(videoTag))
            videoTag = str2;
        bindMemberView(videoTag, view);
        // Small sizes fall back to the configured defaults.
        int width;
        // The checks are inclusive: a scaled width of exactly 180 or a height of exactly 300
        // already uses the default. For example, a 400-pixel view at density 2.0 with no scaling
        // gives height 200, so defaultHeight is sent.
        if (rawWidth <= 180) {
            width = paramECConferenceVideoInfo.defaultWidth;
        } else {
            width = rawWidth;
        }
        int height;
        if (rawHeight <= 300) {
            height = paramECConferenceVideoInfo.defaultHeight;
        } else {
            height = rawHeight;
        }
        try {
            // Whatever integer the service returns is passed back unchanged; this method does not
            // interpret it.
            return this.sharemeetingProxy.requestMemberVideoSSRC(str1, str2, videoTag, i, width, height);
        } catch (RemoteException ex) {
            Logger2.debug(TAG, "catch exception-----");
            Logger2.logException(TAG, ex, "get RemoteException on requestMemberVideoSSRC");
        }
        return 170013;
    }


    /**
     * Asks the service to stop a member's stream, using the same account formatting and 1 +
     * ordinal source type as the request; no view is involved and nothing is unbound.
     */
    @Override
    public int stopRequestMemberVideoSSRC(ECConferenceVideoInfo paramECConferenceVideoInfo) {
        if ((paramECConferenceVideoInfo == null) || (paramECConferenceVideoInfo.getMember() == null)) {
            Logger2.log(TAG, "stopRequestMemberVideoSSRC error params null");
            return -1;
        }
        String str1 = StringUtils.safeString(paramECConferenceVideoInfo.getConferenceId());
        String str2 = StringUtils.safeString(MemberFormatter.formatAccount(paramECConferenceVideoInfo.getMember()));
        int i;
        if (paramECConferenceVideoInfo.getSourceType() == null) {
            i = -1;
        } else {
            i = 1 + paramECConferenceVideoInfo.getSourceType().ordinal();
        }
        try {
            int j = this.sharemeetingProxy.stopRequestMemberVideoSSRC(str1, str2, i);
            return j;
        } catch (RemoteException localRemoteException) {
            Logger2.logException(TAG, localRemoteException, "get RemoteException on stopRequestMemberVideoSSRC");
        }
        return 170013;
    }

    /**
     * Rebinds a view and tells the service the new size of an existing stream. Unlike the request,
     * a source type is required and is checked up front.
     */
    @Override
    public int resetMemberVideoSSRC(ECConferenceVideoInfo paramECConferenceVideoInfo) {
        if ((paramECConferenceVideoInfo == null) || (paramECConferenceVideoInfo.getView() == null) || (paramECConferenceVideoInfo.getMember() == null) || (paramECConferenceVideoInfo.getSourceType() == null)) {
            Logger2.log(TAG, "requestMemberVideoSSRC error params null");
            return -1;
        }
        String str = StringUtils.safeString(MemberFormatter.formatAccount(paramECConferenceVideoInfo.getMember()));
        View localView = paramECConferenceVideoInfo.getView();
        String videoTag = paramECConferenceVideoInfo.getVideoTag();
        if (TextUtils.isEmpty(videoTag)) {
            videoTag = str;
        }
        // The binding happens before the size is computed, so the view is reattached even if the
        // service call later throws.
        bindMemberView(videoTag, localView);
        int i = 1;
        if (paramECConferenceVideoInfo.multiple!=0) {
            i = paramECConferenceVideoInfo.multiple;
        }
        int j = 1;
        if (paramECConferenceVideoInfo.divisor != 0) {
            j = paramECConferenceVideoInfo.divisor;
        }
        try {
            // The width and height follow the same scale, threshold and default rules as
            // requestMemberVideoSSRC.
            int rawWidth = i * dpToPx(ContextHolder.getContext(), localView.getWidth()) / j;
            int rawHeight = i * dpToPx(ContextHolder.getContext(), localView.getHeight()) / j;
            Logger2.log(TAG, "resetMemberVideoSSRC width is " + rawWidth + " height is " + rawHeight + " multiple is " + i + " divisor is " + j);
            int width;
            if (rawWidth <= 180) {
                width = paramECConferenceVideoInfo.defaultWidth;
            } else {
                width = rawWidth;
            }
            int height;
            if (rawHeight <= 300) {
                height = paramECConferenceVideoInfo.defaultHeight;
            } else {
                height = rawHeight;
            }
            // The conference id goes to the service as returned by the info object, without
            // safeString, unlike in the request method.
            return this.sharemeetingProxy.resetMemberVideoSSRC(paramECConferenceVideoInfo.getConferenceId(), str, videoTag, paramECConferenceVideoInfo.getSourceType().ordinal() + 1, width, height);
        } catch (RemoteException localRemoteException) {
            Logger2.logException(TAG, localRemoteException, "get RemoteException on resetMemberVideoSSRC");
        }
        return 170013;
    }

    /**
     * Starts a dump of a member's RTP stream into the path-like string parameter; the member, the
     * source type and a non-empty string are required, or -1 is returned.
     */
    @Override
    public int startMemberRtpDump(ECConferenceVideoInfo paramECConferenceVideoInfo, String paramString) {
        if ((paramECConferenceVideoInfo == null) || (paramECConferenceVideoInfo.getMember() == null) || (paramECConferenceVideoInfo.getSourceType() == null) || (TextUtils.isEmpty(paramString))) {
            Logger2.log(TAG, "startMemberRtpDump error params null");
            return -1;
        }
        String str = StringUtils.safeString(MemberFormatter.formatAccount(paramECConferenceVideoInfo.getMember()));
        try {
            return this.sharemeetingProxy.startMemberRtpDump(paramECConferenceVideoInfo.getConferenceId(), str, paramECConferenceVideoInfo.getSourceType().ordinal() + 1, paramString);
        } catch (RemoteException localRemoteException) {
            Logger2.logException(TAG, localRemoteException, "get RemoteException on startMemberRtpDump");
        }
        return 170013;
    }

    /**
     * Stops a member's RTP dump; the source type is required because it is sent as 1 + ordinal.
     */
    @Override
    public int stopMemberRtpDump(ECConferenceVideoInfo paramECConferenceVideoInfo) {
        if ((paramECConferenceVideoInfo == null) || (paramECConferenceVideoInfo.getMember() == null) || (paramECConferenceVideoInfo.getSourceType() == null)) {
            Logger2.log(TAG, "stopMemberRtpDump error params null");
            return -1;
        }
        String str = StringUtils.safeString(MemberFormatter.formatAccount(paramECConferenceVideoInfo.getMember()));
        try {
            int i = this.sharemeetingProxy.stopMemberRtpDump(paramECConferenceVideoInfo.getConferenceId(), str, paramECConferenceVideoInfo.getSourceType().ordinal() + 1);
            return i;
        } catch (RemoteException localRemoteException) {
            Logger2.logException(TAG, localRemoteException, "get RemoteException on stopMemberRtpDump");
        }
        return 170013;
    }

    /**
     * Sends one DTMF character in the given conference and returns the service result; an empty or
     * null id returns -1 without a remote call.
     */
    @Override
    public int conferenceSendDTMF(String paramString, char paramChar)
    {
        if (TextUtils.isEmpty(paramString)) {
            Logger2.log(TAG, "conferenceSendDTMF error params null");
            return -1;
        }
        try {
            int i = this.sharemeetingProxy.sendDTMF(paramString, paramChar);
            return i;
        } catch (RemoteException localRemoteException) {
            Logger2.logException(TAG, localRemoteException, "get RemoteException on conferenceSendDTMF");
        }
        return 170013;
    }

    /**
     * Starts a live stream for the conference; both booleans go to the service as they are. The
     * conference id is returned to the listener in every error report.
     */
    @Override
    public void conferenceStartLive(final String confid, boolean paramBoolean1, boolean paramBoolean2, final OnConferebceStartLiveListener paramOnConferebceStartLiveListener)
    {
        if (TextUtils.isEmpty(confid)) {
            Logger2.log(TAG, " error params null");
            if (paramOnConferebceStartLiveListener != null) {
                paramOnConferebceStartLiveListener.onResult(StringUtils.buildError(170002), confid, null);
            }
            return;
        }
        int errorInt;
        try {
            // The last argument selects the live operation: 0 start, 1 stop, 2 play url, 3 switch members.
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.liveOperate("123", "123", confid, paramBoolean1, paramBoolean2, "", 0));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnConferebceStartLiveListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on conferenceStartLive");
        }
        if (paramOnConferebceStartLiveListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnConferebceStartLiveListener.onResult(error, confid, null);
                }
            },500L);
        }
    }

    /**
     * Stops the conference's live stream through the same liveOperate call, with both flags false
     * and an empty extra string.
     */
    @Override
    public void conferenceStopLive(final String paramString, final ECConferenceManager.OnConferenceStopLiveListener paramOnConferenceStopLiveListener) {
        if (TextUtils.isEmpty(paramString)) {
            Logger2.log(TAG, " error params null");
            if (paramOnConferenceStopLiveListener != null) {
                paramOnConferenceStopLiveListener.onResult(StringUtils.buildError(170002), paramString);
            }
            return;
        }
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.liveOperate("123", "123", paramString, false, false, "", 1));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnConferenceStopLiveListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on conferenceStopLive");
        }
        if (paramOnConferenceStopLiveListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnConferenceStopLiveListener.onResult(
                            error,
                            paramString);
                }
            },500L);
        }
    }

    /**
     * Requests the playback address of the conference's live stream; failures reach the listener
     * with the conference id and a null third argument.
     */
    @Override
    public void conferenceGetPlayUrl(final String paramString, final ECConferenceManager.OnConferenceGetPlayUrlListener paramOnConferenceGetPlayUrlListener) {
        if (TextUtils.isEmpty(paramString)) {
            Logger2.log(TAG, " error params null");
            if (paramOnConferenceGetPlayUrlListener != null) {
                paramOnConferenceGetPlayUrlListener.onResult(StringUtils.buildError(170002), paramString, null);
            }
            return;
        }
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.liveOperate("123", "123", paramString, false, false, "", 2));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnConferenceGetPlayUrlListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on conferenceGetPlayUrl");
        }
        if (paramOnConferenceGetPlayUrlListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnConferenceGetPlayUrlListener.onResult(error, paramString, null);
                }
            },500L);
        }
    }

    /**
     * Switches the members shown in the live stream; paramString2 is the only value forwarded in
     * the extra-string slot of liveOperate and is not sanitized.
     */
    @Override
    public void conferenceSwitchMembers(final String paramString1, String paramString2, final ECConferenceManager.OnConferenceSwitchMembersListener paramOnConferenceSwitchMembersListener) {
        if (TextUtils.isEmpty(paramString1)) {
            Logger2.log(TAG, " error params null");
            if (paramOnConferenceSwitchMembersListener != null) {
                paramOnConferenceSwitchMembersListener.onResult(StringUtils.buildError(170002));
            }
            return;
        }
        int errorInt;
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.liveOperate("123", "123", paramString1, false, false, paramString2, 3));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnConferenceSwitchMembersListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on conferenceSwitchMembers");
        }
        if (paramOnConferenceSwitchMembersListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnConferenceSwitchMembersListener.onResult(error);
                }
            },500L);
        }
    }

    /**
     * Changes a member's role. The account's id, type and role id go to the service; an empty
     * conference id or null account gets 170002 with a null second argument.
     */
    @Override
    public void setMemberRole(ECAccountInfo paramECAccountInfo, final String paramString, final ECConferenceManager.OnSetMemberRoleListener paramOnSetMemberRoleListener) {
        if ((TextUtils.isEmpty(paramString)) || (paramECAccountInfo == null)) {
            Logger2.log(TAG, " error params null");
            if (paramOnSetMemberRoleListener != null) {
                paramOnSetMemberRoleListener.onSetMemberRoleResult(StringUtils.buildError(170002), null);
            }
            return;
        }
        String str = StringUtils.safeString(paramECAccountInfo.getAccountId());
        int i;
        try {
            // The type is computed inside the try, so an account with no type throws
            // NullPointerException, not RemoteException. i is then reused for the error code.
            i = 1 + paramECAccountInfo.getEcAccountType().ordinal();
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.setMemberRole(paramString, str, i, paramECAccountInfo.getRoleId()));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnSetMemberRoleListener));
                return;
            }
            i = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            i = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on setMemberRole");
        }
        if (paramOnSetMemberRoleListener != null) {
            final ECError error = StringUtils.buildError(i);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnSetMemberRoleListener.onSetMemberRoleResult(error, null);
                }
            },500L);
        }
    }

    /**
     * Passes all three arguments straight to the service with no validation; the only local
     * outcome is 170013 when the remote call throws.
     */
    @Override
    public int conferenceStopMemberVideoSSRC(String paramString1, String paramString2, int paramInt) {
        try {
            int i = this.sharemeetingProxy.conferenceStopMemberVideoSSRC(paramString1, paramString2, paramInt);
            return i;
        } catch (RemoteException localRemoteException) {
            Logger2.logException(TAG, localRemoteException, "get RemoteException on conferenceStopMemberVideoSSRC");
        }
        return 170013;
    }

    /**
     * Another direct pass-through: all nine arguments reach the service unchecked and unsanitized,
     * and the service result is returned as is.
     */
    @Override
    public int conferenceStartMemberVideoSSRC(String paramString1, String paramString2, int paramInt1, String paramString3, int paramInt2, int paramInt3, int paramInt4, String paramString4, String paramString5) {
        try {
            int i = this.sharemeetingProxy.conferenceStartMemberVideoSSRC(paramString1, paramString2, paramInt1, paramString3, paramInt2, paramInt3, paramInt4, paramString4, paramString5);
            return i;
        } catch (RemoteException localRemoteException) {
            Logger2.logException(TAG, localRemoteException, "get RemoteException on conferenceStopMemberVideoSSRC");
        }
        return 170013;
    }

    /**
     * Forwards the flag to the service and returns its result, or 170013 if the call throws.
     */
    @Override
    public int setConferenceAutoMediaControl(boolean paramBoolean) {
        try {
            int i = this.sharemeetingProxy.setConferenceAutoMediaControl(paramBoolean);
            return i;
        } catch (RemoteException localRemoteException) {
            Logger2.logException(TAG, localRemoteException, "get RemoteException on setConferenceAutoMediaControl");
        }
        return 170013;
    }

    /**
     * Forwards the interval unchanged; there is no range check, so zero or negative values reach
     * the service as they are.
     */
    @Override
    public int setConferenceParticipantCallbackTimeInterVal(int paramInt) {
        try {
            int i = this.sharemeetingProxy.setParticipantCallbackInterval(paramInt);
            return i;
        } catch (RemoteException localRemoteException) {
            Logger2.logException(TAG, localRemoteException, "get RemoteException on setConferenceParticipantCallbackTimeInterVal");
        }
        return 170013;
    }

    /**
     * Declines an invitation. The first string is required, and the other two are forwarded
     * unsanitized in the same order.
     */
    @Override
    public void rejectConferenceInvitation(String paramString1, String paramString2, String paramString3, final OnRejectInvitationListener paramOnRejectInvitationListener) {
        int errorInt;
        if (TextUtils.isEmpty(paramString1)) {
            Logger2.log(TAG, "rejectConferenceInvitation error params null");
            if (paramOnRejectInvitationListener != null) {
                paramOnRejectInvitationListener.onRejectResult(StringUtils.buildError(170002));
            }
            return;
        }
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.rejectInvitation(paramString1, paramString2, paramString3));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnRejectInvitationListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on rejectConferenceInvitation");
        }
        if (paramOnRejectInvitationListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnRejectInvitationListener.onRejectResult(error);
                }
            },500L);
        }
    }

    /**
     * Shorter form of declining: an empty string fills the middle proxy argument and paramString2
     * moves to the last position.
     */
    @Override
    public void rejectConferenceInvitation(String paramString1, String paramString2, final OnRejectInvitationListener paramOnRejectInvitationListener) {
        int errorInt;
        if (TextUtils.isEmpty(paramString1)) {
            Logger2.log(TAG, "rejectConferenceInvitation error params null");
            if (paramOnRejectInvitationListener != null) {
                paramOnRejectInvitationListener.onRejectResult(StringUtils.buildError(170002));
            }
            return;
        }
        try {
            RetValue localRetValue = RetValue.parse(this.sharemeetingProxy.rejectInvitation(paramString1, "", paramString2));
            if (localRetValue.isSuccess()) {
                CallbackRegistry.register(localRetValue, new PendingCallback("", paramOnRejectInvitationListener));
                return;
            }
            errorInt = localRetValue.getRetValue();
        } catch (RemoteException localRemoteException) {
            errorInt = 170013;
            Logger2.logException(TAG, localRemoteException, "get RemoteException on rejectConferenceInvitation");
        }
        if (paramOnRejectInvitationListener != null) {
            final ECError error = StringUtils.buildError(errorInt);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                public final void run() {
                    paramOnRejectInvitationListener.onRejectResult(error);
                }
            },500L);
        }
    }

    /**
     * The listener is stored on the shared handler, not in this class, so it receives the events
     * that innerCallback forwards. A null listener is passed on as is.
     */
    @Override
    public void setConferenceListener(OnConferenceListener paramOnConferenceListener) {
        if (this.coreCallback != null) {
            this.coreCallback.setConferenceListener(paramOnConferenceListener);
        }
        return;
    }


}
