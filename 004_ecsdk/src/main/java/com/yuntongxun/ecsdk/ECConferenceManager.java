package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.ECListener;

import java.util.HashMap;
import java.util.List;

/**
 * 音视频会议管理类
 * <ul>
 * <li>会议初始化</li>
 * <li>会议详情</li>
 * <li>会议成员管理 </li>
 * <li>视频会议成员音视频信息 (视频会议)</li>
 * </ul>
 */
public interface ECConferenceManager {

    /**
     * 创建/预约会议
     * @param conferenceInfo  需要创建会议的房间信息
     * @param listener 创建会议结果通知
     */
    void createConference(ECConferenceInfo conferenceInfo, int confType, int voiceMode, String ownerPassword,
                          String password, String confName, int multiTerminal, int chatInConf, int reserveEnable,
                          int allowCallOut, int confRoomType, int maxMember, int maxPublishVoiceMember,
                          OnCreateConferenceListener listener);

    /**
     * 更新会议信息
     * @param conferenceInfo  需要更新会议的房间信息
     * @param multiTerminal 多终端开关
     * @param chatInConf 是否允许会中聊天
     * @param listener 更新会议结果通知
     */
    void updateConference(ECConferenceInfo conferenceInfo, int confType, int voiceMode, String ownerPassword,
                          String password, String confName, int multiTerminal, int chatInConf, int allowCallOut,
                          int confRoomType, int maxMember, int maxPublishVoiceMember, OnUpdateConferenceListener listener);


    /**
     * 根据conferenceId 获取会议信息
     * @param conferenceId  会议ID
     * @param listener 查询会议结果通知
     */
    void getConference(String conferenceId, OnGetConferenceListener listener);

    /**
     * 删除会议
     * @param conferenceInfo 需要删除的会议
     * @param listener 删除会议结果回调
     */
    void deleteConference(ECConferenceInfo conferenceInfo, OnDeleteConferenceListener listener);

    /**
     * 加入指定的会议
     * @param   joinInfo 加入会议所需参数，参考ECConferenceJoinInfo
     * @param   mediaType  音频视频标志
     * @param   mobileFlag  网络状态标志
     * @param   listener 加入会议结果回调
     */
    void joinConference(ECConferenceJoinInfo joinInfo, int mediaType, int mobileFlag, OnJoinOrQuitConferenceListener listener);

    /**
     * 退出会议
     * @param conferenceId 会议ID
     * @param listener 退出会议结果回调
     */
    void quitConference(String conferenceId, OnJoinOrQuitConferenceListener listener);

    /**
     * 更新成员信息
     * @param member 需要更新的与会成员信息
     * @param conferenceId 会议ID
     * @param listener 更新结果回调
     */
    void updateMember(ECConferenceMemberInfo member, String conferenceId,  OnUpdateMemberListener listener);

    /**
     * 查询成员
     * @param account 需要查询的用户账号信息
     * @param conferenceId 所在会议的conferenceId
     * @param listener 查询结果
     */
    void getMember(ECAccountInfo account, String conferenceId, OnGetMembersListener listener);

    /**
     * 获取一个会议中的成员列表
     * @param conferenceId 会议id
     * @param filterInfo  根据条件过滤查询结果
     * @param listener   查询会议结果
     */
    void getMemberListOfConference(String conferenceId, ECConferenceFilterInfo filterInfo, OnGetMembersListener listener);

    /**
     * 获取一个历史会议中的成员列表
     * @param conferenceId 会议id
     * @param memberId 按照成员id过滤查询结果
     * @param maxPageNum  maxPageNum
     * @param filterInfo  根据条件过滤查询结果
     * @param listener   查询会议结果
     */
    void getHistoryMemberListOfConference(String conferenceId, String memberId,int maxPageNum, ECConferenceFilterInfo filterInfo, OnGetMembersListener listener);

    /**
     * 根据条件查询用户会议
     * @param condition 基本信息内容
     * @param filterInfo  根据条件过滤查询结果
     * @param listener  查询会议后的回调
     */
    void getConferenceListWithCondition(ECConferenceCondition condition,ECConferenceFilterInfo filterInfo,OnGetConferenceListWithCondition listener);

    /**
     * 根据条件查询历史会议
     * @param filterInfo  根据条件过滤查询结果
     * @param listener  查询会议后的回调
     */
    void getHistoryConferenceListWithCondition(String account, String conferenceId, int pageNum, int pageSize,
                                               ECConferenceFilterInfo filterInfo, String keyword,
                                               OnGetConferenceListWithCondition listener);

    /**
     * <p>邀请新成员到会议</p>
     * @param  members 需要邀请成员列表
     * @param  conferenceId 会议ID
     * @param  mediaType 会议类型
     * @param  inviter 邀请者
     * @param listener   邀请成员结果回调
     */
    void inviteMembers(List<ECConferenceMemberInfo> members, String conferenceId, int mediaType, String inviter, OnInviteMemberListener listener);
    /**
     * <p> 踢出已在会议内的特定成员 </p>
     * @param members 需要踢出的成员
     * @param conferenceId 会议id
     * @param listener 踢出结果回调
     */
    void kickMembers(List<ECConferenceMemberInfo> members, String conferenceId,String reason,String appData, OnKickMemberListener listener);

    /**
     * Differs from the overload above only by dropping appData. The parameter count alone picks
     * the overload, so null arguments need no cast.
     */
    void kickMembers(List<ECConferenceMemberInfo> members, String conferenceId,String reason, OnKickMemberListener listener);

    /**
     * action is taken from ECConferenceEnums.ECControlMediaAction. mediaType and mobileFlag are
     * plain ints, as in joinConference.
     */
    void conferenceMediaControl(ECConferenceEnums.ECControlMediaAction action, String conferenceId, int mediaType, int mobileFlag, List<ECConferenceMemberInfo> members,OnConferenceMediaControlListener listener);


    /**
     *  开启关闭录制
     * @param conferenceId 会议号
     * @param action 录制动作
     * @param listener 回调
     */
    void conferenceRecord(String conferenceId,List<ECConferenceMemberInfo> recordMembers,ECConferenceEnums.ECRecordAction action, OnConferenceRecordListener listener);

    /**
     * 会议中播放语音
     * @param conferenceId 会议号
     * @param listener 回调
     */
    void conferenceAudioPlay(String conferenceId,String sound,int size,String pcmData,OnConferenceAudioPlayListener listener);
    /**
     * 会议中发布视频
     * @param conferenceId 会议号
     * @param listener 回调
     */
    void publishVideoInConference(String conferenceId,OnPublishVideoInConferenceListener listener);

    /**
     * Counterpart of publishVideoInConference, with its own listener type.
     */
    void cancelVideoInConference(String conferenceId,OnCancelPublishVideoInConferenceListener listener);

    void publishVoiceInConference(String conferenceId, int speakerType, OnPublishVoiceInConferenceListener listener);

    void cancelVoiceInConference(String conferenceId, int speakerType, OnCancelPublishVoiceInConferenceListener listener);

    /**
     * 会议中共享屏幕
     * @param conferenceId 会议号
     * @see #stopScreenInConference(String, OnStopShareScreenInConferenceListener)
     */
    void shareScreenInConference(String conferenceId, OnShareScreenInConferenceListener listener);

    /**
     * Counterpart of shareScreenInConference. Each has its own listener interface.
     */
    void stopScreenInConference(String conferenceId, OnStopShareScreenInConferenceListener listener);

    /**
     * 请求成员视频
     * @param info 请求视频成员
     * @param listener 请求结果回调
     * @see #stopRequestMemberVideo(ECConferenceVideoInfo, OnStopMemberVideoListener)
     */
    void requestMemberVideo(ECConferenceVideoInfo info, OnRequestMemberVideoListener listener);

    /**
     * Ends what requestMemberVideo started for an ECConferenceVideoInfo. Unlike resetMemberVideo,
     * which reports nothing back, it takes a listener.
     */
    void stopRequestMemberVideo(ECConferenceVideoInfo info, OnStopMemberVideoListener listener);

    /**
     * 重置成员视频
     * @param info 成员视频信息
     * @see #requestMemberVideo(ECConferenceVideoInfo, OnRequestMemberVideoListener)
     */
    void resetMemberVideo(ECConferenceVideoInfo info);

    /**
     * Takes no conferenceId. The result arrives as an ECConferenceAppSettingInfo together with an
     * ECError.
     */
    void conferenceGetAppSetting(OnConferenceGetAppSettingListener listener);

    /**
     * operate is a plain int, and this interface fixes none of its values. The callback carries
     * only an ECError.
     */
    void lockConference(String conferenceId, int operate, OnLockConferenceListener listener);

    void getConferenceRoomList(ECAccountInfo account, String conferenceId, OnGetConferenceRoomListListener listener);

    /**
     * 根据成员SSRC请求成员视频
     *
     * @param videoInfo 成员视频信息
     * @see #stopRequestMemberVideoSSRC(ECConferenceVideoInfo)
     */
    int requestMemberVideoSSRC(ECConferenceVideoInfo videoInfo);

    /**
     * 停止根据SSRC请求的成员视频
     *
     * @param videoInfo 流标识
     * @see #requestMemberVideoSSRC(ECConferenceVideoInfo)
     */
    int stopRequestMemberVideoSSRC(ECConferenceVideoInfo videoInfo);

    /**
     * 重置根据SSRC请求的成员视频
     *
     * @param videoInfo 成员视频信息
     * @see #stopRequestMemberVideoSSRC(ECConferenceVideoInfo)
     */
    int resetMemberVideoSSRC(ECConferenceVideoInfo videoInfo);


    /**
     * 开启成员RTP数据转储
     *
     * @param videoInfo 视频流媒体信息
     * @param absoluteDiskFile 该文件的绝对路径
     */
    int startMemberRtpDump(ECConferenceVideoInfo videoInfo, String absoluteDiskFile);

    /**
     * 关闭成员RTP数据转储
     *
     * @param videoInfo 视频流媒体信息
     */
    int stopMemberRtpDump(ECConferenceVideoInfo videoInfo);
    /**
     * Start and stop share OnStartOrStopWhiteboardListener and its single onStartOrStop callback.
     * A listener used for both cannot tell from the call which request finished.
     */
    void startWhiteboardSharing(String conferenceId,String info,OnStartOrStopWhiteboardListener listener);
    void stopWhiteboardSharing(String conferenceId,String info,OnStartOrStopWhiteboardListener listener);
    /**
     * 更新历史会议信息
     * @param conferenceInfo ECConferenceInfo信息
     * @param listener 回调函数
     */
    void updateHistoryConference(ECConferenceInfo conferenceInfo,OnUpdateiHistoryConferenceListener listener);
    /**
     * @param conferenceId 会议ID
     * @param isHistory 是否历史会议
     * @param filterInfo ECConferenceFilterInfo信息
     * @param listener 回调函数
     */
    void getConferenceAbstractList(String conferenceId,boolean isHistory,ECConferenceFilterInfo filterInfo,OnGetConferenceAbstractListListener listener);

    /**
     * @param conferenceId 会议ID
     * @param isHistory 是否历史会议
     * @param abstractInfo 会议摘要信息
     * @param listener 回调函数
     */
    void updateConferenceAbstract(String conferenceId,boolean isHistory,ECConfAbstract abstractInfo,OnUpdateConferenceAbstractListener listener);
    /**
     * @param conferenceId 会议ID
     * @param isHistory 是否历史会议
     * @param abstractIds 待删除的摘要ID列表
     * @param listener 回调函数
     */
    void deleteConferenceAbstract(String conferenceId,boolean isHistory,List<String> abstractIds,OnDeleteConferenceAbstractListener listener);
    /**
     * @param conferenceId 会议ID
     * @param isAll 是否发送给全部成员
     * @param cmd 命令类型
     * @param data 数据包
     * @param listener 回调函数
     */
    void confserenceSendCmd(String conferenceId, boolean isAll, String cmd, String data, OnConferenceSendCmdListener listener);

    /**
     * Being nested in an interface, this enum is implicitly public and static. Its ordinals follow
     * declaration order, so reordering the constants changes ordinal().
     */
    enum LiveOperateType {
        /**
         * 开播
         */
        START,

        /**
         * 关播
         */
        STOP,

        /**
         * 获取直播地址
         */
        GET_URLS,

        /**
         * 切换主会场显示
         */
        SWITCH_MEMBER
    }

    /**
     * 创建会议回调接口
     */
    public interface OnCreateConferenceListener extends ECListener {
        void onCreateConference( ECError error,  ECConferenceInfo conferenceInfo);
    }

    /**
     * final on a parameter of an interface method binds nothing; implementations may declare the
     * parameter either way.
     */
    void setConferenceListener(final OnConferenceListener conferenceListener);


    /**
     * The same listener type serves joinConference and quitConference, so the callback does not
     * say which call completed. Use a separate listener per call if that matters.
     */
    public interface OnJoinOrQuitConferenceListener extends ECListener {
        /**
         * <p>加入或退出会议回调接口</p>
         * @param error 错误码
         * @param conferenceInfo 会议信息
         */
        void onJoinOrQuitConference(ECError error, ECConferenceInfo conferenceInfo);
    }

    public interface OnUpdateConferenceListener extends ECListener {
        void onUpdateConference( ECError error);
    }


    public interface OnGetConferenceListener extends ECListener {
        void onGetConference(ECError error, ECConferenceInfo conferenceInfo);
    }


    /**
     * No modifier is needed: member types of an interface are implicitly public and static, the
     * same as the ones marked public.
     */
    interface  OnUpdateMemberListener extends ECListener {
        void onUpdateMember( ECError error);
    }

    /**
     * Shared by getMember, getMemberListOfConference and getHistoryMemberListOfConference.
     */
    public interface OnGetMembersListener extends ECListener {
        void onGetMember( ECError error, List<ECConferenceMemberInfo> member);
    }

    public interface OnGetConferenceListWithCondition  extends ECListener {
        /**
         * Implementations must override this exact name, which repeats the interface name with a
         * capital O.
         */
        void OnGetConferenceListWithCondition(ECError error,List<ECConferenceInfo> result);
    }

    public interface OnRequestMemberVideoListener extends ECListener {
        /**
         * 请求成员视频回调接口
         *
         * @param error 错误码
         * @see #requestMemberVideo(ECConferenceVideoInfo, OnRequestMemberVideoListener)
         */
        void onRequestMemberVideo(ECError error);
    }

    public interface OnStopMemberVideoListener extends ECListener {
        /**
         * 停止成员视频回调接口
         *
         * @param error 错误码
         * @see #stopRequestMemberVideo(ECConferenceVideoInfo, OnStopMemberVideoListener)
         */
        void onStopMemberVideo(ECError error);
    }

    public interface OnShareScreenInConferenceListener extends ECListener {
        void onShareScreenInConference(ECError error);
    }

    public interface OnStopShareScreenInConferenceListener extends ECListener {
        void onStopShareScreenInConference(ECError error);
    }

    public interface OnPublishVideoInConferenceListener extends ECListener {
        /**
         * The callback is spelled onOnPublishVideoInConference, and implementations must use that
         * spelling.
         */
        void onOnPublishVideoInConference(ECError error);
    }

    public interface OnCancelPublishVideoInConferenceListener extends ECListener {
        void onCancelPublishVideoInConference(ECError error);
    }

    public interface OnPublishVoiceInConferenceListener extends ECListener {
        void onPublishVoiceInConference(ECError error);
    }

    public interface OnCancelPublishVoiceInConferenceListener extends ECListener {
        void onCancelPublishVoiceInConference(ECError error);
    }


    public interface OnInviteMemberListener extends ECListener {
        void onInviteMembers( ECError error);
    }


    public interface OnKickMemberListener extends ECListener {
        void onKickMembers( ECError error);
    }

    interface  OnDeleteConferenceListener extends ECListener {
        void onDeleteConference( ECError error);
    }

    interface  OnConferenceMediaControlListener extends ECListener {
        void onConferenceMediaControl(ECError error);
    }

    public interface OnConferenceAudioPlayListener extends ECListener {
        /**
         * Raw HashMap, so keys and values are untyped and readers cast each entry themselves.
         */
        void onConferenceAudioPlay(ECError error, HashMap result);
    }

    public interface OnConferenceRecordListener  extends ECListener {
        void onConferenceRecord(ECError error);
    }

    public interface OnConferenceGetAppSettingListener extends ECListener {

        void onConferenceGetAppSetting(ECError error, ECConferenceAppSettingInfo result);

    }

    public interface OnLockConferenceListener extends ECListener {
        void onLockConference(ECError error);
    }

    public interface OnGetConferenceRoomListListener extends ECListener {
        void onGetConferenceRoomList(ECError error, List<ECConferenceRoomInfo> result);
    }

    public interface OnStartOrStopWhiteboardListener extends ECListener{
        void onStartOrStop(ECError error);
    }

    public interface OnUpdateiHistoryConferenceListener extends ECListener {
        void onUpdateiHistoryConference(ECError error);
    }

    public interface OnUpdateConferenceAbstractListener extends ECListener {
        void onUpdateConferenceAbstract(ECError error, ECConfAbstract result);
    }

    public interface  OnDeleteConferenceAbstractListener extends ECListener {
        void onDeleteConferenceAbstract(ECError error);
    }

    public interface OnConferenceSendCmdListener  extends ECListener {
        void onConferenceSendCmd(ECError error);
    }

    public interface OnGetConferenceAbstractListListener extends ECListener {
        void onGetConferenceAbstractList(ECError error, List<ECConfAbstract> result );
    }


    /**
     * Shared by both rejectConferenceInvitation overloads.
     */
    interface  OnRejectInvitationListener  extends ECListener {
        void onRejectResult(ECError error);

    }

    interface OnConferebceStartLiveListener extends ECListener {
        /**
         * Same signature as OnConferenceGetPlayUrlListener.onResult. One object implementing both
         * listeners gets a single method for both calls and cannot tell them apart.
         */
        void onResult(ECError error, String liveUrl, String pushUrl);
    }

    interface OnConferenceStopLiveListener extends ECListener {
        void onResult(ECError error, String conferenceId);
    }

    interface OnConferenceGetPlayUrlListener extends ECListener {
        void onResult(ECError error, String rtmpPlayUrl, String rtmpPlayUrlBackup);
    }

    interface OnConferenceSwitchMembersListener extends ECListener {
        void onResult(ECError error);
    }

    /**
     * 设置成员角色回调
     */
    public  interface OnSetMemberRoleListener  extends ECListener{
        void onSetMemberRoleResult(ECError error, String conferenceId);
    }

    /**
     * Takes the whole ECAccountInfo. The callback echoes conferenceId, so one listener can serve
     * calls for several conferences.
     */
    void setMemberRole(ECAccountInfo account, String conferenceId, OnSetMemberRoleListener listener);

    /**
     * 停止ssrc请求的成员音视频
     */
    int conferenceStopMemberVideoSSRC(String conferenceId, String member, int ssrc);
    /**
     * ssrc请求会议中其他成员音视频
     * @param conferenceId 会议id
     * @param member 成员
     * @param ssrc 发送ssrc
     * @param ip 服务器ip地址
     * @param port 服务器端口
     * @param width 码流宽
     * @param height 码流高
     * @param bitRateLevel 码流等级
     * @param bitRateType 码流类型
     */
    int conferenceStartMemberVideoSSRC(String conferenceId, String member, int ssrc,String ip,int port,int width,int height,String bitRateLevel,String bitRateType);

    /**
     * 会议中发送DTMF
     * @param conferenceId 会议id
     * @param dtmf DTMF字符
     */
    int conferenceSendDTMF(String conferenceId, char dtmf);

    /**
     * 开始会议直播
     * @param conferenceId 会议id
     */
    void conferenceStartLive(String conferenceId, boolean enableAudio, boolean enableVideo, OnConferebceStartLiveListener listener);

    /**
     * 停止会议直播
     * @param conferenceId 会议id
     */
    void conferenceStopLive(String conferenceId, OnConferenceStopLiveListener listener);

    /**
     * 获取直播地址
     * @param conferenceId 会议id
     */
    void conferenceGetPlayUrl(String conferenceId, OnConferenceGetPlayUrlListener listener);

    /**
     * 切换主会场显示
     * @param conferenceId 会议id
     * @param member 成员
     */
    void conferenceSwitchMembers(String conferenceId, String member, OnConferenceSwitchMembersListener listener);

    /**
     * Returns its result directly as an int, like the SSRC and RTP dump methods, instead of
     * through a listener.
     */
    int setConferenceAutoMediaControl(boolean autoControl);

    /**
     * interval is a bare int, and this interface fixes no unit for it.
     */
    int setConferenceParticipantCallbackTimeInterVal(int interval);

    /**
     * 设置呼叫中心类型
     * @param type
     */
    public void setConferenceCallType(int type);

    /**
     * 拒绝会议邀请
     * @param conferenceId
     * @param listener
     */
    public void rejectConferenceInvitation(String conferenceId, String inviter, String reason, OnRejectInvitationListener listener);

    /**
     * 拒绝会议邀请
     * @param callId
     * @param listener
     */
    public void rejectConferenceInvitation(String callId, String reason, OnRejectInvitationListener listener);
}
