/*
 * Holds one process-wide instance that binds the SDK to a single user's CallSession and its
 * ConfigStorage. init writes the given credentials into that storage under numeric keys, while
 * autoInit reopens storage from the user id saved earlier through UserIdStore. Both call
 * initDatabase first, then load server config, notify the listener and set the ready flag. Every
 * static getter reads through getStoredValue, which yields null until a session exists; release
 * closes the session and drops the instance so a later init starts fresh.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.text.TextUtils;
import android.util.Log;

import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.booter.UserIdStore;
import com.yuntongxun.ecsdk.core.app.AppInfo;
import com.yuntongxun.ecsdk.core.config.ConfigManager;
import com.yuntongxun.ecsdk.core.config.ConfigStorage;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.store.CallSession;
import com.yuntongxun.ecsdk.core.store.CallSessionManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.base.SdkEnv;
import com.yuntongxun.ecsdk.core.base.UinConverter;
import com.yuntongxun.ecsdk.exception.ECClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 服务器用户信息连接配置类.
 */
public class UserAgent {

	private static final String TAG = Logger2.getLogTag(UserAgent.class);
	/**
	 * Created lazily by init or autoInit and cleared by release or by a failed autoInit.
	 */
	private static UserAgent instance = null;
	/**
	 * release does not reset this flag, so isReady also requires a non-null instance.
	 */
	private static boolean initialized = false;
	/**
	 * Session opened by initDatabase; its ConfigStorage backs every stored value read or written
	 * here.
	 */
	private CallSession database;
	/**
	 * Once set, getServerUrl returns this directly without consulting storage.
	 */
	private String serverUrl =null;

	private UserAgent() {
		Log.d(TAG, "UserAgent INIT");

	}

	public static boolean isCreated() {
		return instance != null;
	}

	public static boolean isReady() {
		return isCreated() && initialized;
	}

	/**
	 * Unlike getStoredValue, this does no null checks and expects an instance with an open
	 * session.
	 */
	public static ConfigStorage getConfigStorage() {
		Logger2.d(TAG, "getConfigStorage = " + instance.database);
		return instance.database.getConfigStorage();
	}

	/**
	 * An existing instance is reused, so a second init rebinds it to the new account's storage.
	 * Any failure while opening storage or writing values is rethrown as ECClientException with
	 * the cause's message, and the listener is then not called.
	 */
	public static UserAgent init(YuntxAuthParameters params, UserAgentListener listener)
			throws ECClientException {
		if(params == null ) {
			throw new ECClientException("sdk need params is null." );
		}
		if (instance == null) {
			instance = new UserAgent();
		}
		try{
			Logger2.d(TAG, "userAgent init 222");
			String	userid = StringUtils.nullAsEmpty(params.getUserId());
			// Storage is keyed by sub-account and user id, e.g. sub "s1" and user "u9" give
			// "s1_u9". The boolean result of initDatabase is not checked here.
			instance.initDatabase(params.getSubAccount() + "_" + userid);
			Logger2.d(TAG, "userAgent init " + instance.database);

			ConfigStorage configStorage = instance.database.getConfigStorage();
			// Keys 2, 3, 4, 7, 16 and 9 are read back by getAccount, getSubAccount, getPassword,
			// getSessionType, getAppToken and getLoginAuthType.
			configStorage.set(2, userid);
			configStorage.set(3, StringUtils.nullAsEmpty(params.getSubAccount()));
			configStorage.set(4, StringUtils.nullAsEmpty(params.getPassword()));
			configStorage.set(7, params.getSessionType());
			configStorage.set(16, params.getAppToken());
			configStorage.set(9, params.getAuthType());
	    initServerFromConfig();
		}catch(Exception e) {
			Logger2.logException(TAG, e, "[init] get Exception" );
			Logger2.d(TAG, "userAgent init exception " + instance.database);
			throw new ECClientException(e.getMessage());
		}
		Logger2.d(TAG, "listener.onUserAgentInit" );
		listener.onUserAgentInit();
		// The agent counts as ready only when the value under config key 25 is null or empty.
		initialized = StringUtils.isNullOrEmpty(getUserAgentCache());
		return instance;
	}

	/**
	 * Returns null instead of throwing when the session cannot be opened, and discards the
	 * instance in that case.
	 */
	public static UserAgent autoInit(UserAgentListener listener) throws ECClientException {

		// 自动登录: 使用上次保存的 userId 初始化
		String userId = UserIdStore.getUserId(AppInfo.getContext());
		if(StringUtils.isNullOrEmpty(userId)) {
			throw new ECClientException("auto init fail , userid null." );
		}
		// Records whether this call created the instance, because the listener fires only then.
		boolean reverse = false;
		if(instance == null) {
			instance = new UserAgent();
			reverse = true;
		}
		// initDatabase saved the exact string init passed, such as "s1_u9", so reusing it here
		// reopens the same account's storage.
		if(!instance.initDatabase(userId)) {
			instance = null;
			return null;
		}
		initServerFromConfig();

		if(reverse) {
			listener.onUserAgentInit();
		}
		initialized = StringUtils.isNullOrEmpty(getUserAgentCache());
		return instance;
	}

	public static String getAutoInitUserId() {
		return UserIdStore.getUserId(AppInfo.getContext());
	}

	private static void initServerFromConfig() {
		Logger2.d(TAG, "init Server form config ");
		ServerConfigLoader.load();
	}


	public static boolean isEnabled() {
		return false;
	}

	public static boolean isAuthPassed() {
		return AuthChecker.isAuthPassed(AppInfo.getContext());
	}

	/**
	 * Converts the id to a uin, queries ConfigManager with it and takes the current session. The
	 * id is saved for autoInit before the status check, so it is stored even when false is
	 * returned. Returns true only for a non-null session with nonzero status; any exception gives
	 * false.
	 */
	private boolean initDatabase(String userid) {

		try {
			int uin = UinConverter.toUin(userid);

			Logger2.d(TAG, "convert userid to uin " + uin);

			ConfigManager.getInstance().get(16, uin);
			database = CallSessionManager.getSession();

			Logger2.d(TAG, "initDatabase begin = " + database);
			UserIdStore.saveUserId(AppInfo.getContext(), userid);
			if (database != null && database.getStatus() != 0) {
				return true;
			}
			return false;
		} catch (Exception e) {
			Logger2.d(TAG, "initDatabase  end= " + database);
			return false;
		}

	}

	// 比较当前账号与文件中保存的上一次账号, 不同时写入当前账号并返回上一次的账号
	public static String checkBeforeUserAcc(){

		String sub = getSubAccount();
		String acc = getAccount();

		// Account stamp has the form "sub#acc", e.g. sub "s1" and account "u9" give "s1#u9".
		String cur = sub+"#"+acc;

		// At most 100 bytes are read, and the stored stamp ends at the first zero byte.
		int maxlen = 100;
		byte[] buf = new byte[maxlen];
		FileInputStream fis = null;
		FileOutputStream fos = null;
		File f = SdkEnv.getAccountFile();
		try {
			fis = new FileInputStream(f);
			fis.read(buf);
			int len = 0;
			while((buf[len]!=0) && len<maxlen){
				len++;
			}
			String bef = new String(buf, 0, len);
			Logger2.d(TAG, "checkBeforeuseracc cur : %s    bef : %s len : %d", cur, bef, len);
			// An empty file means no earlier account, so the current stamp is stored and null
			// returned.
			if(TextUtils.isEmpty(bef)){
				Logger2.d(TAG, "checkBeforeuseracc : null");
				fos = new FileOutputStream(f);
				fos.write(cur.getBytes());
				fos.flush();
				return null;
			}else{
				// When the account matches the last one, nothing is written and null is returned.
				if(bef.equals(cur)){
					Logger2.d(TAG, "checkBeforeuseracc : equal");
					return null;
				}else{
					Logger2.d(TAG, "checkBeforeuseracc : not equal");
					// When the account differs, the file is overwritten and the earlier stamp
					// returned, e.g. file "s1#u1" with current "s1#u9" returns "s1#u1".
					fos = new FileOutputStream(f);
					fos.write(cur.getBytes());
					fos.flush();
					return bef;
				}
			}
		} catch (Exception e) {
			// Any error, such as a missing account file, returns null.
			Logger2.logException(TAG, e, "checkBeforeuseracc Exception:");
			return null;
		}finally {
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// close.
			if(fis!=null) {
				try {
					fis.close();
				}catch(IOException ie) {
					Logger2.logException(TAG, ie, "checkBeforeuseracc close reader Exception:");
				}
			}
			if(fos != null) {
				try {
					fos.close();
				}catch(IOException ie) {
					Logger2.logException(TAG, ie, "checkBeforeuseracc close writer Exception:");
				}
			}
		}

	} 

	public interface UserAgentListener{
		void onUserAgentInit();
	}

	/**
	 * These getters return "" when no session or storage exists, because getStoredValue then
	 * yields null.
	 */
	public static String getAccount() {
		return StringUtils.nullAsEmpty((String) getStoredValue(2));
	}

	public static String getSubAccount() {
		return StringUtils.nullAsEmpty((String) getStoredValue(3));
	}

	public static String getPassword() {
		return StringUtils.nullAsEmpty((String) getStoredValue(4));
	}

	public static String getAppToken() {
		return StringUtils.nullAsEmpty((String) getStoredValue(16));
	}

	public static int getSessionType() {
		return StringUtils.nullAsZero((Integer) getStoredValue(7));
	}

	/**
	 * Overwrites the stored session type under key 7 with 2, and does nothing without a session.
	 */
	public static void resetSessionType() {
		if (instance.database == null) {
			return;
		}
		instance.database.getConfigStorage().set(7, 2);
	}

	public static ECInitParams.LoginAuthType getLoginAuthType() {
		Integer type = (Integer) getStoredValue(9);
		// The log shows 1 when no type is stored, but the lookup itself passes nullAsZero of the
		// value.
		Logger2.d(TAG, "authType %s ", type == null ? 1 : type.intValue());
		return ECInitParams.LoginAuthType.fromId(StringUtils.nullAsZero(type));
	}

	public static void setServer(String ip, int port, int sslver) {
		if (instance.database == null) {
			return;
		}
		ConfigStorage configStorage = instance.database.getConfigStorage();
		configStorage.set(5, StringUtils.nullAsEmpty(ip));
		configStorage.set(6, port);
		if (sslver == 1) {
			instance.serverUrl =  "https://" +ip +":" + port;
		}else {
			instance.serverUrl =  "http://" +ip +":" + port;
		}
	}

	public static String getServerUrl() {

		try {

			if (!isCreated()) {
				return null;
			}
			if (!StringUtils.isNullOrEmpty(instance.serverUrl)) {
				return  instance.serverUrl;
			}
			ConfigStorage configStorage = instance.database.getConfigStorage();
			if (configStorage == null) {
				Logger2.d(TAG, "configStorage = "   + configStorage);
				return null ;
			}

			Object object = configStorage.get(5);
			String ip = object == null? "" : (String) object;
			object = configStorage.get(6);
			int port = object == null ? 0 : (Integer) object;
			instance.serverUrl = "http://" + ip +":" + port;
			return instance.serverUrl;
		} catch (Exception e) {
			// Errors, such as an instance with no session, make this return null.
			Logger2.d(TAG, "getLVSServer = "
					+ instance.database);
			return null;
		}
	}

	/**
	 * Token is kept under key 17 and read back by getToken.
	 */
	public static void setToken(String token) {
		if(instance.database == null) {
			return ;
		}
		instance.database.getConfigStorage().set(17, token);
	}

	public static String getToken() {
		return StringUtils.nullAsEmpty((String) getStoredValue(17));
	}

	public static int getCachedInt12() {
		return StringUtils.objectToInt((Integer) getStoredValue(12));
	}

	public static int getCachedInt13() {
		return StringUtils.objectToInt((Integer) getStoredValue(13));
	}

	public static boolean getCachedBoolean11() {
		return StringUtils.nullAsFalse((Boolean) getStoredValue(11));
	}

	public static int getCachedInt10() {
		return StringUtils.objectToInt((Integer) getStoredValue(10));
	}

	/**
	 * Reads from ConfigManager rather than the session, so it works before init; "" is the default
	 * passed in.
	 */
	public static String getUserAgentCache() {
		return (String) ConfigManager.getInstance().get(25, "");
	}

	/**
	 * Also read from ConfigManager, with "demoaccount" as the default when key 23 is unset.
	 */
	public static String getDefaultAccount() {
		return StringUtils.nullAsEmpty((String) ConfigManager.getInstance().get(23, "demoaccount"));
	}

	public static String getDefaultPassword() {
		return StringUtils.nullAsEmpty((String) ConfigManager.getInstance().get(24, "PLACEHOLDER_PASSWORD"));
	}

	/**
	 * Central null guard: a missing instance, session or storage all yield null, which callers map
	 * to defaults.
	 */
	private static Object getStoredValue(int key) {
		if (instance == null || instance.database == null) {
			return null;
		}
		if (instance.database.getConfigStorage() == null) {
			return null;
		}
		return instance.database.getConfigStorage().get(key);
	}

	/**
	 * Closes and then clears the session before dropping the instance, and does nothing when no
	 * instance exists.
	 */
	public static void release() {
		if (instance == null) {
			return;
		}
		if (instance.database != null) {
			instance.database.closeDatabase();
			instance.database.clear();
		}
		instance.database = null;
		instance = null;
	}
}
