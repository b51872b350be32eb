/*
 * A static JNI facade for meeting (conference) operations: create, update, extend and delete
 * meetings; join, quit, invite, kick and update members; control media, recording, live streaming,
 * screen and whiteboard sharing; query lists, history, summaries and abstracts. Every method is a
 * native declaration with no Java body. Requests that go to the meeting service return a String.
 * SSRC video, RTP dump, DTMF and activity calls return an int. A few global switches return
 * nothing. setCallBackObj registers the receiving object, but nothing at the Java level requires
 * it to be called before the other methods.
 */
package com.yuntongxun.ecsdk.core.jni;

/**
 * Holds no fields and no instance methods, so all state lives behind the native calls; creating an
 * instance gives nothing extra.
 */
public class CShareMeetingCore {

    /**
     * The receiver is named by its object plus class and method names as plain strings rather than
     * through a Java interface, so renaming that class or method is not caught by the compiler and
     * the two names must be kept in step by hand.
     */
    public static native void setCallBackObj(Object callBackObj, String callBackClassName, String callBackMethodName);

    // 创建会议
    public static native String createConference(String name, String subject, String password, int duration, int type,
                                                 int mediaType, String startDateTime, int repeatType, int repeatNumber,
                                                 String startDate, String description, String accountId, int voiceMode, int autoDelete,
                                                 int inviteType, int minFrameSize, int maxFrameSize, int minVideoSize, int maxVideoSize,
                                                 String extra, int extraType, String tenantId, int autoMixSpeaker, int forceMuteAll, int hardTerminal, int maxVideoNum);

    //删除会议
    public static native String deleteConference(String confId, String accountId);

    // 续期会议
    public static native String extendDurationInConference(String confId, int defType, int confDuration);

    //修改会议信息
    public static native String updateConference(String confId, String name, String subject, String password, int duration, int type,
                                                 int mediaType, String startDateTime, int repeatType, int repeatNumber, String startDate,
                                                 String description, String accountId, int voiceMode, int autoDelete,
                                                 int minFrameSize, int maxFrameSize, int minVideoSize, int maxVideoSize, String extra, int extraType);

    // 获取申请会议的类型，是否开启录制，转写，直播功能是否开启
    public static native String conferenceGetAppSetting();

    // 锁定或取消锁定会议
    public static native String lockConference(String confId, int lockOption);

    // 获取会议详情
    public static native String getConferenceInfo(String confId, String accountId);

    // 获取我的会议列表
    public static native String getConferenceInfoList(String account, String confId, String confName,
                                                      int confType, int status, int pageNum,
                                                      int pageRow, int sortType, int coloumn, int option,
                                                      int options, String dateMin, String dateMax, String tenantId);

    // 获取我的会议历史
    public static native String getHistoryConferenceInfoList(String account, String confId, String confName,
                                                             int confType, int status, int pageNum,
                                                             int pageRow, int sortType, int coloumn, int option,
                                                             String dateMin, String dateMax);

    // 申请加入会议
    public static native String memberJoinConference(String confId, String account, String accountName,
                                                     String phone, int siteId, String device, int role,
                                                     String pin, int autoInvite, String autoInviteNumber,
                                                     String ext, String accountExt);

    // 退出会议
    public static native String memberQuitConference(String confId, String accountId);

    // 修改会议成员信息
    public static native String updateConferenceMember(String confId, String account,
                                                       String accountName, int role, String ext);

    /**
     * Looks up a single member of confId by account, narrowed by role and accountExt, and returns
     * the result as a String like the other service queries in this class.
     */
    public static native String getConferenceMemberInfo(String confId, String account, int role, String accountExt);

    // 获取会议成员信息列表
    public static native String getConferenceMemberInfoList(String confId, int page, int count, String ext);

    /**
     * Pages through past members of confId for userId using page and count, with colNumber and
     * option passed alongside as extra selectors.
     */
    public static native String getHistoryConferenceMemberInfoList(
        String confId, String userId, int page, int count, int colNumber, int option);

    // 会议成员邀请
    public static native String conferenceInviteMember(String confId, int inviteType, String inviteAccountId, String device);

    // 踢出会议成员
    public static native String conferenceKickoutMember(String confId, String kickAccount, String device);

    // 控制会议成员媒体
    public static native String conferenceMediaControl(String confId, String devices, int type,
                                                       int mediaType, int operation);

    // 拒绝被邀请参会
    public static native String conferenceMemberRejectInvitation(String confId, String accountId, String accountExt);

    // 会议录制功能
    public static native String conferenceRecord(String confId, String devices, int operation);

    // 会议录音功能
    public static native String conferenceAudioPlay(String confId, String devices, int operation);

    // 会议开始发布视频流
    public static native String conferenceStartPublishVideo(String confId, long streamType);

    // 会议停止发布视频流
    public static native String conferenceStopPublishVideo(String confId);

    // 会议开启发布音频
    public static native String conferenceStartPublishVoice(String confId, int streamType);

    // 会议停止发布音频
    public static native String conferenceStopPublishVoice(String confId, int streamType);

    // 会议开启桌面共享
    public static native String conferenceStartScreenSharing(String confId);

    // 会议停止桌面共享
    public static native String conferenceStopScreenSharing(String confId);

    // 设置会议成员视频
    public static native String conferenceRequestMemberVideo(String confId, String account, String memberAccountId,
                                                             int viewIndex);

    // 取消会议成员视频
    public static native String conferenceCancelMemberVideo(String confId, String account, String memberAccountId,
                                                            int viewIndex);

    // 设置显示模式
    public static native String conferenceResetMemberView(String confId, String memberAccountId, int showMode);

    // 获取公共会议室列表
    public static native String getConferenceRoomList(int pageNUm, String account, String confID);
    
    //开启白板共享
    public static native String startWhiteboardSharing(String confId, String account);

    //停止白板共享
    public static native String stopWhiteboardSharing(String confId, String account);

    //获取AI总结文件
    public static native String getConferenceSummaryList(String confId, int type, int pageIndex);

    //获取录制文件
    public static native String getConferenceRecordList(String confId, int type, int pageIndex, int pageRow);

    // 会议直播操作
    public static native String confLiveOperate(String confid, String liveUrl, String devices,
                                                boolean ban, boolean ctrl, String pass, int nOperateType);

    // Android设置共享屏幕的activity
    public static native int setScreenShareActivity(Object obj);

    // 为会议成员设置视频显示通道,会议时使用Ehome SSRC 模式
    public static native int conferenceRequestMemberVideoSSRC(String confId, String actMe, String account, int index, int nssrc, int width, Object obj);

    // 取消会议成员视频
    public static native int conferenceCancelMemberVideoSSRC(String confId, String account, int index);

    // 设置显示模式,会议时使用Ehome SSRC 模式
    public static native int conferenceResetMemberViewSSRC(String confId, String actMe, String account, int showMode, int nssrc, int width, Object surfaceview);

    // Android素材上传dump
    public static native int conferenceStartMemberRtpDump(String confId, String actMe, int nStreamType, String sDump);

    // Android关闭素材上传dump
    public static native int conferenceStopMemberRtpDump(String confId, String actMe, int nStreamType);

    // 会议发送dtmf消息
    public static native int conferenceSendDTMF(String confId, char p_cDTMF);

    // 会议历史结束会议
    public static native String updateHistoryConference(String confId, String accountId, String extra);

    // 获取会议概要
    public static native String getConferenceAbstractList(String confId, int pageNum, int pageRow, int sortType);

    // 删除会议概要
    public static native String deleteConferenceAbstract(String confId, int abstractId, String accountId);

    // 更新会议概要
    public static native String updateConferenceAbstract(String confId, int abstractId, String abstractName, String abstractDesc, int start);

    // 会议发送自定义消息
    public static native String conferenceSendCmd(String confId, int confCmdType, String message, String accountId);
    
    /**
     * Has the same parameter list and int return as conferenceCancelMemberVideoSSRC; at the Java
     * level the two differ only by name.
     */
    public static native int conferenceStopMemberVideoSSRC(String confId, String account, int index);

    // 设置会议成员角色
    public static native String setConferenceMemberRole(String confId, String memberId, int role, int isSetRole);

    /**
     * Unlike the request and reset SSRC variants, this takes no view Object but explicit width and
     * height, plus mark and account_ext strings.
     */
    public static native int conferenceStartMemberVideoSSRC( String confId, String actMe, int index, String account, int nssrc, int width, int height, String mark, String account_ext);

    /**
     * The switch is an int, not a boolean, like the other setConference switches that follow; only
     * setVideoCodecManualMode takes a boolean.
     */
    public static native int setConferenceAutoMediaControl(int on);

    /**
     * 自动语音发布
     */
    public static native int setConferenceAutoVoiceControl(int on);

    /**
     * 设置十秒询问一次参会人状态的开关
     */
    public static native int setConferenceParticipantCallbackTimeInterVal(int isOpen);

    /**
     * 语音会议，默认是视频会议，视频会议的回调中userData 是用户的account_id，语音会议是userData是用户用户id
     * @param isVoip
     */
    public static native void setConferenceCallType(int isVoip);

    /**
     * 默认选取的是ssrc_video，操作错误且无法视频上墙，手动调整视频格式才能正常上墙
     * @param isOpen
     */
    public static native void setVideoCodecManualMode(boolean isOpen);

    // 会议通用接口
    public static native String commonConferenceByPath(String path, String data);

}
