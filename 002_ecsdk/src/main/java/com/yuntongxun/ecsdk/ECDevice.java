/*
 * Static entry point that apps call into the SDK through. Each method forwards to the
 * ECSDKController singleton, which holds all SDK state, so ECDevice keeps none and cannot be
 * instantiated. initial comes first and reports asynchronously through InitListener; login, the
 * manager getters and the state queries follow it, and unInitial releases the SDK. initial and
 * login reject null arguments with IllegalArgumentException before the controller is reached,
 * while logout passes its listener on unchecked. The string constants are fixed keys for caller,
 * remote party, call id, call type and meeting number.
 */
package com.yuntongxun.ecsdk;

import android.content.Context;

import com.yuntongxun.ecsdk.core.ECSDKController;

/**
 * SDK 核心管理类包含 登入、注销和SDK是否初始化、SDK处理设备相关接口
 * 
 */
public class ECDevice {
    
    /** 同步服务器全部离线消息 */
    public static final int SYNC_OFFLINE_MSG_ALL = -1; 
    
    /**
     * Values delivered through OnECDeviceConnectListener.onConnectState, alongside an ECError.
     */
    public enum ECConnectState {
        /** 连接成功 */
        CONNECT_SUCCESS
        ,
        /** 连接中 */
        CONNECTING,
        /** 连接错误 */
        CONNECT_FAILED;
    }
    
    /** SDK设备在线状态定义 */
    public enum ECDeviceState {
        /** 在线 */
        ONLINE,
        /** 离线 */
        OFFLINE;
    }
    
    /** 主叫呼叫名称 */
    public static final String CALLER = "com.ccp.phone.caller";
    /** 对方呼叫名称 */
    public static final String REMOTE = "com.ccp.phone.remote";
    /** 呼叫回话ID */
    public static final String CALLID = "com.ccp.phone.callId";
    /** 呼叫类型 */
    public static final String CALLTYPE = "com.ccp.phone.call_type";
    /**视频会议参数*/
    public static final String MEETING_NO = "com.ccp.phone.meeting_no";
    
    /**
     * 构造器
     */
    private ECDevice() {
    }
    
    /** 初始化SDK 首先要调用该方法，异步等待回调callback 
     *  @param context 上下文对象
     *  @param listener 回调
     */
    public static void initial(Context context, InitListener listener) {
        // Both checks run before the controller is touched, so a null argument throws without
        // starting any initialization.
        if(context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        if(listener == null) {
            throw new IllegalArgumentException("Listener cannot be null");
        }  
        ECSDKController.getInstance().initialize(context, listener);
    }
    
    /**
     * 登陆(注册)
     * @param inInitParams 登陆参数
     */
      public static void login(ECInitParams inInitParams) {
          if(inInitParams == null) {
              throw new IllegalArgumentException("inInitParams cannot be null");
          }
          // Only the null check happens here; the content of the parameters is left to the
          // controller.
          ECSDKController.getInstance().login(inInitParams);
    }
      
      /** 注销  */
      public static void logout(OnLogoutListener l) {
          // No null check on l, so how a null listener is handled is decided by the controller.
          ECSDKController.getInstance().logout(l);
      }
      
      /** 停止并释放SDK */
      public static void unInitial() {
          ECSDKController.getInstance().unInitialize();
      }
      
      /** @return 初始化SDK状态 true/false */
      public static boolean isInitialized() {
          return ECSDKController.getInstance().isInitialized();
      }

     /** 设置私有云服务器
      *  @param ip 服务器地址
      *  @param port    服务器端口
      */
    public static void setPrivateCloud(String ip, String port) {
        // The result of getInstance is discarded, so the call is made only for its side effect.
        // The address then goes through the static sendCoreCommand as two unvalidated strings.
        ECSDKController.getInstance();
        ECSDKController.sendCoreCommand(ip, port);
    }
    
    /**
     * 即时消息处理接口，提供即时消息的发送和即时消息的接收方法
     * 
     * @return SDK ChatManager
     */
    public static ECChatManager getECChatManager() {
        // Each getter returns whatever the controller currently holds, with no state check here,
        // so calling before initialization completes depends on the controller's behaviour.
        return ECSDKController.getInstance().getChatManager();
    }

    /**
     * 群聊处理接口，{@link ECGroupManager}提供群组管理、创建群组， *
     * 解散群组、退出群组、增加群成员等操作。
     * 
     * @return SDK GroupManager
     */
    public static ECGroupManager getECGroupManager() {
        return ECSDKController.getInstance().getGroupManager();
    }
    
    /**
     * 多端接口对象
     * 
     * @return 多端接口对象，用于操作多端相关接口
     */
    public static ECDeskManager getECDeskManager() {
        return ECSDKController.getInstance().getDeskManager();
    }
    
    /**
     * VoIP接口：主要负责语音/视频呼出与呼叫的相关操作
     * 
     * @return VoIP接口
     */
    public static ECVoIPCallManager getECVoIPCallManager() {
        return ECSDKController.getInstance().getVoIPCallManager();
    }
    
    /**
     * VoIP接口：语音/视频设置相关操作
     * 
     * @return VoIP设置接口
     */
    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return ECSDKController.getInstance().getVoIPSetupManager();
    }
    
    /**
     * 会议接口
     * 
     * @return 返回多方通话接口
     */
    public static ECMeetingManager getECMeetingManager() {
        return ECSDKController.getInstance().getMeetingManager();
    }
    
    /**
     * @return SDK 设备在线状态
     */
    public static ECDeviceState getECDeviceOnlineState() {
        // Reports the controller's current device state as ONLINE or OFFLINE.
        return ECSDKController.getInstance().getDeviceState();
    }
    
    /**
     * SDK初始化回调接口
     * 
     */
    public interface InitListener {
        
        /** SDK初始化完成 */
        void onInitialized();

        /**
         * SDK初始化失败
         * 
         * @param error 错误对象
         */
        void onError(Exception error);
    }

    /**
     * SDK注销回调接口
     * 
     */
    public interface OnLogoutListener {
        /**
         * 注销回调方法
         */
        void onLogout();
    }
    
    /** SDK连接状态变化回调 */
    public interface OnECDeviceConnectListener {

        /** SDK 网路连接成功  */
        void onConnect();
        
        /** SDK 网络断开,表示网络断开 */
        void onDisconnect(ECError error);
        
        /**
         * SDK回调连接状态
         * 
         * @param connectState 连接状态枚举{@link ECConnectState}
         * @param error 错误码
         */
        void onConnectState(ECConnectState connectState, ECError error);

    }
}
