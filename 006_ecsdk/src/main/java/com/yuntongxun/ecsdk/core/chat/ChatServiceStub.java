/*
 * Serves the chat configuration interface to client processes and relays engine events back to
 * them. The constructor publishes itself in the static instance field, which BroadcastStub reads
 * to reach the callbacks list. Clients register there with registerCallback and then receive the
 * events that onEngineEvent, the voice-change listener and the recording listener push through the
 * shared broadcastStub. Message, file and query calls are thin pass-throughs to static ChatEngine
 * methods, while recording and session control use the engine given to setEngine. Recording state
 * lives in recordingSerial: startVoiceRecording sets it, and the record listener resets it to -1
 * when a recording completes or times out.
 */
package com.yuntongxun.ecsdk.core.chat;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.core.ChatEngine;
import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.base.media.NetworkStore;
import com.yuntongxun.ecsdk.core.base.media.ProgressInfo;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.config.ConsultationListener;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.device.AppContext;
import com.yuntongxun.ecsdk.core.jni.ISoundTouch;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.exception.ECRecordException;

import java.io.File;

/**
 * 
 * 系统控制服务端对象
 *
 */
public class ChatServiceStub extends ConfigManager.Stub implements
		ChatEngine.Callback {

	static final String TAG = Logger.getLogTag(ChatServiceStub.class);
	/**
	 * Package-private so that BroadcastStub can iterate it; RemoteCallbackList drops a client
	 * whose process dies.
	 */
	final RemoteCallbackList<ChatCallback> callbacks = new RemoteCallbackList<ChatCallback>();
	/**
	 * Static and shared by every instance. Its broadcasts always go to the instance constructed
	 * most recently, through the instance field.
	 */
	private static final ChatCallback.Stub broadcastStub = new BroadcastStub();
	private ChatEngine engine;
	/**
	 * Set by the constructor and cleared by destroy; BroadcastStub treats null as having no one to
	 * notify.
	 */
	static ChatServiceStub instance;
	private ISoundTouch soundTouch;
	private ControllerCallback controllerCallback;

	public ChatServiceStub() {
		super();
		instance = this;
		Logger.debug(TAG, "ChatServiceStub init");
	}

	/**
	 * getSessionInfo, controlEngine and shutdownEngine dereference engine directly, so setEngine
	 * must have been called first.
	 */
	public final ConsultationListener getSessionInfo() {
		return engine.getSessionInfo();
	}

	public final void setEngine(ChatEngine e) {
		engine = e;
	}

	public final void controlEngine(int type, int result) {
		engine.control(type, result);
	}

	public final void shutdownEngine() {
		engine.shutdown();
	}

	public final void setControllerCallback(ControllerCallback cb) {
		controllerCallback = cb;
	}

	/**
	 * Maps a numeric engine command to a broadcast. Returns true when the command was handled,
	 * even if the broadcast threw a RemoteException. Returns false for any command not listed,
	 * leaving it to the caller.
	 */
	@Override
	public final boolean onEngineEvent(int command, String data, int status, int serialNumber,
			String attachURL) {
		try {
			switch (command) {
			case 7: {
				// The controller callback gets the first chance. Only when it is absent or returns
				// false is the command broadcast to clients, with an empty controller string.
				boolean invoked = false;
				if (controllerCallback != null) {
					invoked = controllerCallback.onControllerCommand(
							serialNumber, status);
				}

				if (invoked) {
					Logger.info(TAG, "onController command callback .");
				} else {
					broadcastStub.onCommand(serialNumber, status, "");
				}
				return true;
			}
			case 25:
				// ProgressInfo.parse extracts the byte counts from data, and serialNumber serves
				// as the message id.
				ProgressInfo pgr = ProgressInfo.parse(data);
				int total = pgr.totalByte;
				int progress = pgr.progressByte;
				int msgId = serialNumber;
				Logger.debug(TAG, "[notifyByteProgress] " + "msgId :" + msgId
						+ " , totalByte:" + total + " ,progressByte:" + progress);
				broadcastStub.onProgress(msgId, total, progress);
				return true;
			case 20:
			case 28: {
				// up is true only for command 20 and is passed on as onByteProgress's isFinish
				// argument.
				boolean up = (command == 20);
				// Status 0 and status 200 both become 200; any other value passes through
				// unchanged, for example 404 stays 404.
				int newStatus = (status == 0
						|| status == 200 ? 200
						: status);
				int attachPosition = 0;
				// The position is the second colon-separated field of data. Example: "a:512:9"
				// gives 512, while data with no colon, or null or empty data, leaves 0.
				if (!StringUtil.isNullOrNil(data)) {
					String[] contents = data.split(":");
					if (contents.length > 1) {
						attachPosition = StringUtil.getInt(contents[1], 0);
					}
				}
				broadcastStub.onByteProgress(serialNumber, up, attachPosition,
						newStatus, attachURL);
				Logger.debug(TAG,
						"[notifyByteProgress] serialNumber %d: ,status %d , %s , up %b ",
						serialNumber, status, data, up);
				return true;
			}
			case 258:
				broadcastStub.onMessageString(serialNumber, status, data);
				return true;
			case 257:
				broadcastStub.onSendResult(serialNumber, status);
				return true;
			case 260:
				broadcastStub.onFileResult(serialNumber, status, data);
				return true;
			case 261:
				broadcastStub.onReport(serialNumber, status);
				return true;
			case 544:
				broadcastStub.onStringEvent(serialNumber, data);
				return true;
			case 33:
				broadcastStub.onFinish(serialNumber, status);
				return true;
			default:
				return false;
			}
		} catch (RemoteException e) {
			// 不太可能
			Logger.printErrStackTrace(TAG, e, "get RemoteException on message send report");
			// The RemoteException comes from the broadcastStub calls' declared throws; the event
			// still counts as handled.
			return true;
		}

	}

	/**
	 * These send and query methods call static ChatEngine methods and never read the engine field,
	 * so they do not depend on setEngine.
	 */
	@Override
	public final String sendMessage(ECMessage message) {
		return ChatEngine.sendMessage(message);
	}

	@Override
	public final String queryMessage(String msgSsid) {
		return ChatEngine.queryMessage(msgSsid);
	}

	@Override
	public final String updateMessageResult(String msgSsid, int sendResult) {
		return ChatEngine.updateMessageResult(msgSsid, sendResult);
	}

	@Override
	public final void reportDeviceInfo(String imsi, String imei, String mac, String cpu,
			String screenResolution, String appInfo, int cpuMax,
			int memoryMax) {
		NativeInterface.reportDeviceInfo(imsi, imei, mac, cpu,
				screenResolution, appInfo, cpuMax, memoryMax);
	}

	/**
	 * 变声处理
	 */
	@Override
	public final String changeVoice(Parameters params) {
		// The sound-touch processor is created once and reused. Its processed callback is
		// rebroadcast to every client through onProcessed.
		if (soundTouch == null) {
			soundTouch = new ISoundTouch(
					new ISoundTouch.ProcessListener() {
						@Override
						public void onProcessed(int status, int sn) {
							try {
								broadcastStub.onProcessed(status, sn);
							} catch (RemoteException e) {
								Logger.printErrStackTrace(TAG, e, "get RemoteException on changeVoice ");
							}
						}
					});
		}

		// While the processor reports a serial number other than -1, a new request is refused with
		// 170022 and nothing is started.
		if (soundTouch.getSerialNumber() != -1) {
			return RetValue.formatRetValue(170022);
		}

		File outFile = new File(params.outFileName);
		// The output file's parent folder is created if it is missing; if that fails, 170011 is
		// returned before any processing.
		if (!outFile.getParentFile().exists()) {
			if (!outFile.getParentFile().mkdirs()) {
				Logger.error(TAG, "mkdirs fail.");
				return RetValue.formatRetValue(170011);
			}
		}

		int serialNumber = soundTouch.start2(params);
		return RetValue.formatSerialNumber(serialNumber);
	}

	@Override
	public final String startVoiceRecording(String logName) {
		try {
			// Makes sure a shared NetworkStore exists, attaches recorderListener so that
			// completion, amplitude and timeout events reach clients, and hands the store to the
			// engine. This is redone on every call.
			if (engine != null) {
				NetworkStore store = AppContext.getNetworkStore();
				if (store == null) {
					store = NetworkStore.create();
					AppContext.setNetworkStore(store);
				}
				store.setRecordListener(recorderListener);
				engine.setNetworkStore(store);
			}

			// Only one recording may run at a time: a start request while recordingSerial is
			// positive returns 170005.
			if (isRecording()) {
				Logger.error(TAG, "SDK is recording now.");
				return RetValue
						.formatRetValue(170005);
			} else {
				// A fresh serial is reserved before starting. If the engine refuses to start, the
				// serial is reset to -1 so that isRecording becomes false again.
				recordingSerial = NativeInterface.getSerialNumber();
				boolean ret = false;

				ret = engine.startVoiceRecording(recordingSerial, logName);

				if (ret) {
					return RetValue.formatSerialNumber(recordingSerial);

				} else {
					recordingSerial = -1;
				}
			}
		} catch (ECRecordException e) {
			Logger.printErrStackTrace(TAG, e, "get ECRecordException on startVoiceRecording");

		}
		// Reached when the engine refuses to start or throws ECRecordException; both cases report
		// 170010.
		return RetValue.formatRetValue(170010);
	}

	@Override
	public final boolean isRecording() {
		// A positive serial means a recording is active; the initial 0 and the reset value -1 both
		// mean idle.
		return recordingSerial > 0;
	}

	@Override
	public final synchronized void stopVoiceRecording() {
		// When nothing is recording or the engine stop fails, clients still receive onEnd with the
		// current recordingSerial. A successful engine stop returns without broadcasting here.
		boolean isRecording = isRecording();
		boolean stopResult = false;
		if (isRecording) {
			stopResult = engine.stopVoiceRecording();
			if (stopResult) {
				return;
			}
			Logger.warn(TAG, "stopVoiceRecording stopResult %b", stopResult);
		}
		Logger.warn(TAG, "stopVoiceRecording fail ,isRecording %b", isRecording);
		try {
			broadcastStub.onEnd(recordingSerial);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(TAG, e, "get RemoteException on stopVoiceRecording");
		}
		return;
	}

	@Override
	public final void registerCallback(ChatCallback callback) {
		// Once destroy has killed the list, RemoteCallbackList refuses further registrations.
		callbacks.register(callback);
	}

	@Override
	public final void unregisterCallback(ChatCallback callback) {
		callbacks.unregister(callback);
	}

	@Override
	public final String sendFile(String sender, String filePath) {
		return ChatEngine.sendFile(sender, filePath);
	}

	@Override
	public final String sendFileWithSize(String sender, String filePath, int fileSize) {
		return ChatEngine.sendFileWithSize(sender, filePath, fileSize);
	}

	@Override
	public final String setTop(String sender, boolean top) {
		return ChatEngine.setTop(sender, top);
	}

	@Override
	public final String queryStatus() {
		return ChatEngine.queryStatus();
	}

	@Override
	public final void setIntervalMinutes(int minutes) {
		ChatEngine.setIntervalMinutes(minutes);
	}

	@Override
	public final String queryInfo() {
		return ChatEngine.queryInfo();
	}

	@Override
	public final String queryVersion(int version) {
		return ChatEngine.queryVersion(version);
	}

	@Override
	public final String forwardMessage(boolean forward, ECMessage message) {
		return ChatEngine.forwardMessage(forward, message);
	}


	/**
	 * Serial of the active recording. startVoiceRecording sets it, the listener resets it to -1 on
	 * completion or timeout, and every recording broadcast uses it.
	 */
	private int recordingSerial;
	/**
	 * Installed on the NetworkStore by startVoiceRecording; it turns recorder events into
	 * broadcasts tagged with recordingSerial.
	 */
	private final NetworkStore.RecordListener recorderListener = new NetworkStore.RecordListener() {
		@Override
		public final void onComplete() {
			try {
				// onEnd is sent before the reset so that clients receive the serial of the
				// finished recording. The reset is skipped if the broadcast throws.
				broadcastStub.onEnd(recordingSerial);
				recordingSerial = -1;
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.printErrStackTrace(TAG, e, "get RemoteException onRecordingComplete");
			}
		}

		@Override
		public final void onAmplitude(double amplitude) {
			try {
				broadcastStub.onAmplitude(recordingSerial, amplitude);
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.printErrStackTrace(TAG, e, "get RemoteException onRecordingAmplitude");
			}
		}

		@Override
		public final void onTimeOut() {
			try {
				// A timeout is reported as onLongValue carrying the constant 60000, and the serial
				// is then reset like on completion.
				broadcastStub.onLongValue(recordingSerial,
						60000L);
				recordingSerial = -1;
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.printErrStackTrace(TAG, e, "get RemoteException onRecordingTimeOut");
			}
		}
	};
	
	/**
	 * 销毁服务对象，释放回调与资源
	 */
	public final void destroy() {
		// Killing the list unregisters every client and refuses later registrations. Clearing
		// instance turns any later broadcast into a no-op.
		if (callbacks != null) {
			callbacks.kill();
		}
		if (engine != null) {
			engine.release();
		}
		
		if (soundTouch != null) {
			soundTouch.release();
		}
		soundTouch = null;
		
		instance = null;
		Logger.debug(TAG, "ChatServiceStub destroy");
	}

	/**
	 * Returning true consumes command 7 so that it is not broadcast to clients.
	 */
	public interface ControllerCallback {
		boolean onControllerCommand(int serialNumber, int status);
	}

	/**
	 * One remote call applied to a single client callback inside broadcast's loop.
	 */
	interface BroadcastAction {
		void dispatch(final ChatCallback cb) throws RemoteException;
	}
}
