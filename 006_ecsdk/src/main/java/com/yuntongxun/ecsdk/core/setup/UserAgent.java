/*
 * Keeps a single shared UserAgent that binds the SDK to one account's storage and reads and writes
 * that account's settings as numbered fields of its ConfigStorage. init or autoInit must run
 * first: either one opens the account storage through initDatabase, records the login account, and
 * loads the server configuration unless user mode is on. After that, the static getters and
 * setters go through the shared instance, and the getters fall back to null when nothing is open.
 * release closes the storage and drops the instance, so isInitialized turns false until the next
 * init.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.text.TextUtils;
import android.util.Log;

import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.booter.BooterPrefs;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.device.AppContext;
import com.yuntongxun.ecsdk.core.storage.FileUtils;
import com.yuntongxun.ecsdk.core.storage.SdkUin;
import com.yuntongxun.ecsdk.core.storage2.AccountStorage;
import com.yuntongxun.ecsdk.core.storage2.StorageManager;
import com.yuntongxun.ecsdk.core.storage3.ConfigStorage;
import com.yuntongxun.ecsdk.core.storage3.PersistentCache;
import com.yuntongxun.ecsdk.exception.ECClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UserAgent {
	
	private static final String TAG = Logger.getLogTag(UserAgent.class);
	
	/**
	 * The one shared instance. It is created lazily by init or autoInit and cleared by release or
	 * by a failed autoInit.
	 */
	private static UserAgent instance = null;
	
	private AccountStorage database;
	
	/**
	 * Set after each successful init or autoInit: true when persistent cache key 25 holds null or
	 * an empty string.
	 */
	private static boolean noUserSign = false;
	
	/**
	 * Cached server URL built by setServer or getLVSServer. It lives on the instance, so release
	 * discards it.
	 */
	private String lvsServerUrl = null;
	
	private UserAgent() {
		Log.d(TAG, "UserAgent INIT");
	}
	
	public static boolean isInitialized() {
		return instance != null;
	}

	/**
	 * Requires a prior init or autoInit, because it dereferences the instance without a null
	 * check.
	 */
	public static ConfigStorage getConfigStorage() {
		Logger.d(TAG, "getConfigStorage = " + instance.database);
		return instance.database.getConfigStorage();
	}
	
	/**
	 * A non-null sdk is required, and an existing instance is reused rather than replaced. Any
	 * failure while storing the settings is rethrown as ECClientException with the original
	 * message, and in that case the callback is not called. On success callBack must be non-null.
	 */
	public static UserAgent init(YuntxAuthParameters sdk, UserAgentListener callBack) throws ECClientException {
		if(sdk == null) {
			throw new ECClientException("sdk need params is null.");
		}
		if( instance == null ) {
			instance = new UserAgent();
		}
		
		try {
			Logger.d(TAG, "userAgent init 222");
			String userid = StringUtil.nullToEmpty(sdk.getUserId());
			
			Logger.d(TAG, "userAgent init  userid" + userid);
			
			// The storage key joins the app key and user id, so app key "k1" with user "u1" gives
			// "k1_u1". initDatabase also saves that string as the login account, which is what
			// autoInit later reads back. The boolean result is ignored here; if database is left
			// null, the next line throws and the catch below wraps it.
			instance.initDatabase(sdk.getAppKey()+"_"+userid);
			
			Logger.d(TAG, "userAgent init " + instance.database);
			
			ConfigStorage storage = instance.database.getConfigStorage();

			storage.set(2, userid);

			storage.set(3, StringUtil.nullToEmpty(sdk.getAppKey()));
			storage.set(4, StringUtil.nullToEmpty(sdk.getAuthToken()));
			storage.set(7, sdk.getLoginMode());
			storage.set(16, sdk.getPassword());
			storage.set(9, sdk.getAuthType());
			
			initServer();
		} catch (Exception e) {
			Logger.printErrStackTrace(TAG, e, "[init] get Exception");
			Logger.d(TAG, "userAgent init exception " + instance.database);
			throw new ECClientException(e.getMessage());
		}
		
		Logger.d(TAG, "listener.onUserAgentInit");
		
		callBack.onUserAgentInit();
		
		noUserSign = StringUtil.isNullOrEmpty(getStoredUserSign());
		
		return instance;
	}

	/**
	 * 自动初始化
     */
	public static UserAgent autoInit(UserAgentListener listener) throws ECClientException {
		// Whatever the last initDatabase call saved, for example "k1_u1" after init.
		String userid = getCurrentUserId();

		if(StringUtil.isNullOrEmpty(userid)) {
			throw new ECClientException("auto init fail , userid null.");
		}
		
		// onUserAgentInit fires only when this call created the instance, not when it reused one.
		boolean userAgentInit = false;
		if(instance == null) {
			instance = new UserAgent();
			userAgentInit = true;
		}
		
		boolean result = instance.initDatabase(userid);
		
		if(result) {
			initServer();
			if(userAgentInit) {
				listener.onUserAgentInit();
			}
			noUserSign = StringUtil.isNullOrEmpty(getStoredUserSign());
			return instance;
		}
			
		// A failed database open drops even an instance that existed before this call, so
		// isInitialized becomes false and null is returned.
		instance = null;
		
		return null;
	}

	/**
	 * 获取当前账号id
	 */
	public static String getCurrentUserId() {
		return BooterPrefs.getLoginAccount(AppContext.getContext());
	}
	
	private static void initServer() {
	    
		if(!ServerConfig.isInUserMode(AppContext.getContext())) {
			Logger.d(TAG, "init Server form config ");
			ServerConfigLoader.initServerConfig();
		} else {
			Logger.d(TAG, "init Server form user mode.");
		}
	}
	
	public static boolean isUserMode() {
		return ServerConfig.isInUserMode(AppContext.getContext());
	}
	
	public static boolean isConfigMode() {
		return ServerConfig.isServerConnectPublic(AppContext.getContext());
	}
	
	/**
	 * The parsed uin is put in persistent cache key 16 before the account storage is fetched.
	 * Success needs a non-null storage whose uin is non-zero. The login account is saved before
	 * that check, so it is updated even when this returns false. Any exception gives false.
	 */
	private boolean initDatabase(String userid) {
		try{
			Logger.d(TAG,"xyz  initDatabase"+userid);
			int uin = SdkUin.parseUin(userid);
			Logger.d(TAG , "convert userid to uin "+ uin);
			PersistentCache.getInstance().put(16, uin);
			database = StorageManager.getAccountStorage();
			Logger.d(TAG, "initDatabase begin = "+ database);
			BooterPrefs.saveLoginAccount(AppContext.getContext(), userid);
			return database != null && database.getUin() != 0;
		}catch(Exception e){
			Logger.d(TAG, "initDatabase "+ " end= "+database);
			return false;
		}
	}
	
	/**
	 * Compares "accountName#userId" with the value kept in the local file and returns the previous
	 * value only when it differs. An empty file or an equal value returns null, and so does any
	 * exception.
	 */
	public static String checkUserAccount() {
		String curAccount = getAccountName() + "#" + getStoredUserId();
		
		File account = FileUtils.getLocalFile();
		InputStream accin = null;
		OutputStream accout = null;
		String bef = null ;
		try {
			accin = new FileInputStream(account);
			// The zero-filled buffer makes the scan below stop at the end of whatever read
			// returned, with a cap of 100 bytes.
			byte[] cpbytes = new byte[100];
			accin.read(cpbytes);
			int len = 0;
			while (len<100&&cpbytes[len] != 0) {
				len++;
			}
			bef = new String(cpbytes, 0, len);
			Logger.d(TAG, "checkBeforeuseracc cur : %s    bef : %s len : %d", curAccount,bef,len);
			// First use: the current account is written and null is returned, so callers see no
			// switch.
			if(TextUtils.isEmpty(bef)) {
				Logger.d(TAG, "checkBeforeuseracc : null");
				accout = new FileOutputStream(account);
				accout.write(curAccount.getBytes());
				accout.flush();
				bef = null;
			} else if(bef.equals(curAccount)) {
				Logger.d(TAG, "checkBeforeuseracc : equal");
				bef = null;
			} else {
				// Account switch, for example file "k1#u1" and current "k1#u2". The file is
				// truncated and rewritten to "k1#u2", and "k1#u1" is returned.
				Logger.d(TAG, "checkBeforeuseracc : not equal");
				accout = new FileOutputStream(account);
				accout.write(curAccount.getBytes());
				accout.flush();
			}
		} catch (Exception e) {
			Logger.printErrStackTrace(TAG, e, "checkBeforeuseracc Exception:");
			bef = null;
		} finally {
			if(accin != null) {
				try {
					accin.close();
				} catch (IOException e) {
					Logger.printErrStackTrace(TAG, e, "checkBeforeuseracc close reader Exception:");
				}
			}
			if(accout != null) {
				try {
					accout.close();
				} catch (IOException e) {
					Logger.printErrStackTrace(TAG, e, "checkBeforeuseracc close writer Exception:");
				}
			}
		}
		return bef;
	}
	
	public interface UserAgentListener {
		void onUserAgentInit();
	}
	
	public static String getStoredUserId() {
		return StringUtil.nullToEmpty((String)getStoredValue(2));
	}
	
	public static String getAccountName() {
		return StringUtil.nullToEmpty((String)getStoredValue(3));
	}
	
	public static String getAuthToken() {
		return StringUtil.nullToEmpty((String)getStoredValue(4));
	}
	
	public static String getClientId() {
		return StringUtil.nullToEmpty((String)getStoredValue(16));
	}
	
	public static int getAuthType() {
		return StringUtil.toInt((Integer)getStoredValue(7));
	}
	
   /**
    * Overwrites field 7, the field getAuthType reads, with 2. It does nothing when no storage is
    * open.
    */
   public static void resetAuthType(){
	   if(instance.database == null) {
		   return;
	   }
	   
	   ConfigStorage storage  = instance.database.getConfigStorage();
		  
		  
	   storage.set(7, 2);
	}
	
	/**
	 * Reads field 9, which init fills from sdk.getAuthType(). The log shows 1 when the field is
	 * unset.
	 */
	public static ECInitParams.LoginAuthType getLoginAuthType() {
		Integer authType = (Integer)getStoredValue(9);
		Logger.d(TAG , "authType %s ", authType == null ? 1 : authType);
		return ECInitParams.LoginAuthType.fromId(StringUtil.toInt(authType));
	}
	
	public static void setServer(String ip , int port, int connectType) {

		if(instance.database == null) {
			return;
		}
		
		ConfigStorage storage  = instance.database.getConfigStorage();
		
		storage.set(5, StringUtil.nullToEmpty(ip));
		storage.set(6, port);
		
		if (connectType == 1) {
            instance.lvsServerUrl = "https://" + ip + ":" + port;
        } else {
            instance.lvsServerUrl = "http://" + ip + ":" + port;
        }
	}
	
	public static String getLVSServer() {
		
		try {
			
			if(!isInitialized()) {
				return null;
			}
			
			if(!StringUtil.isNullOrEmpty(instance.lvsServerUrl)) {
				return instance.lvsServerUrl;
			}
			
			ConfigStorage storage  = instance.database.getConfigStorage();
			
			if(storage == null) {
				Logger.d(TAG, "configStorage = " + storage);
				return null;
			}
   			
			String ip = (String)storage.get(5);
			if(ip == null) {
				ip = "";
			}
			int port = 0;
			
			Object p = storage.get(6);
			if(p != null) {
				port = (Integer) p;
			}
			instance.lvsServerUrl = "http://" + ip + ":" + port;
		} catch (Exception e) {
			Logger.d(TAG, "getLVSServer = " + instance.database);
			return null;
		}
		
		return instance.lvsServerUrl;
	}

	public static void setAppToken(String appToken) {
		if(instance.database == null) {
			return;
		}
		
		ConfigStorage storage  = instance.database.getConfigStorage();
		
		if(storage == null) {
			return;
		}
		
		storage.set(17, appToken);
	}
	
	public static String getAppToken() {
		return StringUtil.nullToEmpty((String) getStoredValue(17));
	}
	
	public static int getRecordType() {
		return StringUtil.objectToInt((Integer)getStoredValue(12));
	}
	
	public static int getCodecType() {
		return StringUtil.objectToInt((Integer)getStoredValue(13));
	}
	
	public static boolean isAutoAnswer() {
		return StringUtil.toBoolean((Boolean)getStoredValue(11));
	}
	
	public static int getBitrate() {
		return StringUtil.objectToInt((Integer)getStoredValue(10));
	}

	
	private static String getStoredUserSign() {
		return (String) PersistentCache.getInstance().getOrDefault(25, "");
	}

	/**
	 * Persistent cache key 23, with a built-in fallback when it is absent.
	 */
	public static String getDefaultUser() {
		return StringUtil.nullToEmpty((String) PersistentCache.getInstance().getOrDefault(23, "exampleuser"));
	}


	public static String getDefaultPassword() {
		return StringUtil.nullToEmpty((String) PersistentCache.getInstance().getOrDefault(24, "YOUR_DEFAULT_PASSWORD"));
	}
	/**
	 * Shared lookup for the getters. It returns null when there is no instance, no open database
	 * or no config storage, so those getters work before init.
	 */
	private static Object getStoredValue(int field) {
		if( instance == null || instance.database == null) {
			return null;
		}
		
		if(instance.database.getConfigStorage() == null) {
			return null;
		}
		
		return instance.database.getConfigStorage().get(field);
	}
	
	/**
	 * Resets and then closes the account storage. noUserSign is static and is left as it was.
	 */
	public static void release() {
		if(instance == null) {
			return;
		}
		if(instance.database != null) {
			instance.database.reset();
			instance.database.close();
		}
		
		instance.database = null;
		instance = null;
	}
}
