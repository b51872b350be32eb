/*
 * Binds the SDK's core Android service, wraps the returned binder in a DispatchController and
 * tracks whether setup is in progress or done, then forwards nearly every public call to that
 * controller. initialize must reach onServiceConnected before connectTo, the manager getters or
 * the settings calls have any effect; until then most methods log and return null, an empty
 * string, -1 or a 170000 error. The singleton shares the context, the connection, the two status
 * flags and a pending sandbox choice across these calls. shutdown undoes the binding, clears all
 * state and drops the singleton so the next getInstance starts from scratch.
 */
package com.yuntongxun.ecsdk.core;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECCooperateManager;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECLiveChatRoomManager;
import com.yuntongxun.ecsdk.ECLiveStreamManager;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.RongXinMeeting;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.IDispatcher;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.PermissionWorker;
import com.yuntongxun.ecsdk.core.platformtools.YuntxApplicationContext;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.exception.ECClientException;

public class ECSDKController {

	/**
	 * Replaced by setInstance and set to null by shutdown, so a later getInstance builds a fresh
	 * controller with default state.
	 */
	private static volatile ECSDKController sInstance;

	/**
	 * Null until the first successful onServiceConnected; most methods below test it and return
	 * early, so calls made before then are dropped rather than queued.
	 */
	private DispatchController mDispatchController;

	/** The notify mode. */
	private ECDevice.NotifyMode mNotifyMode = ECDevice.NotifyMode.NOT_NOTIFY;

	/**
	 * True from just before the permission checks until the service connects or setup fails; a
	 * second initialize during that window is rejected.
	 */
	private boolean sdkInitializing;

	/**
	 * Set only once the dispatcher is available; cleared by a service disconnect or by shutdown.
	 */
	private boolean sdkInitialized;

	/**
	 * Kept so shutdown can unbind the same connection instance that was bound.
	 */
	private ServiceConnection serviceConnection;

	/**
	 * Application context from initialize, reread from YuntxApplicationContext in
	 * onServiceConnected, and set to null on bind failure or shutdown.
	 */
	protected Context context;

	/**
	 * Sandbox choice from switchServerEvn; together with mChangeSandbox it is applied by switchEvn
	 * once the service connects.
	 */
	private boolean mSandbox = false;

	private boolean mChangeSandbox = false;

	/**
	 * Written by the connection callbacks and by shutdown, tracking whether the service is
	 * currently bound.
	 */
	private boolean mBound = false;

	/**
	 * Lazily creates the controller; after shutdown has cleared sInstance, the next call returns a
	 * new object whose flags are all false.
	 */
	public static ECSDKController getInstance() {
		if (sInstance == null) {
			synchronized (ECSDKController.class) {
				sInstance = new ECSDKController();
			}
		}

		return sInstance;
	}

	/**
	 * Package-private hook that replaces the singleton.
	 */
	static void setInstance(ECSDKController controller) {
		sInstance = controller;
	}

	/** The Constant TAG. */
	private static final String TAG = ECLogger
			.getLogger(ECSDKController.class);

	/** The Constant EXTRA_DEVICES_INFO. */
	static final String EXTRA_DEVICES_INFO = "com.yuntongxun.client.impl.ECDevice.DEVICES_INFO";

	/**
	 * Binds the core service and prepares the dispatcher.
	 */
	public void initialize(final Context context, final ECDevice.InitListener initListener) {
		// A repeat call is reported through the listener when one is given; without a listener it
		// throws instead.
		if (isInitialized() || isInitializing()) {
			if (initListener != null) {
				initListener.onError(new RuntimeException(ECDevice.class.getSimpleName()
						+ ".initialize() already called"));
				return;
			}
			throw new RuntimeException(ECDevice.class.getSimpleName()
					+ ".initialize() already called");
		}

		// For example SDK_INT 7 fails here with the message naming 7, while 8 and above continue.
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion < 8) {
			String message = "ECSDK supports the minimum version 8, the current version : " + sdkVersion;
			if (initListener != null) {
				initListener.onError(new RuntimeException(message));
				return;
			}
			throw new RuntimeException(message);
		}

		// Set before the permission checks so an overlapping call is refused; the catch block
		// resets both flags so a later retry is allowed.
		sdkInitializing = true;
		try {
			PermissionWorker.checkNormalPermission(context);
			PermissionWorker.checkServiceAttribute(context);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception on request Permission");
			sdkInitializing = false;
			sdkInitialized = false;
			if (initListener != null) {
				initListener.onError(e);
			}
			return;
		}

		// The application context is stored instead of the caller's context and published globally
		// so the connection callback can read it back later.
		this.context = context.getApplicationContext();
		YuntxApplicationContext.setContext(this.context);
		boolean loggingSwitch = YuntxApplicationContext.getLoggingSwitch();
		// With the switch off the level is 4; with it on the level is first 0 and then replaced by
		// the configured value for LOG_LEVEL_JAVA.
		ECLogger.setLevel(loggingSwitch ? 0 : 4);
		if (loggingSwitch) {
			ECLogger.setLevel(YuntxApplicationContext.getJAVALogLevel("LOG_LEVEL_JAVA"));
		}

		// The same intent is used for bindService and, after connecting, for startService.
		final Intent service = new Intent(this.context, ECClientService.class);
		service.putExtra("is_in_notify_mode", false);
		// Android calls these callbacks on the main thread some time after bindService returns;
		// initialize itself returns before either runs.
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Resets every flag and destroys the controller; also called directly from
				// onServiceConnected when the dispatcher turns out to be unusable.
				mBound = false;
				sdkInitializing = false;
				sdkInitialized = false;

				if (mDispatchController != null) {
					mDispatchController.destroy();
				}
				ECLogger.d(TAG, "onServiceDisconnected %s", name);
				if (onServiceDisConnectListener != null) {
					onServiceDisConnectListener.onServiceDisConnect();
					ECLogger.d(TAG, "post onServiceDisconnected event");
				}
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				ECLogger.d(TAG, "onServiceConnected");
				mBound = true;
				sdkInitializing = false;
				// The context is reread because shutdown may have cleared it while the bind was
				// pending; in that case the listener gets a context null error and setup stops.
				ECSDKController.this.context = YuntxApplicationContext.getContext();
				if (ECSDKController.this.context == null) {
					ECLogger.e(TAG, "onServiceConnected error , context null");
					if (initListener != null) {
						initListener.onError(new ECClientException("context null"));
					}
					return;
				}

				// Starting the already bound service means it is also started, so it keeps running
				// after unbindService until stopService is called; shutdown skips that stop in
				// notify mode.
				try {
					if (Build.VERSION.SDK_INT >= 26) {
						ECSDKController.this.context.startService(service);
					} else {
						ECSDKController.this.context.startService(service);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ECLogger.e(TAG, "start Service Exception:" + e.getMessage());
				}

				// The raw binder is turned into an IDispatcher proxy through the AIDL Stub and
				// handed to the shared DispatchController.
				mDispatchController = DispatchController.getInstance(ECSDKController.this.context);
				mDispatchController.setDispatcher(IDispatcher.Stub.asInterface(binder));
				// On success the pending sandbox switch is applied before initController, the
				// initialized flag is set before plugins start, and the listener is told last.
				if (mDispatchController.isDispatcherAvailable()) {
					switchEvn();
					mDispatchController.initController();
					ECLogger.d(TAG, "ECSDK initialize ok.");
					sdkInitialized = true;
					mDispatchController.initialThirdPlugin();
					if (initListener != null) {
						initListener.onInitialized();
					}
				} else {
					// The detail message is read before onServiceDisconnected destroys the
					// controller, then passed to the listener's error.
					sdkInitialized = false;
					ECLogger.e(TAG, "[onServiceDisconnected] mDispatcher: null");
					String initDetailMessage = mDispatchController.getInitDetailMessage();
					onServiceDisconnected(name);
					if (initListener != null) {
						initListener.onError(new ECClientException(initDetailMessage));
					}
				}
			}
		};

		// bindService returns false when the service cannot be bound; true means the result
		// arrives later in the callbacks above.
		if (this.context.bindService(service, serviceConnection,
				Context.BIND_AUTO_CREATE)) {
			ECLogger.d(TAG, "prepare dispatcher / bind core service");
			return;
		}

		// On bind failure the stored context is dropped and initializing is cleared, so initialize
		// can be called again.
		this.context = null;
		sdkInitializing = false;
		if (initListener != null) {
			initListener.onError(new RuntimeException(
					"Failed to start ECClientService.  Please ensure it is declared in AndroidManifest.xml"));
		}
	}

	/**
	 * Re-attaches to an already known dispatcher and logs in again with params; it dereferences
	 * mDispatchController at once, so an earlier connection must have created it.
	 */
	void reverseInitialize(final Context context,
			final IDispatcher dispatcher, final ECInitParams params) {

		this.sdkInitialized = true;
		this.context = context;
		mDispatchController.setDispatcher(dispatcher);
		if (mDispatchController.isDispatcherAvailable()) {
			// This connection only tracks the bound state and cleans up on disconnect; no listener
			// is notified.
			serviceConnection = new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName name) {
					mBound = false;
					sdkInitializing = false;
					sdkInitialized = false;

					if (mDispatchController != null) {
						mDispatchController.destroy();
					}
				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					mBound = true;
				}
			};
			// If binding fails, the connection's own disconnect handler is run to reset the flags
			// and destroy the controller before the connection is dropped.
			if (!context.bindService(new Intent(context, ECClientService.class),
					serviceConnection,
					Context.BIND_AUTO_CREATE)) {

				ECLogger.e(TAG, "Failed to re-initialize SDK: could not bind to service");
				serviceConnection.onServiceDisconnected(new ComponentName(context,
						ECClientService.class));
				serviceConnection = null;
				return;
			}

			sdkInitializing = false;
			sdkInitialized = true;

			// After rebinding, the stored login params are validated and registered again.
			retryConnect(params);
			return;
		}

		// Reached when the dispatcher is unusable; the service's own init error text is logged.
		try {
			String initErrorMessage = dispatcher.getInitError();
			ECLogger.e(TAG, "Failed to re-initialize SDK: %",
					initErrorMessage != null ? initErrorMessage
							: "(unknown error)");
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// sdkInitialized is still true from the start of this method here, so sdkInitializing
		// becomes false; both flags end up false.
		sdkInitializing = !sdkInitialized;
		sdkInitialized = false;
	}

	/**
	 * Null before the first connection.
	 */
	public ICallService getCallService() {
		return mDispatchController == null ? null
				: mDispatchController.getCallService();
	}

	public void setPermissionCheckEnable(){
	}

	/**
	 * Null or invalid params only produce a log entry; no connect listener is notified.
	 */
	private void retryConnect(ECInitParams params) {

		if (params != null && params.validate()) {
			connectTo(params);
		} else {
			ECLogger.e(TAG, "[retryConnect] params error .");
		}

	}

	/**
	 * Does nothing but log when setup has not finished, including while initialize is still
	 * pending.
	 */
	public void shutdown() {
		if (!isInitialized()) {
			if (!isInitializing()) {
				ECLogger.w(TAG, "ECSDK.unInitial() called before ECSDK.initialize() has finished");
			}else {
				ECLogger.w(TAG, "ECSDK.unInitial() called before ECSDK.initialize()");
			}
			return;
		}
		
		try {
			// Order is destroy the controller, unbind, then stop the service; an
			// IllegalArgumentException from unbindService for an unregistered connection is
			// ignored.
			mDispatchController.destroy();
			if (this.context != null) {
				try {
					this.context.unbindService(serviceConnection);
				} catch (IllegalArgumentException ex) {
					// service connection was not registered
				}
				mBound = false;
				// Notify mode is recorded by logout with IN_NOTIFY; in that mode the service is
				// left running after shutdown.
				if(!inNotifyMode()) {
					this.context.stopService(new Intent(this.context,
							ECClientService.class));
				}
			}
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception");
		}

		// Every field that initialize sets is reset here and the singleton is cleared.
		serviceConnection = null;
		sdkInitializing = false;
		sdkInitialized = false;
		context = null;
        YuntxApplicationContext.setContext(null);
		sInstance = null;
	}

	/**
	 * Returns an empty string before the controller exists.
	 */
	public String queryErrorDescribe(int resCode) {
		if(mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed  ");
			return "";
		}
		
		return mDispatchController.queryErrorDescribe(resCode);
	}

	/**
	 * A null mode is stored as NOT_NOTIFY, so shutdown then stops the service.
	 */
	private void markNotifyMode(ECDevice.NotifyMode mode) {
		if(mode == null) {
			mode = ECDevice.NotifyMode.NOT_NOTIFY;
		}
		mNotifyMode = mode;
	}

	private boolean inNotifyMode() {
		return mNotifyMode == ECDevice.NotifyMode.IN_NOTIFY;
	}

	/**
	 * Registers with the given login params.
	 * 
	 * @param params
	 *            the params
	 */
	public void connectTo(ECInitParams params) {
		// Result codes: 170000 when setup has not completed, 170012 for invalid params or a failed
		// register, 200 on success; params must not be null once setup is complete.
		int resCode;

		// isInitialized is checked first, so the dispatcher is queried only once setup has
		// completed.
		if (!isInitialized() || !mDispatchController.isDispatcherAvailable()) {
			ECLogger.e(TAG,
					"ECDevice.login() called without a successful call to ECDevice.initial()");
			resCode = 170000;
		} else if (!params.validate()) {
			resCode = 170012;
			ECLogger.e(TAG, "init params validate false");
		} else {
			// Listeners from params are installed before register so events raised by the login
			// reach them.
			initDispatchListener(params);
			mDispatchController.initBqmm(params.getAppKey());
			if (mDispatchController.register(params.toAuthParameters())) {
				resCode = 200;
			} else {
				resCode = 170012;
			}
		}

		// In the 170000 case the controller may not exist yet, hence the null test; a registered
		// connect listener gets CONNECT_FAILED followed by onDisconnect(null).
		if (resCode != 200) {
			ECDevice.OnECDeviceConnectListener connectListener = mDispatchController != null ? mDispatchController
					.getConnectListener() : null;
			
			if(connectListener != null) {
				connectListener
						.onConnectState(ECDevice.ECConnectState.CONNECT_FAILED,
								ECSDKUtils.buildError(resCode, "init params validate false"));
				connectListener.onDisconnect(null);
			}
		}

		// Runs on every path, success or failure.
		updateServiceState();
	}


	/**
	 * Only acts when the controller exists but its dispatcher is not available; it then starts the
	 * service again, adding the stored auth parameters under EXTRA_DEVICES_INFO when they are
	 * available.
	 */
	private void updateServiceState() {
		if(this.context == null || mDispatchController == null) {
			return ;
		}
		if(mDispatchController.isDispatcherAvailable()) {
			return ;
		}
		
		final Intent intent = new Intent(this.context, ECClientService.class);
		if(mDispatchController.isAuthAvailable()) {
			intent.putExtra(EXTRA_DEVICES_INFO, mDispatchController.getAuthParameters());
		}
		
		// Any failure to start the service is ignored.
		try {
			if (Build.VERSION.SDK_INT >= 26) {
				this.context.startService(intent);
			} else {
				this.context.startService(intent);
			}
		} catch (Exception e) {
			// starting the service is best effort
		}
		
	}
	
	/**
	 * Inits the dispatch listener.
	 * 
	 * @param params
	 *            the params
	 */
	protected void initDispatchListener(ECInitParams params) {

		// A null params object changes nothing; within it, each null listener or intent leaves the
		// current setting in place.
		if (params == null) {
			return;
		}

		if (params.getOnChatReceiveListener() != null) {
			mDispatchController.setOnChatReceiveListener(params
					.getOnChatReceiveListener());
		}

		if (params.getOnDeviceConnectListener() != null) {
			mDispatchController.setOnDeviceConnectListener(params
					.getOnDeviceConnectListener());
		}
		
		if(params.getCallPendingIntent() != null) {
			mDispatchController.setPendingIntent(params.getCallPendingIntent());
		}
		
	}

	/**
	 * Logs out.
	 * 
	 * @param mode
	 *            the mode
	 * @param listener
	 *            the listener
	 */
	public void logout(final ECDevice.NotifyMode mode, final ECDevice.OnLogoutListener listener) {
		// Without a controller the logout counts as done at once and the listener is told
		// immediately.
		if (mDispatchController == null) {
			if (listener != null) {
				listener.onLogout();
			}
			return;
		}

		// The mode is recorded before logging out so a later shutdown knows whether to stop the
		// service.
		markNotifyMode(mode);
		mDispatchController.logout(mode, listener);
	}

	/**
	 * Same flow as logout, but without a controller the listener receives code 170000 and an empty
	 * message.
	 */
	public void logoutForResult(ECDevice.NotifyMode mode, ECDevice.OnLogoutResultListener listener) {
		if (mDispatchController == null) {
			if (listener != null) {
				listener.onLogout(170000, "");
			}
			return;
		}

		markNotifyMode(mode);
		mDispatchController.logoutForResult(mode, listener);
	}
	/**
	 * Gets the context.
	 * 
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	boolean isInitializing() {
		return sdkInitializing;
	}

	public boolean isInitialized() {
		return sdkInitialized;
	}

	/**
	 * Each manager getter returns null until the service has connected once.
	 */
	public ECChatManager getECChatManager() {

		return mDispatchController == null ? null : mDispatchController
				.getECChatManager();
	}

	public ECGroupManager getECGroupManager() {

		return mDispatchController == null ? null : mDispatchController
				.getECGroupManager();
	}

	public ECDeskManager getECDeskManager() {
		return mDispatchController == null ? null : mDispatchController
				.getECDeskManager();
	}

	public ECVoIPCallManager getECVoIPCallManager() {

		return mDispatchController == null ? null : mDispatchController
				.getECVoIPCallManager();
	}

	public ECVoIPSetupManager getECVoIPSetupManager() {
		return mDispatchController == null ? null : mDispatchController
				.getECVoIPSetupManager();
	}

	public ECMeetingManager getECMeetingManager() {
		return mDispatchController == null ? null : mDispatchController
				.getECMeetingManager();
	}

	public RongXinMeeting getRongXinMeeting() {
		return mDispatchController == null ? null : mDispatchController
				.getRongXinMeeting();
	}

	public ECCooperateManager getCooperateManager(){
		return mDispatchController == null ? null : mDispatchController
				.getCooperateManager();
	}

	public ECLiveStreamManager getLiveStreamManager() {
		return mDispatchController == null ? null : mDispatchController
				.getLiveStreamManager();
	}

	public ECConferenceManager getECShareMeetingManager(){
		return mDispatchController == null ? null : mDispatchController
				.getECShareMeetingManager();
	}

	/**
	 * Unlike the getters above, this one also logs when returning null.
	 */
	public ECLiveChatRoomManager getECLiveChatRoomManager() {
		if (this.mDispatchController == null) {
			ECLogger.e(TAG, "return null ,please init sdk first");
			return null;
		}

		return this.mDispatchController.getECLiveChatRoomManager();
	}

	/**
	 * getOnlineState sdk return the state of sdk
	 */
	public ECDevice.ECDeviceState getOnlineState() {

		// OFFLINE when there is no controller or it reports not online; ONLINE otherwise.
		return mDispatchController == null || !mDispatchController.isOnline() ? ECDevice.ECDeviceState.OFFLINE
				: ECDevice.ECDeviceState.ONLINE;
	}

	public void setPrivateCloud(String httpFlag, String ip) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setPrivateCloud error , SDK not init.");
			return;
		}

		mDispatchController.setPrivateCloud(httpFlag, ip);
	}

	public void setAndroidFrontToBack(boolean frontToBack) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setAndroidFrontToBack error , SDK not init.");
			return;
		}

		mDispatchController.setAndroidFrontToBack(frontToBack);
	}

	/**
	 * The choice is stored even without a controller; mChangeSandbox stays true after an immediate
	 * switch, so switchEvn sends the same value again on the next connect.
	 */
	public void switchServerEvn(boolean sanbox) {
		this.mSandbox = sanbox;
		mChangeSandbox = true;
		if (mDispatchController == null) {
			ECLogger.e(TAG, "switchServerEvn error , SDK not init.");
			return;
		}

		mDispatchController.switchServerEvn(sanbox);
	}

	public void setPullAllVersionRule(boolean enabled) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "enabled error , SDK not init.");
			return;
		}
		
		mDispatchController.setPullAllVersionRule(enabled);
	}
	
	public void setCurrentDeviceType(ECDevice.AndroidDeviceType deviceType) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "enabled error , SDK not init.");
			return;
		}
	
		mDispatchController.setCurrentDeviceType(deviceType);
	
	}
	
	public void setAudioMode(int speakerOn) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "enabled error , SDK not init.");
			return;
		}
	
		mDispatchController.setMode(speakerOn);
	
	}
	
	/**
	 * Applies a stored sandbox choice once: with mChangeSandbox true it clears the flag and
	 * switches; with it false nothing is sent.
	 */
	private void switchEvn() {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "switchServerEvn error , SDK not init.");
			return;
		}
	
		if (!this.mChangeSandbox) {
			return;
		}
	
		mChangeSandbox = false;
		mDispatchController.switchServerEvn(this.mSandbox);
	}

	
	/**
	 * False before the controller exists.
	 */
	public boolean isSupportMedia() {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "isSupportMedia error , SDK not init.");
			return false;
		}

		return mDispatchController.isSupportMedia();
	}

	/**
	 * The listener is invoked from onServiceDisconnected of the initialize connection.
	 */
	public void setOnServiceDisConnect(ECDevice.OnServiceDisConnectListener onServiceDisConnectListener) {
		this.onServiceDisConnectListener = onServiceDisConnectListener;
	}

	public ECDevice.OnServiceDisConnectListener onServiceDisConnectListener;
	/**
	 * Before setup the listener receives a 170000 error and the request is not sent.
	 */
	public void getUsersState(String[] userArray,
			ECDevice.OnGetUsersStateListener listener) {

		if (mDispatchController == null) {
			if (listener != null) {
				listener.onGetUsersState(ECSDKUtils.buildError(170000));
			}
			ECLogger.e(TAG, "getUserState error , SDK not init.");
			return;
		}

		mDispatchController.getUsersState(userArray, listener);
	}

	/**
	 * Before setup the listener receives a 170000 error with a second argument of 0.
	 */
	public void setPersonInfo(PersonInfo personInfo,
			ECDevice.OnSetPersonInfoListener listener) {
		if (mDispatchController == null) {
			if (listener != null) {
				listener.onSetPersonInfoComplete(
						ECSDKUtils.buildError(170000), 0);
			}
			ECLogger.e(TAG, "setPersonInfo error , SDK not init.");
			return;
		}

		mDispatchController.setPersonInfo(personInfo, listener);
	}

	public void setAppInfo(String appInfo) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setAppInfo error , SDK not init.");
			return;
		}

		mDispatchController.setAppInfo(appInfo);
	}

	public void getPersonInfo(String account, ECDevice.OnGetPersonInfoListener listener) {
		if (mDispatchController == null) {
			if (listener != null) {
				listener.onGetPersonInfoComplete(
						ECSDKUtils.buildError(170000), null);
			}
			ECLogger.e(TAG, "getPersonInfo error , SDK not init.");
			return;
		}

		mDispatchController.getPersonInfo(account, listener);
	}

	public void setNotifyOptions(ECNotifyOptions options) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setNotificationBuilder error , SDK not init.");
			return;
		}

		mDispatchController.setNotifyOptions(options);
	}

	/**
	 * Before setup the listener receives a 170000 error and no presence is published.
	 */
	public void publishPresence(ECPresenceType statusCode,
			ECDevice.OnSetPresenceListener listener) {
		if (mDispatchController == null) {
			if (listener != null) {
				listener.onSetPresence(ECSDKUtils.buildError(170000));
			}
			ECLogger.e(TAG, "publishPresence error , SDK not init.");
			return;
		}


		mDispatchController.publishPresence(statusCode, listener);
	}

	public void setOnlineSubState(ECDevice.ECPresenceMode mode,
			ECDevice.OnSetPresenceListener listener) {
		if (mDispatchController == null) {
			if (listener != null) {
				listener.onSetPresence(ECSDKUtils.buildError(170000));
			}
			ECLogger.e(TAG, "setOnlineState error , SDK not init.");
			return;
		}
		
		mDispatchController.setOnlineSubState(mode, listener);
	}

	public void setPushDisplayDetail(int pushFlag, ECDevice.OnSetPushDisplayCompleteListener listener) {
			mDispatchController.setPushDisplayDetail(pushFlag, listener);
	}

	public void getOnlineMultiDevice(
			ECDevice.OnGetOnlineMultiDeviceListener listener) {
		if (mDispatchController == null) {
			if (listener != null) {
				listener.onGetOnlineMultiDevice(ECSDKUtils.buildError(170000));
			}
			ECLogger.e(TAG, "publishPresence error , SDK not init.");
			return;
		}

		
		mDispatchController.getOnlineMultiDevice(listener);
	}

	/**
	 * Listener setters log and discard the listener before setup; it has to be set again after
	 * connecting.
	 */
	public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener listener) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setOnDeviceConnectListener error , SDK not init.");
			return;
		}
		
		mDispatchController.setOnDeviceConnectListener(listener);
	}
	
	public void setLog(ECDevice.OnLogInfoListener listener) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setOnDeviceConnectListener error , SDK not init.");
			return;
		}
		
		mDispatchController.setOnLog(listener);
	}

	public void setOnChatReceiveListener(OnChatReceiveListener listener) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setOnChatReceiveListener error , SDK not init.");
			return;
		}
		
		mDispatchController.setOnChatReceiveListener(listener);
	}
	
	public void setPendingIntent(PendingIntent pendingIntent) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setPendingIntent error , SDK not init.");
			return;
		}
		
		mDispatchController.setPendingIntent(pendingIntent);
	}
	
	public void setCycleKeepAlive(boolean enabled) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "setCycleKeepAlive error , SDK not init.");
			return;
		}
		
		mDispatchController.setCycleKeepAlive(enabled);
	}

	/**
	 * Empty string before the controller exists.
	 */
	public String getDataMap() {
		if(mDispatchController != null) {
			return mDispatchController.getDataMap();
		}
		return "";
	}

	/**
	 * The network and transport settings return -1 before setup; otherwise the controller's result
	 * is passed through unchanged.
	 */
	public int setHttpsPort(int flag, int proxyPort, int timeOut) {
		if(mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed");
			return -1;
		}
		return mDispatchController.setHttpsPort(flag, proxyPort, timeOut);
	}

	public int setNetworkProxy(String server, int proxyPort, int timeOut, String username, String passwd, int proxyType) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed");
			return -1;
		}
		return mDispatchController.setNetworkProxy(server, proxyPort, timeOut, username, passwd, proxyType);
	}

	public int enableSecureTansport(boolean certificate, boolean peer, boolean host) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed");
			return -1;
		}
		return mDispatchController.enableSecureTansport(certificate, peer, host);
	}

	public void setCLog(boolean save2File, int level) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed");
			return;
		}
		mDispatchController.setCLog(save2File, level);
	}

	public void reportHuaWeiToken(String privateToken) {
		if (mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed");
			return;
		}
		mDispatchController.reportHuaWeiToken(privateToken);
	}

	public void reportDeviceTokenForce(String token){
		if (mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed");
			return;
		}
		mDispatchController.reportDeviceTokenForce(token);
	}

	/**
	 * Before setup the listener is not called at all; only a log entry is written.
	 */
	public void setMuteNotification(String account, boolean isMute, ECDevice.OnSetDisturbListener listener){
		if (mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed");
			return;
		}
		mDispatchController.setMuteNotification(account,isMute,listener);
	}

	public void setMuteNotification(String account, ECDevice.MuteType muteType,ECDevice.OnSetDisturbListener listener){
		if (mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed");
			return;
		}
		mDispatchController.setMuteNotification(account,muteType,listener);
	}

	public void setInternalDNS1(int pf,String dns,int cfgFlag,boolean addSuffix){
		if (mDispatchController == null) {
			ECLogger.e(TAG, "sdk has not initialed  SetInternalDNS1");
			return;
		}
		mDispatchController.setInternalDNS1(pf,dns,cfgFlag,addSuffix);
	}

	/**
	 * This and the remaining setters are silent no-ops before setup, with no log entry.
	 */
	public void setKeepAliveTimeout(int flag, int timeout) {
		if(mDispatchController == null) {
		    return;
        }
        mDispatchController.setKeepAliveTimeout(flag, timeout);
    }

    public void setMediaPacketTimeout(int timeout) {
        if(mDispatchController == null) {
            return;
        }
        mDispatchController.setMediaPacketTimeout(timeout);
    }

	public void setMessageRunOnUI(boolean onUI) {
        if(mDispatchController == null) {
			return;
		}
		mDispatchController.setMessageRunOnUI(onUI);
	}

	public void setTimeOutAckResp(int timeOut, int maxCount) {
        if(mDispatchController == null) {
			return;
		}
		mDispatchController.setTimeOutAckResp(timeOut, maxCount);
	}

	public void setTimeOutFileResp(int timeOut) {
        if(mDispatchController == null) {
            return;
        }
		mDispatchController.setTimeOutFileResp(timeOut);
	}

}
