/*
 * Fans out each WebRTC video frame to a list of registered sinks, with every method holding the
 * instance lock. A frame is forwarded only once setAccount has given an account that passes the
 * empty check. dispose nulls the account and clears the sinks, so frames are refused until
 * setAccount is called again. addSink ignores null and duplicate sinks. The
 * "com.yuntongxun.render.self" account only changes logging: it skips the per-frame log and the
 * empty-sink error.
 */
package com.yuntongxun.ecsdk.core.media;

import com.yuntongxun.ecsdk.V3Media;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class ProxyVideoSink implements VideoSink {
	/**
	 * 日志TAG
	 */
	private final static String TAG = ECLogger.getLogger(ProxyVideoSink.class);
	
	private String account ;
	
	/**
	 * 存储onFrame监听VideoSink数组
	 */
	private List<VideoSink> mSink = new ArrayList<VideoSink>();

	ProxyVideoSink(V3Media.OnFrameListener listener) {
		ECLogger.d(TAG, "INSTANCE %s ", this.toString());
	}

	@Override
	public synchronized void onFrame(VideoFrame frame) {
        // This check drops frames that arrive before setAccount or after dispose has nulled the
        // account.
        if(ECSDKUtils.isNullOrNil(account)) {
			ECLogger.e(TAG,"notifyFrame fail ,  account %s INSTANCE %s.", account, this.toString());
            return;
        }
        
	    notifyFrame(frame);
	    
		if("com.yuntongxun.render.self".equals(account)) {
			return;
		}
		
		ECLogger.d(TAG ,"frame in proxy %s  , sink %d.",   account , mSink != null ? mSink.size() : 0);
	}

	/**
	 * 设置账号信息
	 * @param account 账号
	 */
	public synchronized void setAccount(String account){
		ECLogger.d(TAG, "setAccount %s .", account);
		this.account = account;
	}

	/**
	 * 添加监听
	 * @param sink {@link VideoSink}
	 */
	synchronized void addSink(VideoSink sink) {
		if(sink == null) {
			return;
		}
		// The contains check keeps a sink from being registered twice, which would make it receive
		// each frame twice.
		if(mSink != null && !mSink.contains(sink)) {
			mSink.add(sink);
		}
		ECLogger.e(TAG, "addSink[%s] .", account);
	}

	/**
	 * 移除指定监听
	 * @param sink {@link VideoSink}
	 */
	synchronized void removeSink(VideoSink sink) {
		if(sink == null) {
			return;
		}
		if(mSink != null) {
			mSink.remove(sink);
		}
		ECLogger.e(TAG, "removeSink[%s] .", account);
	}

	/**
	 * 回收资源
	 */
	public synchronized void dispose(){
		ECLogger.e(TAG, "dispose ,  account %s .", account);
		account = null;
		if(mSink != null) {
			mSink.clear();
		}
	}

	/**
	 * 告知onFrame订阅类
	 * @param frame 视频帧
	 */
	private synchronized void notifyFrame(VideoFrame frame){
        // With no sinks, the frame is discarded; the self-render account skips the error log for
        // that case.
        if(mSink == null || mSink.isEmpty()) {

            if("com.yuntongxun.render.self".equals(account)) {
                return;
            }
            
			ECLogger.e(TAG, "notifyFrame[%s] fail , sink nil.", account);
            return;
        }
        
	    // Sinks run on the calling thread while the lock is held, so a slow sink delays later
	    // frames and blocks addSink and removeSink.
	    for(VideoSink sink : mSink) {
	        sink.onFrame(frame);
        }
	}

}
