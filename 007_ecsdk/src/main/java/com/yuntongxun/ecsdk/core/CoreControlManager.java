/*
 * Process-wide singleton that boots the native SDK. createInstance builds it and runs start under
 * double-checked locking. start goes through ordered steps: logging, Booter, the native version
 * check, optional VoIP loading, native initialize, connecting the service dispatcher, module init,
 * encryption, location and network type. Ready flags record which modules started, so release
 * tears down only those and then clears the singleton. Static setters write settings into
 * ConfigStore.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.booter.Booter;
import com.yuntongxun.ecsdk.core.config.ConfigStore;
import com.yuntongxun.ecsdk.core.log.DebugSwitch;
import com.yuntongxun.ecsdk.core.log.Log;
import com.yuntongxun.ecsdk.core.service.ServiceRegistry;
import com.yuntongxun.ecsdk.core.utils.CoreUtils;
import com.yuntongxun.ecsdk.core.utils.NetworkUtils;
import com.yuntongxun.ecsdk.core.utils.VoipLoader;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.setup.SdkSetup;
import com.yuntongxun.ecsdk.exception.ECClientException;
import com.yuntongxun.ecsdk.platformtools.ECLBSManager;

/**
 * 初始化核心逻辑管理
 */
public class CoreControlManager {

	/** 打印TAG */
	public static final String TAG = Log.getLogTag(CoreControlManager.class);
	/** 唯一实例 */
	static volatile CoreControlManager instance = null;
	/** 上下文 */
	Context context;

	/**
	 * Each ready flag is set only by a successful module init inside start. release reads these
	 * flags to decide which destroy calls to make.
	 */
	boolean sdkBootstrapReady = false;
	/**
	 * Voip
	 */
	boolean voipModuleReady = false;
	
	boolean meetingModuleReady = false;
	
	/**
	 * 核心逻辑引擎唯一访问实例接口
	 * @return 返回核心逻辑控制实例
	 */
	protected static CoreControlManager createInstance(Context context) throws ECClientException {
		// instance is volatile, so other threads see a fully started manager. It is assigned only
		// after start returns, so a failed start leaves it null and the next call retries.
		if (instance == null) {
			synchronized (CoreControlManager.class) {
				if (instance == null) {
					CoreControlManager manager = new CoreControlManager(context);
					manager.start();
					instance = manager;
				}

			}
		}
		return instance;
	}
	
	public static enum Environment {
		PRODUCE,
		SANDBOX,
	}

	private CoreControlManager(Context context) {
		this.context = context;
		Log.e(TAG, "ECCoreControlManager constructor ");
	}
	
	private void start() throws ECClientException {
		Context context = this.context;
		try {
			// init logger 
			DebugSwitch.init();
			/**
			 * 启动SDK服务
			 */
			Booter.boot(context, false);
			// getVersion can throw UnsatisfiedLinkError. This block turns both that error and an
			// unsupported version into ECClientException.
			try {
				SdkSetup.setNativeVersion(NativeInterface.getVersion());
				if (!SdkSetup.isNativeVersionSupported()) {
					throw new ECClientException("libserphone.so not support the version v5.2.0");
				}
			} catch (UnsatisfiedLinkError error) {
				Log.printErrStackTrace(TAG, error, "get UnsatisfiedLinkError");
				throw new ECClientException("libserphone.so not support the version v5.1.6");
			}
			
			if(SdkSetup.isVoipSupported()) {
				try {
					// Meeting support is requested only when meetings are not disabled. Any loader
					// exception is rethrown as ECClientException carrying its message.
					VoipLoader.load(context, !SdkSetup.isMeetingDisabled());
				} catch (Exception exception) {
					Log.printErrStackTrace(TAG, exception, "get Exception");
					throw new ECClientException(exception.getMessage());
				}
				
				IVoIPNative.setAudioContext(context);
			}
			
			NativeInterface.initialize();
			
			// Failures here are only logged, so start still succeeds. Any module that failed keeps
			// its flag false and is skipped by release.
			try {
				ServiceConnector vm = ServiceConnector.getInstance(context);

				vm.connect(ServiceRegistry.getDispatcher());
				
				sdkBootstrapReady = SdkBootstrap.init();
				if(SdkSetup.isVoipSupported()) {
					voipModuleReady = VoipModule.init();
				}
				
				// The meeting module needs a ready VoIP engine. If VoIP is unsupported,
				// voipModuleReady stays false and the meeting module is never initialized.
				if(voipModuleReady && !SdkSetup.isMeetingDisabled()) {
					meetingModuleReady = MeetingModule.init(VoipModule.getVoipEngine());
				}
				
			} catch (Exception e) {
				Log.printErrStackTrace(TAG, e, "get Exception on initNativeServiceImpl");
			}
			
			/// 默认启用加密
			NativeInterface.setEncryptEnabled(true);
			
			ECLBSManager.setLocation(-1000F, -1000F, -1000, 1);
			/** 通知SDK网络正在变化 */
			setNetworkType(NetworkUtils.getNetType(context), CoreUtils.getIpAddress());
			
		} catch (ECClientException e) {
			throw e;
		} catch (Exception e) {
			throw new ECClientException(e.getMessage());
		}
	}
	
	/**
	 * 通知SDK网络正在变化
	 * 
	 * @param type
	 * @param ip
	 */
	public static void setNetworkType(int type , String ip) {
		// Logging is wrapped in its own try, so a logging failure cannot stop the native call
		// below. The subtype is always passed as -1.
		try {
			Log.info(TAG, new StringBuilder("[setNetworkType] type: ").append(type).append(", subtype: ")
					.append(-1).append(", ip: ").append(ip).toString());
		} catch (Exception e) {
			Log.printErrStackTrace(TAG, e, "get Exception");
		}
		NativeInterface.setNetworkType(type, -1, ip, "");
	}
	
	/**
	 * 启动私有云
	 * @param permAddr 私有云地址
	 * @param servicePort  私有云端口
	 */
	public static void setPrivateCloud(String permAddr, String servicePort){
        ConfigStore.getInstance().setValue(23, (Object) permAddr);
        ConfigStore.getInstance().setValue(24, (Object) servicePort);
        Log.d(TAG, "setPrivateCloud %s , %s", permAddr, servicePort);
	}

	/**
	 * 设置沙盒环境
	 * @param sandboxEnabled
	 */
	public static void setSandboxEnabled(boolean sandboxEnabled) {
		// The switch is refused only when a manager exists and a user is logged in. Before
		// initialization, the value is always stored.
		if(CoreControlManager.instance != null) {
			if(ServiceRegistry.isLoggedIn()) {
				Log.log(TAG, "switch sandbox error ,must call method before ECDevice.login()");
				return;
			}
		}

		// The enum name is stored, that is "SANDBOX" or "PRODUCE".
		Environment env =  sandboxEnabled ? Environment.SANDBOX : Environment.PRODUCE;
		ConfigStore.getInstance().setValue(32, (Object) env.name() );
	}
	
	/**
	 * 释放恢复初始状态
	 */
	void release() {
		Log.d(TAG, "[destroy] release .");
		// Native uninitialize runs even when no instance exists. Module teardown happens only for
		// a live instance.
		NativeInterface.unInitialize();
		if (CoreControlManager.instance != null) {
			if(sdkBootstrapReady) {
				SdkBootstrap.destroy();
			}
			
			if(voipModuleReady) {
				VoipModule.destroy();
			}
			
			if(meetingModuleReady) {
				MeetingModule.destroy();
			}
			
			// Clearing the singleton lets a later createInstance build and start a fresh manager.
			CoreControlManager.instance = null;
		}
	}
}
