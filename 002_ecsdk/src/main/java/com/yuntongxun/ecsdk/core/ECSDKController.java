/*
 * Holds the process-wide controller that checks the host app's platform level, declared
 * permissions and service declaration, then binds ECClientService and takes the core control
 * manager, media manager and feature managers from the returned binder. The initialized and
 * initializing flags form a small state machine: initialize sets initializing, a successful
 * service connection switches to initialized, and a disconnect, a failed bind or unInitialize
 * clear both. login, logout and the manager getters only do real work once onServiceConnected or
 * reinitialize has filled in the binder state. reinitialize rebuilds that state from a binder
 * already in hand and then replays login with the given parameters.
 */
package com.yuntongxun.ecsdk.core;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.media.record.AudioRecordManager;
import com.yuntongxun.ecsdk.core.sound.MediaManager;
import com.yuntongxun.ecsdk.platformtools.AppContext;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能：SDK对外服务管理控制器
 */
public class ECSDKController {
	
	/**
	 * volatile so a thread reading instance sees a fully built controller; unInitialize sets it
	 * back to null so the next getInstance builds a fresh one.
	 */
	private static volatile ECSDKController instance;
	/**
	 * Returns the shared controller, creating it under the class lock when none exists; after
	 * unInitialize the next call yields a new instance with both flags false.
	 */
	public static ECSDKController getInstance() {
		if(instance == null){
			synchronized (ECSDKController.class) {
				instance = new ECSDKController();
			}
		}

		return instance;
 	}
	
	/**
	 * True only between a successful service connection (or reinitialize) and a disconnect or
	 * unInitialize; login refuses to connect while it is false.
	 */
	private boolean initialized;
    /**
     * True from the moment the version check passes until the bind resolves; together with
     * initialized it makes a second initialize call fail.
     */
    private boolean initializing;
	/**
	 * Kept so unInitialize can unbind the same connection object that bindService was given.
	 */
	private ServiceConnection serviceConnection;
	protected Context context;
	protected MediaManager mediaManager;
	/**
	 * Null means no usable core: getDeviceState then reports OFFLINE and logout answers its
	 * listener directly.
	 */
	private ECCoreControlManager coreManager;
	private ECClientService.ECServiceBinder serviceBinder;
    /**
     * Filled from the binder by bindManagers; every manager getter logs and returns null while it
     * is null.
     */
    private ManagerHolder managers;
	/**
	 * Last parameters passed to login, also handed to the service as an Intent extra.
	 */
	private ECInitParams initParams;
	    // 定义常量
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.CAMERA,
    };


    /**
     * Runs the checks at once but finishes asynchronously: success arrives through
     * listener.onInitialized from onServiceConnected, and most failures through listener.onError.
     */
    public final void initialize(Context context,
            final ECDevice.InitListener listener) {
        // A repeat call fails whether the first one finished or is still waiting for the service;
        // with a listener the error goes to onError, without one it is thrown.
        if (initialized || initializing) {
            if(listener!=null){
                listener.onError(new RuntimeException(ECDevice.class.getSimpleName() + ".initialize() already called"));
                return;
            }
            
            throw new RuntimeException(ECDevice.class.getSimpleName() + ".initialize() already called");

        } else {
            // 1、检测SDK版本是否满足sdk最低版本要求
            int current = Build.VERSION.SDK_INT;
            // Compared with Build.VERSION.SDK_INT; example: a device reporting 7 fails with "ECSDK
            // supports the minimum version 8, the current version : 7".
            final int MIN = 8;
            
            if (current < MIN) {
            	if (listener != null) {
            	    listener.onError(new RuntimeException("ECSDK supports the minimum version "
							+ MIN
							+ ", the current version : "
							+ current));
            		return;
            	}
                throw new RuntimeException("ECSDK supports the minimum version "
                        + MIN
                        + ", the current version : "
                        + current);
            }
            
            // Set before the manifest checks so a concurrent second call already fails; the catch
            // block below resets it when a check throws.
            initializing = true;
            // 2、检测SDK所需具备的动态权限
            try {
                // One lookup of the app's own package returns both its requested permissions and
                // its declared services.
                PackageInfo info = context
                        .getPackageManager()
                        .getPackageInfo(
                                context.getPackageName(),
                                PackageManager.GET_PERMISSIONS
                                        | PackageManager.GET_SERVICES);
                
                // Only the presence of a key is tested later, so every value is true; capacity is
                // the number of requested permissions, or 0 when the manifest requests none.
                HashMap<String, Boolean> permissions = new HashMap<String, Boolean>(
                        info.requestedPermissions != null ? info.requestedPermissions.length
                                : 0);
                if (info.requestedPermissions != null) {
                    for (String p : info.requestedPermissions) {
                        permissions.put(p, true);
                    }
                }

                // Compares against permissions requested in the manifest, not runtime grants, so a
                // declared permission the user has denied still passes here.
                List<String> missing = new LinkedList<String>();
                for (String p : REQUIRED_PERMISSIONS) {
                    if (!permissions.containsKey(p)) {
                        missing.add(p);
                    }
                }
                
                // Example: an app requesting everything except CAMERA fails with "Your app is
                // missing the following required permissions: android.permission.CAMERA".
                if (!missing.isEmpty()) {
                    StringBuilder builder = new StringBuilder(
                            "Your app is missing the following required permissions:");
                    for (String p : missing) {
                        builder.append(' ').append(p);
                    }
                    throw new RuntimeException(builder.toString());
                }
                
                // 3、检测ECClientService等互联网组件所配置正确
                boolean foundServiceName = false;
				// Every declared service is scanned; names other than ECClientService are only
				// logged at debug level.
				if (info.services != null) {
					for (ServiceInfo service : info.services) {
						if (service.name.equals("com.yuntongxun.ecsdk.ECClientService")) {
							foundServiceName = true;
							// Finding the service is not enough: an exported declaration fails
							// initialization as well.
							if (service.exported) {
							    throw new RuntimeException(
						               "ECClientService is exported.  You must add android:exported=\"false\" to "
						                       + "the <service> declaration in AndroidManifest.xml");
							}
						} else {
							ECLog.debug("ECSDK.ECSDKController", "service.name " + service.name);
						}
					}
				}
            // Stays false when the manifest declares no services at all, because info.services is
            // then null and the loop is skipped.
            if (!foundServiceName) {
				throw new RuntimeException(
						"com.yuntongxun.ecsdk.ECClientService is not declared in AndroidManifest.xml");
			}
			} catch (Exception e) {
			    // Every check above reports by throwing; this block turns the exception into a
			    // listener error and clears both flags so initialize can be called again.
			    String message = e.getMessage();
			    ECLog.error("ECSDK.ECSDKController", message);
			    e.printStackTrace();
                initializing = false;
                initialized = false;
                listener.onError(e);
                return;
            }
            
            // Stored only after all checks pass, so a failed check leaves the previous context in
            // place.
            this.context = context;
            
            AppContext.setContext(this.context);
            
            // 4、创建并绑定核心服务，检查底层核心类是否有效
			final Intent serviceIntent = new Intent(this.context, ECClientService.class);
            // Initialization actually completes in this callback; bindService returns before it
            // runs.
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className,
                        IBinder service) {
                    // The flags switch before the binder is inspected, so a binder without a core
                    // manager counts as initialized until the onServiceDisconnected call below
                    // resets it.
                    initializing = false;
                    initialized = true;
                    
                    //服务启动后台服务
                    ECSDKController.this.context.startService(serviceIntent);
                    
                    // The IBinder must be an ECClientService.ECServiceBinder; any other binder
                    // makes this cast throw ClassCastException.
                    serviceBinder = (ECClientService.ECServiceBinder) service;
                    coreManager = serviceBinder.getCoreControlManager();
                    mediaManager = serviceBinder.getMediaManager();
                    // 5、获取管理类
                    if (coreManager != null) {
                        // A fresh holder per connection, so the getters never hand out managers
                        // left over from an earlier binding.
                        managers = new ManagerHolder();
                        managers.bindManagers(serviceBinder);
                        
                        ECLog.info("ECSDK.ECSDKController",
                                        "ECSDK initialize ok.");
                        listener.onInitialized();
                    } else {
                        ECLog.error("ECSDK.ECSDKController", "[onServiceDisconnected] mControlManager: null");
                        // The binder's error is read before the state is torn down, then delivered
                        // to onError.
                        final Exception e = serviceBinder.getError();
                        // Calls this connection's own disconnect handler to reset the flags and
                        // drop the context; unbindService is not called here.
                        this.onServiceDisconnected(className);
                        
                        listener.onError(e);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    // Runs when the system drops the service and also from the failure branch
                    // above; it clears the flags, the core manager and the context but leaves
                    // serviceBinder and mediaManager set.
                    initializing = false;
                    initialized = false;
                    coreManager = null;
                    
                    if (managers != null) {
                        // Nulls each manager inside the holder while the holder itself stays, so
                        // the getters then log and return null.
                        managers.unbindManagers();
                    }

                    ECSDKController.this.context = null;
                }
            };

            // A false return means the system could not bind the service: the context and
            // initializing flag are rolled back and the error goes to the listener; on true the
            // result arrives later in onServiceConnected.
            if (!this.context.bindService(serviceIntent, serviceConnection,
                    Context.BIND_AUTO_CREATE)) {
                this.context = null;
                initializing = false;
                listener.onError(new RuntimeException(
                        "Failed to start ECClientService.  Please ensure it is declared in AndroidManifest.xml"));
            }
            return;
        }
    }
	
	/**
	 * <pre>
	 *   重新初始化sdk
	 * </pre>
	 * */
	final void reinitialize(Context context, ECClientService.ECServiceBinder serviceBinder, ECInitParams params) {
		// Marks the controller initialized up front; the failure branches below set it back to
		// false.
		this.initialized = true;
		this.context = context;
		this.serviceBinder = serviceBinder;
        // serviceBinder is dereferenced without a check, so callers must pass a non-null binder.
        this.coreManager = this.serviceBinder.getCoreControlManager();
		this.mediaManager = this.serviceBinder.getMediaManager();
		if (this.coreManager != null) {
		    this.managers = new ManagerHolder();
		    this.managers.bindManagers(this.serviceBinder);
			
			// The binder is already in hand, so this connection only reacts to disconnects and its
			// onServiceConnected does nothing.
			serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    initializing = false;
                    initialized = false;
                    coreManager = null;
                    mediaManager = null;
                    
                    if (managers != null) {
                        managers.unbindManagers();
                    }
                    
                    ECSDKController.this.context = null;
                }

                @Override
                public void onServiceConnected(ComponentName name,
                        IBinder service) {}
			};

			// The bind ties this controller to the service so that a later disconnect reaches the
			// callback above.
			boolean re = context.bindService(new Intent(context,
					ECClientService.class), serviceConnection,
					Context.BIND_AUTO_CREATE);
			if (!re) {
				ECLog.error("ECSDK.ECSDKController", "Failed to re-initialize SDK: could not bind to service");
				// On a failed bind the disconnect handler is invoked by hand to clear the flags,
				// managers and context, and the connection is dropped.
				serviceConnection.onServiceDisconnected(new ComponentName(context, ECClientService.class));
				serviceConnection = null;
			} else {
			    initializing = false;
			    initialized = true;
			    // On success the previous login is replayed with params; null or invalid params
			    // are only logged.
			    retryConnect(params);
			}
		} else {
			// No core manager: the binder's stored error is logged, or "(unknown error)" when it
			// has none.
			Exception e = serviceBinder.getError();
			ECLog.error("ECSDK.ECSDKController","Failed to re-initialize SDK: "
							+ ((e == null) ? "(unknown error)" : e.getLocalizedMessage()));
			// With no core manager, both flags are cleared so initialize() can be called again.
			initialized = false;
			initializing = false;
		}
	}
	
	/**
	 * Skips login when params is null or fails its own validate() check.
	 */
	private void retryConnect(ECInitParams params) {
	    if(params == null || !params.validate()) {
	        ECLog.error("ECSDK.ECSDKController", "[retryConnect] params error .");
            return;
        }
	    login(params);
    }

    /**
     * Tears down a completed initialization; while initialization is still pending or never
     * started it only logs a warning and leaves all state as it is.
     */
    public final void unInitialize() {
		if (!initialized) {
		    if (!initializing) {
		        ECLog.warn("ECSDK.ECSDKController", "ECSDK.unInitial() called before ECSDK.initialize() has finished");
		        return;
		    }
		    
			ECLog.warn("ECSDK.ECSDKController", "ECSDK.unInitial() called before ECSDK.initialize()");
			return;
		}

		if (null != coreManager) {
		    // The core manager is destroyed before the service is unbound and stopped.
		    coreManager.destroy();
		    coreManager = null;
		}
		managers = null;
		mediaManager = null;
		serviceBinder = null;

		// context is null after a disconnect; in that case neither unbindService nor stopService
		// runs.
		if (context != null) {
		    // Unbinding and then stopping releases both the binding made during initialization and
		    // the started state from startService.
		    context.unbindService(serviceConnection);
			Intent intent = new Intent(context, ECClientService.class);
		    context.stopService(intent);
		}
		
		serviceConnection = null;
		initializing = false;
		initialized = false;
		// Dropping the singleton makes the next getInstance create a fresh controller.
		instance = null;
	}
	
    /**
     * Before initialization nothing is connected: the device connect listener gets CONNECT_FAILED
     * with error code 170002 and then onDisconnect(null), so json must be non-null even on this
     * path.
     */
    public final void login(ECInitParams json) {
		if (!initialized) {
			ECLog.error("ECSDK.ECSDKController","ECDevice.login() called without a successful call to ECDevice.initialize()");

			final ECDevice.OnECDeviceConnectListener connectListener = json.getOnDeviceConnectListener();
			if (connectListener != null) {
				connectListener.onConnectState(ECDevice.ECConnectState.CONNECT_FAILED,
						StringUtil.buildError(170002, "ECDevice.login() called without a successful call to ECDevice.initialize()"));
				connectListener.onDisconnect(null);
			}
		} else {
		    this.initParams = json;
			// 1、连接通讯服务，连接成功启动后台服务。
			coreManager.connect(initParams);
			// The service start needs both the context and the binder; without either, login ends
			// after the core connect.
			if (context == null || serviceBinder == null) {
				return;
			}
			Intent intent = new Intent(context, ECClientService.class);
			
			// 传递初始化实体信息
			if (initParams != null) {
				// The login parameters travel to the service under this extra key.
				intent.putExtra("com.yuntongxun.client.impl.ECDevice.DEVICES_INFO", initParams);
			}
			
			// 2、启动后台服务
			context.startService(intent);
		}
	}
	
    /**
     * With no core manager the listener is told at once that logout has finished; otherwise the
     * core manager reports it.
     */
    public final void logout(final ECDevice.OnLogoutListener listener) {
		if (coreManager != null) {
		    coreManager.logout(listener);
		    return;
		}
		listener.onLogout();
	}
	
	public final Context getContext() {
		return context;
	}

    final boolean isInitializing() {
        return this.initializing;
    }
	
	public final boolean isInitialized() {
		return this.initialized;
	}
	
	/**
	 * Each manager getter follows the same rule: null plus an error log while the holder is absent
	 * or has been cleared by a disconnect.
	 */
	public final ECChatManager getChatManager() {
	    if(managers == null || managers.chatManager == null){
            ECLog.error("ECSDK.ECSDKController", "ECSDK not ready ECChatManager null");
            return null;
       }
	    
        return managers.chatManager;
    }

    public final MediaManager getMediaManager() {
        return mediaManager;
    }

    public final ECGroupManager getGroupManager() {
        if(managers == null || managers.chatManager == null){
            ECLog.error("ECSDK.ECSDKController", "ECSDK not ready ECGroupManager null");
            return null;
        }
        return managers.groupManager;
    }
    
    public final ECDeskManager getDeskManager() {
        if(managers == null || managers.deskManager == null){
            ECLog.error("ECSDK.ECSDKController", "ECSDK not ready ECDeskManager null");
            return null;
        }
        
        return managers.deskManager;
    }

    public final ECVoIPCallManager getVoIPCallManager() {
        if(managers == null || managers.voipCallManager == null){
            ECLog.error("ECSDK.ECSDKController", "ECSDK not ready ECVoIPCallManager null");
            return null;
        }
        
        return managers.voipCallManager;
     }

    public final ECVoIPSetupManager getVoIPSetupManager() {
        if(managers == null || managers.voipSetupManager == null){
            ECLog.error("ECSDK.ECSDKController", "ECSDK not ready ECVoIPSetupManager null");
            return null;
        }
        
        return managers.voipSetupManager;
    }
    
    public final ECMeetingManager getMeetingManager() {
        if (managers == null || managers.meetingManager == null) {
            ECLog.error("ECSDK.ECSDKController", "ECSDK not ready ECMeetingManager null");
            return null;
        }

        return managers.meetingManager;
    }
    
    /**
     * Reports OFFLINE whenever no core manager exists, for example before initialize completes or
     * after unInitialize.
     */
    public final ECDevice.ECDeviceState getDeviceState() {
        if (coreManager == null) {
            return ECDevice.ECDeviceState.OFFLINE;
        }

        return coreManager.getDeviceState();
    }
    
    /**
     * Static, so it works without an initialized controller; cmd and value go straight to
     * ECCoreControlManager.setPrivateCloud.
     */
    public static void sendCoreCommand(String cmd, String value) {
        ECCoreControlManager.setPrivateCloud(cmd, value);
    }
    
    /**
     * Groups the feature managers taken from one binder so they are filled and cleared together.
     */
    private static final class ManagerHolder {
        protected ECChatManager chatManager;
        protected ECGroupManager groupManager;
        protected ECDeskManager deskManager;
        protected AudioRecordManager audioRecordManager;
        protected ECVoIPCallManager voipCallManager;
        protected ECVoIPSetupManager voipSetupManager;
        protected ECMeetingManager meetingManager;
        
        /**
         * Copies each manager reference from the binder as returned, so a manager the binder lacks
         * stays null here.
         */
        public void bindManagers(ECClientService.ECServiceBinder serviceBinder) {
            this.audioRecordManager = serviceBinder.getAudioRecordManager();
            this.chatManager = serviceBinder.getECChatManager();
            this.groupManager = serviceBinder.getECGroupManager();
            this.deskManager = serviceBinder.getECDeskManager();
            
            this.voipCallManager = serviceBinder.getECVoIPCallManager();
            this.voipSetupManager = serviceBinder.getECVoIPSetupManager();
            
            this.meetingManager = serviceBinder.getMeetingManager();
        }
        
        public void unbindManagers() {
            this.chatManager = null;
            this.groupManager = null;
            this.deskManager = null;
            
            this.audioRecordManager = null;
            
            this.voipCallManager = null;
            this.voipSetupManager = null;
            
            this.meetingManager = null;
        }
    }

}
