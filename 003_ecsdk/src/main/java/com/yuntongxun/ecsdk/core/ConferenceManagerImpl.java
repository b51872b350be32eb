/*
 * Turns each operation of the SDK's conference manager interface into a call on a remote meeting
 * proxy and routes the answers back to the caller. Most request methods check their arguments and
 * pass strings through ECSDKUtils.nullAsNil. They then call the proxy and wrap its integer reply
 * in RetValueSerialNumber. An accepted reply hands the listener to CallBackMgr. A rejected reply
 * or a RemoteException becomes an ECError, which is posted to the listener on the UI thread after
 * 500 ms. Replies and pushed events come back through the callback stub that the constructor
 * registers with the proxy, and the stub forwards each one to the single UICallBackHandler held in
 * iuiCallBack. A second group of methods returns an int straight from the proxy: -1 for rejected
 * input and 170013 after a RemoteException; they cover video stream sizing, RTP dumps, DTMF and
 * automatic control.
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
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CallBackMgr;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.YuntxApplicationContext;
import com.yuntongxun.ecsdk.core.service.IShareMeetingProxy;
import com.yuntongxun.ecsdk.core.service.IShareMeetingRPCCallback;
import com.yuntongxun.ecsdk.core.utils.ConferenceHelper;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one proxy, one UI callback handler and one CallController for its whole life. Every
 * request method uses the same three objects, and the stub in cb reaches the same handler, so
 * every reply from the service lands in that one handler.
 */
public class ConferenceManagerImpl implements ECConferenceManager {

    /**
     * Log tag shared by every log call in this class, including the calls made from inside the
     * anonymous stub and the posted runnables.
     */
    private static final String TAG = ECLogger.getLogger(ConferenceManagerImpl.class);

    /**
     * Remote interface that every request goes through. The constructor throws when it is null, so
     * only setVideoCodecManualMode checks it again; every other method dereferences it directly.
     */
    private IShareMeetingProxy proxy;

    /**
     * Assigned once in the constructor to a new UICallBackHandler and not reassigned anywhere in
     * this class. The binder stub forwards into it, and the subscriber and clazz are both derived
     * from this same instance.
     */
    private IUICallBack iuiCallBack;

    /**
     * Overwritten with the listener passed to each stopRequestMemberVideo call, so it always
     * refers to the most recent one, even when that listener is null.
     */
    private ECConferenceManager.OnStopMemberVideoListener stopListener;

    /**
     * Overwritten with the listener passed to each requestMemberVideo call. It is assigned before
     * the proxy call, so it keeps the new listener even when the request is then rejected.
     */
    private ECConferenceManager.OnRequestMemberVideoListener requestListener;

    /**
     * Built in the constructor around the UICallBackHandler that iuiCallBack holds, so it shares
     * that handler with the binder stub.
     */
    private ConfenenceEventSubscriber subscriber;


    /**
     * Call manager taken from the dispatcher and cast to CallController. Methods here use it to
     * bind and reset remote video views, stop the local preview on quit and switch the microphone
     * when a voice publish or cancel is accepted. onDeleteMeeting destroys it when no UI handler
     * is present.
     */
    private CallController callController;

    /**
     * Runtime class of iuiCallBack, captured in the constructor for the lookup in callUI. It
     * matches the handler only while iuiCallBack keeps its original instance.
     */
    private Class clazz;

    boolean isRequest = false;

    /**
     * Public constant whose text equals the literal that the four live-operation methods pass as
     * the first two proxy arguments; those methods write the literal inline and do not read this
     * field.
     */
    public static final String DEF = "123";


    /**
     * Returns the handler the stub forwards to. Because the field is set once in the constructor,
     * every caller gets the same instance for the life of this object.
     */
    public IUICallBack getCallBack() {
        return iuiCallBack;
    }

    /**
     * Callback object handed to the proxy in the constructor. The service calls it with a request
     * tag or cookie, a result code and a data string. Each override passes its arguments unchanged
     * to the matching method of iuiCallBack, so no parsing or listener lookup happens here. When
     * the service runs in another process, these calls arrive on a binder thread, not the UI
     * thread.
     */
    private final IShareMeetingRPCCallback cb = new IShareMeetingRPCCallback.Stub() {

        // The incoming name is onConferenceGetAppSetting, but the handler method is
        // onGetConferenceAppSetting. If either interface is renamed, this mapping must be edited
        // by hand.
        @Override
        public void onConferenceGetAppSetting(int tag, int retvalue,
                                              String data) throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onGetConferenceAppSetting(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onGetConferenceInfo found inner core callback is null");

            }
        }

        // Unlike most overrides here, this one has no else branch: with a null handler, a lock
        // result is dropped without any log line.
        @Override
        public void onLockConference(int tag, int retvalue, String data) throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onLockConference(tag, retvalue, data);

            }

        }

        // Reaches the handler for create results. The matching request path in createConference
        // stored its ECConferenceInfo in the CallBackMgr entry, not an empty string.
        @Override
        public void onCreateMeeting(int tag, int retvalue, String data) throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onCreateMeeting(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onCreateMeeting found inner core callback is null");
            }

        }

        // The only override that acts on something besides the handler. With no handler it
        // destroys callController, when one exists, before logging, so later video calls through
        // that controller would run against a destroyed engine.
        @Override
        public void onDeleteMeeting(int tag, int retvalue, String data) throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onDeleteMeeting(tag, retvalue, data);

            } else {

                if (callController != null) {

                    callController.destroy();
                }

                ECLogger.e(TAG, "onDeleteMeeting found inner core callback is null");

            }

        }

        // The service-side name lacks the "on" prefix, and the handler receives the call as
        // onExtendDurationInConference with the same three values.
        @Override
        public void extendDurationInConference(int tag, int result, String data) throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onExtendDurationInConference(tag, result, data);

            } else {

                ECLogger.e(TAG, "onDeleteMeeting found inner core callback is null");
            }

        }

        // Carries a data string and a long value instead of the usual tag, result and data triple,
        // and forwards both in the same order.
        @Override
        public void callBackContent(String data, long value)
                throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.callBackContent(data, value);

            } else {

                ECLogger.e(TAG, "onDeleteMeeting found inner core callback is null");
            }

        }


        // Carries only a data string, with no tag or result code, so nothing in the arguments ties
        // it to a request issued by this class.
        @Override
        public void pushConfEventUI(String data) throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.pushConfEventUI(data);

            } else {

                ECLogger.e(TAG, "pushConfEventUI found inner core callback is null");

            }

        }


        // The third parameter is named resvalue instead of retvalue, but it is forwarded in the
        // same position as the others.
        @Override
        public void onUpdateConference(int tag, int resvalue, String data)
                throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onUpdateConference(tag, resvalue, data);

            } else {

                ECLogger.e(TAG, "onUpdateConference found inner core callback is null");

            }

        }


        // The parameters are final only by declaration; no anonymous class captures them here, so
        // removing the modifier changes nothing.
        @Override
        public void onGetConferenceRecordList(final int tag, final int retvalue, final String data)
                throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onGetConferenceRecordList(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onGetConferenceRecordList found inner core callback is null");

            }

        }


        @Override
        public void onGetConferenceSummaryList(final int tag, final int retvalue, final String data)
                throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onGetConferenceSummaryList(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onGetConferenceSummaryList found inner core callback is null");

            }

        }


        @Override
        public void onGetConferenceInfo(final int tag, final int retvalue, final String data)
                throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onGetConferenceInfo(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onGetConferenceInfo found inner core callback is null");

            }

        }

        @Override
        public void onRejectInvite(final int tag, final int retvalue, final String data)
                throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onRejectInvite(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onRejectInvite found inner core callback is null");

            }

        }

        @Override
        public void onSetMemberRole(int tag, int retvalue, String data) throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onSetMemberRole(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onSetMemberRole found inner core callback is null");

            }
        }

        @Override
        public void onGetConferenceInfoList(int tag, int retvalue, String data)
                throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onGetConferenceInfoList(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onGetConferenceInfoList found inner core callback is null");

            }

        }

        @Override
        public void onMemberJoinConference(int tag, int retvalue, String data)
                throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onMemberJoinConference(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onMemberJoinConference found inner core callback is null");

            }

        }

        @Override
        public void onMemberQuitConference(int tag, int retvalue, String data)
                throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onMemberQuitConference(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onMemberQuitConference found inner core callback is null");

            }
        }

        @Override
        public void onUpdateConferenceMember(int tag, int retvalue, String data)
                throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onUpdateConferenceMember(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onUpdateConferenceMember found inner core callback is null");

            }
        }

        @Override
        public void onGetConferenceMemberInfo(int tag, int retvalue, String data)
                throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onGetConferenceMemberInfo(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onGetConferenceMemberInfo found inner core callback is null");

            }
        }

        @Override
        public void onGetConferenceMemberInfoList(int tag, int retvalue, String data)
                throws RemoteException {
            if (iuiCallBack != null) {
                iuiCallBack.onGetConferenceMemberInfoList(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onGetConferenceMemberInfoList found inner core callback is null");

            }
        }


        // Uses cookie, error and result as names for the same tag, code and data triple that the
        // other overrides forward.
        @Override
        public void onGetHistoryConferenceMemberInfoList(int cookie, int error, String result) throws RemoteException {
            if (iuiCallBack != null) {
                iuiCallBack.onGetHistoryConferenceMemberInfoList(cookie, error, result);

            } else {

                ECLogger.e(TAG, "onGetHistoryConferenceMemberInfoList found inner core callback is null");

            }
        }


        @Override
        public void onConferenceInviteMember(int tag, int retvalue, String data)
                throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onConferenceInviteMember(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onConferenceInviteMember found inner core callback is null");

            }
        }

        @Override
        public void onConferenceKickoutMember(int tag, int retvalue, String data)
                throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onConferenceKickoutMember(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onConferenceKickoutMember found inner core callback is null");

            }
        }

        @Override
        public void onConferenceMediaControl(int tag, int retvalue, String data)
                throws RemoteException {
            // Written without braces, but it follows the same forward-or-log rule as its
            // neighbours.
            if (iuiCallBack != null)
                iuiCallBack.onConferenceMediaControl(tag, retvalue, data);

            else
                ECLogger.e(TAG, "onConferenceMediaControl found inner core callback is null");
        }

        @Override
        public void onConferenceRecord(int tag, int retvalue, String data)
                throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onConferenceRecord(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onConferenceRecord found inner core callback is null");

            }
        }

        @Override
        public void onConferenceAudioPlay(int tag, int retvalue, String data)
                throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onConferenceAudioPlay(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onConferenceAudioPlay found inner core callback is null");

            }
        }


        @Override
        public void onConferenceStartPublishVideo(int tag, int retvalue, String data)
                throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onConferenceStartPublishVideo(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onConferenceStartPublishVideo found inner core callback is null");

            }
        }

        @Override
        public void onConferenceStopPublishVideo(int tag, int retvalue, String data)
                throws RemoteException {
            if (iuiCallBack != null) {
                iuiCallBack.onConferenceStopPublishVideo(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onConferenceStopPublishVideo found inner core callback is null");

            }
        }

        @Override
        public void onConferenceStartPublishVoice(int tag, int retvalue, String data)
                throws RemoteException {
            if (iuiCallBack != null) {
                iuiCallBack.onConferenceStartPublishVoice(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onConferenceStartPublishVoice found inner core callback is null");

            }
        }

        @Override
        public void onConferenceStopPublishVoice(int tag, int retvalue, String data)
                throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onConferenceStopPublishVoice(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onConferenceStopPublishVoice found inner core callback is null");

            }
        }

        @Override
        public void onhandleLogicMemberVideo(boolean result, String data)
                throws RemoteException {
        }

        @Override
        public void onHandleNotification(String data, int type) throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onHandleNotification(data, type);

            } else {

                ECLogger.e(TAG, "onHandleNotification found inner core callback is null");

            }

        }

        // Forwards a data string and two separate type codes, keeping their order.
        @Override
        public void onHandleThreeNotification(String data, int threeType, int fourType) throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onHandleThreeNotification(data, threeType, fourType);

            } else {

                ECLogger.e(TAG, "onHandleThreeNotification found inner core callback is null");

            }

        }

        @Override
        public void onReceiveSpeakingMembers(String data) throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onReceiveSpeakingMembers(data);

            } else {

                ECLogger.e(TAG, "onReceiveSpeakingMembers found inner core callback is null");

            }

        }

        // The second int is named sharingUser and is forwarded unchanged in the middle position;
        // the handler decides what it means.
        @Override
        public void onConferenceStartScreenSharing(int result, int sharingUser, String data)
                throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onConferenceStartScreenSharing(result, sharingUser, data);

            } else {

                ECLogger.e(TAG, "onConferenceStartScreenSharing found inner core callback is null");

            }
        }

        @Override
        public void onConferenceStopScreenSharing(int tag, int retvalue, String data)
                throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onConferenceStopScreenSharing(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onConferenceStopScreenSharing found inner core callback is null");

            }
        }

        @Override
        public void onGetConferenceRoomList(int result, int sharingUser, String data)
                throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onGetConferenceRoomList(result, sharingUser, data);

            } else {

                ECLogger.e(TAG, "onGetConferenceRoomList found inner core callback is null");

            }
        }

        @Override
        public void onConferenceStartWhiteboardSharing(int result, int sharingUser, String data)
                throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onConferenceStartWhiteboardSharing(result, sharingUser, data);

            } else {

                ECLogger.e(TAG, "onConferenceStartWhiteboardSharing found inner core callback is null");

            }
        }

        @Override
        public void onConferenceStopWhiteboardSharing(int tag, int retvalue, String data)
                throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onConferenceStopWhiteboardSharing(tag, retvalue, data);

            } else {

                ECLogger.e(TAG, "onConferenceStopWhiteboardSharing found inner core callback is null");

            }
        }


        @Override
        public void onUpdateConferenceAbstract(int cookie, int eno, String resultInfo)
                throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onUpdateConferenceAbstract(cookie, eno, resultInfo);

            } else {

                ECLogger.e(TAG, "onUpdateConferenceAbstract found inner core callback is null");

            }
        }


        @Override
        public void onGetConferenceAbstractList(int cookie, int eno, String resultInfo)
                throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onGetConferenceAbstractList(cookie, eno, resultInfo);

            } else {

                ECLogger.e(TAG, "onGetConferenceAbstractList found inner core callback is null");

            }
        }

        @Override
        public void onDeleteConferenceAbstract(int cookie, int eno, String resultInfo)
                throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onDeleteConferenceAbstract(cookie, eno, resultInfo);

            } else {

                ECLogger.e(TAG, "onDeleteConferenceAbstract found inner core callback is null");

            }

        }

        @Override
        public void onUpdateHistoryConference(int cookie, int eno, String resultInfo)
                throws RemoteException {
            if (iuiCallBack != null) {

                iuiCallBack.onUpdateHistoryConference(cookie, eno, resultInfo);

            } else {

                ECLogger.e(TAG, "onUpdateHistoryConference found inner core callback is null");

            }
        }

        @Override
        public void onConferenceSendCmd(int reason, int result, String data) throws RemoteException {

            if (iuiCallBack != null) {

                iuiCallBack.onConferenceSendCmd(reason, result, data);

            } else {

                ECLogger.e(TAG, "onConferenceSendCmd found inner core callback is null");

            }
        }

        // The request id comes first and the error code last, with conference id, operate code and
        // play address in between. All five values go to onConferenceLiveOperate in that order.
        @Override
        public void onConferenceLiveOperate(int requestId, String confId, int operate, String playUrl, int error) throws RemoteException {


            if (iuiCallBack != null) {

                iuiCallBack.onConferenceLiveOperate(requestId, confId, operate, playUrl, error);

            } else {

                ECLogger.e(TAG, "onConferenceLiveOperate found inner core callback is null");

            }
        }

        // The service spells this method onConfereceCommon while the handler method is
        // onConferenceCommon, so only this override links the two.
        @Override
        public void onConfereceCommon(int cookie, int error, String data) throws RemoteException {
            if (iuiCallBack != null) {
                iuiCallBack.onConferenceCommon(cookie, error, data);

            } else {

                ECLogger.e(TAG, "onConferenceLiveOperate found inner core callback is null");

            }
        }
    };


    /**
     * The order of steps matters. The handler must exist before the subscriber is built and before
     * clazz is read. cb is registered only after iuiCallBack is set, so a reply delivered right
     * after registration already finds a handler. getECVoIPCallManager must return a
     * CallController, or the cast throws ClassCastException.
     */
    public ConferenceManagerImpl(DispatchController dispatch, IShareMeetingProxy proxy) {

        callController = (CallController) dispatch.getECVoIPCallManager();
        this.proxy = proxy;
        this.iuiCallBack = new UICallBackHandler();

        subscriber = new ConfenenceEventSubscriber((UICallBackHandler) iuiCallBack);

        this.clazz = iuiCallBack.getClass();

        if (this.proxy != null) {

            // A RemoteException from setCallback is only logged. Construction then finishes
            // without the stub registered, so no replies would reach iuiCallBack.
            try {

                this.proxy.setCallback(cb);

            } catch (RemoteException e) {

                ECLogger.e(TAG, "ConferenceManagerImpl init failed");

            }
        }

        // The null check comes after the registration block, whose own null guard skips
        // setCallback; a null proxy therefore ends with this IllegalArgumentException instead of a
        // NullPointerException.
        if (this.proxy == null) {

            throw new IllegalArgumentException("ISharemeetingProxy null");
        }
    }

    /**
     * Looks up a public method on the handler's class by name, taking (int, int, String), and
     * invokes it on iuiCallBack. For example, callUI("onLockConference", 5, 0, "{}") runs
     * iuiCallBack.onLockConference(5, 0, "{}"). getMethod also finds inherited public methods. A
     * wrong name throws NoSuchMethodException, and an exception inside the handler arrives wrapped
     * in InvocationTargetException; every exception goes to the caller.
     */
    private void callUI(String methodName, int tag, int retvalue, String data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        Method m = clazz.getMethod(methodName, int.class, int.class, String.class);
        m.setAccessible(true);
        m.invoke(iuiCallBack, tag, retvalue, data);
    }

    /**
     * Shows the pattern most request methods follow. A null input is answered at once with 170002.
     * Otherwise the fields are read, normalised and sent to the proxy. An accepted reply stores
     * the listener and returns. Any other outcome posts an error to the listener after 500 ms. On
     * success the listener is not called from this method at all.
     */
    @Override
    public void createConference(ECConferenceInfo conf, int discuss, int grayMeet, String sdStore, String sdToken, String bfToken, int onLineCount,
                                 int sdPort, int bfPort, int udpPort, int limitViews, int mediaServer, int holdTime, ECConferenceManager.OnCreateConferenceListener callback) {

        // Overwritten on both failure paths below, so the posted error always carries either the
        // proxy's return value or 170013.
        int error = -1;

        // A null conf is answered synchronously on the caller's thread, while later failures are
        // posted to the UI thread after a delay. Listeners must handle both timings.
        if (conf == null) {

            ECLogger.e(TAG, "create conference error params null");

            if (callback != null) {

                callback.onCreateConference(ECSDKUtils.buildError(170002), null);

            }

            return;


        }

        // Every string field goes through nullAsNil before it crosses the remote boundary. The
        // three store and token parameters below get the same treatment.
        String ownerPwd = conf.getOwnerPassword();
        ownerPwd = ECSDKUtils.nullAsNil(ownerPwd);
        String password = conf.getPassword();
        password = ECSDKUtils.nullAsNil(password);
        String meetingName = conf.getConfName();
        meetingName = ECSDKUtils.nullAsNil(meetingName);
        String appData = conf.getAppData();
        appData = ECSDKUtils.nullAsNil(appData);
        String meetingTitle = conf.getConfTopic();
        meetingTitle = ECSDKUtils.nullAsNil(meetingTitle);
        String roomId = conf.getConfRoomId();
        roomId = ECSDKUtils.nullAsNil(roomId);

        String strSdStore = ECSDKUtils.nullAsNil(sdStore);
        String strSdToken = ECSDKUtils.nullAsNil(sdToken);
        String strBfToken = ECSDKUtils.nullAsNil(bfToken);

        // These enum getters are dereferenced with no null check, so conf must carry a content
        // type, conference type, voice mode and auto-live value. Each is sent as its 0-based
        // ordinal, so the third constant of an enum travels as 2.
        int contentType = conf.getContentType().ordinal();
        int meetingType = conf.getConfType().ordinal();
        int maxMembers = conf.getMaxMember();
        int meetingMode = conf.getVoiceMode().ordinal();

        int joinState = conf.getJoinState();

        // The boolean is sent as an int: true becomes 1 and false becomes 0.
        int chatInConf = conf.isChatInConf() ? 1 : 0;
        int openLive = conf.getAutoLive().ordinal();


        try {

            // Passes 26 arguments positionally, many of them ints next to ints or strings next to
            // strings. A swap here would still compile, so the order must be checked against the
            // proxy signature by hand.
            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.createConference(
                    ownerPwd,
                    password,
                    meetingName,
                    meetingType,
                    maxMembers,
                    meetingMode,
                    appData,
                    discuss,
                    grayMeet,
                    strSdStore,
                    strSdToken,
                    strBfToken,
                    onLineCount,
                    sdPort,
                    bfPort,
                    udpPort,
                    limitViews,
                    mediaServer,
                    holdTime,
                    meetingTitle,
                    joinState,
                    roomId,
                    chatInConf,
                    conf.getVersion(),
                    contentType,
                    openLive
            ));


            // On acceptance the listener and the conference info go to CallBackMgr together with
            // rs, and the method returns without calling the listener.
            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry(conf, callback));

                return;
            }

            // A reply that is not accepted carries its own code, which becomes the reported error.
            error = rs.getRetvalue();

        } catch (RemoteException e) {

            // A failed remote call is reported with code 170013, the same code every method here
            // uses for RemoteException.
            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on createConference");


        }

        // err is built and made final before posting, so the runnable reports the code as it was
        // when the request failed. The conference info argument is always null on this path, and
        // nothing is posted when the listener is null.
        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onCreateConference(err, null);

                }
            }, 500);

        }

    }

    /**
     * Sends only the conference id and app data. Unlike createConference, the stored CallBackMgr
     * entry holds an empty string instead of the conference object.
     */
    @Override
    public void deleteConference(ECConferenceInfo conf, final ECConferenceManager.OnDeleteConferenceListener callback) {

        if (conf == null) {

            ECLogger.e(TAG, "deleteConference conference error params null");

            if (callback != null) {

                callback.onDeleteConference(ECSDKUtils.buildError(170002));

            }

            return;
        }

        String conferenceId = conf.getConferenceId();
        conferenceId = ECSDKUtils.nullAsNil(conferenceId);

        String appData = conf.getAppData();
        appData = ECSDKUtils.nullAsNil(appData);

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.deleteConference(conferenceId, appData));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();

        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on deleteConference");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onDeleteConference(err);

                }
            }, 500);

        }

    }

    /**
     * Sends 21 arguments instead of the 26 sent by createConference. Content type, auto-live, chat
     * flag, room id, version and holdTime are not sent. sdStore, sdToken and bfToken are forwarded
     * without nullAsNil.
     */
    @Override
    public void updateConference(ECConferenceInfo conf, int discuss, int grayMeet, String sdStore, String sdToken, String bfToken, int onLineCount,
                                 int sdPort, int bfPort, int udpPort, int limitViews, int mediaServer, final ECConferenceManager.OnUpdateConferenceListener callback) {

        if (conf == null) {

            ECLogger.e(TAG, "updateConference error params null");

            if (callback != null) {

                callback.onUpdateConference(ECSDKUtils.buildError(170002));

            }

            return;
        }

        int error = -1;
        String conferenceId = conf.getConferenceId();

        String appData = conf.getAppData();
        String ownerPwd = conf.getOwnerPassword();
        String password = conf.getPassword();
        String meetingName = conf.getConfName();
        String meetingTitle = conf.getConfTopic();

        // A missing conference type or voice mode is sent as -1 instead of an ordinal, so an
        // update can leave those values unset. For example, a null voice mode makes meetingMode
        // -1.
        int meetingType = -1;
        if (null != conf.getConfType()) {
            meetingType = conf.getConfType().ordinal();
        }

        int maxMembers = conf.getMaxMember();

        int meetingMode = -1;

        if (null != conf.getVoiceMode()) {

            meetingMode = conf.getVoiceMode().ordinal();

        }

        int joinState = conf.getJoinState();


        conferenceId = ECSDKUtils.nullAsNil(conferenceId);
        appData = ECSDKUtils.nullAsNil(appData);
        ownerPwd = ECSDKUtils.nullAsNil(ownerPwd);
        password = ECSDKUtils.nullAsNil(password);
        meetingName = ECSDKUtils.nullAsNil(meetingName);
        meetingTitle = ECSDKUtils.nullAsNil(meetingTitle);

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.updateConference(
                    conferenceId,
                    ownerPwd,
                    password,
                    meetingName,
                    meetingType,
                    maxMembers,
                    meetingMode,
                    appData,
                    discuss,
                    grayMeet,
                    sdStore,
                    sdToken,
                    bfToken,
                    onLineCount,
                    sdPort,
                    bfPort,
                    udpPort,
                    limitViews,
                    mediaServer,
                    meetingTitle,
                    joinState));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on updateConference");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onUpdateConference(err);

                }
            }, 500);

        }

    }


    /**
     * Takes no input, so there is no synchronous rejection path; every failure reaches the
     * listener through the delayed UI post, with a null settings argument.
     */
    @Override
    public void conferenceGetAppSetting(final ECConferenceManager.OnConferenceGetAppSettingListener callback) {

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceGetAppSetting());

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getConferenceAppSetting");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onConferenceGetAppSetting(err, null);

                }
            }, 500);

        }

    }


    /**
     * TextUtils.isEmpty rejects both null and "" for the conference id. bLock is forwarded as
     * given, without checking its range.
     */
    @Override
    public void lockConference(String confId, int bLock, final ECConferenceManager.OnLockConferenceListener callback) {

        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "getConference error params null");

            if (callback != null) {

                callback.onLockConference(ECSDKUtils.buildError(170002));

            }

            return;
        }


        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.lockConference(confId, bLock));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on lockConference");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onLockConference(err);

                }
            }, 500);

        }

    }


    /**
     * Rejects no input. A null owner sends an empty account id with type -1. Otherwise the account
     * type is sent 1-based, as ordinal plus one, so the first enum constant travels as 1, and
     * getEcAccountType must not be null.
     */
    @Override
    public void getConferenceRoomList(ECAccountInfo ownerId, String confRoomId, final ECConferenceManager.OnGetConferenceRoomListListener callback) {

        int accountType = -1;
        String accountId = "";

        confRoomId = ECSDKUtils.nullAsNil(confRoomId);

        if (null != ownerId) {

            accountId = ownerId.getAccountId();
            accountType = ownerId.getEcAccountType().ordinal() + 1;
        }

        accountId = ECSDKUtils.nullAsNil(accountId);


        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.getConferenceRoomList(accountId, accountType, confRoomId));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on deleteConference");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onGetConferenceRoomList(err, null);

                }
            }, 500);

        }

    }


    /**
     * @param confId   会议ID
     * @param callback 回调函数
     * @brief 根据会议ID拉取会议信息
     * @see OnGetConferenceListener
     */
    @Override
    public void getConference(String confId, final ECConferenceManager.OnGetConferenceListener callback) {

        // The proxy's second argument is always an empty string here.
        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "getConference error params null");

            if (callback != null) {

                callback.onGetConference(ECSDKUtils.buildError(170002), null);

            }

            return;
        }

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.getConferenceInfo(confId, ""));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getConference");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onGetConference(err, null);

                }
            }, 500);

        }

    }

    /**
     * @param condition 查询条件
     * @param filter    过滤条件
     * @param callback  回调函数
     * @brief 根据过滤信息和搜索条件获取会议信息
     * @see OnGetConferenceListWithCondition
     */

    @Override
    public void getConferenceListWithCondition(ECConferenceCondition condition, ECConferenceFilterInfo filter, final ECConferenceManager.OnGetConferenceListWithCondition callback) {

        // Both the condition and the filter are required; a missing one is answered synchronously
        // with 170002 and a null list.
        if (condition == null || filter == null) {

            ECLogger.e(TAG, "getConferenceListWithCondition error params null");

            if (callback != null) {

                callback.OnGetConferenceListWithCondition(ECSDKUtils.buildError(170002), null);

            }

            return;
        }


        String startTime = condition.getCreateTimeBegin();
        startTime = ECSDKUtils.nullAsNil(startTime);
        String endTime = condition.getCreateTimeEnd();
        endTime = ECSDKUtils.nullAsNil(endTime);
        String appData = condition.getAppData();
        appData = ECSDKUtils.nullAsNil(appData);
        ECConferenceEnums.ECConferenceType conf_type = condition.getConfType();
        String creator = condition.getMemberId();
        creator = ECSDKUtils.nullAsNil(creator);

        String roomId = filter.getConfRoomId();
        roomId = ECSDKUtils.nullAsNil(roomId);

        // The two enums use different bases. The search type goes as ordinal plus one, and the
        // conference type as its plain ordinal. A null for either is sent as -1, so a null search
        // type never collides with the first constant, which travels as 1.
        int idtype = condition.getIdType();
        int reverse_search = -1;

        if (null != condition.getSearchType()) {

            reverse_search = condition.getSearchType().ordinal() + 1;
        }
        int type = -1;
        if (null != conf_type) {

            type = conf_type.ordinal();
        }
        int offset = filter.getNumber();
        int limit = filter.getSize();
        int reserveEnable = filter.getReserveEnable();

        // Values above 1 collapse to -1, while 0, 1 and negative values pass unchanged. For
        // example, 2 is sent as -1 and 1 is sent as 1. stateInProcess below follows the same rule.
        if (reserveEnable > 1) {

            reserveEnable = -1;
        }

        int stateInProcess = filter.getStateInProcess();

        if (stateInProcess > 1) {

            stateInProcess = -1;
        }

        int mediaType = filter.getMediaType();
        String keyWords = condition.getKeyWords();

        keyWords = ECSDKUtils.nullAsNil(keyWords);


        int error = -1;

        try {

            // The creator argument comes from the condition's member id, and the room id comes
            // from the filter, not the condition. The offset is the filter's getNumber and the
            // limit is its getSize.
            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.getConferenceInfoList(startTime, endTime,
                    creator, idtype, type, reverse_search, offset, limit, reserveEnable, stateInProcess, mediaType, appData, keyWords, roomId));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on updateConference");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.OnGetConferenceListWithCondition(err, null);

                }
            }, 500);

        }


    }


    /**
     * @param confId   会议ID
     * @param callback 回调函数
     * @brief 延长会议时间
     * @see OnExtendDurationInConferenceListener
     */

    @Override
    public void extendDurationInConference(String confId, int range, int rangeId, final ECConferenceManager.OnExtendDurationInConferenceListener callback) {

        // range and rangeId are forwarded without validation; only the conference id is checked.
        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "extendDurationInConference error params null");

            if (callback != null) {

                callback.onExtendDurationInConference(ECSDKUtils.buildError(170002), null);

            }

            return;
        }

        int error = -1;

        try {

            ECLogger.e(TAG, "extendDurationInConference enter");

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.extendDurationInConference(confId, range, rangeId));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on extendDurationInConference");


        }
        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onExtendDurationInConference(err, null);

                }
            }, 500);

        }

    }


    /***
     * 拉取历史会议列表
     */
    @Override
    public void getHistoryConferenceListWithCondition(String creatorId, String conferenceTitle, int startTime, int endTime, ECConferenceFilterInfo filter, String memberId, final OnGetConferenceListWithCondition listener) {
        // Only the filter is validated. creatorId, conferenceTitle and memberId go to the proxy as
        // given, without nullAsNil. The keywords here come from the filter, not from a condition
        // object.
        if (filter == null) {

            ECLogger.e(TAG, "getConferenceListWithCondition error params null");

            if (listener != null) {

                listener.OnGetConferenceListWithCondition(ECSDKUtils.buildError(170002), null);

            }

            return;
        }


        String roomId = filter.getConfRoomId();
        int offset = filter.getNumber();
        int limit = filter.getSize();
        int reserveEnable = filter.getReserveEnable();

        // Applies the same rule as getConferenceListWithCondition: 0, 1 and negative values pass
        // through, and anything above 1 becomes -1.
        if (reserveEnable > 1) {

            reserveEnable = -1;
        }

        int stateInProcess = filter.getStateInProcess();

        if (stateInProcess > 1) {

            stateInProcess = -1;
        }

        int mediaType = filter.getMediaType();
        String keyWords = filter.getKeyWords();

        roomId = ECSDKUtils.nullAsNil(roomId);
        keyWords = ECSDKUtils.nullAsNil(keyWords);


        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.getHistoryConferenceInfoList(creatorId, conferenceTitle,
                    startTime, endTime, offset, limit, memberId, reserveEnable, stateInProcess, mediaType, keyWords, roomId));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", listener));

                return;
            }

            error = rs.getRetvalue();
        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getHistoryConferenceListWithCondition");


        }

        if (listener != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    listener.OnGetConferenceListWithCondition(err, null);

                }
            }, 500);

        }
    }

    /**
     * @param info     会议信息
     * @param callback 回调函数
     * @brief 加入会议
     * @see OnJoinOrQuitConferenceListener
     */
    @Override
    public void joinConference(ECConferenceJoinInfo info, int maxInvites, int confLimits, final ECConferenceManager.OnJoinOrQuitConferenceListener callback) {

        // Nine string fields of the join info are normalised. maxInvites, confLimits and the join
        // state are forwarded as ints without range checks.
        if (info == null) {

            ECLogger.e(TAG, "joinConference error params null");

            if (callback != null) {

                callback.onJoinOrQuitConference(ECSDKUtils.buildError(170002), null);

            }

            return;
        }


        String confId = info.getConferenceId();
        String pwd = info.getPassword();

        String inviter = info.getInviter();


        String appData = info.getAppData();
        String userName = info.getUserName();
        String phoneNo = info.getPhoneNum();
        String terminalUA = info.getTerminalUA();

        String deviceUserId = info.getDeviceUserId();
        String masterUserId = info.getMasterUserId();

        int joinState = info.getJoinState();

        int error = -1;

        confId = ECSDKUtils.nullAsNil(confId);
        pwd = ECSDKUtils.nullAsNil(pwd);
        userName = ECSDKUtils.nullAsNil(userName);
        inviter = ECSDKUtils.nullAsNil(inviter);
        appData = ECSDKUtils.nullAsNil(appData);
        phoneNo = ECSDKUtils.nullAsNil(phoneNo);
        terminalUA = ECSDKUtils.nullAsNil(terminalUA);

        deviceUserId = ECSDKUtils.nullAsNil(deviceUserId);
        masterUserId = ECSDKUtils.nullAsNil(masterUserId);


        try {

            // The argument order mixes strings and ints: confLimits sits between appData and
            // phoneNo, and joinState between phoneNo and terminalUA.
            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.memberJoinConference(confId, pwd, userName, inviter, maxInvites,
                    appData, confLimits, phoneNo, joinState, terminalUA, deviceUserId, masterUserId));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on joinConference");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onJoinOrQuitConference(err, null);

                }
            }, 500);

        }

    }

    /**
     * @param confId   会议ID
     * @param callback 回调函数
     * @brief 退出一个会议
     * @see OnJoinOrQuitConferenceListener
     */

    @Override
    public void quitConference(String confId, final ECConferenceManager.OnJoinOrQuitConferenceListener callback) {

        // TextUtils.isEmpty rejects a null or empty id at once, and the listener hears of it
        // synchronously.
        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "joinConference error params null");

            if (callback != null) {

                callback.onJoinOrQuitConference(ECSDKUtils.buildError(170002), null);
            }

            return;
        }

        int error = -1;

        try {

            // The local camera preview is stopped before the quit request is sent. It stays
            // stopped even when the request is then rejected or the remote call fails.
            callController.getV3RtcEngine().stopPreview(true);

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.memberQuitConference(confId, ""));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on quitConference");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onJoinOrQuitConference(err, null);

                }
            }, 500);

        }

    }

    /**
     * @param update   成员信息
     * @param confId   会议ID
     * @param callback 回调函数
     * @brief 更新与会成员信息
     * @see OnUpdateMemberListener
     */
    @Override
    public void updateMember(ECConferenceMemberInfo update, String confId, final ECConferenceManager.OnUpdateMemberListener callback) {

        // Both the member info and the conference id are required; either one missing gives a
        // synchronous 170002.
        if (update == null || TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "updateMember error params null");

            if (callback != null) {

                callback.onUpdateMember(ECSDKUtils.buildError(170002));

            }

            return;
        }


        ECAccountInfo accountInfo = update.getMember();
        // buildMemberId is called even when the account info is null, and its result goes through
        // nullAsNil afterwards.
        String userId = ConferenceHelper.buildMemberId(accountInfo);
        String member = update.getUserName();
        String appData = update.getAppData();


        int error = -1;

        userId = ECSDKUtils.nullAsNil(userId);
        member = ECSDKUtils.nullAsNil(member);
        appData = ECSDKUtils.nullAsNil(appData);

        // The account type is sent as ordinal plus one, or -1 when the member carries no account
        // info.
        int type = -1;

        if (null != accountInfo) {

            type = accountInfo.getEcAccountType().ordinal() + 1;
        }

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.updateConferenceMember(confId, userId, member,
                    type, appData));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on updateMember");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onUpdateMember(err);

                }
            }, 500);

        }

    }

    /**
     * @param member   成员信息
     * @param confId   会议ID
     * @param callback 回调函数
     * @brief 拉取与会成员信息
     * @see OnGetMembersListener
     */
    @Override
    public void getMember(ECAccountInfo member, String confId, final ECConferenceManager.OnGetMembersListener callback) {

        // A missing account type falls back to the AppNumber constant, so the proxy always gets a
        // 1-based type here and never -1.
        if (member == null || TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "getMember error params null");

            if (callback != null) {

                callback.onGetMember(ECSDKUtils.buildError(170002), null);

            }

            return;
        }

        String ecAccount = member.getAccountId();
        int type = -1;

        if (null != member.getEcAccountType()) {

            type = member.getEcAccountType().ordinal() + 1;

        } else {

            type = ECConferenceEnums.ECAccountType.ECAccountType_AppNumber.ordinal() + 1;

        }

        confId = ECSDKUtils.nullAsNil(confId);
        ecAccount = ECSDKUtils.nullAsNil(ecAccount);


        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.getConferenceMemberInfo(confId, ecAccount, type, ""));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getMember");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onGetMember(err, null);

                }
            }, 500);

        }

    }

    /**
     * @brief 拉取与会成员列表
     * @see OnGetMembersListener
     */
    @Override
    public void getMemberListOfConference(String confId, ECConferenceFilterInfo info, final OnGetMembersListener callback) {

        // The offset comes from the filter's getNumber and the page size from its getSize. The
        // last proxy argument is always an empty string.
        if (info == null || TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "getMemberListOfConference error params null");

            if (callback != null) {

                callback.onGetMember(ECSDKUtils.buildError(170002), null);

            }

            return;
        }


        int offset = info.getNumber();
        int count = info.getSize();

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.getConferenceMemberInfoList(confId, offset, count, ""));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getMemberListOfConference");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onGetMember(err, null);

                }
            }, 500);

        }

    }


    /**
     * @brief 拉取历史与会成员列表
     * @see OnGetMembersListener
     */
    @Override
    public void getHistoryMemberListOfConference(String confId, String memberId, int intReverse, ECConferenceFilterInfo info, final OnGetMembersListener callback) {

        // memberId and intReverse are forwarded as given. The filter also supplies returnDuplicate
        // in addition to the offset and count.
        if (info == null || TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "getMemberListOfConference error params null");

            if (callback != null) {

                callback.onGetMember(ECSDKUtils.buildError(170002), null);

            }

            return;
        }


        int offset = info.getNumber();
        int count = info.getSize();

        int error = -1;

        int returnDuplicate = info.getReturnDuplicate();

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.getHistoryConferenceMemberInfoList(confId, memberId, intReverse, offset, count, returnDuplicate));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getMemberListOfConference");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onGetMember(err, null);

                }
            }, 500);

        }

    }


    /**
     * @param member   成员信息
     * @param confId   会议ID
     * @param callback 回调函数
     * @brief 邀请成员加入
     * @see OnInviteMemberListener
     */
    @Override
    public void inviteMembers(List<ECConferenceMemberInfo> member, String confId, int inviteMode, String confPwd, final ECConferenceManager.OnInviteMemberListener callback) {

        // Only a null list is rejected. An empty list is still serialised by ConferenceHelper and
        // sent. inviteMode travels as the proxy's tag argument.
        if (member == null || TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "inviteMembers error params null");

            if (callback != null) {

                callback.onInviteMembers(ECSDKUtils.buildError(170002));

            }

            return;
        }


        int error = -1;

        String invite = ConferenceHelper.inviteMemberToString(member);


        String pwd = confPwd;
        int tag = inviteMode;

        invite = ECSDKUtils.nullAsNil(invite);
        pwd = ECSDKUtils.nullAsNil(pwd);

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceInviteMember(confId, tag, invite, pwd));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on inviteMembers");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onInviteMembers(err);

                }
            }, 500);

        }

    }


    /**
     * @param member   成员信息
     * @param confId   会议ID
     * @param callback 回调函数
     * @brief 踢出与会成员
     * @see OnKickMemberListener
     */

    @Override
    public void kickMembers(List<ECConferenceMemberInfo> member, String confId, final String appData, String tokenId, final ECConferenceManager.OnKickMemberListener callback) {

        // This overload sends tokenId as the proxy's third argument. The serialised member list
        // comes from kickMemberToString.
        if (member == null || TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "inviteMembers error params null");

            if (callback != null) {

                callback.onKickMembers(ECSDKUtils.buildError(170002));

            }

            return;
        }
        int error = -1;

        String invite = ConferenceHelper.kickMemberToString(member);
        tokenId = ECSDKUtils.nullAsNil(tokenId);

        invite = ECSDKUtils.nullAsNil(invite);


        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceKickoutMember(confId, invite, tokenId));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on kickMembers");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onKickMembers(err);

                }
            }, 500);

        }

    }


    /**
     * Calls the same proxy method as the overload above, but sends appData in the third position
     * instead of a token.
     */
    @Override
    public void kickMembers(List<ECConferenceMemberInfo> member, String confId, String appData, final ECConferenceManager.OnKickMemberListener callback) {
        if (member == null || TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "inviteMembers error params null");

            if (callback != null) {

                callback.onKickMembers(ECSDKUtils.buildError(170002));

            }

            return;
        }
        int error = -1;

        String invite = ConferenceHelper.kickMemberToString(member);
        appData = ECSDKUtils.nullAsNil(appData);

        invite = ECSDKUtils.nullAsNil(invite);


        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceKickoutMember(confId, invite, appData));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on kickMembers");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onKickMembers(err);

                }
            }, 500);

        }
    }

    /**
     * @param action      操作动作
     * @param confId      会议ID
     * @param media       操作数据
     * @param operationId 操作ID
     * @param members     成员信息
     * @param callback    回调函数
     * @brief 会议媒体控制
     * @see OnConferenceMediaControlListener
     */
    @Override
    public void conferenceMediaControl(ECConferenceEnums.ECControlMediaAction action, String confId, int media, int operationId, List<ECConferenceMemberInfo> members, final ECConferenceManager.OnConferenceMediaControlListener callback) {

        // The action is not null-checked, and it is sent through getValue, not as an ordinal, so
        // the value the enum itself declares is what the proxy receives. media and operationId
        // pass through unchanged.
        if (members == null || TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "conferenceMediaControl error params null");

            if (callback != null) {

                callback.onConferenceMediaControl(ECSDKUtils.buildError(170002));

            }

            return;
        }

        int error = -1;

        String invite = ConferenceHelper.mediaControlMemberToString(members);

        invite = ECSDKUtils.nullAsNil(invite);


        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceMediaControl(confId, invite, media, action.getValue(), operationId));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on inviteMembers");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onConferenceMediaControl(err);

                }
            }, 500);

        }

    }


    /**
     * @param confId   会议ID
     * @param members  成员信息
     * @param action   控制类型
     * @param callback 回调函数
     * @brief 会议录制控制
     * @see OnConferenceRecordListener
     */
    @Override
    public void conferenceRecord(String confId, List<ECConferenceMemberInfo> members, ECConferenceEnums.ECRecordAction action, final ECConferenceManager.OnConferenceRecordListener callback) {

        // Only the conference id and action are validated. The member list, null or not, goes
        // straight to mediaRecorderMemberToString, and its result is not passed through nullAsNil.
        if (TextUtils.isEmpty(confId) || action == null) {

            ECLogger.e(TAG, "conferenceRecord error params null");

            if (callback != null) {

                callback.onConferenceRecord(ECSDKUtils.buildError(170002));

            }

            return;
        }

        int error = -1;

        String invite = ConferenceHelper.mediaRecorderMemberToString(members);


        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceRecord(confId, invite, action.getValue()));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on conferenceRecord");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onConferenceRecord(err);

                }
            }, 500);

        }

    }

    /**
     * A null audioFileId is normalised inline. The memberIdNull parameter is not sent to the
     * proxy.
     */
    @Override
    public void conferenceAudioPlay(String confId, String audioFileId, int action, String memberIdNull, final OnConferenceAudioPlayListener callback) {

        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "conferenceAudioPlay error params null");

            if (callback != null) {

                callback.onConferenceAudioPlay(ECSDKUtils.buildError(170002), null);

            }

            return;
        }

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceAudioPlay(confId, ECSDKUtils.nullAsNil(audioFileId), action));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on conferenceAudioPlay");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onConferenceAudioPlay(err, null);

                }
            }, 500);

        }
    }


    /**
     * 开始发布本地视频流
     *
     * @param confId   会议ID
     * @param callback 回调函数
     */
    @Override
    public void publishVideoInConference(String confId, final ECConferenceManager.OnPublishVideoInConferenceListener callback) {

        // The publish always asks for a delay of 0.
        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "publishVideoInConference error params null");

            if (callback != null) {

                callback.onOnPublishVideoInConference(ECSDKUtils.buildError(170002));

            }

            return;
        }

        int error = -1;

        long delayTime = 0;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceStartPublishVideo(confId, delayTime));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (Exception e) {

            // Catches Exception, not only RemoteException, so a runtime failure from the proxy or
            // from RetValueSerialNumber.from is also reported as 170013 instead of propagating.
            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on publishVideoInConference");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onOnPublishVideoInConference(err);

                }
            }, 500);

        }

    }

    /**
     * @param confId   会议ID
     * @param callback 回调函数
     * @brief 取消发布本地视频
     * @see OnCancelPublishVideoInConferenceListener
     */

    @Override
    public void cancelVideoInConference(String confId, final ECConferenceManager.OnCancelPublishVideoInConferenceListener callback) {

        // Sends only the conference id; failures follow the same delayed-post path as the publish
        // method.
        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "cancelVideoInConference error params null");

            if (callback != null) {

                callback.onCancelPublishVideoInConference(ECSDKUtils.buildError(170002));

            }

            return;
        }

        int error = -1;


        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceStopPublishVideo(confId));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on cancelVideoInConference");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onCancelPublishVideoInConference(err);

                }
            }, 500);

        }

    }

    /**
     * 发布本地语音
     *
     * @param confId   会议ID
     * @param callback 回调函数
     */

    @Override
    public void publishVoiceInConference(String confId, int mode, final ECConferenceManager.OnPublishVoiceInConferenceListener callback) {

        // mode is forwarded to the proxy unchanged.
        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "publishVoiceInConference error params null");

            if (callback != null) {

                callback.onPublishVoiceInConference(ECSDKUtils.buildError(170002));

            }

            return;
        }

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceStartPublishVoice(confId, mode));

            if (rs.isRetTrue()) {

                // The local microphone is switched on as soon as the service accepts the request,
                // before its asynchronous result arrives. A rejected request leaves the microphone
                // as it was.
                callController.getV3RtcEngine().setAudioMicEnabled(true);

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on publishVoiceInConference");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onPublishVoiceInConference(err);

                }
            }, 500);

        }

    }

    /**
     * @param confId   会议ID
     * @param callback 回调函数
     * @brief 取消发布本地语音
     * @see OnCancelPublishVoiceInConferenceListener
     */
    @Override
    public void cancelVoiceInConference(String confId, int mode, final ECConferenceManager.OnCancelPublishVoiceInConferenceListener callback) {

        // Uses the same mode argument as publishVoiceInConference.
        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "cancelVoiceInConference error params null");

            if (callback != null) {

                callback.onCancelPublishVoiceInConference(ECSDKUtils.buildError(170002));

            }

            return;
        }

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceStopPublishVoice(confId, mode));

            if (rs.isRetTrue()) {

                // Mirrors the publish path: the microphone is turned off only when the service
                // accepts the cancel.
                callController.getV3RtcEngine().setAudioMicEnabled(false);

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on cancelVoiceInConference");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onCancelPublishVoiceInConference(err);

                }
            }, 500);

        }

    }

    /**
     * 会议共享屏幕
     *
     * @param confId   会议ID
     * @param callback 回调函数
     * @see OnShareScreenInConferenceListener
     */
    @Override
    public void shareScreenInConference(String confId, final ECConferenceManager.OnShareScreenInConferenceListener callback) {

        // Sends only the conference id; a rejection posts 170002 synchronously and any later
        // failure goes through the delayed post.
        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "shareScreenInConference error params null");

            if (callback != null) {

                callback.onShareScreenInConference(ECSDKUtils.buildError(170002));

            }

            return;
        }

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceStartScreenSharing(confId));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on shareScreenInConference");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onShareScreenInConference(err);

                }
            }, 500);

        }

    }


    /**
     * startTime and endTime are forwarded as ints without checking that start precedes end.
     */
    @Override
    public void getConferenceSummaryList(final String confId, int startTime, int endTime, final ECConferenceManager.OnGetConferenceSummaryListener callback) {

        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "shareScreenInConference error params null");

            if (callback != null) {

                callback.onGetConferenceSummary(ECSDKUtils.buildError(170002), null);

            }

            return;
        }

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.getConferenceSummaryList(confId, startTime, endTime));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on shareScreenInConference");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onGetConferenceSummary(err, null);

                }
            }, 500);

        }

    }

    /**
     * recordType is added to the same time window that getConferenceSummaryList sends.
     */
    @Override
    public void getConferenceRecordList(final String confId, int startTime, int endTime, int recordType, final ECConferenceManager.OnGetConferenceRecordListener callback) {

        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "shareScreenInConference error params null");

            if (callback != null) {

                callback.onOnGetConferenceRecord(ECSDKUtils.buildError(170002), null);

            }

            return;
        }

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.getConferenceRecordList(confId, startTime, endTime, recordType));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on shareScreenInConference");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onOnGetConferenceRecord(err, null);

                }
            }, 500);

        }

    }


    /**
     * 取消会议共享屏幕
     *
     * @param confId
     * @param callback
     */
    @Override
    public void stopScreenInConference(String confId, final ECConferenceManager.OnStopShareScreenInConferenceListener callback) {

        // Sends only the conference id, the same single argument that shareScreenInConference
        // sends to start sharing.
        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "stopScreenInConference error params null");

            if (callback != null) {

                callback.onStopShareScreenInConference(ECSDKUtils.buildError(170002));

            }

            return;
        }

        int error = -1;
        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceStopScreenSharing(confId));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on stopScreenInConference");
        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onStopShareScreenInConference(err);

                }
            }, 500);

        }

    }


    /**
     * 请求与会成员的视频
     *
     * @param confInfo 视频信息
     * @param callback 回调函数
     * @see OnRequestMemberVideoListener
     */
    @Override
    public void requestMemberVideo(ECConferenceVideoInfo confInfo, final ECConferenceManager.OnRequestMemberVideoListener callback) {

        // Needs a view as well as a member, because the view is bound to the member before any
        // request is made.
        if (confInfo == null || confInfo.getView() == null || confInfo.getMember() == null) {

            ECLogger.e(TAG, "requestMemberVideo error params null");

            if (callback != null) {

                callback.onRequestMemberVideo(ECSDKUtils.buildError(170002));

            }

            return;
        }

        int error = -1;

        String invite = confInfo.getConferenceId();

        String password = confInfo.getPassword();

        String member = ConferenceHelper.buildMemberId(confInfo.getMember());


        password = ECSDKUtils.nullAsNil(password);
        invite = ECSDKUtils.nullAsNil(invite);
        member = ECSDKUtils.nullAsNil(member);


        // Stored before the request, so it changes even when the request is rejected below.
        requestListener = callback;

        int tag = -1;

        // The source type is sent as its plain ordinal, or -1 when absent. The SSRC methods
        // further down send ordinal plus one for the same field.
        if (null != confInfo.getSourceType()) {

            tag = confInfo.getSourceType().ordinal();
        }

        // The view is bound before the remote call and is not unbound if the call fails, so the
        // rendering target stays attached.
        changeDisplayView(member, confInfo.getView());


        try {
            ECLogger.e("requestMemberVideoSSRC", "requestMemberVideo");
            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceRequestMemberVideo(invite, password, member, tag));


            // On acceptance, besides the CallBackMgr entry, a result built from code 200 is posted
            // to the listener after 500 ms without waiting for the service reply.
            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));
                final ECError err = ECSDKUtils.buildError(200);
                if (callback != null) {

                    ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                        @Override
                        public void run() {

                            callback.onRequestMemberVideo(err);

                        }
                    }, 500);

                }

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on requestMemberVideo");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onRequestMemberVideo(err);

                }
            }, 500);

        }

    }

    /**
     * Returns false without binding anything when no CallController is present. When UseOpenGL2
     * reports true, the view is cast to ECOpenGlView, so that check must only pass for such views.
     * Otherwise the plain View path is used. resetSurfaceRender runs after either path, so the new
     * target is refreshed.
     */
    private boolean changeDisplayView(String account, final View view) {

        if (callController == null) {

            ECLogger.e(TAG, "CallController null");

            return false;

        }

        if (ECOpenGlView.UseOpenGL2(view)) {

            callController.setGLDisplayView(account, (ECOpenGlView) view);

        } else {

            callController.setDisplayView(account, view);
        }

        callController.resetSurfaceRender(account);

        return true;

    }

    /**
     * @param confInfo 视频信息
     * @param callback 回调函数
     * @brief 停止请求与会成员的视频
     * @see OnStopMemberVideoListener
     */
    @Override
    public void stopRequestMemberVideo(ECConferenceVideoInfo confInfo, final ECConferenceManager.OnStopMemberVideoListener callback) {

        // No view is required here, since stopping a stream does not touch rendering.
        if (confInfo == null || confInfo.getMember() == null) {

            ECLogger.e(TAG, "stopRequestMemberVideo error params null");

            if (callback != null) {

                callback.onStopMemberVideo(ECSDKUtils.buildError(170002));

            }

            return;
        }


        String invite = confInfo.getConferenceId();

        String password = confInfo.getPassword();

        String member = ConferenceHelper.buildMemberId(confInfo.getMember());

        int tag = -1;

        if (null != confInfo.getSourceType()) {

            tag = confInfo.getSourceType().ordinal();

        }


        int error = -1;

        password = ECSDKUtils.nullAsNil(password);
        invite = ECSDKUtils.nullAsNil(invite);
        member = ECSDKUtils.nullAsNil(member);

        // Assigned before the remote call, so it points at this listener even if the call then
        // fails.
        stopListener = callback;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceCancelMemberVideo(invite, password, member, tag));

            // As in requestMemberVideo, acceptance also posts a result built from code 200 after
            // 500 ms, next to the CallBackMgr entry.
            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                final ECError err = ECSDKUtils.buildError(200);

                if (callback != null) {

                    ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                        @Override
                        public void run() {

                            callback.onStopMemberVideo(err);

                        }
                    }, 500);

                }

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on stopRequestMemberVideo");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onStopMemberVideo(err);

                }
            }, 500);

        }

    }


    /**
     * 视频画面刷新
     */
    @Override
    public void resetMemberVideo(ECConferenceVideoInfo confInfo) {

        // Makes no proxy call. It only rebinds the member's view through changeDisplayView, so the
        // service sees no change.
        if (confInfo == null || confInfo.getView() == null || confInfo.getMember() == null) {

            ECLogger.e(TAG, "requestMemberVideo error params null");

            return;
        }

        String member = ConferenceHelper.buildMemberId(confInfo.getMember());

        member = ECSDKUtils.nullAsNil(member);

        ECLogger.e("requestMemberVideoSSRC", "requestMemberVideo");

        changeDisplayView(member, confInfo.getView());

    }

    /**
     * 开始白板共享
     *
     * @param conferenceId 会议ID
     */
    @Override
    public void startWhiteboardSharing(String conferenceId, String appData, final ECConferenceManager.OnStartOrStopWhiteboardListener callback) {

        // appData is forwarded as given, without nullAsNil.
        if (TextUtils.isEmpty(conferenceId)) {

            ECLogger.e(TAG, "stopScreenInConference error params null");

            if (callback != null) {

                callback.onStartOrStop(ECSDKUtils.buildError(170002));

            }

            return;
        }

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.startWhiteboardSharing(conferenceId, appData));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on startWhiteboardSharing");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onStartOrStop(err);

                }
            }, 500);

        }

    }

    /**
     * 停止白板共享
     *
     * @param conferenceId 会议ID
     */
    @Override
    public void stopWhiteboardSharing(String conferenceId, String appData, final ECConferenceManager.OnStartOrStopWhiteboardListener callback) {

        // Sends the same two arguments as startWhiteboardSharing, and both calls report to the
        // same kind of listener.
        if (TextUtils.isEmpty(conferenceId)) {

            ECLogger.e(TAG, "stopScreenInConference error params null");

            if (callback != null) {

                callback.onStartOrStop(ECSDKUtils.buildError(170002));

            }

            return;
        }

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.stopWhiteboardSharing(conferenceId, appData));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on stopWhiteboardSharing");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onStartOrStop(err);

                }
            }, 500);

        }

    }

    /**
     * 更新会议标题
     */
    @Override
    public void updateHistoryConference(ECConferenceInfo conference, final OnUpdateiHistoryConferenceListener callback) {

        // Both the conference id and its topic must be non-empty; either one empty gives a
        // synchronous 170002.
        if (conference == null || TextUtils.isEmpty(conference.getConferenceId()) || TextUtils.isEmpty(conference.getConfTopic())) {

            ECLogger.e(TAG, "updateHistoryConference error params null");

            if (callback != null) {

                callback.onUpdateiHistoryConference(ECSDKUtils.buildError(170002));

            }

            return;
        }


        String conferenceId = conference.getConferenceId();
        conferenceId = ECSDKUtils.nullAsNil(conferenceId);
        String conferenceTitle = conference.getConfTopic();
        conferenceTitle = ECSDKUtils.nullAsNil(conferenceTitle);
        // The proxy's third argument is taken from getAppVersion of the conference, held in a
        // variable named appData.
        String appData = conference.getAppVersion();
        appData = ECSDKUtils.nullAsNil(appData);

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.updateHistoryConference(conferenceId, conferenceTitle, appData));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();

        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on updateHistoryConference");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onUpdateiHistoryConference(err);

                }
            }, 500);

        }

    }

    /**
     * @param confId   会议ID
     * @param callback 回调函数
     * @brief 拉取会议纪要列表
     */

    @Override
    public void getConferenceAbstractList(String confId, boolean orderByxxx, ECConferenceFilterInfo filterInfo, final ECConferenceManager.OnGetConferenceAbstractListListener callback) {

        // The boolean becomes a direction flag of 1 or 0. The page is read from the filter as
        // offset from getNumber and limit from getSize.
        if (filterInfo == null || TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "getConferenceAbstractList error params null");

            if (callback != null) {

                callback.onGetConferenceAbstractList(ECSDKUtils.buildError(170002), null);

            }

            return;
        }

        confId = ECSDKUtils.nullAsNil(confId);
        int limit = filterInfo.getSize();
        int offset = filterInfo.getNumber();
        int derict = orderByxxx ? 1 : 0;

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.getConferenceAbstractList(confId, derict, offset, limit));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {


            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getConferenceAbstractList");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onGetConferenceAbstractList(err, null);

                }
            }, 500);

        }

    }


    /**
     * @param confId      会议ID
     * @param abstractIds 要删除的纪要ID列表
     * @param callback    回调函数
     * @brief 删除会议纪要
     */
    @Override
    public void deleteConferenceAbstract(String confId, boolean append, List<String> abstractIds, final ECConferenceManager.OnDeleteConferenceAbstractListener callback) {

        // A null or empty id list is rejected synchronously, so the service never receives an
        // empty deletion.
        if (TextUtils.isEmpty(confId) || abstractIds == null || abstractIds.size() == 0) {

            ECLogger.e(TAG, "deleteConferenceAbstract error params null");

            if (callback != null) {

                callback.onDeleteConferenceAbstract(ECSDKUtils.buildError(170002));

            }

            return;
        }

        int error = -1;

        int append_t = append ? 1 : 0;

        confId = ECSDKUtils.nullAsNil(confId);

        // Packs the ids into one JSON object; for example, ids "a1" and "a2" are sent as
        // {"abstractIds":["a1","a2"]}.
        JSONObject job = new JSONObject();
        JSONArray jsArray = new JSONArray();

        Iterator<String> iterator = abstractIds.iterator();

        while (iterator.hasNext()) {

            String tmp = iterator.next();
            jsArray.put(tmp);

        }
        try {

            job.put("abstractIds", jsArray);


        } catch (JSONException e) {

            e.printStackTrace();
        }

        // The full JSON, including every id, is written to the info log before sending.
        ECLogger.i(TAG, "deleteConferenceAbstract json is " + job.toString());


        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.deleteConferenceAbstract(confId, append_t, job.toString()));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();

        } catch (RemoteException e) {


            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on deleteConferenceAbstract");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onDeleteConferenceAbstract(err);

                }
            }, 500);

        }

    }

    /**
     * @param confId   会议ID
     * @param abs      会议纪要信息
     * @param callback 回调函数
     * @brief 编辑会议纪要
     */
    @Override
    public void updateConferenceAbstract(String confId, boolean append, ECConfAbstract abs, final ECConferenceManager.OnUpdateConferenceAbstractListener callback) {

        // Requires a conference id and an abstract object. The abstract's id travels in a variable
        // named appData.
        if (TextUtils.isEmpty(confId) || abs == null) {

            ECLogger.e(TAG, "deleteConferenceAbstract error params null");

            if (callback != null) {

                callback.onUpdateConferenceAbstract(ECSDKUtils.buildError(170002), null);

            }

            return;
        }

        int error = -1;

        int append_t = append ? 1 : 0;

        confId = ECSDKUtils.nullAsNil(confId);

        String appData = abs.getAbstractId();
        String content = abs.getAbstractData();
        // getType is dereferenced without a null check, so the abstract must carry a type. It is
        // sent 1-based, so the first constant travels as 1.
        int type = abs.getType().ordinal() + 1;

        appData = ECSDKUtils.nullAsNil(appData);
        content = ECSDKUtils.nullAsNil(content);

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.updateConferenceAbstract(confId, append_t, appData, content, type));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();

        } catch (RemoteException e) {


            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on deleteConferenceAbstract");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onUpdateConferenceAbstract(err, null);

                }
            }, 500);

        }

    }

    /**
     * 发送自定义数据
     *
     * @param confId   会议ID
     * @param callback 回调函数
     */
    @Override
    public void confserenceSendCmd(String confId, boolean flag, String appData, String extra, final ECConferenceManager.OnConferenceSendCmdListener callback) {

        // The flag becomes 1 or 0, and both appData and extra are normalised before sending.
        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "confserenceSendCmd error params null");

            if (callback != null) {

                callback.onConferenceSendCmd(ECSDKUtils.buildError(170002));

            }

            return;
        }

        confId = ECSDKUtils.nullAsNil(confId);
        appData = ECSDKUtils.nullAsNil(appData);
        extra = ECSDKUtils.nullAsNil(extra);
        int falg_v = flag ? 1 : 0;

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceSendCmd(confId, falg_v, appData, extra));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();

        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on confserenceSendCmd");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onConferenceSendCmd(err);

                }
            }, 500);

        }

    }

    /**
     * 设置会议呼叫类型
     */
    @Override
    public void setConferenceCallType(int confNo) {
        // A RemoteException is caught and ignored without logging, so the caller gets no sign that
        // the call type was not set.
        try {
            proxy.setConferenceCallType(confNo);
        } catch (RemoteException e) {

        }
    }


    /**
     * Converts pixels to density-independent pixels, rounding to nearest by adding 0.5 before
     * truncation. For example, 361 px at density 2.0 gives 180.5 + 0.5 = 181.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Synchronous. It returns -1 when the info, view or member is missing, the proxy's int on
     * success and 170013 after a RemoteException; no listener is involved.
     */
    @Override
    public int requestMemberVideoSSRC(ECConferenceVideoInfo confInfo) {

        if (confInfo == null || confInfo.getView() == null || confInfo.getMember() == null) {

            ECLogger.e(TAG, "requestMemberVideoSSRC error params null");

            return -1;
        }

        String invite = confInfo.getConferenceId();

        String member = ConferenceHelper.buildMemberId(confInfo.getMember());


        member = ECSDKUtils.nullAsNil(member);

        invite = ECSDKUtils.nullAsNil(invite);

        int tag = -1;

        if (null != confInfo.getSourceType()) {

            // Unlike requestMemberVideo, this method sends the source type as ordinal plus one, or
            // -1 when absent.
            tag = confInfo.getSourceType().ordinal() + 1;
        }

        View view = confInfo.getView();
        int width = 0;
        int height = 0;

        int multiple = 1;
        int divisor = 1;

        // A zero multiple or divisor falls back to 1, which keeps the later division from failing
        // with division by zero.
        if (confInfo.multiple != 0) {

            multiple = confInfo.multiple;
        }

        if (confInfo.divisor != 0) {

            divisor = confInfo.divisor;
        }

        // Multiplication happens before integer division. For example, a 720 px wide view at
        // density 2.0 gives 360 dp; with multiple 3 and divisor 2 the width becomes 360 * 3 / 2 =
        // 540.
        width = px2dip(YuntxApplicationContext.getContext(), view.getWidth()) * multiple / divisor;
        height = px2dip(YuntxApplicationContext.getContext(), view.getHeight()) * multiple / divisor;

        ECLogger.e(TAG, "requestMemberVideoSSRC width is " + width + " height is " + height + " multiple is " + multiple + " divisor is " + divisor);

        String videoDeviceId = confInfo.getVideoTag();

        // Without a video tag, the member id is used as the device id.
        if (TextUtils.isEmpty(videoDeviceId)) {

            videoDeviceId = member;

        }


        // A computed width of 180 or less is replaced by defaultWidth, and a height of 300 or less
        // by defaultHeight. For example, a 720 by 540 px view at density 2.0 gives 360 by 270, so
        // the width is kept and defaultHeight replaces the height.
        try {

            // 视图过小时改用默认宽高
            int ret = proxy.conferenceRequestMemberVideoSSRC(invite, member, videoDeviceId, tag, width <= 180 ? confInfo.defaultWidth : width, height <= 300 ? confInfo.defaultHeight : height);

            return ret;

        } catch (RemoteException e) {


            ECLogger.d(TAG, "catch exception-----");

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on requestMemberVideoSSRC");
            return 170013;


        }

    }

    /**
     * 停止请求与会成员的视频码流SSRC
     *
     * @param confInfo
     * @return
     */
    @Override
    public int stopRequestMemberVideoSSRC(ECConferenceVideoInfo confInfo) {

        // Needs no view. It returns -1 for missing input and otherwise the proxy's result, or
        // 170013 after a RemoteException.
        if (confInfo == null || confInfo.getMember() == null) {

            ECLogger.e(TAG, "stopRequestMemberVideoSSRC error params null");

            return -1;
        }

        String invite = confInfo.getConferenceId();

        String member = ConferenceHelper.buildMemberId(confInfo.getMember());

        int tag = -1;

        if (null != confInfo.getSourceType()) {

            tag = confInfo.getSourceType().ordinal() + 1;
        }

        member = ECSDKUtils.nullAsNil(member);

        invite = ECSDKUtils.nullAsNil(invite);

        String videoDeviceId = confInfo.getVideoTag();

        if (TextUtils.isEmpty(videoDeviceId)) {

            videoDeviceId = member;

        }

        try {

            // Only the conference id, member and 1-based source type reach the proxy; the device
            // id computed above is not sent.
            int ret = proxy.conferenceCancelMemberVideoSSRC(invite, member, tag);

            return ret;

        } catch (RemoteException e) {


            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on stopRequestMemberVideoSSRC");

            return 170013;


        }


    }

    /**
     * 重置与会成员的视频码流SSRC
     *
     * @param confInfo
     * @return
     */
    @Override
    public int resetMemberVideoSSRC(ECConferenceVideoInfo confInfo) {

        // The source type is required here because it is dereferenced directly in the request, and
        // the conference id is sent without nullAsNil.
        if (confInfo == null || confInfo.getView() == null || confInfo.getMember() == null || confInfo.getSourceType() == null) {

            ECLogger.e(TAG, "requestMemberVideoSSRC error params null");

            return -1;
        }

        String member = ECSDKUtils.nullAsNil(ConferenceHelper.buildMemberId(confInfo.getMember()));

        View view = confInfo.getView();
        String vtag = confInfo.getVideoTag();

        if (TextUtils.isEmpty(vtag)) {

            vtag = member;

        }

        int width;
        int height;

        int multiple = 1;
        int divisor = 1;

        if (confInfo.multiple != 0) {

            multiple = confInfo.multiple;

        }

        if (confInfo.divisor != 0) {

            divisor = confInfo.divisor;
        }

        // Size computation and thresholds match requestMemberVideoSSRC, with the same fallback to
        // defaultWidth and defaultHeight.
        try {

            width = px2dip(YuntxApplicationContext.getContext(), view.getWidth()) * multiple / divisor;
            height = px2dip(YuntxApplicationContext.getContext(), view.getHeight()) * multiple / divisor;

            ECLogger.e(TAG, "resetMemberVideoSSRC width is " + width + " height is " + height + " multiple is " + multiple + " divisor is " + divisor);

            // 视图过小时改用默认宽高
            int ret = proxy.conferenceResetMemberViewSSRC(confInfo.getConferenceId(), member, vtag, confInfo.getSourceType().ordinal() + 1, width <= 180 ? confInfo.defaultWidth : width, height <= 300 ? confInfo.defaultHeight : height);

            return ret;

        } catch (RemoteException e) {


            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on resetMemberVideoSSRC");

            return 170013;


        }

    }


    /**
     * 开始将成员的RTP码流保存到文件
     *
     * @param confInfo
     * @param file
     * @return
     */
    @Override
    public int startMemberRtpDump(ECConferenceVideoInfo confInfo, String file) {

        // The dump file path must be non-empty and the source type present; either missing returns
        // -1 without calling the proxy.
        if (confInfo == null || confInfo.getMember() == null || confInfo.getSourceType() == null || TextUtils.isEmpty(file)) {

            ECLogger.e(TAG, "startMemberRtpDump error params null");

            return -1;
        }


        String member = ConferenceHelper.buildMemberId(confInfo.getMember());

        member = ECSDKUtils.nullAsNil(member);


        try {

            int ret = proxy.conferenceStartMemberRtpDump(confInfo.getConferenceId(), member, confInfo.getSourceType().ordinal() + 1, file);

            return ret;

        } catch (RemoteException e) {


            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on startMemberRtpDump");

            return 170013;


        }

    }

    /**
     * 停止保存成员的RTP码流
     *
     * @param confInfo
     * @return
     */
    @Override
    public int stopMemberRtpDump(ECConferenceVideoInfo confInfo) {

        // Uses the same member and 1-based source type as startMemberRtpDump to name the stream.
        if (confInfo == null || confInfo.getMember() == null || confInfo.getSourceType() == null) {

            ECLogger.e(TAG, "stopMemberRtpDump error params null");

            return -1;
        }


        String member = ConferenceHelper.buildMemberId(confInfo.getMember());

        member = ECSDKUtils.nullAsNil(member);


        try {

            int ret = proxy.conferenceStopMemberRtpDump(confInfo.getConferenceId(), member, confInfo.getSourceType().ordinal() + 1);

            return ret;

        } catch (RemoteException e) {


            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on stopMemberRtpDump");

            return 170013;


        }

    }


    /**
     * 会议中发送DTMF
     *
     * @param conferenceId
     * @param DTMF
     * @return
     */
    @Override
    public int conferenceSendDTMF(String conferenceId, char DTMF) {


        // Returns -1 for an empty id, otherwise the proxy's result, or 170013 after a
        // RemoteException.
        if (TextUtils.isEmpty(conferenceId)) {

            ECLogger.e(TAG, "conferenceSendDTMF error params null");

            return -1;
        }

        try {

            int ret = proxy.conferenceSendDTMF(conferenceId, DTMF);

            return ret;

        } catch (RemoteException e) {


            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on conferenceSendDTMF");

            return 170013;


        }

    }


    /***
     * 通过自定义接口获取会议信息
     * @param confId    会议ID
     * @param apiPath   自定义API地址
     * @param callback  自定义请求接口回调
     */
    @Override
    public void conferenceCommonByPath(String confId, String apiPath, final ECConferenceManager.OnConferenceCommonListener callback) {

        // apiPath is forwarded as given. Every failure, synchronous or delayed, reports an empty
        // string as the data instead of null.
        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "conferenceCommonByPath error params null");

            if (callback != null) {

                callback.onConferenceCommon(ECSDKUtils.buildError(170002), "");
            }

            return;
        }

        int error = -1;

        try {
            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.commonConferenceByPath(confId, apiPath));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();

        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on stopWhiteboardSharing");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onConferenceCommon(err, "");
                }
            }, 500);

        }

    }


    /**
     * 手动选择编码器
     *
     * @param flush true 打开手动选择编码器
     */
    @Override
    public void setVideoCodecManualMode(boolean flush) {

        // The only method here that checks proxy for null. A RemoteException is printed and also
        // logged with its message.
        try {

            if (proxy != null) {

                proxy.setVideoCodecManualMode(flush);

            } else {

                ECLogger.e(TAG, "[setVideoCodecManualMode] proxy is null");

            }

        } catch (RemoteException e) {

            e.printStackTrace();

            ECLogger.e(TAG, "[setVideoCodecManualMode] " + e.getMessage());

        }

    }


    /**
     * 开启直播
     *
     * @param confId   当前会议ID
     * @param callback 开启直播回调
     */
    @Override
    public void conferenceStartLive(String confId, boolean isPublic, boolean isCollect, final OnConferebceStartLiveListener callback) {

        // Sends operate code 0 with the public and collect flags. The same proxy method serves
        // stopping with 1, fetching the play address with 2 and switching presenters with 3.
        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, " error params null");

            if (callback != null) {

                // On rejection confId is handed back as given, so it may be null or empty.
                callback.onResult(ECSDKUtils.buildError(170002), confId, null);


            }

            return;
        }

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.confLiveOperate("123", "123", confId, isPublic, isCollect, "", 0));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();

        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on conferenceStartLive");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onResult(err, confId, null);

                }
            }, 500);

        }

    }

    /**
     * 关闭直播
     *
     * @param confId   当前会议ID
     * @param callback 关闭直播回调
     */
    @Override
    public void conferenceStopLive(final String confId, final OnConferenceStopLiveListener callback) {

        // Sends operate code 1 with both flags false and no member list.
        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, " error params null");

            if (callback != null) {

                callback.onResult(ECSDKUtils.buildError(170002), confId);

            }

            return;
        }

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.confLiveOperate("123", "123", confId, false, false, "", 1));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();

        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on conferenceStopLive");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onResult(err, confId);

                }
            }, 500);

        }

    }

    /**
     * 获取直播播放地址
     *
     * @param confId
     * @param callback
     */
    @Override
    public void conferenceGetPlayUrl(String confId, final OnConferenceGetPlayUrlListener callback) {

        // Sends operate code 2, and a failure reports a null play address along with the id.
        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, " error params null");

            if (callback != null) {

                callback.onResult(ECSDKUtils.buildError(170002), confId, null);

            }

            return;
        }

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.confLiveOperate("123", "123", confId, false, false, "", 2));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();

        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on conferenceGetPlayUrl");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onResult(err, confId, null);

                }
            }, 500);

        }

    }


    /**
     * 设置主讲
     *
     * @param confId   当前会议ID
     * @param nums     成员账户
     * @param callback 回调
     */
    @Override
    public void conferenceSwitchMembers(String confId, String nums, final OnConferenceSwitchMembersListener callback) {

        // Sends operate code 3, the only live operation that passes a member string, nums, without
        // nullAsNil.
        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, " error params null");

            if (callback != null) {

                callback.onResult(ECSDKUtils.buildError(170002));

            }

            return;
        }

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.confLiveOperate("123", "123", confId, false, false, nums, 3));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();

        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on conferenceSwitchMembers");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onResult(err);

                }
            }, 500);

        }

    }

    /***
     * 设置成员角色
     *
     * @param  info
     *         成员账号相关信息
     * @param  confId
     *         会议ID
     * @param  callback
     *         回调函数
     */
    @Override
    public void setMemberRole(ECAccountInfo info, String confId, final OnSetMemberRoleListener callback) {

        // The account type is dereferenced without a null check and sent as ordinal plus one,
        // together with the info's role id.
        if (TextUtils.isEmpty(confId) || info == null) {

            ECLogger.e(TAG, " error params null");

            if (callback != null) {

                callback.onSetMemberRoleResult(ECSDKUtils.buildError(170002), null);
            }

            return;
        }


        int error = -1;

        confId = ECSDKUtils.nullAsNil(confId);
        String account = ECSDKUtils.nullAsNil(info.getAccountId());

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.setConferenceMemberRole(confId, account, info.getEcAccountType().ordinal() + 1, info.getRoleId()));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();

        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setMemberRole");

        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {

                    callback.onSetMemberRoleResult(err, null);

                }
            }, 500);

        }

    }

    /**
     * Performs no argument checks and forwards all three values unchanged, returning the proxy's
     * result or 170013.
     */
    @Override
    public int conferenceStopMemberVideoSSRC(String confId, String account, int tag) {

        try {

            int ret = proxy.conferenceStopMemberVideoSSRC(confId, account, tag);

            return ret;

        } catch (RemoteException e) {


            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on conferenceStopMemberVideoSSRC");

            return 170013;

        }

    }

    /**
     * Forwards all nine values unchanged and performs no local checks; the result is the proxy's
     * int or 170013.
     */
    @Override
    public int conferenceStartMemberVideoSSRC(String confId, String account, int tag, String s,
                                              int w, int h, int newWidth, String newHight, String cifWidth) {

        try {

            int ret = proxy.conferenceStartMemberVideoSSRC(confId, account, tag, s, w, h, newWidth, newHight, cifWidth);

            return ret;

        } catch (RemoteException e) {

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on conferenceStopMemberVideoSSRC");

            return 170013;

        }

    }

    /**
     * Passes the flag straight through and returns the proxy's int, or 170013 after a
     * RemoteException.
     */
    @Override
    public int setConferenceAutoMediaControl(boolean flag) {

        try {

            int ret = proxy.setConferenceAutoMediaControl(flag);

            return ret;

        } catch (RemoteException e) {

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setConferenceAutoMediaControl");

            return 170013;

        }

    }

    /**
     * Same pass-through as setConferenceAutoMediaControl, for the voice setting.
     */
    @Override
    public int setConferenceAutoVoiceControl(boolean flag) {
        try {

            int ret = proxy.setConferenceAutoVoiceControl(flag);

            return ret;

        } catch (RemoteException e) {


            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setConferenceAutoVoiceControl");

            return 170013;


        }
    }

    /**
     * The interval is forwarded without range checks.
     */
    @Override
    public int setConferenceParticipantCallbackTimeInterVal(int interVal) {


        try {

            int ret = proxy.setConferenceParticipantCallbackTimeInterVal(interVal);

            return ret;

        } catch (RemoteException e) {


            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setConferenceParticipantCallbackTimeInterVal");

            return 170013;


        }

    }

    /**
     * notify and signTag are forwarded as given; only the conference id is validated.
     */
    @Override
    public void rejectConferenceInvitation(String confId, String notify, String signTag, final ECConferenceManager.OnRejectInvitationListener callback) {

        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "rejectConferenceInvitation error params null");

            if (callback != null) {

                callback.onRejectResult(ECSDKUtils.buildError(170002));

            }

            return;

        }

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceMemberRejectInvitation(confId, notify, signTag));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on rejectConferenceInvitation");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {


                @Override
                public void run() {

                    callback.onRejectResult(err);

                }
            }, 500);

        }

    }

    /**
     * Same as the overload above but always sends an empty notify string.
     */
    @Override
    public void rejectConferenceInvitation(String confId, String signTag, final ECConferenceManager.OnRejectInvitationListener callback) {

        if (TextUtils.isEmpty(confId)) {

            ECLogger.e(TAG, "rejectConferenceInvitation error params null");

            if (callback != null) {

                callback.onRejectResult(ECSDKUtils.buildError(170002));

            }

            return;

        }

        int error = -1;

        try {

            RetValueSerialNumber rs = RetValueSerialNumber.from(proxy.conferenceMemberRejectInvitation(confId, "", signTag));

            if (rs.isRetTrue()) {

                CallBackMgr.putServiceCallback(rs, new CallBackMgr.ServiceCallbackEntry("", callback));

                return;
            }

            error = rs.getRetvalue();


        } catch (RemoteException e) {

            error = 170013;

            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on rejectConferenceInvitation");


        }

        if (callback != null) {

            final ECError err = ECSDKUtils.buildError(error);

            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {


                @Override
                public void run() {

                    callback.onRejectResult(err);

                }
            }, 500);

        }

    }

    /**
     * Installs the application listener on the shared handler, so it applies to every reply that
     * reaches that handler.
     */
    @Override
    public void setConferenceListener(OnConferenceListener l) {

        if (iuiCallBack != null) {

            iuiCallBack.setConferenceListener(l);

        }

    }
}
