/*
 * Gathers the integer result codes the SDK reports: 200 for success, 100 while connecting, and
 * error codes from 170000 upward. Two names can share one value: CONNECTTING and CONNECTING are
 * both 100, and NON_GROUP_MEMBER and NON_GROUPMEMBER are both 560072. Either name matches the same
 * returned code, but a switch cannot use both as case labels.
 */
package com.yuntongxun.ecsdk;

/**
 * Final, with only static final int fields whose constant values are compiled into the calling
 * code.
 */
public final class SdkErrorCode {
    /**
     * Private, so no instance is ever created; every member is static.
     */
    private SdkErrorCode() {}

    /**
     * 请求成功
     */
    public static final int REQUEST_SUCCESS = 200;

    /**
     * 连接中
     */
    public static final int CONNECTTING = 100;

    /**
     * 连接中
     */
    public static final int CONNECTING = 100;

    /**
     * SDK 未初始化
     */
    public static final int SDK_NOT_INIT = 170000;
    /**
     * 消息文本超长
     */
    public static final int SDK_TEXT_LENGTH_LIMIT = 170001;
    /**
     * 参数为空
     */
    public static final int PARAMETER_EMPTY = 170002;
    /**
     * SDK 未登录
     */
    public static final int SDK_NOT_LOGIN = 170003;
    /**
     * SDK正在录音中
     */
    public static final int SDK_IS_RECORDING = 170005;
    /**
     * 录音超时
     */
    public static final int RECORD_TIMEOUT = 170006;
    /**
     * 录音被取消
     */
    public static final int RECORD_STOPED = 170007;
    /**
     * 录音时间太短
     */
    public static final int RECORD_TIME_TOO_SHORT = 170008;
    /**
     * 录音出错
     */
    public static final int RECORD_ERROR = 170010;
    /**
     * 对方不在线
     */
    public static final int REMOTE_OFFLINE = 175404;
    /**
     * 文件不存在
     */
    public static final int FILE_NOT_EXIST = 170011;

    /**
     * 类型不匹配
     */
    public static final int TYPES_WRONG = 170012;

    /**
     * 接口错误
     */
    public static final int SDK_INTERFACE_ACCESS_ERROR = 170013;

    /**
     * 服务器接口不支持
     */
    public static final int REMOUTE_SDK_UNSUPPORT = 170014;

    /**
     * 通话callid不存在
     */
    public static final int NO_CALLID = 170015;

    /**
     * 呼叫频繁
     */
    public static final int SDK_CALL_FREQUENTLY = 170020;

    /**
     * SDK请求频繁
     */
    public static final int SDK_REQUEST_FREQUENTLY = 170021;

    /**
     * VOIP变声设置失败
     */
    public static final int VOICE_CHANGE_FAIL = 170022;

    /**
     * 本地占线（SDK支持的最大呼叫限制）
     */
    public static final int SDK_CALL_BUSY = 170486;
    /**
     * 不支持的功能
     */
    public static final int NOT_SUPPORT_FUNC = 171005;
    /**
     * 被第三方踢掉
     */
    public static final int SDK_KICKED_OFF = 175004;
    /**
     * 通话超时
     */
    public static final int CALL_TIMEOUT = 175408;
    /**
     * 远端占线
     */
    public static final int REMOTE_CALL_BUSY = 175486;
    /**
     * 远端拒绝通话
     */
    public static final int REMOTE_CALL_DECLINED = 175603;

    /**
     * Md５token为空
     */
    public static final int MD5_TOKEN_EMPTY = 520003;
    /**
     * 时间戳为空
     */
    public static final int TIMESTAMP_EMPTY = 520004;
    /**
     * appToken为空
     */
    public static final int APPTOKEN_EMPTY = 520005;
    /**
     * md5时间戳过期
     */
    public static final int MD5_TOKEN_TIME_INVALID = 520007;
    /**
     * md5token验证失败
     */
    public static final int MD5_TOKEN_INVALID = 520008;
    /**
     * appToken字段在服务器上验证失败
     */
    public static final int TOKEN_AUTH_FAILED = 520016;
    /**
     * 服务器发生异常错误
     */
    public static final int AUTH_SERVER_EXCEPTION = 529999;
    /**
     * Connector服务器错误代码
     */
    public static final int CONNECTOR_SERVER_EXCEPTION = 559999;
    /**
	 * 非群组成员
	 */
	public static final int NON_GROUP_MEMBER = 560072;
    /**
     * 非群组成员
     */
    public static final int NON_GROUPMEMBER = 560072;

    /**
     * Value 560073, one above the 560072 shared by NON_GROUP_MEMBER and NON_GROUPMEMBER; callers
     * compare the returned code against it directly.
     */
    public static final int SPEAK_LIMIT_FILE = 560073;

    /**
     * 禁言
     */
    public static final int SPEAK_LIMIT_TEXT = 580010;

    /**
     * 群组不存在
     */
    public static final int GROUP_NON_EXISTENT = 590010;

    /**
     * 成员已存在
     */
    public static final int MEMBER_ALREADY_EXIST = 590017;
}
