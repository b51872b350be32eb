/*
 * Holds shared constants for the push SDK: server endpoints, action and permission strings,
 * integer option codes, extra keys, and two nested tables of integer config keys. The action and
 * permission strings that call YuntxPushCore.getPackageName() are computed once, when this class
 * is first loaded. YuntxPushCore must therefore be able to return the package name before any code
 * touches this class, or those strings are built from whatever it returns at that moment.
 * UserConfigVar numbers its keys as one unbroken chain, while SDKConfigVar leaves gaps between
 * some of its keys.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.network.YuntxPushCore;

/**
 * Every member is static or a nested constant holder, so callers read values through the class
 * name and never need an instance.
 */
public class ECPacketDefineAction {

    /**
     * Each entry is a "host:port" string. The array is not final, so any code can replace it at
     * runtime.
     */
    public static String[] SERVER_CONFIG = new String[]{
            "203.0.113.1:8090",
            "203.0.113.2:8090",
    };

    /**
     * A plain literal, so unlike the package-based actions below it does not depend on
     * YuntxPushCore.
     */
    public static final String NOTIFY_OPTION_TYPE = "sdk_notify_option_type";
    /**
     * action连接ECServer 推可以多个action "com.yuntongxun.ecsdk.action.connect"
     */
    public static final String INTENT_ACTION_CONNECT = "com.yuntongxun.ecsdk.action.connect";
    /**
     * 语音来电
     */
    public static final String ACTION_CALL = YuntxPushCore.getPackageName() + ".action.VOIP_CALL";

    /**
     * 即时消息,集成方会在跳转即时消息界面时,需要将 sdk_notify_message_type 扩展字段透传到下个页面
     * 页面根据对应的消息类型,进行显示
     */
    public static final String ACTION_MESSAGE = YuntxPushCore.getPackageName() + ".action.MESSAGE";
    /**
     * 通知被点击
     */
    public static final String ACTION_NOTIFICATION_CLICK = YuntxPushCore.getPackageName() + ".action.NOTIFICATION_CLICK";
    /**
     * 个人版本
     */
    public static final String ACTION_PERSON_VERSION = YuntxPushCore.getPackageName() + ".action.PERSON_VERSION";
    /**
     * 软件升级
     */
    public static final String ACTION_SOFT_UPDATE = "com.yuntongxun.eckuailiao.action.SOFT_UPDATER";

    /**
     * 接收DeliverMsg需要的权限
     */
    public static final String PERMISSION_RECEIVE_MSG = YuntxPushCore.getPackageName() + ".permission.RECEIVE_MSG";

    /**
     * Holds only the suffix ".action.CONNECT_STATE", not a full name like the strings above, so a
     * package name must be prepended wherever it is used.
     */
    public static final String PERMISSION_CONNECT_STATE = ".action.CONNECT_STATE";
    /**
     * Also a bare suffix, ".permission.CONNECT_STATE", which needs a package name in front before
     * it can be used as a full name.
     */
    public static final String CONNECT_STATE = ".permission.CONNECT_STATE";


    /**
     * 来电通知
     */
    public static final int OPTION_CALL_TYPE = 1;
    /**
     * 即时消息(群组通知,呼叫结束通知也会在这里展示)
     */
    public static final int OPTION_MESSAGE_TYPE = 2;
    /**
     * 个人版本更新
     */
    public static final int OPTION_PERSON_VERSION_TYPE = 3;
    /**
     * 软件版本更新(自动更新,一般在后台下载完成后,提示用户更新)
     */
    public static final int OPTION_SOFT_VERSION_TYPE = 4;
    /**
     * 群组通知(成员加入或成员退出群组)
     */
    public static final int OPTION_GROUP_NOTICE_TYPE = 5;
    /**
     * 避免用户在应用处于清理状态时处理通知消息被误处理,因此增加该常量<br/>
     */
    public static final int OPTION_NOTIFICATION_CLICK_TYPE = 7;

    /**
     * 连接状态改变
     */
    public static final int OPTION_CONNECT_STATE = 8;

    /**
     * Same literal as the extra named in the ACTION_MESSAGE note, so renaming one without the
     * other breaks that hand-off.
     */
    public static final String MESSAGE_SUB_TYPE = "sdk_notify_message_type";

    /**
     * extra 个人版本
     */
    public static final String EXTRA_PERSON_VERSION = "sdk_person_version";
    /**
     * extra 软件版本号
     */
    public static final String EXTRA_SOFT_VERSION = "sdk_softVersion_code";
    /**
     * extra 更新模式
     */
    public static final String EXTRA_UPDATE_MODE = "sdk_softVersion";
    /**
     * extra 更新描述
     */
    public static final String EXTRA_UPDATE_DESC = "sdk_soft_desc";

    public static final String EXTRA_IS_HISTORY_MESSAGE = "sdk_im_history_message";

    /**
     * Unlike the other string keys this field is not final, so it can be reassigned at runtime.
     */
    public static String SDK_NULL_PARAMS = "CCP_NULL";

    /**
     * sdk配置
     */
    public class UserConfigVar {
        /**
         * 配置信息版本号(两个版本不一致,加载包内默认配置文件)
         */
        public static final int MSG_VERSION = 1;
        /**
         * Each key is the previous one plus 1, starting from MSG_VERSION = 1, so USER_ID = 2,
         * APPKEY = 3 and so on up to IP = 28. Inserting a key mid-chain shifts every later number.
         */
        public static final int USER_ID = MSG_VERSION + 1;
        /**
         * APPKEY = 3.
         */
        public static final int APPKEY = USER_ID + 1;
        /**
         * TOKEN = 4.
         */
        public static final int TOKEN = APPKEY + 1;
        /**
         * SERVER_IP = 5.
         */
        public static final int SERVER_IP = TOKEN + 1;
        /**
         * SERVER_PORT = 6, and SERVER_MODE below is 7.
         */
        public static final int SERVER_PORT = SERVER_IP + 1;
        /**
         * 1正式环境0测试环境
         */
        public static final int SERVER_MODE = SERVER_PORT + 1;
        /**
         * PASSWORD = 8, which makes AUTHTYPE = 9 and LOG_LEVEL = 10.
         */
        public static final int PASSWORD = SERVER_MODE + 1;
        /**
         * 鉴权类型 0:默认,1:密码鉴权 ,2 Token鉴权（1,2之间暂无差异性,等效！）
         */
        public static final int AUTHTYPE = PASSWORD + 1;
        /**
         * 底层日志开启标志
         */
        public static final int LOG_LEVEL = AUTHTYPE + 1;
        /**
         * 日志开关
         */
        public static final int LOG_ENABLED = LOG_LEVEL + 1;
        /**
         * 0:循环覆盖，1：不覆盖
         */
        public static final int LOG_POLICY = LOG_ENABLED + 1;
        /**
         * 日志文件设计时长
         */
        public static final int LOG_TIMEOUT = LOG_POLICY + 1;
        /**
         * SDK获取DeviceId
         */
        public static final int ANDROID_DEVICE_ID = LOG_TIMEOUT + 1;
        /**
         * 签名
         */
        public static final int SIG = ANDROID_DEVICE_ID + 1;
        /**
         * timestamp
         */
        public static final int TIMESTAMP = SIG + 1;
        /**
         * 连接ID，关联多次登陆
         */
        public static final int SDK_LINK_ID = TIMESTAMP + 1;
        /**
         * 来电铃声
         */
        public static final int RING_INCOMING = SDK_LINK_ID + 1;
        /**
         * 来电时，来电铃声是否开启
         */
        public static final int RING_INCOMING_ENABLED = RING_INCOMING + 1;
        /**
         * 呼叫铃声
         */
        public static final int RING_OUTGOING = RING_INCOMING_ENABLED + 1;
        /**
         * 呼叫时，呼叫铃声是否开启
         */
        public static final int RING_OUTGOING_ENABLED = RING_OUTGOING + 1;
        /**
         * 挂机提示音
         */
        public static final int RING_DISCONNECT = RING_OUTGOING_ENABLED + 1;
        /**
         * 挂机提示音是否开启
         */
        public static final int RING_DISCONNECT_ENABLED = RING_DISCONNECT + 1;
        /**
         * 是否接管声音控制权
         */
        public static final int RING_SETTINGS = RING_DISCONNECT_ENABLED + 1;
        /**
         * 挂机（包括拒接）
         */
        public static final int RING_HANGUP = RING_SETTINGS + 1;
        /**
         * 挂机（包括拒接）
         */
        public static final int RING_HANGUP_ENABLE = RING_HANGUP + 1;
        /**
         * 是否向两个服务器登陆标识
         */
        public static final int SDK_TWO_SERVER = RING_HANGUP_ENABLE + 1;

        /**
         * 第二个服务器
         */
        public static final int IP = SDK_TWO_SERVER + 1;
    }

    /**
     * Keys here start at 9 and skip numbers: SDK_ACCOUNT_UIN = 9 + 7 = 16, then 17 through 25 up
     * to SDK_APP_PREFIX. After that EV_SANDBOX = 25 + 7 = 32, PULL_VERSION_RULE = 33 and
     * SDK_CONNECT_DEVICE_TYPE = 35. SDK_USERID = 9 is the same number as UserConfigVar.AUTHTYPE,
     * so the two tables share values.
     */
    public class SDKConfigVar {
        /**
         * 默认手机号
         */
        public static final int SDK_USERID = 9;
        /**
         * 默认UIN
         */
        public static final int SDK_ACCOUNT_UIN = SDK_USERID + 7;

        /**
         * 是否开启振动
         */
        public static final int SDK_NOTIFY_SHAKE = SDK_ACCOUNT_UIN + 1;
        /**
         * 是否开启声音
         */
        public static final int SDK_NOTIFY_SOUND = SDK_NOTIFY_SHAKE + 1;
        /**
         * 点击通知事件
         */
        public static final int SDK_NOTIFY_ACTION = SDK_NOTIFY_SOUND + 1;
        /**
         * 点击通知的Action
         */
        public static final int SDK_NOTIFY_CLASS = SDK_NOTIFY_ACTION + 1;
        /**
         * 是否开启通知提示
         */
        public static final int SDK_NOTIFY_ENABLE = SDK_NOTIFY_CLASS + 1;
        /**
         * server MD5
         */
        public static final int SDK_SERVER_MD5 = SDK_NOTIFY_ENABLE + 1;
        /**
         * 默认公司id
         */
        public static final int SDK_COMPANY_ID = SDK_SERVER_MD5 + 1;
        /**
         * 默认公司pass
         */
        public static final int SDK_COMPANY_PWD = SDK_COMPANY_ID + 1;
        /**
         * 是否开启 呼叫、视频、分享 分前缀、非分前缀模式
         */
        public static final int SDK_APP_PREFIX = SDK_COMPANY_PWD + 1;
        /**
         * 连接环境标识
         */
        public static final int EV_SANDBOX = SDK_APP_PREFIX + 7;
        /**
         * 拉取版本标识
         */
        public static final int PULL_VERSION_RULE = ECPacketDefineAction.SDKConfigVar.EV_SANDBOX + 1;
        /**
         * 平板标识位（0  表示手机     1  表示平板）
         */
        public static final int SDK_CONNECT_DEVICE_TYPE = PULL_VERSION_RULE + 2;

        /**
         * 35 + 22 gives 57, leaving 36 to 56 unassigned in this table.
         */
        public static final int SDK_MODE_TYPE = SDK_CONNECT_DEVICE_TYPE + 22;
    }
}
