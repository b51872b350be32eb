/*
 * Holds process-wide SDK state in one lazily created instance that callers reach only through
 * static methods: the Android context, package name, handler, callbacks, each service stub,
 * per-session video renderers and the device state. Manifest meta-data readers and the per-user
 * notify preferences depend on setContext and setPackageName having been called first; the
 * meta-data readers return defaults while the context is null. A few settings live in
 * ConfigFileStorage under numeric keys, with typed getters that supply defaults. destroy releases
 * the stubs that have their own teardown and clears the instance's fields, so later getters return
 * null until the setters run again.
 */
package com.yuntongxun.ecsdk.core.network;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.booter.CoreServiceHelper;
import com.yuntongxun.ecsdk.core.CustomerServiceStub;
import com.yuntongxun.ecsdk.core.ECCoreControlManager;
import com.yuntongxun.ecsdk.core.base.ECAudioManager;
import com.yuntongxun.ecsdk.core.base.im.AudioRecordManager;
import com.yuntongxun.ecsdk.core.base.sound.RingPlayer;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.CCPHandler;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.service.CallSetupServiceStub;
import com.yuntongxun.ecsdk.core.service.ChatServiceStub;
import com.yuntongxun.ecsdk.core.service.CooperServiceStub;
import com.yuntongxun.ecsdk.core.service.GroupServiceStub;
import com.yuntongxun.ecsdk.core.service.ILiveChatRoom;
import com.yuntongxun.ecsdk.core.service.IShareMeetingProxy;
import com.yuntongxun.ecsdk.core.service.LiveServiceRPC;
import com.yuntongxun.ecsdk.core.service.LiveStreamServiceStub;
import com.yuntongxun.ecsdk.core.service.MeetingServiceStub;
import com.yuntongxun.ecsdk.core.service.ShareMeetingProxyImpl;
import com.yuntongxun.ecsdk.core.service.VideoCaptureStub;
import com.yuntongxun.ecsdk.core.service.VoIPServiceStub;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.storage.ConfigFileStorage;
import com.yuntongxun.ecsdk.core.voip.ViESurfaceRenderer;

import java.util.HashMap;

public class YuntxPushCore {
    private static final String TAG = ECLogger.getLogger(YuntxPushCore.class);
    /**
     * Created on first use by getInstance and never reset, so after destroy the same object is
     * reused with its fields cleared.
     */
    private static YuntxPushCore sInstance;

    private CCPHandler mhHandler;
    private Context mContext;
    private String mPackageName;

    private IServiceCallback mServiceCallback;
    private YuntxAutoAuth mAutoAuth;

    private ChatServiceStub mChatService;
    private GroupServiceStub mGroupServiceStub;
    private VoIPServiceStub mCallStub;
    private CallSetupServiceStub mCallSetupServiceStub;
    /**
     * Keyed by session id; destroy sets it to null, which is why every render method checks for
     * null and setSurfaceRenderer recreates it.
     */
    private HashMap<String, ViESurfaceRenderer> mRender = new HashMap<String, ViESurfaceRenderer>();
    private VideoCaptureStub mVideoCaptureStub;
    private AudioRecordManager mRecordManager;

    private MeetingServiceStub sMeetingServiceStub;
    private CustomerServiceStub mCustomerServiceStub;
    private PendingIntent mCallIntent;
    private ECAudioManager mAudioManager;
    /**
     * Starts OFFLINE; destroy sets it to null, after which isOnline reports false.
     */
    private ECDevice.ECDeviceState mDeviceState = ECDevice.ECDeviceState.OFFLINE;
    private RingPlayer mRingPlayer;
    
	private static boolean hasInit = false;
    public static boolean mAlarmInit = false;

    protected CooperServiceStub mCooperServiceStub;
    protected boolean mCooperInit = false;

    protected LiveStreamServiceStub mLiveStreamServiceStub;
    
    protected ShareMeetingProxyImpl mShareMeetingProxy;
    protected LiveServiceRPC mLiveChatRoom;
    

    private YuntxPushCore() {

    }

    public static boolean mRemote = true;

    /**
     * Leaves mRemote at its current value (initially true) when no context is set.
     */
    public static void initRemote() {
        if (getContext() == null) {
            return;
        }
        // Package name followed by a colon, e.g. "com.example.app:", the prefix Android gives a
        // package's private process names; the running check itself is delegated to ECSDKUtils.
        String processName = getPackageName() + ":";
        mRemote = ECSDKUtils.isProcessRunning(getContext(), processName);
    }

    public static int connectCode;
    
    /**
     * Lazy creation without locking; every static accessor below goes through here.
     */
    private static YuntxPushCore getInstance() {
        if (sInstance == null) {
            sInstance = new YuntxPushCore();
        }
        return sInstance;
    }
    
    /**
     * E.g. package "com.example.app" gives "com.example.app_preferences"; with no package name set
     * the result is "null_preferences".
     */
    public static String getPreferences() {
        String package_name = getPackageName();
        return package_name+"_preferences";
    }
    
    /**
     * Account-independent store that remembers the last login user name, so the per-user store can
     * be found before UserAgent is ready.
     */
    private static SharedPreferences getDefaultNotifyKeyPref() {
        return getContext()
                .getSharedPreferences("notify_key_pref_no_account", CoreServiceHelper.getSpMode());
    }
    
    public static SharedPreferences getNotifyKeyPref() {
        // Uses the cached user name first and falls back to UserAgent only when the cached value
        // is null or empty.
        String username = getDefaultNotifyKeyPref().getString("login_sdk_username", "");
        if(ECSDKUtils.isNullOrNil(username)) {
            if (UserAgent.isReady()) {
                username = UserAgent.getUserid();
                if (!ECSDKUtils.isNullOrNil(username)) {
                    getDefaultNotifyKeyPref().edit().putString("login_sdk_username", username);
                }
            }
        }
        // Store name is the prefix plus the user name, e.g. user "1001" gives
        // "notify_key_pref1001"; with no user known it is just "notify_key_pref", shared by all
        // logged-out states.
        StringBuilder sb = new StringBuilder("notify_key_pref");
        sb.append(username);
        return getContext().getSharedPreferences(sb.toString(), CoreServiceHelper.getSpMode());
    }

    /**
     * commit writes synchronously, so inNotifyMode sees the new value right after this returns.
     */
    public static void markNotifyMode(boolean inNotifyMode) {
        getNotifyKeyPref().edit().putBoolean("is_in_notify_mode", inNotifyMode).commit();
    }

    /**
     * Defaults to true when the flag was never written for this user.
     */
    public static boolean inNotifyMode() {
        return getNotifyKeyPref().getBoolean("is_in_notify_mode", true);
    }

    public static void markNotifyVer(int version) {
        getNotifyKeyPref().edit().putInt("is_in_notify_version", version).commit();
    }

    /**
     * The argument is only the fallback returned when no version has been marked for this user.
     */
    public static int getNotifyVer(int version) {
        return getNotifyKeyPref().getInt("is_in_notify_version", version);
    }

    public static void setServiceCallback(IServiceCallback serviceCallback) {
        getInstance().mServiceCallback = serviceCallback;
    }

    public static IServiceCallback getServiceCallback() {
        return getInstance().mServiceCallback;
    }

    /**
     * Lets callers test for a callback without handling a null reference themselves.
     */
    public static boolean isServiceCallbackAvailable() {
        return (getInstance().mServiceCallback != null);
    }

    public static void setAutoAuth(YuntxAutoAuth authInfo) {
        getInstance().mAutoAuth = authInfo;
    }

    public static YuntxAutoAuth getAutoAuth() {
        return getInstance().mAutoAuth;
    }

    public static void setContext(Context context) {
        getInstance().mContext = context;
    }

    public static void setPackageName(String packageName) {
        getInstance().mPackageName = packageName;
    }

    public static void init() {
    }

    public static void setHandler(CCPHandler _handler) {
        getInstance().mhHandler = _handler;
    }

    public static CCPHandler getHandler() {
        return getInstance().mhHandler;
    }

    public static  Context getContext() {
        return getInstance().mContext;
    }

    public static String getPackageName() {
        return getInstance().mPackageName;
    }

    /**
     * 为true表示当前使用的开发（沙盒环境），否则为生产环境
     */
    public static boolean isSandbox() {
        // Config key 32 holds the server type as an enum constant name.
        String serverType = (String) ConfigFileStorage.getConfigFileStorage().get(32);
        // The null/empty check must come first because Enum.valueOf throws on a null name; a
        // non-empty name that matches no ServerType constant still throws IllegalArgumentException
        // here.
        if (!ECSDKUtils.isNullOrNil(serverType)
                && ECCoreControlManager.ServerType.valueOf(serverType) == ECCoreControlManager.ServerType.SANDBOX) {
            return true;
        }
        return false;
    }

    public static void setDeviceState(ECDevice.ECDeviceState deviceState) {
        getInstance().mDeviceState = deviceState;
    }

    /**
     * Only the exact ONLINE state counts; OFFLINE, any other state, and null after destroy all
     * give false.
     */
    public static boolean isOnline() {
        return (getInstance().mDeviceState == ECDevice.ECDeviceState.ONLINE);
    }

    /**
     * Reads a boolean from the application's manifest meta-data; a missing key, missing meta-data,
     * or an unknown package all give false.
     */
    public static boolean getTraceSwitch(String key) {
        if (getInstance().mContext == null)
            return false;
        Context context = getInstance().mContext;
        try {
            ApplicationInfo appInfo;
            appInfo = context.getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null != appInfo) {
                if (null != appInfo.metaData) {
                    // Bundle.getBoolean returns false for an absent key or a non-boolean value, so
                    // only an explicit true enables the switch.
                    if (appInfo.metaData.getBoolean(key)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the LOG_PATH meta-data string, or "" when there is no context, no meta-data, no such
     * key, or the package lookup fails.
     */
    public static String getFilePath() {
        if (getInstance().mContext == null)
            return "";
        Context context = getInstance().mContext;
        try {
            ApplicationInfo appInfo;
            appInfo = context.getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null != appInfo) {
                if (null != appInfo.metaData) {
                    // nullAsNil turns an absent LOG_PATH into a non-null value, so callers need
                    // not check for null.
                    return ECSDKUtils.nullAsNil(appInfo.metaData.getString("LOG_PATH"));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The argument is the meta-data key to look up, not a level value.
     */
    public static int getLogLevel(String level) {
        if (getInstance().mContext == null)
            return 0;
        Context context = getInstance().mContext;
        try {
            ApplicationInfo appInfo;
            appInfo = context.getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null != appInfo) {
                if (null != appInfo.metaData) {
                    // Bundle.getInt gives 0 for a missing key or a non-integer value; the string
                    // round trip returns the same number, e.g. meta-data 4 becomes "4" and then 4.
                    return Integer.parseInt(new StringBuilder().append(appInfo.metaData.getInt(level)).toString());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }
    
	/**
	 * 读取 meta-data 中配置的日志级别
	 * 
	 * @param level meta-data 的键
	 * @return 日志级别，未配置时为 0
	 */
	public static int getJAVALogLevel(String level) {
		if (getInstance().mContext == null)
			return 0;
		Context context = getInstance().mContext;
		try {
			ApplicationInfo appInfo;
			appInfo = context.getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			if (null != appInfo) {
				if (null != appInfo.metaData) {
					// Same lookup as getLogLevel, so both methods return the same number for the
					// same key.
					return Integer.parseInt(new StringBuilder().append(appInfo.metaData.getInt(level)).toString());
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}


    public static ChatServiceStub getChatService() {
        return getInstance().mChatService;
    }

    public static void setChatService(ChatServiceStub chatService) {
        getInstance().mChatService = chatService;
    }

    public static GroupServiceStub getGroupServiceStub() {
        return getInstance().mGroupServiceStub;
    }

    public static void setGroupServiceStub(GroupServiceStub groupService) {
        getInstance().mGroupServiceStub = groupService;
    }

    public static VoIPServiceStub getCallServiceStub() {
        return getInstance().mCallStub;
    }

    public static void setCallServiceStu(VoIPServiceStub callStub) {
        getInstance().mCallStub = callStub;
    }
    
    public static CallSetupServiceStub getCallSetupServiceStub() {
        return getInstance().mCallSetupServiceStub;
    }

    public static void setCallSetupServiceStub(CallSetupServiceStub callSetupServiceStub) {
        ECLogger.d("CoreTrace", "setCallSetupServiceStub");
        getInstance().mCallSetupServiceStub = callSetupServiceStub;
    }

    /**
     * Returns null when the map was cleared by destroy or no renderer was registered for the
     * session.
     */
    public static ViESurfaceRenderer getSurfaceRenderer(String sessionId) {
        if (getInstance().mRender == null) {
            return null;
        }
        return getInstance().mRender.get(sessionId);
    }

    /**
     * Registering again under an existing session id replaces the earlier renderer without calling
     * deleteRender on it.
     */
    public static void setSurfaceRenderer(String sessionId, ViESurfaceRenderer render) {
        if (getInstance().mRender == null) {
            getInstance().mRender = new HashMap<String, ViESurfaceRenderer>();
        }
        getInstance().mRender.put(sessionId, render);
    }

    /**
     * Tears down the session's renderer but leaves its map entry in place; the entry is removed
     * only by clearRender or destroy.
     */
    public static void deleteRender(String sessionId) {
        if (getInstance().mRender == null) {
            return;
        }
        if (!getInstance().mRender.containsKey(sessionId)) {
            return;
        }
        // containsKey was checked first, yet the stored value can still be null, so it is tested
        // again before use.
        ViESurfaceRenderer viESurfaceRenderer = getInstance().mRender.get(sessionId);
        if (viESurfaceRenderer != null) {
            viESurfaceRenderer.deleteRender();
        }
    }

    /**
     * Every renderer gets deleteRender before the map is emptied, so no surface is dropped without
     * teardown.
     */
    public static void clearRender() {
        if (getInstance().mRender == null) {
            return;
        }
        for (ViESurfaceRenderer viESurfaceRenderer : getInstance().mRender.values()) {
            if (viESurfaceRenderer != null) {
                viESurfaceRenderer.deleteRender();
            }
        }
        // The map object is kept, unlike in destroy, so later registrations need no recreation.
        getInstance().mRender.clear();
    }

    public static VideoCaptureStub getVideoCaptureStub() {
        return getInstance().mVideoCaptureStub;
    }

    public static void setVideoCaptureStub(VideoCaptureStub videoCaptureStub) {
        getInstance().mVideoCaptureStub = videoCaptureStub;
    }

    public static AudioRecordManager getRecordManager() {
        return getInstance().mRecordManager;
    }

    public static void setRecordManager(AudioRecordManager recordManager) {
        getInstance().mRecordManager = recordManager;
    }
    
    public static MeetingServiceStub getMeetingService() {
        return getInstance().sMeetingServiceStub;
    }
    
    public static void setMeetingServiceStub(
    		MeetingServiceStub sMeetingServiceStub) {
        ECLogger.d("CoreTrace", "setCallmeetingServiceStub");
        getInstance().sMeetingServiceStub = sMeetingServiceStub;
    }
    
    
    public static CustomerServiceStub getCustomerServiceStub() {
        return getInstance().mCustomerServiceStub;
    }

    public static void setCustomerServiceStub(CustomerServiceStub callStub) {
        getInstance().mCustomerServiceStub = callStub;
    }
    
    public static PendingIntent getCallIntent() {
        return getInstance().mCallIntent;
    }
    
    public static void setCallIntent(PendingIntent callIntent) {
        getInstance().mCallIntent = callIntent;
    }
    
    /**
     * Created on first use with whatever context is set at that moment; destroy does not release
     * it.
     */
    public static ECAudioManager getAudioManager() {
        if(getInstance().mAudioManager == null) {
            getInstance().mAudioManager = new ECAudioManager(getContext());
        }
        return getInstance().mAudioManager;
    }

    /**
     * Lazily created like the audio manager, but setRingPlayer can replace it, and a null argument
     * makes the next call build a fresh one.
     */
    public static RingPlayer getRingPlayer() {
        if(getInstance().mRingPlayer == null) {
            getInstance().mRingPlayer = new RingPlayer(getContext());
        }
        return getInstance().mRingPlayer;
    }

    public static void setRingPlayer(RingPlayer ringPlayer) {
        getInstance().mRingPlayer = ringPlayer;
    }

    /**
     * Calling this twice only logs an error the second time, because sInstance stays non-null and
     * the fields are just nulled again.
     */
    public static void destroy() {
        if (sInstance == null) {
            ECLogger.e(TAG, "Push Core already released.");
            return;
        }
        hasInit = false;
        // Once the context is null, the manifest readers return their defaults.
        sInstance.mContext = null;
        sInstance.mPackageName = null;
        sInstance.mAutoAuth = null;
        sInstance.mhHandler = null;
        sInstance.mServiceCallback = null;
        // Setting null rather than OFFLINE still makes isOnline false.
        sInstance.mDeviceState = null;
        // Each stub that has a destroy or destory method gets it called before its reference is
        // dropped; the call setup, video capture and record references are only nulled.
        if (sInstance.mChatService != null) {
            sInstance.mChatService.destroy();
            sInstance.mChatService = null;
        }
        if (sInstance.mGroupServiceStub != null) {
            sInstance.mGroupServiceStub.destroy();
            sInstance.mGroupServiceStub = null;
        }
        if (sInstance.mCallStub != null) {
            sInstance.mCallStub.destroy();
            sInstance.mCallStub = null;
        }
        sInstance.mCallSetupServiceStub = null;
        
        // The map is nulled, not just cleared, so setSurfaceRenderer must rebuild it; unlike
        // clearRender, deleteRender is not called on the renderers here.
        if (sInstance.mRender != null) {
            sInstance.mRender.clear();
            sInstance.mRender = null;
        }
        sInstance.mVideoCaptureStub = null;
        sInstance.mRecordManager = null;
        
        if (sInstance.sMeetingServiceStub != null) {
        	sInstance.sMeetingServiceStub.destroy();
        	sInstance.sMeetingServiceStub = null;
        }
        
        if (sInstance.mCustomerServiceStub != null) {
            sInstance.mCustomerServiceStub.destroy();
            sInstance.mCustomerServiceStub = null;
        }
        
        if(sInstance.mCooperServiceStub != null){
            sInstance.mCooperServiceStub.destroy();
            sInstance.mCooperServiceStub = null;
        }
        
        if (sInstance.mLiveStreamServiceStub != null) {
			sInstance.mLiveStreamServiceStub.destory();
			sInstance.mLiveStreamServiceStub = null;
		}
        if(sInstance.mShareMeetingProxy != null) {
        	sInstance.mShareMeetingProxy.destory();
        	sInstance.mShareMeetingProxy = null;
        }
        ECLogger.d(TAG, "Push Core release.");
    }

    public static CooperServiceStub getCooperServiceStub() {
        return getInstance().mCooperServiceStub;
    }

    public static LiveStreamServiceStub getLiveStreamServiceStub() {
		return getInstance().mLiveStreamServiceStub;
	}
    
    public static IShareMeetingProxy getShareMeetingService(){
    	return getInstance().mShareMeetingProxy;
    }
    public static ILiveChatRoom getLiveChatRoom(){
    	return getInstance().mLiveChatRoom;
    }

    /**
     * mCooperInit follows whether the last stub passed in was non-null, and isCooperReady reads
     * that flag.
     */
    public static void setCooperServiceStub(CooperServiceStub cooperServiceStub) {
        getInstance().mCooperServiceStub = cooperServiceStub;
        getInstance().mCooperInit = (cooperServiceStub != null);
    }

    public static void setLiveStreamServiceStub(LiveStreamServiceStub liveStreamServiceStub) {
		getInstance().mLiveStreamServiceStub = liveStreamServiceStub;
	}
    
    public static void setShareMeetingServiceStub(ShareMeetingProxyImpl shareMeetingServiceStub) {
		getInstance().mShareMeetingProxy = shareMeetingServiceStub;
	}
    
    public static void setLiveChatRoom(LiveServiceRPC liveChatRoom) {
		getInstance().mLiveChatRoom = liveChatRoom;
	}
    

    public static boolean isCooperReady() {
        return getInstance().mCooperInit;
    }

    /**
     * Config key 33 stores the flag as a Boolean object.
     */
    public static void setPullAllVersionRule(boolean enablePull) {
        ConfigFileStorage.getConfigFileStorage().set(33, enablePull);
    }

    public static boolean isPullAllVersionRule() {
        // The null test comes before unboxing, so a never-set value gives false instead of a
        // NullPointerException.
        Boolean pull = (Boolean)ConfigFileStorage.getConfigFileStorage().get(33);
        return (pull != null && pull) ? true : false;
    }

    public static void setCurrentDeviceType(String deviceType) {
        ConfigFileStorage.getConfigFileStorage().set(35, deviceType);
    }

    /**
     * Config key 35 holds the device type as a String; null or empty yields 1, while a non-numeric
     * string makes Integer.parseInt throw NumberFormatException.
     */
    public static int getCurrentDeviceType() {
        Object typeObj = ConfigFileStorage.getConfigFileStorage().get(35);
        if (typeObj == null || ECSDKUtils.isNullOrNil(((String)typeObj))) {
            return 1;
        }
        // E.g. setCurrentDeviceType("2") is read back here as 2.
        return Integer.parseInt(typeObj.toString());
    }

    /**
     * Stored as text so getMode can parse it back, e.g. setMode(3) stores "3".
     */
    public static void setMode(int mode) {
        ConfigFileStorage.getConfigFileStorage().set(57, String.valueOf(mode));
    }

    /**
     * Config key 57; returns 999 when no mode has been stored or the stored value is empty.
     */
    public static int getMode() {
        Object modeObj = ConfigFileStorage.getConfigFileStorage().get(57);
        if (modeObj == null || ECSDKUtils.isNullOrNil(((String)modeObj))) {
            return 999;
        }
        // The stored text is parsed back into the int given to setMode, e.g. "3" gives 3.
        return Integer.parseInt(modeObj.toString());
    }
}
