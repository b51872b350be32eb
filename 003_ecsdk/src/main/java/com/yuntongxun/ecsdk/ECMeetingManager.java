package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.yuntongxun.ecsdk.core.IListener;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECMeetingPageMatch;
import com.yuntongxun.ecsdk.meeting.ECShareDescriptor;
import com.yuntongxun.ecsdk.meeting.voice.ECMeetingPageMatchResult;

import java.util.List;

/**
 * Entry point for meeting operations; each asynchronous call reports back through the matching
 * listener interface declared below.
 */
public interface ECMeetingManager {

    String MEETING_CALLID = "com.ccp.phone.meeting_call_id";

    /**
     * 设置会议监听
     *
     * @param listener 监听器
     */
    void setOnMeetingListener(OnMeetingListener listener);

    /**
     * 创建多人会议
     *
     * @param params   会议创建参数
     * @param type     会议类型
     * @param callBack 返回监听
     */
    void createMultiMeetingByType(ECCreateMeetingParams params, ECMeetingType type, OnCreateOrJoinMeetingListener callBack);

    /**
     * 设置本地共享屏幕设备
     *
     * @param deviceId 屏幕ID
     * @param isOpen   true 打开屏幕共享，false 关闭屏幕共享
     */
    int setLocalShareDevice(String deviceId, boolean isOpen);


    /**
     * 设置共享信息
     */
    void setShare(String sharePath);

    /**
     * 根据返回的会议session获取会议信息的value，根据返回的value自行解析处理
     * @param session 会议session
     * @return 会议信息的value
     */
    String getMeetingValue(String session);

    /**
     * 加入多人会议
     *
     * @param meetingNo 会议号
     * @param password  会议密码
     * @param type      会议类型
     * @param callBack  加入回调
     */
    void joinMeetingByType(String meetingNo, String password, ECMeetingType type, OnCreateOrJoinMeetingListener callBack);

    /**
     * 邀请好友加入语音会议
     *
     * @param meetingNo    会议号
     * @param members      成员账号集合
     * @param isAutoCancel true :自动取消，false：手动取消
     * @param callBack     回调
     */
    void inviteMembersJoinToVoiceMeeting(String meetingNo, String[] members, boolean isAutoCancel, OnInviteMembersJoinToMeetingListener callBack);

    /**
     * 邀请好友加入多人会议（同时支持视频会议）
     *
     * @param meetingNo    会议号
     * @param members      成员账号集合
     * @param isAutoCancel true :自动取消，false：手动取消
     * @param callBack     回调
     */
    void inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean isAutoCancel, OnInviteMembersJoinToMeetingListener callBack);

    /**
     * @param meetingNo   会议号
     * @param members     成员账号集合
     * @param isAutoJoin  是否自动加入会议
     * @param keywords    keywords
     * @param domain      keywords校验的域
     * @param asUserData  被邀请人的附加信息
     * @param callBack    回调
     */
    void inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean isAutoJoin, String keywords, String domain, String asUserData, OnInviteMembersJoinToMeetingListener callBack);

    /**
     * 邀请好友加入多人会议，
     * @param meetingNo 会议号
     * @param members 成员账号集合
     * @param isAutoJoin 被邀请者是否自动加入会议,true 自动加入，false 手动加入
     * @param isRecord 是否录制混音
     * @param isRecordVideo 是否录制程序窗口
     * @param keywords keywords敏感词
     * @param domain keywords校验的域
     * @param asUserData 被邀请人的附加信息
     * @param callBack 执行的回调函数
     */
    void inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean isAutoJoin, boolean isRecord,
                                    boolean isRecordVideo, String keywords, String domain, String asUserData, OnInviteMembersJoinToMeetingListener callBack);

    /**
     * 查询成员列表
     *
     * @param meetingNo 会议号
     * @param type      会议类型
     * @param callBack  返回监听
     */
    void queryMeetingMembersByType(String meetingNo, ECMeetingType type, OnQueryMeetingMembersListener<? extends ECMeetingMember> callBack);

    /**
     * 分页查询会议列表
     *
     * @param serviceType 服务类型
     * @param meetingType 例如：MEETING_MULTI_VOICE,MEETING_MULTI_VIDEO
     * @param match       分页参数
     * @param callBack    返回监听
     */
    void listPageMultiMeetingsByType(String serviceType, ECMeetingType meetingType, ECMeetingPageMatch match, OnListPageMeetingsListener<? extends ECMeeting> callBack);

    /**
     * 查询所有会议列表
     *
     * @param serviceType 服务类型
     * @param meetingType 例如：MEETING_MULTI_VOICE,MEETING_MULTI_VIDEO
     * @param callBack    返回监听
     */
    void listAllMultiMeetingsByType(String serviceType, ECMeetingType meetingType, OnListAllMeetingsListener<? extends ECMeeting> callBack);

    /**
     * 退出会议
     *
     * @param type ECMeetingType 例如 MEETING_MULTI_VIDEO 多人视频会议 MEETING_MULTI_VOICE 多人语音
     */
    boolean exitMeeting(ECMeetingType type);

    /**
     * 删除会议
     *
     * @param meetingType 会议类型
     * @param meetingId   会议号
     * @param callBack    返回监听
     */
    void deleteMultiMeetingByType(ECMeetingType meetingType, String meetingId, OnDeleteMeetingListener callBack);

    /**
     * 将成员踢出会议
     *
     * @param meetingType        会议类型
     * @param meetingId          会议号
     * @param member             踢出会议成员
     * @param isAutoInviteReJoin 是否自动邀请重新加入
     * @param callBack           返回监听
     */
    void removeMemberFromMultiMeetingByType(ECMeetingType meetingType, String meetingId, String member, boolean isAutoInviteReJoin, OnRemoveMemberFromMeetingListener callBack);

    /**
     * 创建对讲模式
     * 收听通知语音会议
     *
     * @param account  需通知成员集合
     * @param callBack 返回监听
     */
    void createInterPhoneMeeting(String[] account, OnCreateOrJoinMeetingListener callBack);

    /**
     * 解散对讲模式
     * 解散通知语音会议
     *
     * @param meetingId 会议号
     * @param callBack  返回监听
     */
    void deleteInterPhoneMeeting(String meetingId, OnDeleteMeetingListener callBack);

    /**
     * 创建对讲模式
     * 收听通知语音会议
     *
     * @param account  需通知成员集合
     * @param mode 提示音
     * @param isAutoJoin 是否自动加入
     * @param callBack 返回监听
     */
    void createInterPhoneMeeting(String[] account, ECCreateMeetingParams.ToneModeInterPhone mode, boolean isAutoJoin, OnCreateOrJoinMeetingListener callBack);

    /**
     * 创建对讲模式
     * 收听通知语音会议
     *
     * @param account  需通知成员集合
     * @param mode 提示音
     * @param callBack 返回监听
     */
    void createInterPhoneMeeting(String[] account, ECCreateMeetingParams.ToneModeInterPhone mode, OnCreateOrJoinMeetingListener callBack);

    /**
     * 控制对讲
     *
     * @param meetingId 会议ID
     * @param callBack  返回监听
     */
    void controlMicInInterPhoneMeeting(String meetingId, OnControlMicInInterPhoneListener callBack);

    /**
     * 释放对讲
     *
     * @param meetingId 会议号ID
     * @param callBack  返回监听
     */
    void releaseMicInInterPhoneMeeting(String meetingId, OnReleaseMicInInterPhoneListener callBack);


    /**
     * 发布共享屏幕
     *
     * @param descriptor 本地共享屏幕之后返回的屏幕识别对象
     * @param listener   监听
     */
    void screenVideoPublish(ECShareDescriptor descriptor, OnScreenVideoChangedListener listener);

    /**
     * 取消发布共享屏幕
     *
     * @param descriptor 本地共享屏幕之后返回的屏幕识别对象
     * @param listener   监听
     */
    void screenVideoUnPublish(ECShareDescriptor descriptor, OnScreenVideoChangedListener listener);

    /**
     * 发布摄像头
     *
     * @param meetingNo 会议号
     * @param listener  监听
     */
    void publishSelfVideoFrameInVideoMeeting(String meetingNo, OnSelfVideoFrameChangedListener listener);

    /**
     * 取消发布摄像头
     *
     * @param meetingNo 会议号
     * @param listener  监听
     */
    void cancelPublishSelfVideoFrameInVideoMeeting(String meetingNo, OnSelfVideoFrameChangedListener listener);


    /**
     * 申请成员摄像头视频
     *
     * @param meetingNo    会议号
     * @param voipAccount  成员账号
     * @param deviceClass  设备类型
     * @param view         用来surfaceView
     * @param videoMark    videoMark
     * @param scaleModel   缩放模式
     * @param listener     监听
     * @return 描述返回结果参考ECError
     */
    int requestMemberVideoInVideoMeeting(String meetingNo, String voipAccount, String deviceClass, View view
            , String videoMark, int scaleModel, OnMemberVideoFrameChangedListener listener);

    /**
     * 申请成员摄像头视频
     *
     * @param meetingNo    会议号
     * @param voipAccount  成员账号
     * @param deviceId     设备ID
     * @param view         用来surfaceView
     * @param videoMark    videoMark
     * @param scaleModel   缩放模式
     * @param outWidth     输出宽
     * @param outHeight    输出高
     * @param listener     监听
     * @return 描述返回结果参考ECError
     */
    int requestMemberVideoInVideoMeeting(String meetingNo, String voipAccount, String deviceId, View view
            , String videoMark, int scaleModel, String outWidth,
                                         String outHeight, OnMemberVideoFrameChangedListener listener);

    /**
     * 申请成员屏幕视频
     *
     * @param meetingNo    会议号
     * @param voipAccount  成员账号
     * @param deviceId     设备ID
     * @param conferenceId shareId
     * @param view         用来surfaceView
     * @param videoMark    videoMark
     * @param scaleModel   缩放模式
     * @param outWidth     输出宽
     * @param outHeight    输出高
     * @param listener     监听
     * @return 描述返回结果参考ECError
     */
    int requestMemberVideoInVideoMeeting(String meetingNo, String voipAccount, String deviceId, String conferenceId, View view
            , String videoMark, int scaleModel, String outWidth,
                                         String outHeight, OnMemberVideoFrameChangedListener listener);


    /**
     * 取消申请成员摄像头视频
     *
     * @param meetingNo   会议号
     * @param voipAccount 成员账号
     * @param deviceId    设备ID
     * @param listener    监听
     * @return 描述返回结果参考ECError
     */
    int cancelRequestMemberVideoInVideoMeeting(String meetingNo, String voipAccount, String deviceId, OnMemberVideoFrameChangedListener listener);

    /**
     * 取消申请成员屏幕视频
     *
     * @param meetingNo    会议号
     * @param voipAccount  成员账号
     * @param deviceId     设备ID
     * @param conferenceId shareId
     * @param streamType   流类型
     * @param listener     监听
     * @return 描述返回结果参考ECError
     */
    int cancelRequestMemberShareVideoInVideoMeeting(String meetingNo, String voipAccount, String deviceId, String conferenceId, int streamType, OnMemberVideoFrameChangedListener listener);

    /**
     * 重置视频窗口
     *
     * @param meetingNo   会议号
     * @param renderLocal 本地视频窗口
     * @return 描述返回结果参考ECError
     */
    int resetVideoMeetingWindow(String meetingNo, View renderLocal);

    /**
     * 开启闭麦与监听
     *
     * @param voipAccount 成员账号
     * @param speakType   ECSpeakListenType
     * @param meetingNo   会议号
     * @param meetingType 例如 MEETING_MULTI_VIDEO 多人视频会议 MEETING_MULTI_VOICE 多人语音
     * @param listener    监听
     */
    void setMemberSpeakListen(ECVoipAccount voipAccount, ECSpeakListenType speakType, String meetingNo, ECMeetingType meetingType, OnSetMemberSpeakListenListener listener);

    /**
     * 动态参数传递
     */
    void setRtpprofiletype(int type);


    /**
     * Result of screenVideoPublish and screenVideoUnPublish, carrying a success flag and the
     * error.
     */
    interface OnScreenVideoChangedListener extends IListener {

        void onScreenResult(boolean success, ECError error);
    }

    /**
     * 接收创建或者加入会议回调监听接口。
     */
    interface OnCreateOrJoinMeetingListener extends IListener {

        /**
         * 创建/加入会议回调
         *
         * @param error     错误
         * @param groupInfo 会议名称或ID
         */
        void onCreateOrJoinMeeting(ECError error, String groupInfo);
    }

    /**
     * 邀请成员加入会议回调
     */
    interface OnInviteMembersJoinToMeetingListener extends IListener {
        /**
         * 邀请多人加入会议回调
         *
         * @param error     错误信息
         * @param meetingNo 邀请的会议号
         */
        void onInviteMembersJoinToMeeting(ECError error, String meetingNo);
    }

    /**
     * 查询会议成员回调
     *
     * @param <T> 会议成员类型
     */
    interface OnQueryMeetingMembersListener<T extends ECMeetingMember> extends IListener {
        /**
         * 查询会议成员列表
         *
         * @param error      错误信息
         * @param memberList 成员列表
         */
        void onQueryMeetingMembers(ECError error, List<T> memberList);
    }

    /**
     * 查询会议成员分页回调
     *
     * @param <T> 会议成员类型
     */
    interface OnQueryMeetingPageMembersListener<T extends ECMeetingMember> extends IListener {
        /**
         * 查询会议成员分页列表
         *
         * @param error      错误信息
         * @param matchResult 分页结果
         * @param memberList 本次分页成员列表
         */
        void onQueryMeetingPageMembers(ECError error, ECMeetingPageMatchResult matchResult, List<T> memberList);
    }

    /**
     * Callback for listAllMultiMeetingsByType, which returns the whole list in one call.
     */
    interface OnListAllMeetingsListener<T extends ECMeeting> extends IListener {
        /**
         * 查询所有会议列表
         *
         * @param error           错误信息
         * @param meetingGroupList 会议列表
         */
        void onListAllMeetings(ECError error, List<T> meetingGroupList);
    }

    /**
     * Callback for listPageMultiMeetingsByType. Its method is also named onListAllMeetings, but
     * takes a page result as well, so a class implementing both listeners gets two overloads.
     */
    interface OnListPageMeetingsListener<T extends ECMeeting> extends IListener {
        /**
         * 分页查询会议列表
         *
         * @param error           错误信息
         * @param matchResult 分页结果
         * @param meetingGroupList 会议列表
         */
        void onListAllMeetings(ECError error, ECMeetingPageMatchResult matchResult, List<T> meetingGroupList);
    }

    /**
     * 解散会议
     */
    interface OnDeleteMeetingListener extends IListener {
        /**
         * 会议解散
         *
         * @param error     错误信息
         * @param mettingId 会议号
         */
        void onMeetingDismiss(ECError error, String mettingId);

    }

    /**
     * 删除成员
     */
    interface OnRemoveMemberFromMeetingListener extends IListener {
        /**
         * 删除会议成员
         *
         * @param error    错误信息
         * @param username 成员
         */
        void onRemoveMemberFromMeeting(ECError error, String username);
    }

    /**
     * 控制麦请求
     */
    interface OnControlMicInInterPhoneListener extends IListener {

        /**
         * 控制麦
         *
         * @param error     错误信息
         * @param meetingNo 会议号
         */
        void onControlMicState(ECError error, String meetingNo);
    }

    /**
     * 释放麦
     */
    interface OnReleaseMicInInterPhoneListener extends IListener {

        /**
         * 释放麦
         *
         * @param error 错误信息
         */
        void onReleaseMicState(ECError error);
    }


    /**
     * 打开或关闭我主动发布的视频监听
     */
    interface OnSelfVideoFrameChangedListener extends IListener {

        /**
         * 打开或关闭我主动发布的视频回调
         *
         * @param isOpen    true:打开 false:关闭
         * @param error     错误信息
         */
        void onSelfVideoFrameChanged(boolean isOpen, ECError error);

    }

    /**
     * Selects the kind of meeting for the methods that take a type, such as joinMeetingByType,
     * exitMeeting and deleteMultiMeetingByType.
     */
    enum ECMeetingType{

        // 多人语音会议
        MEETING_MULTI_VOICE,
        // 多人视频会议
        MEETING_MULTI_VIDEO,
        // 多人对讲
        MEETING_INTERCOM,
        // 多人共享会议
        MEETING_SHARED
    }


    /**
     * 申请彼此视频帧监听
     */
    interface OnMemberVideoFrameChangedListener extends IListener {

        /**
         * 申请彼此视频帧监听
         *
         * @param isOpen       true:打开 false:关闭
         * @param error        错误信息
         * @param meetingNo    会议号
         * @param voipAccount  成员和设备
         */
        void onMemberVideoFrameChanged(boolean isOpen, ECError error, String meetingNo, String voipAccount);

    }

    /**
     * 开启闭麦与监听
     */
    interface OnSetMemberSpeakListenListener extends IListener {
        /**
         * 闭麦与停听
         *
         * @param error       错误信息
         * @param voipAccount 成员账号
         */
        void onSetMemberSpeakListenResult(ECError error, String voipAccount);
    }

    /**
     * 闭麦与停听类型
     */
    enum ECSpeakListenType {


        /**
         * Constants come in ON/OFF pairs; MUTE_* covers speaking and LISTEN_* covers hearing.
         */
        MUTE_ON, // 闭麦

        MUTE_OFF, // 取消闭麦

        LISTEN_ON, // 停听

        LISTEN_OFF // 取消停听
    }

    /**
     * 创建会议的参数对象。
     */
    class ECCreateMeetingParams implements Parcelable {
        /**
         * 会议主题
         */
        private String meetingName;
        /**
         * 会议成员人数上限
         */
        private int square;
        /**
         * 会议关键字 用于敏感检测
         */
        private String keywords;
        /**
         * 会议密码
         */
        private String meetingPwd;
        /**
         * 结束会议后是否自动关闭,默认true
         */
        private boolean isAutoClose;
        /**
         * 设置语音会议提示模式
         */
        private ToneMode voiceMod;
        /**
         * 是否自动删除会议
         */
        private boolean isAutoDelete;
        /**
         * 创建后主动加入会议 true:加入会议 false:不加入会议
         */
        private boolean isAutoJoin;

        /**
         * 模式选项
         */
        private int callBackMode;

        /**
         * 域,标签
         */
        private String domain;

        /**
         * 用户自定义数据
         */
        private String asUserData;

        /**
         * Has no Builder setter and is not part of the parcel layout, so an instance rebuilt from
         * a Parcel always has it false.
         */
        private boolean isPrivate;

        public String getMeetingName() {
            return this.meetingName;
        }

        public int getSquare() {
            return square;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getMeetingPwd() {
            return meetingPwd;
        }

        public boolean isAutoClose() {
            return isAutoClose;
        }

        /**
         * Fills in ALL the first time it is read while unset, and stores it so later reads return
         * the same value.
         */
        public ToneMode getVoiceMod() {
            if (voiceMod == null) {
                voiceMod = ToneMode.ALL;
            }
            return voiceMod;
        }

        public int getCallBackMode() {
            return callBackMode;
        }

        public String getAsUserData() {
            return asUserData;
        }

        public String getDomain() {
            return domain;
        }

        public boolean isAutoDelete() {
            return isAutoDelete;
        }

        public boolean isAutoJoin() {
            return isAutoJoin;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor exactly, because values are read back
         * by position. Each ECSDKUtils.writeBoolean is read back with readByte() != 0, so the two
         * sides have to stay paired.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(meetingName);
            dest.writeInt(square);
            dest.writeString(keywords);
            dest.writeString(meetingPwd);
            ECSDKUtils.writeBoolean(dest, isAutoClose);
            // The constant name is written rather than its ordinal and is read back with
            // ToneMode.valueOf. Renaming a ToneMode constant breaks parcels written with the old
            // name.
            dest.writeString(getVoiceMod().name());
            ECSDKUtils.writeBoolean(dest, isAutoDelete);
            ECSDKUtils.writeBoolean(dest, isAutoJoin);
            dest.writeInt(callBackMode);
            dest.writeString(domain);
            dest.writeString(asUserData);
        }

        /**
         * Leaves out callBackMode, domain, asUserData and isPrivate.
         */
        @Override
        public String toString() {
            return "ECCreateMeetingParams{" +
                    "meetingName='" + this.meetingName + '\'' +
                    ", square=" + square +
                    ", keywords='" + keywords + '\'' +
                    ", meetingPwd='" + meetingPwd + '\'' +
                    ", isAutoClose=" + isAutoClose +
                    ", voiceMod=" + this.voiceMod +
                    ", isAutoDelete=" + isAutoDelete +
                    ", isAutoJoin=" + isAutoJoin +
                    '}';
        }

        // 提示音类型
        public enum ToneMode {
            /**
             * Constant names are what gets parceled, so they form part of the parcel layout.
             */
            ONLY_BACKGROUND, // 仅播放背景音
            ALL,  // 全部播放
            NONE,  // 全部不播放
            ToneMode
        }

        public boolean getIsPrivate() {
            return isPrivate;
        }

        public void setIsPrivate(boolean isPrivate) {
            this.isPrivate = isPrivate;
        }

        /**
         * Tone option for the createInterPhoneMeeting overloads, kept separate from ToneMode.
         */
        public enum ToneModeInterPhone {
            ONLY_BACKGROUND, // 仅播放背景音
            ALL,  // 全部播放
            NONE  // 全部不播放
        }

        /**
         * Unlike Builder, this leaves the strings and voiceMod null, square 0 and every flag
         * false.
         */
        public ECCreateMeetingParams() {
        }

        /**
         * Wraps a single params instance. Every setter and create() work on that same object, so a
         * setter called after create() also changes the params already returned.
         */
        public static class Builder {
            private final ECCreateMeetingParams P;

            /**
             * Defaults are an empty keyword and password, an 8-member cap, tone ALL, and auto
             * close, delete and join all on. callBackMode stays 0, and domain and asUserData stay
             * null.
             */
            public Builder() {
                P = new ECCreateMeetingParams();
                // 所有地方默认给关键词空字符串
                P.keywords = "";
                P.square = 8;
                P.meetingPwd = "";
                P.voiceMod = ToneMode.ALL;
                P.isAutoClose = true;
                P.isAutoDelete = true;
                P.isAutoJoin = true;
            }

            public Builder setMeetingName(String meetingName) {
                P.meetingName = meetingName;
                return this;
            }

            public Builder setSquare(int part) {
                P.square = part;
                return this;
            }

            public Builder setKeywords(String keyword) {
                P.keywords = keyword;
                return this;
            }

            public Builder setMeetingPwd(String mettingPwd) {
                P.meetingPwd = mettingPwd;
                return this;
            }

            public Builder setIsAutoClose(boolean isAutoClose) {
                P.isAutoClose = isAutoClose;
                return this;
            }

            public Builder setVoiceMod(ToneMode mode) {
                P.voiceMod = mode;
                return this;
            }

            public Builder setIsAutoDelete(boolean isAutoDelete) {
                P.isAutoDelete = isAutoDelete;
                return this;
            }

            public Builder setIsAutoJoin(boolean isAutoJoin) {
                P.isAutoJoin = isAutoJoin;
                return this;
            }

            public Builder setCallBackMode(int callBackMode) {
                P.callBackMode = callBackMode;
                return this;
            }

            public Builder setDomain(String domain) {
                P.domain = domain;
                return this;
            }

            public Builder setAsUserData(String asUserData) {
                P.asUserData = asUserData;
                return this;
            }

            /**
             * Returns the shared instance as it is, without validation or copying.
             */
            public ECCreateMeetingParams create() {
                return P;
            }

        }

        public static final Creator<ECCreateMeetingParams> CREATOR = new Creator<ECCreateMeetingParams>() {
            @Override
            public ECCreateMeetingParams createFromParcel(Parcel in) {
                return new ECCreateMeetingParams(in);
            }

            @Override
            public ECCreateMeetingParams[] newArray(int size) {
                return new ECCreateMeetingParams[size];
            }
        };

        /**
         * Reads in exactly the order writeToParcel writes. ToneMode.valueOf throws on a name that
         * is not a constant of this enum.
         */
        private ECCreateMeetingParams(Parcel in) {
            meetingName = in.readString();
            square = in.readInt();
            keywords = in.readString();
            meetingPwd = in.readString();
            isAutoClose = in.readByte() != 0;
            voiceMod = ToneMode.valueOf(in.readString());
            isAutoDelete = in.readByte() != 0;
            isAutoJoin = in.readByte() != 0;
            callBackMode = in.readInt();
            domain = in.readString();
            asUserData = in.readString();

        }


    }

}
