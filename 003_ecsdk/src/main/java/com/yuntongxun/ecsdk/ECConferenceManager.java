package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.IListener;

import java.util.HashMap;
import java.util.List;

/**
 * Conference operations. Methods that take an On...Listener report their outcome through it, and
 * every such callback takes an ECError first. Methods that return int report a status code
 * instead; where documented, 0 means success.
 */
public interface ECConferenceManager {

    /** 创建会议
     *
     * @param conferenceInfo 会议信息
     * @param method 会议呼叫类型
     * @param memberPwdType 会议是否时默认口令 0-默认口令 1-激活密码
     * @param password 会议激活密码
     * @param members 像会议成员
     * @param memberIds 与会人员id列表
     * @param autoPlan 自动规划画面大小
     * @param maxmber 最多支持多少人 0为不限制
     * @param videoLayout 画面布局类型
     * @param record 是否录制
     * @param confMode 会场模式
     * @param mixAudio 是否音频混音录制
     * @param layoutWidth
     * @param listener
     */
    void createConference(ECConferenceInfo conferenceInfo, int method, int memberPwdType, String password, String members, String memberIds, int autoPlan, int maxmber, int videoLayout
            , int record, int confMode, int mixAudio, int layoutWidth, OnCreateConferenceListener listener);


    void deleteConference(ECConferenceInfo conferenceInfo,OnDeleteConferenceListener listener);


    /**
     * This takes the same settings as createConference, in the same order. confLists and
     * selectMember stand where members and memberIds are, and there is no layoutWidth.
     */
    void updateConference(ECConferenceInfo conferenceInfo, int method, int memberPwdType, String password, String confLists, String selectMember, int autoPlan, int maxMember, int videoLayout, int record, int confMode, int mixAudio, OnUpdateConferenceListener listener);

    void getConference(String appData, OnGetConferenceListener listener);

    /**
     * 获取会议列表接口
     * @param condition
     * @param filterInfo
     * @param listener
     */
    void getConferenceListWithCondition(ECConferenceCondition condition, ECConferenceFilterInfo filterInfo,OnGetConferenceListWithCondition listener);


    /**
     * 会议时长延长
     * @param conferenceId
     * @param delay 
     * @param listener
     */
    void extendDurationInConference(String conferenceId,int delay,int delayMemBer,OnExtendDurationInConferenceListener listener);

    /**
     * Results arrive through the same listener type as getConferenceListWithCondition, so one
     * implementation can serve both queries.
     */
    void getHistoryConferenceListWithCondition(String startTime, String endTime, int getMyConf, int type, ECConferenceFilterInfo filterInfo, String key, OnGetConferenceListWithCondition listener);


    /**
     * The result carries an ECConferenceInfo along with the error.
     */
    void joinConference(ECConferenceJoinInfo conferenceJoinInfo, int joinByConferenceIdOrNumber, int voipOrCallback, OnJoinOrQuitConferenceListener listener);

    /**
     * This shares its listener type with joinConference. The callback does not say whether it
     * answers a join or a quit, so use separate listener instances to tell them apart.
     */
    void quitConference(String conferenceId, OnJoinOrQuitConferenceListener listener);

    /**
     * 更新会议成员信息
     * @param confMember 成员信息
     * @param uin 会议id
     * @param listener 回调
     */
    void updateMember(ECConferenceMemberInfo confMember, String uin, OnUpdateMemberListener listener);

    /**
     * 获取会议成员信息
     * @param inData  用户信息
     * @param uin  会议id
     * @param listener 回调
     */
    void getMember(ECAccountInfo inData, String uin, OnGetMembersListener listener);

    void getMemberListOfConference(String conferenceId,ECConferenceFilterInfo filterInfo,OnGetMembersListener listener);

    void getHistoryMemberListOfConference(String conferenceId, String inData, int condition, ECConferenceFilterInfo filterInfo, OnGetMembersListener listener);


    /**
     * 邀请会议成员
     * @param inMembers 成员信息
     * @param uin 会议id
     * @param state 邀请的类型 0-不进行短信 1-进行短信
     * @param envelope 邀请的内容 JSON字符串{"message"="短信文本"}
     * @param listener 回调
     */
    void inviteMembers(List<ECConferenceMemberInfo> inMembers, String uin, int state, String envelope, OnInviteMemberListener listener);

    /**
     * This takes three String arguments in a row: content, uin, action. A swapped order still
     * compiles, so check the positions at each call.
     */
    void kickMembers(List<ECConferenceMemberInfo> kickedMembers, String content, String uin, String action, OnKickMemberListener listener);

    /**
     * 踢除会议成员
     * @param kickedMembers 需要踢除的成员信息
     * @param envelope 踢除的内容 JSON字符串{"message"="踢除信息"}
     * @param uin  会议id
     * @param listener  回调
     */
    void kickMembers(List<ECConferenceMemberInfo> kickedMembers, String envelope, String uin, OnKickMemberListener listener);


    /**
     * 会议媒体控制
     * @param action
     * @param uin
     * @param value
     * @param type
     * @param members
     * @param listener
     */
    void conferenceMediaControl(ECConferenceEnums.ECControlMediaAction action, String uin, int value, int type, List<ECConferenceMemberInfo> members, OnConferenceMediaControlListener listener);


    /**
     * 根据用户录音或停止录音
     * @param conferenceId
     * @param confMembers
     * @param action
     * @param listener
     */
    void conferenceRecord(String conferenceId, List<ECConferenceMemberInfo> confMembers, ECConferenceEnums.ECRecordAction action, OnConferenceRecordListener listener);


    /**
     * 从服务器下载音频文件，播放
     * @param conferenceId
     * @param data
     * @param filePath
     * @param type
     * @param listener
     */
    void conferenceAudioPlay(String conferenceId, String data, int filePath, String type,OnConferenceAudioPlayListener listener);


    /**
     * 会议中发布视频
     * @param confrenceId
     * @param listener
     */
    void publishVideoInConference(String confrenceId, OnPublishVideoInConferenceListener listener);

    /**
     * This is the counterpart of publishVideoInConference and reports through its own listener
     * type.
     */
    void cancelVideoInConference(String confrenceId, OnCancelPublishVideoInConferenceListener listener);

    void publishVoiceInConference(String confrenceId,int isData, OnPublishVoiceInConferenceListener listener);

    /**
     * isMute is an int, not a boolean, and sits where publishVoiceInConference takes isData.
     */
    void cancelVoiceInConference(String confrenceId, int isMute, OnCancelPublishVoiceInConferenceListener listener);


    /**
     * 分享会场
     * @param uin
     * @param listener
     */
    void shareScreenInConference(String uin, OnShareScreenInConferenceListener listener);


    /**
     * 获取会议总结列表
     * @param data
     * @param memberId
     * @param type 0-文字总结 1-语音语音 2-批注（管理员特权）
     * @param listener
     */
    void getConferenceSummaryList(String data, int memberId, int type , OnGetConferenceSummaryListener listener);


    /**
     * 获取会议录音文件列表
     * @param data
     * @param memberId
     * @param type
     * @param flag
     * @param listener
     */
    void getConferenceRecordList(String data, int memberId, int type , int flag, OnGetConferenceRecordListener listener);



    /**
     * This is the counterpart of shareScreenInConference and has its own listener type. Both
     * identify the conference by uin.
     */
    void stopScreenInConference(String uin, OnStopShareScreenInConferenceListener listener);


    /**
     * 订阅会议成员视频
     * @param videoInfo
     * @param listener
     */
    void requestMemberVideo(ECConferenceVideoInfo videoInfo, OnRequestMemberVideoListener listener);

    /**
     * 取消订阅会议成员视频
     * @param videoInfo
     * @param listener
     */
    void stopRequestMemberVideo(ECConferenceVideoInfo videoInfo, OnStopMemberVideoListener listener);


    /**
     * There is no listener and no return value, so the caller gets no result from this call.
     */
    void resetMemberVideo(ECConferenceVideoInfo videoInfo);


    void conferenceGetAppSetting(OnConferenceGetAppSettingListener listener);

    /**
     * 会议锁定或解除锁定
     * @param conferenceId
     * @param flag 0-解除锁定 1-锁定
     * @param listener
     */
    void lockConference(String conferenceId, int flag, OnLockConferenceListener listener);


    /**
     * 获取会议室列表
     * @param memberInfo
     * @param uin
     * @param listener
     */
    void getConferenceRoomList(ECAccountInfo memberInfo, String uin, OnGetConferenceRoomListListener listener);


    /**
     * 订阅会议成员视频
     * @param videoInfo
     * @return
     */
    int requestMemberVideoSSRC(ECConferenceVideoInfo videoInfo);

    /**
     * This returns a status code rather than taking a listener, like requestMemberVideoSSRC. The
     * same holds for the reset below.
     */
    int stopRequestMemberVideoSSRC(ECConferenceVideoInfo videoInfo);

    int resetMemberVideoSSRC(ECConferenceVideoInfo videoInfo);


    /**
     * Pair each start with a stopMemberRtpDump call for the same videoInfo.
     */
    int startMemberRtpDump(ECConferenceVideoInfo videoInfo,String rtpDumpPath);

    int stopMemberRtpDump(ECConferenceVideoInfo videoInfo);


    /**
     * 开始网络会议
     * @param conferenceId
     * @param boardId
     * @param listener
     */
    void startWhiteboardSharing(String conferenceId, String boardId, OnStartOrStopWhiteboardListener listener);


    /**
     * 停止网络会议
     * @param conferenceId
     * @param boardId
     * @param listener
     */
    void stopWhiteboardSharing(String conferenceId, String boardId, OnStartOrStopWhiteboardListener listener);


    /**
     * 更新历史会议
     * @param confInfo
     * @param listener
     */
    void updateHistoryConference(ECConferenceInfo confInfo, OnUpdateiHistoryConferenceListener listener);


    /**
     * 获取历史会议列表
     * @param data
     * @param version
     * @param filterInfo
     * @param listener
     */
    void getConferenceAbstractList(String data, boolean version, ECConferenceFilterInfo filterInfo, OnGetConferenceAbstractListListener listener);

    
    /**
     * abstracts lists the entries to delete. version is the same flag that
     * getConferenceAbstractList takes.
     */
    void deleteConferenceAbstract(String conferenceId, boolean version, List<String> abstracts, OnDeleteConferenceAbstractListener listener);

    void updateConferenceAbstract(String conferenceId, boolean version, ECConfAbstract confAbstract, OnUpdateConferenceAbstractListener listener);


    void confserenceSendCmd(String conferenceId, boolean history, String members, String cmd, OnConferenceSendCmdListener listener);


    void setConferenceCallType(int type);



    /**
     * This is the same as the overload below plus a contex string.
     */
    void rejectConferenceInvitation(String conferenceId, String inviter, String contex, OnRejectInvitationListener listener);


    void rejectConferenceInvitation(String conferenceId, String inviter, OnRejectInvitationListener listener);



    void setConferenceListener(OnConferenceListener listener);


    /**
     * param s Conference id
     *
     * dtmf Dtmf value ( both in the '0'~'9', '#' and '*' )
     *
     * return 0: means ok, otherwise fail
     */
    int conferenceSendDTMF(String id, char dtmf);


    /**
     * 会议通用接口
     * @param conferenceId
     * @param path
     * @param listener
     */
    void conferenceCommonByPath(String conferenceId, String path, OnConferenceCommonListener listener);

    void setVideoCodecManualMode(boolean bool);


    /**
     * 会议开始直播
     * @param id
     * @param order
     * @param bool
     * @param listener
     */
    void conferenceStartLive(String id, boolean order, boolean bool, OnConferebceStartLiveListener listener);


    /**
     * 会议停止直播
     * @param id
     * @param listener
     */
    void conferenceStopLive(String id, OnConferenceStopLiveListener listener);


    /**
     * 会议获取直播URL
     * @param id
     * @param listener
     */
    void conferenceGetPlayUrl(String id, OnConferenceGetPlayUrlListener listener);

    /**
     * The result carries only an error.
     */
    void conferenceSwitchMembers(String id, String contex, OnConferenceSwitchMembersListener listener);


    /**
     * param uin Conference id
     *
     * param accountInfo The member( account) to receive the new role
     */
    void setMemberRole(ECAccountInfo accountInfo, String uin,  OnSetMemberRoleListener listener);


    /**
     * param conferenceId Conference id
     * param nickName The nickName which specifies a member's video
     * param action  0-stop, 1-start
     * return 0: means ok, otherwise fail
     */
    int conferenceStopMemberVideoSSRC(String nickName, String reason, int action);


    /**
     * param conferenceId Conference id
     * param nickName The nickName which specifies a member's video
     * param state  2:stop 1:start 0:reset
     * param ip Ip of the video receiver
     * param prot Port of the video receiver
     * param frequency Video clock frequency
     * param channel Video channel
     * param payload Payload number
     * param type video type : 0x04-video 0x06-vin  0x08-vsc
     * return 0: means ok, otherwise fail
     */
    int conferenceStartMemberVideoSSRC(String nickName, String ip, int port, String frequency, int channel, int payload, int type, String ssrc, String state);


    int setConferenceAutoMediaControl(boolean state);

    int setConferenceAutoVoiceControl(boolean state);

    int setConferenceParticipantCallbackTimeInterVal(int value);


    interface OnLockConferenceListener extends IListener {
        void onLockConference(ECError error);
    }

    interface OnGetConferenceRoomListListener extends IListener {
        void onGetConferenceRoomList(ECError error, List<ECConferenceRoomInfo> rooms);
    }

    interface OnSetMemberRoleListener extends IListener {
        void onSetMemberRoleResult(ECError error, String result);
    }

    interface OnStartOrStopWhiteboardListener extends IListener {
        void onStartOrStop(ECError error);
    }

    interface OnConferenceGetAppSettingListener extends IListener {
        void onConferenceGetAppSetting(ECError error, ECConferenceAppSettingInfo settingInfo);
    }

    interface OnDeleteConferenceListener extends IListener {
        void onDeleteConference(ECError error);
    }

    interface OnUpdateMemberListener extends IListener {
        void onUpdateMember(ECError error);
    }

    interface OnGetMembersListener extends IListener {
        void onGetMember(ECError error, List<ECConferenceMemberInfo> members);
    }

    interface OnConferenceSwitchMembersListener extends IListener {
        void onResult(ECError error);
    }

    interface OnConferenceStopLiveListener extends IListener {
        void onResult(ECError error, String result);
    }

    /**
     * Getting the play URL and starting live both answer with an error plus two strings.
     */
    interface OnConferenceGetPlayUrlListener extends IListener {
        void onResult(ECError error, String first, String second);
    }

    /**
     * The interface name is spelled Conferebce; refer to it exactly.
     */
    interface OnConferebceStartLiveListener extends IListener {
        void onResult(ECError error, String first, String second);
    }

    interface OnInviteMemberListener extends IListener {
        void onInviteMembers(ECError error);
    }

    interface OnConferenceMediaControlListener extends IListener {
        void onConferenceMediaControl(ECError error);
    }

    interface OnConferenceRecordListener extends IListener {
        void onConferenceRecord(ECError error);
    }

    /**
     * result is a raw HashMap, so its key and value types are unchecked and each entry must be
     * cast.
     */
    interface OnConferenceAudioPlayListener extends IListener {
        void onConferenceAudioPlay(ECError error, HashMap result);
    }

    interface OnKickMemberListener extends IListener {
        void onKickMembers(ECError error);
    }

    interface OnExtendDurationInConferenceListener extends IListener {
        void onExtendDurationInConference(ECError error, ECConferenceInfo conferenceInfo);
    }

    interface OnCreateConferenceListener extends IListener {
        void onCreateConference(ECError error, ECConferenceInfo conferenceInfo);
    }

    interface OnCancelPublishVoiceInConferenceListener extends IListener {
        void onCancelPublishVoiceInConference(ECError error);
    }

    interface OnPublishVoiceInConferenceListener extends IListener {
        void onPublishVoiceInConference(ECError error);
    }

    interface OnCancelPublishVideoInConferenceListener extends IListener {
        void onCancelPublishVideoInConference(ECError error);
    }

    interface OnPublishVideoInConferenceListener extends IListener {
        /**
         * The method is spelled onOnPublishVideoInConference, with a doubled On. Implementations
         * must use that exact name.
         */
        void onOnPublishVideoInConference(ECError error);
    }

    interface OnStopShareScreenInConferenceListener extends IListener {
        void onStopShareScreenInConference(ECError error);
    }

    interface OnShareScreenInConferenceListener extends IListener {
        void onShareScreenInConference(ECError error);
    }

    interface OnStopMemberVideoListener extends IListener {
        void onStopMemberVideo(ECError error);
    }

    interface OnRequestMemberVideoListener extends IListener {
        void onRequestMemberVideo(ECError error);
    }

    interface OnJoinOrQuitConferenceListener extends IListener {
        void onJoinOrQuitConference(ECError error, ECConferenceInfo conferenceInfo);
    }

    interface OnUpdateConferenceListener extends IListener {
        void onUpdateConference(ECError error);
    }

    interface OnGetConferenceListener extends IListener {
        void onGetConference(ECError error, ECConferenceInfo conferenceInfo);
    }

    interface OnGetConferenceRecordListener extends IListener {
        void onOnGetConferenceRecord(ECError error, List<ECConfRecordFile> recordFiles);
    }

    /**
     * The callback method has the same name as the interface, starting with an upper-case letter.
     * Implementations must match that spelling exactly or they will not override it.
     */
    interface OnGetConferenceListWithCondition extends IListener {
        void OnGetConferenceListWithCondition(ECError error, List<ECConferenceInfo> conferences);
    }

    interface OnRejectInvitationListener extends IListener {
        void onRejectResult(ECError error);
    }

    interface OnDeleteConferenceAbstractListener extends IListener {
        void onDeleteConferenceAbstract(ECError error);
    }

    /**
     * The interface and its method are spelled with "Updatei". Implementors and callers must use
     * that spelling.
     */
    interface OnUpdateiHistoryConferenceListener extends IListener {
        void onUpdateiHistoryConference(ECError error);
    }

    interface OnUpdateConferenceAbstractListener extends IListener {
        void onUpdateConferenceAbstract(ECError error, ECConfAbstract confAbstract);
    }

    interface OnConferenceSendCmdListener extends IListener {
        void onConferenceSendCmd(ECError error);
    }

    interface OnGetConferenceSummaryListener extends IListener {
        void onGetConferenceSummary(ECError error, List<ECConfSummary> summaries);
    }

    interface OnGetConferenceAbstractListListener extends IListener {
        void onGetConferenceAbstractList(ECError error, List<ECConfAbstract> abstracts);
    }

    interface OnConferenceCommonListener extends IListener {
        void onConferenceCommon(ECError error, String result);
    }

    interface OnConferenceVideoCodecModeListener extends IListener {
        void onConferenceVideoCodecMode(ECError error);
    }

    /**
     * The declaration order fixes each ordinal(): START 0, STOP 1, GET_URLS 2, SWITCH_MEMBER 3.
     * Reordering the constants changes any use that relies on ordinal().
     */
    public static enum LiveOperateType {

        START,
        STOP,
        GET_URLS,
        SWITCH_MEMBER;

        private LiveOperateType() {
        }
    }

}
