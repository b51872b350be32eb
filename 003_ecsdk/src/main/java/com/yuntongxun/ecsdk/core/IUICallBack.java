/*
 * Callback contract through which conference results and notifications are passed up to the UI
 * layer. Most methods share one shape: a dataType, an errorCode and a string that is either a
 * message id or a data payload. An implementer therefore gets one call per completed conference
 * request of each kind. A few methods break this shape. The notification handlers take raw data
 * with a type, setConferenceListener installs a listener, and callBackContent pairs a message id
 * with an identity.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.OnConferenceListener;

public interface IUICallBack {
    /**
     * Receives a raw notification string with its type, not a request result with an error code.
     */
    public void onHandleNotification(String data, int type);
    public void onCreateMeeting(int dataType, int errorCode,String msgId);
    public void onDeleteMeeting(int dataType, int errorCode,String msgId);
    public void onGetConferenceAppSetting(int dataType, int errorCode,String msgId);
    public void onExtendDurationInConference(int dataType, int errorCode,String msgId);
    public void onGetConferenceInfo(int dataType, int errorCode, String msgId);
    public void onGetConferenceInfoList(int dataType, int errorCode, String msgId);
    public void onUpdateConference(int dataType, int errorCode,String msgId);
    public void onLockConference(int dataType, int errorCode,String msgId);
    public void onMemberJoinConference(int dataType, int errorCode,String msgId);
    public void onMemberQuitConference(int dataType, int errorCode,String msgId);
    public void onUpdateConferenceMember(int dataType, int errorCode,String data1);
    public void onGetConferenceMemberInfo(int dataType, int errorCode, String data1);
    public void onGetConferenceMemberInfoList(int dataType, int errorCode, String data1);
    public void onConferenceInviteMember(int dataType, int errorCode,String data1);
    public void onConferenceKickoutMember(int dataType, int errorCode,String data1);
    public void onConferenceMediaControl(int dataType, int errorCode,String data1);
    public void onConferenceRecord(int dataType, int errorCode,String data1);
    public void onConferenceAudioPlay(int dataType, int errorCode,String data1);
    public void onConferenceStartPublishVideo(int dataType, int errorCode,String data1);
    public void onConferenceStopPublishVideo(int dataType, int errorCode,String data1);

    public void onConferenceStartScreenSharing(int dataType, int errorCode,String data1);
    public void onConferenceStopScreenSharing(int dataType, int errorCode,String data1);

    /**
     * Takes only the data string, with no type or error code.
     */
    public void onReceiveSpeakingMembers(String data);

    /**
     * The one setter in the interface; every other method carries an event instead of configuring
     * the implementer.
     */
    public void setConferenceListener(OnConferenceListener listener);
    /**
     * Takes command, reason, then a number string, unlike the dataType-first methods.
     */
    public void onRejectInvite(int cmd,int reason,String  excountSelfNumber);

    public void callBackContent(String msgId,long identity);

    public void onConferenceStartPublishVoice(int dataType, int errorCode,String data1);
    public void onConferenceStopPublishVoice(int dataType, int errorCode,String data1);
    public void onGetHistoryConferenceMemberInfoList(int dataType, int errorCode, String data1);
    public void onGetConferenceRoomList(int dataType, int errorCode, String data1);
    public void onConferenceStartWhiteboardSharing(int dataType, int errorCode, String data1);
    public void onConferenceStopWhiteboardSharing(int dataType, int errorCode, String data1);
    public void onUpdateConferenceAbstract(int dataType, int errorCode, String data1);
    public void onGetConferenceAbstractList(int dataType, int errorCode, String data1);
    public void onDeleteConferenceAbstract(int dataType, int errorCode, String data1);
    public void onUpdateHistoryConference(int dataType, int errorCode,String msgId);
    public void onConferenceSendCmd(int dataType, int errorCode,String data1);
    /**
     * Argument order differs from the rest: dataType, a string, the error code, a second string,
     * then a status.
     */
    public void onConferenceLiveOperate(int dataType, String data1,int errorCode,String data2,int dataStatus);
    /**
     * Like onHandleNotification, but with a separate status after the data type.
     */
    public void onHandleThreeNotification(String data, int dataType, int status);
    public void onSetMemberRole(int dataType, int errorCode,String data1);
    public void onGetConferenceRecordList(int dataType, int errorCode,String data1);
    public void onGetConferenceSummaryList(int dataType, int errorCode, String msgId);
    public void pushConfEventUI(String data);
    /**
     * The second int here is a command, not an error code.
     */
    public void onConferenceCommon(int dataType, int cmd,String data1);
}
