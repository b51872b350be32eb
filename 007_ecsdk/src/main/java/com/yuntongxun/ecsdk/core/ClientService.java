/*
 * Owns the SDK lifecycle. initialize loads the native library and then creates the process-wide
 * CoreControlManager. Its failures are kept in a field, read through getInitException, instead of
 * being thrown. destroy releases the manager, the service registry and the voice recorder, then
 * clears context, which lets initialize run again. notifyApnEvents forwards the current network
 * type and IP to the native layer, but only while a manager exists.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.audio.record.VoiceRecorder;
import com.yuntongxun.ecsdk.core.log.Log;
import com.yuntongxun.ecsdk.core.service.ServiceRegistry;
import com.yuntongxun.ecsdk.core.utils.CoreUtils;
import com.yuntongxun.ecsdk.core.utils.NetworkUtils;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.exception.ECClientException;

/**
 * SDK服务
 */
public class ClientService {
	
	/** TAG logcat */
	private static final String logTag = Log.getLogTag(ClientService.class);
	/** IM功能管理 */
	private CoreControlManager coreControlManager;
	/** 上下文环境 */
	private Context context;

	/**
	 * Holds the failure from the last initialize. It is null on success and after destroy. Callers
	 * must check it, because initialize swallows ECClientException and UnsatisfiedLinkError.
	 */
	private Exception initException;
	
	/**
	 * 初始化SDK
	 */
	public final void initialize(Context context) {
        // A non-null context marks the service as initialized, so a second call without destroy in
        // between throws.
        if (this.context != null ) {
            throw new RuntimeException("Service initialize() double-called");
        }
        
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        // context is set before any native work. A failed initialize therefore still counts as
        // done until destroy is called.
        this.context = context;

        try {
			// 优先初始化Jni Method
            NativeInterface.loadLibrary();
            // 创建IM核心逻辑
            this.coreControlManager = CoreControlManager.createInstance(context);
        } catch (ECClientException e) {
        	// coreControlManager stays null here, so getCoreControlManager returns null after a
        	// failed start.
        	Log.printErrStackTrace(logTag, e, "get ECClientException");
        	initException = e;
        }catch (UnsatisfiedLinkError libraryError) {
        	// 类库加载错误
        	initException = new ECClientException(libraryError.getMessage());
		}
    }
	
	/**
	 * 释放IM资源
	 */
	public final void destroy() {
		Log.log(logTag, "[ECClientServiceImpl - destroy] ECClientServiceImpl destroy.");
        
        if (this.coreControlManager != null) {
        	coreControlManager.release();
        	this.coreControlManager = null;
        }
        
        ServiceRegistry.release();
        
        VoiceRecorder.release();
        // Clearing context and initException resets the state that the guard at the top of
        // initialize checks.
        this.context = null;
        this.initException = null;
	}

	/**
	 *  通知引擎网络状态变化
	 */
	public final void notifyApnEvents() {
        // Any exception is printed and swallowed, so a network-change callback never throws.
        try {
            boolean haveConnection = NetworkUtils.isConnected(this.context);
            int netType = NetworkUtils.getNetType(this.context);
            Log.d(logTag, "[notifyApnEvents] tell so the network changed.");
            Log.d(logTag, "[notifyApnEvents] netType %d , haveConnection %b , reconnect %b ", netType, haveConnection, true);
            
            CoreControlManager m = getCoreControlManager();
            // A null manager means initialize failed or destroy already ran, so the native call is
            // skipped. setNetworkType is static, and m only serves as this guard.
            if(m != null) {
            	CoreControlManager.setNetworkType(NetworkUtils.getNetType(this.context), CoreUtils.getIpAddress());	
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * 获取IM逻辑对象
	 */
	public final CoreControlManager getCoreControlManager() {
		return coreControlManager;
	}
	
	public final Exception getInitException() {
		return initException;
	}
}
