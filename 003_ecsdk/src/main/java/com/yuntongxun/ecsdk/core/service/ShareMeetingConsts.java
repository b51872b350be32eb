package com.yuntongxun.ecsdk.core.service;

/**
 * 在线会议模块推送消息回调事件定义
 */
public class ShareMeetingConsts {
    
    
    /**
     * 创建会议
     */
    public static final int CREATE_MEETING = 90000;
    /**
     * 删除会议
     */
    public static final int DELETE_MEETING = 90001;
    /**
     * 更新会议
     */
    public static final int UPDATE_MEETING = 90002;
    /**
     * 查询信息会议
     */
    public static final int INFO_MEETING = 90003;
    
    /**
     * 查询列表会议
     */
    public static final int INFOS_MEETING = 90004;
    /**
     * 会议成员加入
     */
    public static final int MEMBER_JOIN = 90005;
    /**
     * 会议成员离会
     */
    public static final int MEMBER_QUIT = 90006;
    /**
     * 修改会议成员信息
     */
    public static final int UPDATE_MEETING_MEMBER = 90007;
    /**
     *   查询会议成员信息
     */
    public static final int GET_MEMBER = 90008;
    
    /**
     * 获取会议成员信息列表
     */
    public static final int GET_MEMBER_LIST = 90009;
    
    
/**
     * 邀请成员
     */
    public static final int INVITE_MEMBER = 90010;
    
    
    /**
     * 踢出成员
     */
    public static final int KICKOUT_MEMBER = 90011;
    
    
    /**
     * 会议媒体控制
     */
    public static final int MEETING_MEDIA_CONTROL = 90012;
    /**
     * 录音录像
     */
    public static final int MEETING_RECORDER = 90013;
    /**
     * 播放音频
     */
    public static final int MEETING_AUDIO_PLAY = 90014;
    

    /**
     * 开始发布视频
     */
    public static final int START_PUBLISH_VIDEO = 90015;
    
    
    /**
     * 停止发布视频
     */
    public static final int STOP_PUBLISH_VIDEO = 90016;
    

    /**
     * 开始会议共享
     */
    public static final int START_MEETING_SHARE = 90017;
    
    
    /**
     * 停止会议共享
     */
    public static final int STOP_MEETING_SHARE = 90018;
    
    /**
     * 回调通知
     */
    public static final int NOTICE_MEETING_SHARE = 90019;
    /**
     * 停止接收发布视频
     */
    public static final int STOP_MEMBER =	90020;
    
    /**
     * 请求视频
     */
    public static final int REQUEST_MEMBER = 90021;
    /**
     * 拒绝邀请入会
     */
    
    public static final int REQUEST_REJECT = 90022;
    
    /**
     * 开始语音
     */
    public static final int START_VOICE = 90032;
    
    /**
     * 停止语音
     */
    public static final int STOP_VOICE = 90033;
    
    /**
     * 延长会议时间
     */
    public static final int EXTEND_CONFERENCE = 90034;

    /**
     * 获取APP配置信息
     */
    public static final int GET_CONFERENCE_APP_SETTING = 93000;

    /**
     * 锁定会议
     */
    public static final int LOCK_CONFERENCE = 93001;

    /**
     * 获取即时语音实时在线的成员
     */
    public static final int GET_SPEAKING_PARTICIPANT = 93002;
    /**
     * 获取视频会议分屏小组通话的房间号
     */
    public static final int GET_ROOM_LIST = 93003;

    /**
     * 开启白板共享
     */
    public static final int START_WHITEBOARD_SHARE = 93004;
    /**
     * 结束白板共享
     */
    public static final int STOP_WHITEBOARD_SHARE = 93005;
    /**
     * 更新会议讨论记录
     */
    public static final int UPDATE_HISTORY_CONF = 93006;

    /**
     * 获取会议事件列表
     */
    public static final int GET_ABSTRACT_LIST = 93007;
    /**
     * 修改会议事件内容
     */
    public static final int UPDATE_ABSTRACT = 93008;
    /**
     * 删除会议事件
     */
    public static final int DELETE_ABSTRACT = 93009;

    /**
     * 会议控制接口
     */
    public static final int SEND_CMD = 93010;
    /**
     *
     * 公用会议接口
     *
     * */
    public static final int CONFERENCE_COMMON = 93011;
    

}
