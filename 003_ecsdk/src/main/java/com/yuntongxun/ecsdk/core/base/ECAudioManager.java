/*
 * Wraps the system AudioManager to set the call mode and the speakerphone. On construction it also
 * registers broadcast receivers that track headset state in static flags. isUseHTCAccessory
 * follows an HTC accessory broadcast. isACLConnected follows Bluetooth ACL connect and disconnect
 * events and, on API 11 and above, the headset profile's connection state. Because the flags are
 * static, every instance shares them, and the most recent broadcast decides their value.
 */
package com.yuntongxun.ecsdk.core.base;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * [音频管理封装类，监听耳机与蓝牙连接状态]
 */
public class ECAudioManager  {
	
	public final static String TAG = ECLogger.getLogger(ECAudioManager.class);
	public static boolean isBluetoothExisting = false;
	public static boolean isUseHTCAccessory = false;
	/**
	 * Three receivers write this flag. For example, an ACL connect sets it to true, and a later
	 * headset state change to STATE_DISCONNECTED sets it back to false.
	 */
	public static boolean isACLConnected = false;
	public final AudioManager mAudioManager ;
	private int mBluetoothStatus;
	
	/**
	 * Init audio manager and register headset receivers.
	 */
	public ECAudioManager(Context context){
		// A null context is rejected before getSystemService or registerReceiver could be called
		// on it.
		if(context == null) {
			ECLogger.d(TAG, "[ECAudioManager] context is null");
			throw new IllegalArgumentException("context cannot be null");
		}
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// This log must come after mAudioManager is assigned, because toAudioArguments reads from
		// it.
		ECLogger.d(TAG, "init Audio Arguments %s", toAudioArguments());
		
		
		context.registerReceiver(new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null) {
					return;
				}
				final String action = intent.getAction();
				// When the "existing" extra is missing, it defaults to false, so such a broadcast
				// clears the flag.
				isUseHTCAccessory  = intent.getBooleanExtra("existing", false);
				ECLogger.d(TAG, "onReceive action["+action+"] existing:"+isUseHTCAccessory+"");
				
			}
		}, new IntentFilter("com.htc.accessory.action.CONNECTION_EXISTING"));//HTC有线耳机
		
		context.registerReceiver(new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				ECLogger.d(TAG, "onReceive action [ %s ] ",BluetoothDevice.ACTION_ACL_CONNECTED);
				isACLConnected  = true;// boolean existing 只能判断蓝牙耳机是否连接
			}
		}, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));//蓝牙耳机连接
		
		context.registerReceiver(new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				ECLogger.d(TAG, "onReceive action [ %s ] ",BluetoothDevice.ACTION_ACL_DISCONNECTED);
				isACLConnected  = false;// boolean existing 只能判断蓝牙耳机是否连接
			}
		}, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));//蓝牙耳机没有连接
	
	
		// BluetoothProfile and BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED first appear in
		// API level 11, so this receiver is registered only on those devices.
		if (SDKVersionUtils.isGreaterorEqual(11)) {
			context.registerReceiver(new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent == null) {
						return;
					}
					final String action = intent.getAction();
					// When the extra is missing, the state is -1. Any value other than
					// STATE_CONNECTED, including -1 or a connecting state, clears the flag.
					int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
					ECLogger.d(TAG, "onReceive action["+action+"] state:"+state+"");
					if (state == BluetoothProfile.STATE_CONNECTED) {
						isACLConnected = true;
					} else {
						isACLConnected = false;
					}
				}
			}, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
		}
	}
	
	
	public final String toAudioArguments() {
		StringBuffer sb = new StringBuffer();
		sb.append("mode:").append(mAudioManager.getMode()).
		append(" isSpeakerphoneOn:").append(mAudioManager.isSpeakerphoneOn()).
		append(" isBluetoothOn:").append(mAudioManager.isBluetoothScoOn()).
		append(" btStatus:").append(mBluetoothStatus);
		return sb.toString();
	}
	
	
	/**
	 * check bluetooth headset enable
	 */
	public boolean isBluetoothScoEnable() {
		// Reports whether audio is routed over Bluetooth SCO, which is separate from the ACL and
		// headset flags that the receivers keep.
		return mAudioManager.isBluetoothScoOn();
	}
	
	/**
	 * Set audio manager mode
	 * see {@link AudioManager#MODE_IN_CALL}
	 */
	public void setMode(int mode) {
		// Setting the mode is skipped when no AudioManager was obtained.
		if(mAudioManager != null) {
			ECLogger.i(TAG, "set mode from %d to %d", mAudioManager.getMode(), mode);
			mAudioManager.setMode(mode);
		}
	}
	
	/**
	 * Whether loudspeaker is enable
	 */
	public void setSpeakerphoneOn(boolean on) {
		if(mAudioManager != null) {
			ECLogger.i(TAG, "setSpeakerphoneOn, on: %b", on);
			mAudioManager.setSpeakerphoneOn(on);
		}
	}
}
