/*
 * Holds one process-wide SDK core state and forwards public SDK calls to a remote IDispatcher,
 * logging each RemoteException and returning a fallback value instead. setDispatcher has to come
 * first: it stores the dispatcher and registers the inner ServiceCallback, and the other methods
 * either check for a null dispatcher or call it directly. Requests that answer later, such as
 * queryUsersState, store their listener in ContactSyncHelper under the RetValue parsed from the
 * dispatcher's reply. The callback looks that listener up by serial number and posts the result to
 * the UI thread. release() clears that table, the call manager, the four listener fields and the
 * singleton.
 */
package com.yuntongxun.ecsdk.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.call.CallManager;
import com.yuntongxun.ecsdk.core.callback.IDispatcher;
import com.yuntongxun.ecsdk.core.callback.ServiceCallback;
import com.yuntongxun.ecsdk.core.logging.Logger;
import com.yuntongxun.ecsdk.core.setup.PrivateCloudHelper;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.core.sync.ContactSyncHelper;
import com.yuntongxun.ecsdk.core.util.ContextUtils;
import com.yuntongxun.ecsdk.core.util.DebugInfo;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

public class SdkCoreManager {
	static final String LOG_TAG = Logger.getLogTag(SdkCoreManager.class);

	/**
	 * Created lazily by getInstance and set back to null by release, so the next getInstance after
	 * a release builds a fresh manager.
	 */
	private static SdkCoreManager instance;

	/**
	 * Application context taken from the constructor argument. It is used for connect-state
	 * broadcasts and PrivateCloudHelper.init, and being final it survives release.
	 */
	final Context appContext;

	/**
	 * The context exactly as passed to the constructor; here it is only stored and then cleared by
	 * release.
	 */
	private Context rawContext;

	/**
	 * Set by initCallManagers only when media is supported. While it is null, getVoIPCallManager
	 * and getVoIPSetupManager return null and login skips rejecting calls.
	 */
	protected CallManager callManager;

	/**
	 * Remote service behind almost every method. It is assigned only by setDispatcher and nulled
	 * by release once removeCallback succeeds.
	 */
	private IDispatcher dispatcher;

	/**
	 * Built only when both media and video are supported, then handed to the call manager.
	 */
	private VideoCaptureController videoConfig;

	/**
	 * The listener fields below are written by their setters, read by dispatcherCallback on binder
	 * threads, and nulled by release.
	 */
	ECDevice.OnLogoutListener logoutListener;

	ECDevice.OnLogoutResultListener logoutResultListener;
	
	/**
	 * Passed to callManager.rejectCallByIntent at the start of login; it may still be null if
	 * setPendingIntent was never called.
	 */
	private PendingIntent pendingIntent;
	
	ECDevice.OnECDeviceConnectListener connectListener;

	ECDevice.OnLogInfoListener logInfoListener;
	
	/**
	 * Non-null from the moment login is called until release, whatever authenticate returned.
	 */
	private YuntxAuthParameters authParameters;

	/**
	 * Binder stub that the dispatcher calls back into. Results reach listeners only through
	 * ECHandlerHelper.postRunnOnUI, and each runnable checks its listener field again because
	 * release may null it before the post runs.
	 */
	private final ServiceCallback dispatcherCallback = new ServiceCallback.Stub() {

		@Override
		public final int getStatus() {
			
			// Always reports -1; the status is not tracked on this side.
			return -1;
		}

		@Override
		public final void onConnected() {
			// With no connect listener set, the state goes out as a broadcast on
			// "<package>.action.CONNECT_STATE" that requires "<package>.permission.CONNECT_STATE",
			// so only receivers holding that permission get it. The success broadcast carries the
			// fixed extras connect "0", code "200", an empty msg and option type 8.
			if (connectListener == null) {
				Intent intent = new Intent(ContextUtils.getPackageName()
						+ ".action.CONNECT_STATE");
				intent.putExtra("connect", "0");
				intent.putExtra("code", "200");
				intent.putExtra("msg", "");
				intent.putExtra("sdk_notify_option_type", 8);
				if (appContext != null) {
					appContext.sendBroadcast(intent, ContextUtils.getPackageName()
							+ ".permission.CONNECT_STATE");
				}
				return;
			}
			if (connectListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						// Checked again inside run because the listener may have been cleared
						// between posting and running.
						if (connectListener != null) {
							connectListener.onConnect();
							connectListener
									.onConnectState(
											ECDevice.ECConnectState.CONNECT_SUCCESS,
											DebugInfo.buildError(200));
						}
					}
				});
			}
		}

		@Override
		public final void onStatus(int status, String msg) {
			if (connectListener == null) {
				Intent intent = new Intent(ContextUtils.getPackageName()
						+ ".action.CONNECT_STATE");
				// Status 100 maps to CONNECTING and any other status to CONNECT_FAILED. For
				// example, status 100 puts CONNECTING.ordinal() in the "connect" extra and "100"
				// in "code".
				ECDevice.ECConnectState connectState = status == 100 ? ECDevice.ECConnectState.CONNECTING
						: ECDevice.ECConnectState.CONNECT_FAILED;
				intent.putExtra("connect", connectState.ordinal() + "");
				intent.putExtra("code", String.valueOf(status));
				intent.putExtra("msg", msg);
				intent.putExtra("sdk_notify_option_type", 8);
				if (appContext != null) {
					appContext.sendBroadcast(intent, ContextUtils.getPackageName()
							+ ".permission.CONNECT_STATE");
				}
				return;
			}
			if (connectListener != null) {
				// The error is built before posting, from the raw status and message. onDisconnect
				// is called before onConnectState, even when status is 100 and the state is
				// CONNECTING.
				final ECError error = DebugInfo.buildErrorWithMessage(status, msg);
				final ECDevice.ECConnectState connectState = status == 100 ? ECDevice.ECConnectState.CONNECTING
						: ECDevice.ECConnectState.CONNECT_FAILED;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						if (connectListener != null) {
							connectListener.onDisconnect(error);
							connectListener
									.onConnectState(connectState, error);
						}
					}
				});
			}
		}

		@Override
		public final void onMessage(final String msg) {
			// Native log text goes to onLogInfo here and onNotify text goes to onJAVALogInfo. With
			// no logInfoListener set, the posted runnable does nothing.
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					if (logInfoListener != null) {
						logInfoListener.onLogInfo(msg);
					}
				}
			});
		}

		@Override
		public final void onNotify(final String msg) {
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					if (logInfoListener != null) {
						logInfoListener.onJAVALogInfo(msg);
					}
				}
			});
		}

		@Override
		public final void onStateChanged(int serialNum, final int status) {
			// Answers setDisturbByUserId. The listener is found by the serial number it was stored
			// under, and only an OnSetDisturbListener is called; a missing entry or any other type
			// is just logged.
			ContactSyncHelper.PendingCallback pendingCallback = ContactSyncHelper
					.get(serialNum);
			if (pendingCallback != null
					&& pendingCallback.callback instanceof ECDevice.OnSetDisturbListener) {
				final ECDevice.OnSetDisturbListener callback = (ECDevice.OnSetDisturbListener) pendingCallback.callback;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						callback.onResult(DebugInfo.buildError(status));
					}
				});
				Logger.d(LOG_TAG, "notify UI success serialNum %d", serialNum);
				return;
			}
			Logger.e(LOG_TAG, "notify UI error callback null");
		}

		@Override
		public void onCancel() {
			// A cancel from the service is reported to the app as a logout.
			if (logoutListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						if (logoutListener != null) {
							logoutListener.onLogout();
						}
					}
				});
			}
		}

		@Override
		public void onClose() {
		}

		@Override
		public void onCancelWithReason(int reason) {
		}

		@Override
		public void onAlarmStatus(int status) {
		}

		// An alarm notifies both logout listeners, the result listener first with the status and
		// message, then the plain listener.
		@Override
		public void onAlarm(final int alarmId, final int status,
				final String message) {
			if (logoutResultListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						if (logoutResultListener != null) {
							logoutResultListener.onLogout(status, message);
						}
					}
				});
			}
			if (logoutListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						if (logoutListener != null) {
							logoutListener.onLogout();
						}
					}
				});
			}
		}

		@Override
		public void onNotice(NoticeEntry entry) {
		}

		@Override
		public void onNoticeUpdate(NoticeEntry entry) {
		}

		@Override
		public void onNetworkChanged(boolean isConnected, boolean isChanged) {
		}

		@Override
		public void onUserStates(int serialNum, final int status,
				final ECUserState[] states) {
			// Answers queryUsersState and passes the states array through unchanged.
			ContactSyncHelper.PendingCallback pendingCallback = ContactSyncHelper.get(serialNum);
			if (pendingCallback != null
					&& pendingCallback.callback instanceof ECDevice.OnGetUsersStateListener) {
				final ECDevice.OnGetUsersStateListener callback = (ECDevice.OnGetUsersStateListener) pendingCallback.callback;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						callback.onGetUsersState(DebugInfo.buildError(status), states);
					}
				});
				Logger.d(LOG_TAG, "notify UI success serialNum %d", serialNum);
				return;
			}
			Logger.e(LOG_TAG, "notify UI error callback null");

		}

		@Override
		public void onPersonInfo(int serialNum, final int status,
				final int version, final PersonInfo info) {

			// One serial number may belong to either a set or a get request, and the stored
			// listener's type decides which to call. version is passed only to the set listener
			// and info only to the get listener.
			ContactSyncHelper.PendingCallback pendingCallback = ContactSyncHelper
					.get(serialNum);
			if (pendingCallback != null
					&& pendingCallback.callback instanceof ECDevice.OnSetPersonInfoListener) {
				final ECDevice.OnSetPersonInfoListener callback = (ECDevice.OnSetPersonInfoListener) pendingCallback.callback;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						callback.onSetPersonInfoComplete(DebugInfo.buildError(status),
								version);
					}
				});
				Logger.d(LOG_TAG, "notify UI success serialNum %d", serialNum);
				return;
			}
			if (pendingCallback != null
					&& pendingCallback.callback instanceof ECDevice.OnGetPersonInfoListener) {
				final ECDevice.OnGetPersonInfoListener callback = (ECDevice.OnGetPersonInfoListener) pendingCallback.callback;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						callback.onGetPersonInfoComplete(
								DebugInfo.buildError(status), info);
					}
				});
				Logger.d(LOG_TAG, "notify UI success serialNum %d", serialNum);
				return;
			}
			Logger.e(LOG_TAG, "notify UI error callback null");

		}

		@Override
		public void onSessionState(int serialNum, final int status) {
			ContactSyncHelper.PendingCallback pendingCallback = ContactSyncHelper
					.get(serialNum);
			if (pendingCallback != null
					&& pendingCallback.callback instanceof ECDevice.OnSetPresenceListener) {
				final ECDevice.OnSetPresenceListener callback = (ECDevice.OnSetPresenceListener) pendingCallback.callback;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						callback.onSetPresence(DebugInfo.buildError(status));
					}
				});
				Logger.d(LOG_TAG, "notify UI success serialNum %d", serialNum);
				return;
			}
			Logger.e(LOG_TAG, "notify UI error callback null");

		}

		// Handled exactly like onSessionState: only an OnSetPresenceListener stored under this
		// serial number gets the status.
		@Override
		public void onProgress(int serialNum, final int status) {
			ContactSyncHelper.PendingCallback pendingCallback = ContactSyncHelper
					.get(serialNum);
			if (pendingCallback != null
					&& pendingCallback.callback instanceof ECDevice.OnSetPresenceListener) {
				final ECDevice.OnSetPresenceListener callback = (ECDevice.OnSetPresenceListener) pendingCallback.callback;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						callback.onSetPresence(DebugInfo.buildError(status));
					}
				});
				Logger.d(LOG_TAG, "notify UI success serialNum %d", serialNum);
				return;
			}
			Logger.e(LOG_TAG, "notify UI error callback null");
		}

		@Override
		public void onDeviceStates(int serialNum, final int status,
				final List<ECMultiDeviceState> list) {
			ContactSyncHelper.PendingCallback pendingCallback = ContactSyncHelper
					.get(serialNum);
			if (pendingCallback != null
					&& pendingCallback.callback instanceof ECDevice.OnGetOnlineMultiDeviceListener) {
				final ECDevice.OnGetOnlineMultiDeviceListener callback = (ECDevice.OnGetOnlineMultiDeviceListener) pendingCallback.callback;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						// A null list becomes an empty array, so the listener never receives null.
						ECMultiDeviceState[] ret = list != null ? list
								.toArray(new ECMultiDeviceState[list.size()])
								: new ECMultiDeviceState[0];
						callback.onGetOnlineMultiDevice(DebugInfo.buildError(status),
								ret);
					}
				});
				Logger.d(LOG_TAG, "notify UI success serialNum %d", serialNum);
				return;
			}
			Logger.e(LOG_TAG, "notify UI error callback null");
		}
	};

	/**
	 * Private so that instances come only from getInstance; both context fields come from the same
	 * argument.
	 */
	private SdkCoreManager(Context ctx) {
		this.appContext = ctx.getApplicationContext();
		this.rawContext = ctx;
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance. The ctx passed on
	 * later calls is ignored until release resets the singleton.
	 */
	public static synchronized SdkCoreManager getInstance(Context ctx) {
		if (null == instance) {
			instance = new SdkCoreManager(ctx);
		}
		return instance;
	}

	/**
	 * A null argument keeps the current dispatcher. If addCallback throws, the dispatcher is still
	 * stored but no callbacks will arrive.
	 */
	public final void setDispatcher(IDispatcher dispatcher) {
		if (dispatcher == null) {
			return;
		}
		this.dispatcher = dispatcher;
		if (this.dispatcher != null) {
			try {
				this.dispatcher.addCallback(dispatcherCallback);
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on initCallbackMethod");
			}
		}
	}

	/**
	 * False when there is no dispatcher, when isReady returns false, or when the remote call
	 * fails.
	 */
	public final boolean isAvailable() {
		try {
			return dispatcher != null && dispatcher.isReady();
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e,
					"get RemoteException on isAvailable for mDispatcher");
		}
		return false;
	}

	/**
	 * Needs setDispatcher first. Without a dispatcher, isSupportMedia returns false, so
	 * getVoipService is never called on null.
	 */
	public final void initCallManagers() {
		final IDispatcher dispatcher = this.dispatcher;
		try {
			if (isSupportMedia()) {

				this.callManager = CallManager.getInstance(dispatcher.getVoipService(), dispatcher.getMessageService());

				// Video is checked only inside the media branch. A RemoteException here leaves
				// callManager set but without a video manager.
				if (isSupportVideo()) {
					this.videoConfig = new VideoCaptureController(dispatcher.getConfigService());
					if (callManager != null) {
						callManager.setVideoManager(videoConfig);
					}
				} else {
					Logger.d(LOG_TAG, "SDK not support video.");
				}
			} else {
				Logger.d(LOG_TAG, "SDK not support media.");
			}
			// Meeting support is only checked for a log entry; nothing is built for it.
			if (!isSupportMeeting()) {
				Logger.d(LOG_TAG, "SDK not support meeting.");
			}
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException");
		}
	}

	public final void setConnectListener(ECDevice.OnECDeviceConnectListener listener) {
		this.connectListener = listener;
	}
	
	public final void setLogInfoListener(ECDevice.OnLogInfoListener listener) {
		this.logInfoListener = listener;
	}
	
	
	public final void setPendingIntent (PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}
	
	/**
	 * This only tests that login has stored parameters, so it is true even after a failed
	 * authenticate.
	 */
	public final boolean isAuthorized() {
		return authParameters != null ? true : false;
	}
	
	public final YuntxAuthParameters getAuthParameters() {
		return authParameters;
	}

	/**
	 * Returns whatever dispatcher.getAccount() reports. "(unknown error)" comes back both when
	 * there is no dispatcher and when the call fails.
	 */
	public final String getSdkVersion() {
		if (dispatcher != null) {
			try {
				return dispatcher.getAccount();
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException");
				return "(unknown error)";
			}
		}
		return "(unknown error)";
	}

	/**
	 * ContactSyncHelper is cleared first, so listeners waiting on serial numbers are dropped
	 * before the callback is unregistered. The dispatcher is nulled only after removeCallback
	 * succeeds; if that throws, the field stays set.
	 */
	public final void release() {
		ContactSyncHelper.clear();
		if (null != callManager) {
			callManager.release();
			callManager = null;
		}
		if (dispatcher != null) {
			try {
				dispatcher.removeCallback(dispatcherCallback);
				dispatcher = null;
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e,
						"get RemoteException on unregisterCallback ");
			}
		}
		videoConfig = null;
		logoutListener = null;
		logoutResultListener = null;
		pendingIntent = null;
		connectListener = null;
		logInfoListener = null;
		authParameters = null;
		rawContext = null;
		// Dropping the singleton means the next getInstance call constructs a new manager with the
		// context it is given.
		instance = null;
	}

	/**
	 * The parameters are stored before authenticating, so isAuthorized turns true even when this
	 * returns false. Any current call is rejected through pendingIntent before authenticate is
	 * sent.
	 */
	public final boolean login(YuntxAuthParameters authPara) {
		try {
			this.authParameters = authPara;
			
			boolean success = false;
			if (callManager != null) {
				callManager.rejectCallByIntent(pendingIntent);
			}
			success = dispatcher.authenticate(authParameters);
			return success;
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException");
		}
		return false;
	}

	/**
	 * A null mode is sent as NOT_NOTIFY, and the enum name is what reaches dispatcher.setAccount.
	 * With no dispatcher, the listener is called right away on the caller's thread rather than
	 * posted to the UI.
	 */
	public final void setLogoutListener(ECDevice.NotifyMode mode,
			ECDevice.OnLogoutListener logoutListener) {
		this.logoutListener = logoutListener;
		if (dispatcher != null) {
			try {
				if (mode == null) {
					mode = ECDevice.NotifyMode.NOT_NOTIFY;
				}
				dispatcher.setAccount(mode.name());
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException");
			}
		} else {
			logoutListener.onLogout();
		}
	}

	/**
	 * Same flow as setLogoutListener, but with no dispatcher the listener gets code 170000 and an
	 * empty message straight away.
	 */
	public final void setLogoutResultListener(ECDevice.NotifyMode mode,
			ECDevice.OnLogoutResultListener logoutResultListener) {
		this.logoutResultListener = logoutResultListener;
		if (dispatcher != null) {
			try {
				if (mode == null) {
					mode = ECDevice.NotifyMode.NOT_NOTIFY;
				}
				dispatcher.setAccount(mode.name());
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException");
			}
		} else {
			logoutResultListener.onLogout(170000, "");
		}
	}

	/**
	 * Uses ContextUtils.getContext rather than appContext, and posts a ServiceRunnable built from
	 * that context and the key to the UI thread. The log line is also written when the dispatcher
	 * is the missing piece.
	 */
	protected final void initThirdPlugin(String key) {
		Context ctx = ContextUtils.getContext();
		if (ctx != null && dispatcher != null) {
			ECHandlerHelper.postRunnOnUI(new ServiceRunnable(
					new ContextBaseService(ctx), key));
		} else {
			Logger.d(LOG_TAG, "initialThirdPlugin failed found context is null");
		}
	}

	/**
	 * The same callManager object is returned for both the call and setup interfaces, so it must
	 * implement both.
	 */
	public final ECVoIPCallManager getVoIPCallManager() {
		if (callManager == null) {
			Logger.e(LOG_TAG, "ECSDK not support ECVoIPCallManager null");
			return null;
		}
		return callManager;
	}

	public final ECVoIPSetupManager getVoIPSetupManager() {
		if (callManager == null) {
			Logger.e(LOG_TAG, "ECSDK not support ECVoIPSetupManager null");
			return null;
		}
		return callManager;
	}
	
	
	/**
	 * Both values go to dispatcher.setCredentials unchanged; nothing happens without a dispatcher.
	 */
	public final void setPrivateCloudUrl(String httpUrl, String XcapDomain) {
		if(dispatcher == null) {
			Logger.e(LOG_TAG, " setPrivateCloud error , dispatcher null");
			return;
		}
		try {
			dispatcher.setCredentials(httpUrl, XcapDomain);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setPrivateCloud");
		}
	}
	
	public final void setPrivateCloudEnabled(boolean privateCloud) {
		if(dispatcher == null) {
			Logger.e(LOG_TAG, " setPrivateCloud error , dispatcher null");
			return;
		}
		try {
			// PrivateCloudHelper.init runs before the remote call, so it has already run even if
			// setAutoReconnect throws.
			PrivateCloudHelper.init(appContext);
			dispatcher.setAutoReconnect(privateCloud);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setPrivateCloud");
		}
	}
	
	/**
	 * The mode is forwarded to dispatcher.setLogLevel unchanged.
	 */
	public final void setMode(int mode) {
		if(dispatcher == null) {
			Logger.e(LOG_TAG, " setMode error , dispatcher null");
			return;
		}
		try {
			dispatcher.setLogLevel(mode);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setMode");
		}
	}

	public final void setCurrentDeviceType(ECDevice.AndroidDeviceType devicetype) {
		// PHONE maps to 1, PAD to 11 and LINE to 30; null or any other value keeps 1. The number
		// is sent as a decimal string, for example PAD becomes "11".
		int deviceType = 1;
		if (devicetype == ECDevice.AndroidDeviceType.ANDROID_PHONE) {
			deviceType = 1;
		} else if(devicetype == ECDevice.AndroidDeviceType.ANDROID_PAD) {
			deviceType = 11;
		} else if(devicetype == ECDevice.AndroidDeviceType.ANDROID_LINE) {
			deviceType = 30;
		}
		if(dispatcher == null) {
			Logger.e(LOG_TAG, " setPullAllVersionRule error , dispatcher null");
			return;
		}
		try {
			dispatcher.disposeSession(String.valueOf(deviceType));
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setCurrentDeviceType");
		}
	}

	/**
	 * <p>CCP服务配置是否支持语音业务</p>
	 */
	public final boolean isSupportMedia() {
		// Media support is whatever dispatcher.isRunning() reports, and false without a dispatcher
		// or on a remote failure.
		try {
			if (dispatcher == null) {
				Logger.e(LOG_TAG, " isSupportMedia error , dispatcher null");
				return false;
			}
			return dispatcher.isRunning();
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on isSupportMedia");
			return false;
		}
	}

	/**
	 * <p>CCP服务配置是否支持视频业务</p>
	 */
	private boolean isSupportVideo() {
		try {
			if (dispatcher == null) {
				Logger.e(LOG_TAG, " isSupportVideo error , dispatcher null");
				return false;
			}
			// Video support is read from dispatcher.isDebugEnabled().
			return dispatcher.isDebugEnabled();
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on isSupportVideo");
			return false;
		}
	}

	/**
	 * <p>CCP服务配置是否支持多媒体会议业务</p>
	 */
	private boolean isSupportMeeting() {
		try {
			if (dispatcher == null) {
				Logger.e(LOG_TAG, " isSupportMeeting error , dispatcher null");
				return false;
			}
			// Meeting support is read from dispatcher.isPaused().
			return dispatcher.isPaused();
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on isSupportMeeting");
			return false;
		}
	}
	
	/**
	 * Invalid input and immediate failures are reported synchronously on the caller's thread:
	 * error 170002 for an empty list, the parsed code for a rejected request, 170013 for a remote
	 * failure. On success the listener is stored, even if null, and onUserStates answers it later
	 * on the UI thread.
	 */
	public final void queryUsersState(String[] list, ECDevice.OnGetUsersStateListener callback) {
		if(DebugInfo.isEmpty(list)) {
			Logger.e(LOG_TAG, "query user state error userid null");
			if(null != callback) {
				callback.onGetUsersState(DebugInfo.buildError(170002));
			}
			return;
		}
		int ret;
		try {
			// The dispatcher reply is parsed into a RetValue; when it succeeds it becomes the key
			// that onUserStates later looks up by serial number.
			RetValue retValue = RetValue.parse(dispatcher.joinValues(list));
			if(retValue.isSuccess()) {
				ContactSyncHelper.put(retValue, new ContactSyncHelper.PendingCallback(list, callback));
				return;
			} else {
				ret = retValue.getRetValue();
			}
		} catch (RemoteException e) {
			ret = 170013;
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on getUserState");
		}
		if(callback != null) {
			callback.onGetUsersState(DebugInfo.buildError(ret));
		}
	}
	
	/**
	 * Follows the same pattern as queryUsersState and is answered by onPersonInfo. Synchronous
	 * failures report version 0.
	 */
	public final void setPersonInfo(PersonInfo info, ECDevice.OnSetPersonInfoListener callback) {		
		if(info == null) {
			Logger.e(LOG_TAG, "set user info error info null");
			if(null != callback) {
				callback.onSetPersonInfoComplete(DebugInfo.buildError(170002), 0);
			}
			return;
		}

		int ret;
		try {
			RetValue retValue = RetValue.parse(dispatcher.submitPersonInfo(info));
			if(retValue.isSuccess()) {
				ContactSyncHelper.put(retValue, new ContactSyncHelper.PendingCallback(info, callback));
				return;
			} else {
				ret = retValue.getRetValue();
			}
		} catch (RemoteException e) {
			ret = 170013;
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on getUserState");
		}
		if(callback != null) {
			callback.onSetPersonInfoComplete(DebugInfo.buildError(ret), 0);
		}
	}
	
	public final void getPersonInfo(String userId, ECDevice.OnGetPersonInfoListener callback) {
		
		// isNullOrNil rejects the id before any remote call, and failures always report null info.
		if(DebugInfo.isNullOrNil(userId) ) {
			Logger.e(LOG_TAG, "get user info error info null");
			if(null != callback) {
				callback.onGetPersonInfoComplete(DebugInfo.buildError(170002),null);
			}
			return;
		}
		int ret;
		try {
			RetValue retValue = RetValue.parse(dispatcher.getDeviceInfo(userId));
			if(retValue.isSuccess()) {
				// Stored under the same kind of key as setPersonInfo; onPersonInfo tells the two
				// apart by listener type.
				ContactSyncHelper.put(retValue, new ContactSyncHelper.PendingCallback(userId, callback));
				return;
			} else {
				ret = retValue.getRetValue();
			}
		} catch (RemoteException e) {
			ret = 170013;
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on getUserState");
		}
		if(callback != null) {
			callback.onGetPersonInfoComplete(DebugInfo.buildError(ret),null);
		}
	}

	/**
	 * A null options object is rejected with a log entry only; nothing is reported back.
	 */
	public final void setNotifyOptions(ECNotifyOptions options) {
		if(options == null) {
			Logger.e(LOG_TAG, "init notify options fail");
			return ;
		}
		try {
			dispatcher.setNotifyOptions(options);
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on getUserState");
		}
	}
	
	/**
	 * Online state is read from dispatcher.isReconnecting(), and false on a remote failure.
	 */
	public final boolean isOnline() {
		try {
			return dispatcher.isReconnecting();
		} catch (RemoteException e) {
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on isOnline");
		}
		return false;
	}
	
	public final ECDevice.OnECDeviceConnectListener getConnectListener() {
		return connectListener;
	}

	// Intentionally does nothing.
	public static void noOp() {
	}
	
	/**
	 * Forwards enable to dispatcher.startEngine; silently does nothing without a dispatcher.
	 */
	public final void setCycleKeepAlive(boolean enable) {
		if(dispatcher != null) {
			try {
				dispatcher.startEngine(enable);
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setCycleKeepAlive");
			}
		}
	}
	
	/**
	 * Forwards the flag to dispatcher.stopEngine; silently does nothing without a dispatcher.
	 */
	public final void setAndroidFrontToBack(boolean isFront2Back) {
		if(dispatcher != null) {
			try {
				dispatcher.stopEngine(isFront2Back);
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setAndroidFrontToBack");
			}
		}
	}
	
	/**
	 * Returns dispatcher.getToken(), or an empty string when there is no dispatcher or the call
	 * fails.
	 */
	public final String getDataMap() {
		if(dispatcher != null) {
			try {
				return dispatcher.getToken();
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on getDataMap");
			}
		}
		return "";
	}

	/**
	 * Returns 170003 without a dispatcher, -1 when the remote call fails, and otherwise whatever
	 * computeScore returns. The next two methods use the same codes.
	 */
	public final int setHttpsPort(int port, int type, int mode) {
		if(dispatcher == null) {
			return 170003;
		} else {
			try {
				return dispatcher.computeScore(port, type, mode);
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setHttpsPort");
			}
		}
		return -1;
	}

	public final int setNetworkProxy(String url, int port, int type, String account, String domain, int mode) {
		if(dispatcher == null) {
			return 170003;
		} else {
			try {
				return dispatcher.submitReport(url, port, type, account, domain, mode);
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setNetworkProxy");
			}
		}
		return -1;
	}

	public final int enableSecureTransport(boolean enable, boolean isTransport, boolean px) {
		if(dispatcher == null) {
			return 170003;
		} else {
			try {
				return dispatcher.computeFlags(enable, isTransport, px);
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on enableSecureTansport");
			} 
		}
		return -1;
	}
	
	/**
	 * Passes the token to dispatcher.removeAccount and reports no result.
	 */
	public final void reportHuaWeiToken(String token) {
		if(dispatcher == null) {
			return;
		} else {
			try {
				dispatcher.removeAccount(token);
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on reportHuaWeiToken");
			}
		}
	}

	/**
	 * Forwards both values to dispatcher.setTrafficMode; silently does nothing without a
	 * dispatcher.
	 */
	public final void setSecureTransportMode(boolean enable, int type) {
		if(dispatcher == null) {
			return ;
		} else {
			try {
				dispatcher.setTrafficMode(enable, type);
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on enableSecureTansport");
			} 
		}
	}
	
	/**
	 * Same request pattern as queryUsersState. The stored listener is answered by onStateChanged,
	 * and an empty id fails at once with 170002.
	 */
	public final void setDisturbByUserId(String userId, boolean enable, ECDevice.OnSetDisturbListener callback) {
		if(DebugInfo.isNullOrNil(userId)) {
			if(callback != null) {
				callback.onResult(DebugInfo.buildError(170002));
			}
			return;
		}
		int ret;
		try {
			RetValue retValue = RetValue.parse(dispatcher.getOption(userId, enable));
			if(retValue.isSuccess()) {
				ContactSyncHelper.put(retValue, new ContactSyncHelper.PendingCallback(userId, callback));
				return;
			} else {
				ret = retValue.getRetValue();
			}
		} catch (RemoteException e) {
			ret = 170013;
			Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setDisturbByUserId");
		}
		if(callback != null) {
			callback.onResult(DebugInfo.buildError(ret));
		}
	}

	/**
	 * Package-private; forwards every argument unchanged to dispatcher.configure, and does nothing
	 * without a dispatcher.
	 */
	final void setProxyConfig(String url, int port, String account, int mode, String xcapDomain, int type) {
		if(dispatcher == null) {
			return ;
		} else {
			try {
				dispatcher.configure(url, port, account, mode, xcapDomain, type);
			} catch (RemoteException e) {
				Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on enableSecureTansport");
			} 
		}
	}
}
