/*
 * Exposes the meeting API as one process-wide singleton that checks arguments and passes each
 * request to the settings manager reached through the stored core control manager session. Every
 * request method follows the same shape: an argument check, then a session check, then delegation
 * with the caller's listener. A failed argument check logs the problem and, when a listener was
 * given, posts an error built from code 170012 to the UI after 500 ms. getInstance must run first
 * so that session is set. release clears the session and drops the singleton, and an object still
 * held after that takes the session-error path.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.ComponentBase;
import com.yuntongxun.ecsdk.core.ECCoreControlManager;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * 多人会议管理器实现
 *
 */
public class MeetingManagerImpl extends ComponentBase implements ECMeetingManager {
    /**
     * LOG TAG
     */
    private static final String TAG = "ECSDK." + MeetingManagerImpl.class.getSimpleName();

    /**
     * Singleton shared by every getInstance caller; it is created lazily there and set back to
     * null by release.
     */
    private static MeetingManagerImpl instance  = null ;

    /**
     * Private, so instances come only from getInstance, which also replaces the stored session on
     * every later call.
     */
    private MeetingManagerImpl(ECCoreControlManager coreManager) {
        this.session = coreManager;
    }

    /**
     * 获取单例对象接口
     */
    public static ECMeetingManager getInstance(ECCoreControlManager coreManager) {
        // A null core manager is refused up front, because otherwise the singleton would be built
        // or rebound with no session to delegate to.
        if(coreManager == null){
            throw new IllegalArgumentException("create Meeting interface error , mCoreManager null");
        }
        // Double-checked creation: the outer test skips the lock once the singleton exists, and
        // the inner test under the class lock stops two racing first callers from each building an
        // instance.
        if(instance == null) {
            synchronized (MeetingManagerImpl.class) {
                if (instance == null) {
                    instance = new MeetingManagerImpl(coreManager);
                }
            }
        }
        // Runs on every call, not only on creation, so the singleton always delegates to the core
        // manager passed most recently.
        instance.setSession(coreManager);
        return instance;
    }

    /**
     * 回收
     */
    public static void release() {
        // Calling release when no singleton exists does nothing.
        if(instance == null){
            return ;
        }
        // The session is cleared before the static reference is dropped, so an object still held
        // by a caller reports the session error instead of delegating to the released core
        // manager.
        instance.session  = null ;
        instance = null  ;
        ECLog.info(TAG , "MeetingCoreImpl release");
    }

    @Override
    public void createMultiMeetingByType(final ECCreateMeetingParams params , final ECMeetingType meetingType , final OnCreateOrJoinMeetingListener listener) {
        // Only a null params object is rejected; meetingType is logged but not checked, so a null
        // type goes on to createMeeting.
        if(params == null){
            ECLog.error(TAG , "create multi meeting error , params [ %s ] , meetingType %s" , params , meetingType );
            if(listener == null) {
                return ;
            }
            // The error is posted to run on the UI thread after 500 ms rather than called inside
            // this method, so the caller has already returned when the listener fires.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    listener.onCreateOrJoinMeeting(StringUtil.buildError(170012 ,
                            "\u521b\u5efa\u4f1a\u8bae\u53c2\u6570\u9519\u8bef") , null);
                }
            } , 500);

            return ;
        }

        // The session check comes after the argument check, so bad arguments get their own message
        // even when no session exists; in this case the listener is called at once with an error
        // built from code 170012 alone.
        if(session == null || session.getSettingsManager() == null){
            ECLog.error(TAG , "SDK interface access error ,CoreManager null");
            listener.onCreateOrJoinMeeting(StringUtil.buildErrorByCode(170012) , null);
            return ;
        }
        // The caller's listener is handed on unchanged, so the creation result arrives through the
        // settings manager.
        session.getSettingsManager().createMeeting(params , meetingType , listener);
    }

    @Override
    public void joinMeetingByType(final String meetingNo, final String meetingPwd, final ECMeetingType meetingType,final OnCreateOrJoinMeetingListener listener) {
        // A meeting number that is not null or empty and a type are both required; meetingPwd is
        // passed on unchecked, so an empty password goes through.
        if(StringUtil.isEmpty(meetingNo) || meetingType == null){
            ECLog.error(TAG , "join meeting error , meetingNo %s , meetingType %s" , meetingNo , meetingType );
            if(listener == null) {
                return ;
            }
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    listener.onCreateOrJoinMeeting(StringUtil.buildError(170012 ,
                            "\u52a0\u5165\u4f1a\u8bae\u53c2\u6570\u9519\u8bef") , null);
                }
            } , 500);

            return ;
        }

        if(session == null || session.getSettingsManager() == null){
            ECLog.error(TAG , "SDK interface access error ,CoreManager null");
            listener.onCreateOrJoinMeeting(StringUtil.buildErrorByCode(170012) , null);
            return ;
        }
        // Number, password, type and listener are forwarded in the same order they were received.
        session.getSettingsManager().joinMeeting(meetingNo,meetingPwd, meetingType , listener);
    }

    @Override
    public void inviteMembersJoinToVoiceMeeting(
            final String meetingNo,
            final String[] members ,
            final boolean mode,
            final OnInviteMembersJoinToVoiceMeetingListener listener) {

        // A meeting number and at least one member are both required; the log joins the members
        // with commas so the rejected list can be read.
        if(StringUtil.isEmpty(meetingNo) || StringUtil.isEmptyArray(members)){
            ECLog.error(TAG , "join meeting error , meetingNo %s , members [%s]" , meetingNo , StringUtil.join(members , ","));
            if(listener == null) {
                return ;
            }
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    listener.onInviteMembersJoinToChatroom(StringUtil.buildError(170012 ,
                            "\u9080\u8bf7\u52a0\u5165\u4f1a\u8bae\u53c2\u6570\u9519\u8bef") , null);
                }
            } , 500);

            return ;
        }

        if(session == null || session.getSettingsManager() == null){
            ECLog.error(TAG , "SDK interface access error ,CoreManager null");
            // Unlike the argument-error path, which gives null as the second value, this path
            // hands back the meeting number.
            listener.onInviteMembersJoinToChatroom(StringUtil.buildErrorByCode(170012) , meetingNo);
            return ;
        }
        // mode is forwarded unchanged; its effect is decided by the settings manager.
        session.getSettingsManager().inviteMembers(meetingNo, members, mode,listener);

    }

    @Override
    public void listAllMultiMeetingsByType(final String keywords, final ECMeetingType meetingType , final OnListAllMeetingsListener<? extends ECMeeting> listener) {
        // Only the type is required; keywords may be null or empty and are passed to
        // listAllMeetings as given.
        if(meetingType == null){
            ECLog.error(TAG, "query meetings error , keywords %s , meetingType %s", keywords, meetingType);
            if (listener == null) {
                return;
            }
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    listener.onListAllMeetings(StringUtil.buildError(170012,
                            "\u67e5\u8be2\u4f1a\u8bae\u6210\u5458\u53c2\u6570\u9519\u8bef"), null);
                }
            }, 500);

            return;
        }
        if(session == null || session.getSettingsManager() == null){
            ECLog.error(TAG , "SDK interface access error ,CoreManager null");
            listener.onListAllMeetings(StringUtil.buildErrorByCode(170012) , null);
            return ;
        }
        session.getSettingsManager().listAllMeetings(keywords ,meetingType ,listener);

    }

    @Override
    public void queryMeetingMembersByType(final String meetingNo, final ECMeetingType meetingType, final OnQueryMeetingMembersListener listener) {
        // Same rule as joining: a non-empty meeting number and a type.
        if(StringUtil.isEmpty(meetingNo) || meetingType == null){
            ECLog.error(TAG , "query meeting members error , meetingNo %s , meetingType %s" , meetingNo , meetingType );
            if(listener == null) {
                return ;
            }
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    listener.onQueryMeetingMembers(StringUtil.buildError(170012 ,
                            "\u67e5\u8be2\u4f1a\u8bae\u6210\u5458\u53c2\u6570\u9519\u8bef") , null);
                }
            } , 500);

            return ;
        }
        if(session == null || session.getSettingsManager() == null){
            ECLog.error(TAG , "SDK interface access error ,CoreManager null");
            listener.onQueryMeetingMembers(StringUtil.buildErrorByCode(170012) , null);
            return ;
        }
        session.getSettingsManager().queryMembers(meetingNo, meetingType ,listener);
    }

    @Override
    public boolean exitMeeting(ECMeetingType meetingType) {
        // Without a session this reports false; otherwise it returns whatever the settings
        // manager's exitMeeting returns.
        if(session == null || session.getSettingsManager() == null){
            ECLog.error(TAG , "SDK interface access error ,CoreManager null");
            return false ;
        }
        return session.getSettingsManager().exitMeeting(meetingType) ;
    }

    @Override
    public void setOnMeetingListener(OnMeetingListener l) {
        // With no session the listener is not stored anywhere, so it has to be set again once a
        // session exists.
        if(session == null || session.getSettingsManager() == null){
            ECLog.error(TAG , "SDK interface access error ,CoreManager null");
            return ;
        }

        session.getSettingsManager().setMeetingListener(l);
    }

    @Override
    public void deleteMultiMeetingByType(ECMeetingType type,final String meetingNo, final OnDeleteMeetingListener listener) {
        // Note the parameter order: here the type comes before meetingNo, unlike
        // joinMeetingByType.
        if(StringUtil.isEmpty(meetingNo) || type == null){
            ECLog.error(TAG , "del meeting error , meetingNo %s , meetingType %s" , meetingNo , type );
            if(listener == null) {
                return ;
            }
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    listener.onMeetingDismiss(StringUtil.buildError(170012 ,
                            "\u5220\u9664\u4f1a\u8bae\u53c2\u6570\u9519\u8bef") , null);
                }
            } , 500);

            return ;
        }

        if(session == null || session.getSettingsManager() == null){
            ECLog.error(TAG , "SDK interface access error ,CoreManager null");
            // This path reports the meeting number, while the argument-error path reports null.
            listener.onMeetingDismiss(StringUtil.buildErrorByCode(170012) , meetingNo);
            return ;
        }
        session.getSettingsManager().dismissMeeting(meetingNo, type, listener);
    }

    @Override
    public void removeMemberFromMultiMeetingByType(ECMeetingType type,final String meetingNo, final String removeMember, final boolean mode,final OnRemoveMemberFromMeetingListener listener) {
        // All three of meetingNo, type and removeMember must be present for the removal to go
        // ahead.
        if(StringUtil.isEmpty(meetingNo) || type == null || StringUtil.isEmpty(removeMember) ){
            ECLog.error(TAG , "del meeting error , meetingNo %s , meetingType %s , removeMember %s " , meetingNo , type , removeMember);
            if(listener == null) {
                return ;
            }
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    listener.onRemoveMemberFromMeeting(StringUtil.buildError(170012 ,
                            "\u5220\u9664\u4f1a\u8bae\u6210\u5458\u53c2\u6570\u9519\u8bef") , null);
                }
            } , 500);

            return ;
        }

        if(session == null || session.getSettingsManager() == null){
            ECLog.error(TAG , "SDK interface access error ,CoreManager null");
            // The session-error path names the member that could not be removed.
            listener.onRemoveMemberFromMeeting(StringUtil.buildErrorByCode(170012) , removeMember);
            return ;
        }
        session.getSettingsManager().removeMember(meetingNo, type, removeMember,mode ,listener);
    }

    @Override
    public void createInterPhoneMeeting(String[] members , OnCreateOrJoinMeetingListener listener) {
        // Only the member array is checked; this call takes no meeting number or type.
        if(StringUtil.isEmptyArray(members)){
            ECLog.error(TAG , "create InterPhone meeting error , members %s " , StringUtil.join(members , ","));
            if(listener == null) {
                return ;
            }
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    listener.onCreateOrJoinMeeting(StringUtil.buildError(170012 ,
                            "\u521b\u5efa\u4f1a\u8bae\u53c2\u6570\u9519\u8bef") , null);
                }
            } , 500);

            return ;
        }

        if(session == null || session.getSettingsManager() == null){
            ECLog.error(TAG , "SDK interface access error ,CoreManager null");
            listener.onCreateOrJoinMeeting(StringUtil.buildErrorByCode(170012) , null);
            return ;
        }
        session.getSettingsManager().createInterphoneMeeting(members ,listener);

    }

    @Override
    public void controlMicInInterPhoneMeeting(final String meetingNo , OnControlMicInInterPhoneListener listener) {
        // Mic control is keyed by the meeting number alone, and an empty number is rejected.
        if(StringUtil.isEmpty(meetingNo)){
            ECLog.error(TAG , "control InterPhone meeting mic error , meetingNo %s " , meetingNo );
            if(listener == null) {
                return ;
            }
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    listener.onControlMicState(StringUtil.buildError(170012 ,
                            "\u53c2\u6570\u9519\u8bef,\u4f1a\u8bae\u53f7\u4e0d\u80fd\u4e3a\u7a7a") , null);
                }
            } , 500);

            return ;
        }

        if(session == null || session.getSettingsManager() == null){
            ECLog.error(TAG , "SDK interface access error ,CoreManager null");
            listener.onControlMicState(StringUtil.buildErrorByCode(170012) , null);
            return ;
        }
        session.getSettingsManager().controlMic(meetingNo , listener);
    }

    @Override
    public void releaseMicInInterPhoneMeeting(final String meetingNo , OnReleaseMicInInterPhoneListener listener) {
        // Follows the same checks as controlMicInInterPhoneMeeting, but this listener's callback
        // takes only the error, with no second value.
        if(StringUtil.isEmpty(meetingNo)){
            ECLog.error(TAG , "release InterPhone meeting mic error , meetingNo %s " , meetingNo );
            if(listener == null) {
                return ;
            }
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    listener.onReleaseMicState(StringUtil.buildError(170012 ,
                            "\u53c2\u6570\u9519\u8bef,\u4f1a\u8bae\u53f7\u4e0d\u80fd\u4e3a\u7a7a"));
                }
            } , 500);

            return ;
        }

        if(session == null || session.getSettingsManager() == null){
            ECLog.error(TAG , "SDK interface access error ,CoreManager null");
            listener.onReleaseMicState(StringUtil.buildErrorByCode(170012));
            return ;
        }
        session.getSettingsManager().releaseMic(meetingNo , listener);
    }

}
