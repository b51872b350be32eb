/*
 * Keeps one process-wide login session. create builds or reuses the single instance from
 * YuntxAuthParameters, autoCreate rebuilds it from the login account CoreServiceHelper returns,
 * and release closes it. Both entry points first open the per-account storage through
 * initDatabase, which fills mAccountManager. The static getters and setters then read and write
 * numbered keys in that storage's ConfigStorage, mostly through getUserValue, which yields null
 * while no session exists. The keys behind getAppPrefix, getTwoServer, getCompanyId and
 * getCompanyPwd live in the shared ConfigFileStorage instead and stay readable without a session.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.text.TextUtils;
import android.util.Log;

import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.Logger;
import com.yuntongxun.ecsdk.booter.CoreServiceHelper;
import com.yuntongxun.ecsdk.core.algorithm.CCPFileOperation;
import com.yuntongxun.ecsdk.core.algorithm.SDKUIN;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CCPAccountStorage;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.storage.ConfigFileStorage;
import com.yuntongxun.ecsdk.core.storage.ConfigStorage;
import com.yuntongxun.ecsdk.exception.ECClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户登录系统
 * 
 */
public class UserAgent {

    private static final String TAG = ECLogger.getLogger(UserAgent.class);
    /**
     * Instance
     */
    private static UserAgent mUserAgent = null;

    /**
     * Account storage fetched by initDatabase from CCPSDKCore.getAccountStorage. It is null before
     * initialisation, after a failed lookup and after release, and every per-user getter and
     * setter goes through its ConfigStorage.
     */
    private CCPAccountStorage mAccountManager;

    /**
     * Set by create and autoCreate from the stored app prefix and by markPrefixInit; it is static,
     * so release does not clear it.
     */
    private static boolean mSetPrefix = false;
    
    /**
     * Callback run by create after init succeeds, and by autoCreate only when that call had to
     * construct the instance itself.
     */
    public interface OnUserAgentInitListener {

        public void onUserAgentInit();

    }
    
    /**
     * Cached LVS base URL, filled by setLVSServer or built lazily by getLVSServer; it lives on the
     * instance, so it is lost when release drops the singleton.
     */
    private String lvs = null;

    /**
     * @return First instance
     */
    public static UserAgent getUserAgent() {
        // Null until create or autoCreate succeeds, and again after release or a failed
        // autoCreate; callers that dereference it need one of those to have run.
        return mUserAgent;
    }

    private UserAgent() {
        Log.d(TAG, "UserAgent INIT");
    }

    /**
     * 是否初始化
     * 
     * @return true 已初始化 ，反之
     */
    public static boolean isReady() {
        return (mUserAgent != null) ? true : false;
    }

    /**
     * True only while a session exists and mSetPrefix has been set; the next create or autoCreate
     * overwrites the flag.
     */
    public static boolean isPrefixInit() {
        if (isReady() && mSetPrefix) {
            return true;
        }
        return false;
    }

    public static void markPrefixInit() {
        mSetPrefix = true;
    }


    /**
     * Precondition: a session with a non-null account manager must exist, otherwise the chained
     * calls throw NullPointerException instead of returning null as getUserValue does.
     */
    public static ConfigStorage getConfigStorage() {
        ECLogger.d(TAG, "getConfigStorage = " + UserAgent.getUserAgent().mAccountManager);
        return UserAgent.getUserAgent().mAccountManager.getConfigStorage();
    }

    /**
     * Reuses an existing instance and reinitialises it with the new parameters. A null
     * authParameters is rejected before the singleton is touched. Any failure inside init surfaces
     * as ECClientException, so the listener runs only after the storage and config keys are
     * written.
     */
    public static UserAgent create(YuntxAuthParameters authParameters, OnUserAgentInitListener listener)
    		throws ECClientException {
        if (authParameters == null) {
            throw new ECClientException("sdk need params is null.") ;
        }
        if (mUserAgent == null) {
            mUserAgent = new UserAgent();
        }
        mUserAgent.init(authParameters);
        if (listener != null) {
            ECLogger.d(TAG, "listener.onUserAgentInit");
            listener.onUserAgentInit();
        }
        // mSetPrefix becomes true when isNullOrNil holds for the stored prefix, and false when a
        // prefix is present.
        mSetPrefix = ECSDKUtils.isNullOrNil(getAppPrefix()) ;
        return mUserAgent;
    }
    
    /**
     * The recorded login account is passed unchanged as the database account. If the database
     * cannot be opened, the singleton is cleared and null is returned, even when an instance
     * existed before the call.
     */
    public static UserAgent autoCreate(OnUserAgentInitListener listener) throws ECClientException {
        String userId = getUserAgentDefault();
        
        if(ECSDKUtils.isNullOrNil(userId)) {
    		throw new ECClientException("auto init fail , userid null.");
    	}
        // auto records whether this call constructed the instance; for a reused instance the
        // listener is not run.
        boolean auto = false ;
        if (mUserAgent == null) {
        	auto = true;
            mUserAgent = new UserAgent();
        }
        boolean init = mUserAgent.initDatabase(userId);
        if (!init) {
        	mUserAgent = null;
            return null;
        }
        
        mUserAgent.initSDKServerAddress() ;
        if(auto) {
        	listener.onUserAgentInit() ;
        }
        
        mSetPrefix = ECSDKUtils.isNullOrNil(getAppPrefix()) ;
        return mUserAgent;
    }

    public static String getUserAgentDefault() {
        return CoreServiceHelper.getLoginAccount(YuntxPushCore.getContext());
    }

    private void init(YuntxAuthParameters authParameters) throws ECClientException {
        try {

        	ECLogger.d(TAG, "userAgent init 222");
        	String userid = ECSDKUtils.nullAsNil(authParameters.getUserId()) ;
        	ECLogger.d(TAG, "userAgent init  userid" + userid);
            // The database account is appKey, an underscore and the user id, e.g. appKey "k1" and
            // user "u1" give "k1_u1". initDatabase's result is not checked here: when no storage
            // is found, the getConfigStorage call below throws and the catch turns that into
            // ECClientException.
            initDatabase(authParameters.getAppKey() + "_" + userid);
            int pull_offlineMsg_count = ECSDKUtils.nullAsNil(Integer.valueOf(authParameters.getOfflineMsgCount()));
            ECLogger.d(TAG, "userAgent init  pull_offlineMsg_count" + pull_offlineMsg_count);
            // Both message counts go to CoreServiceHelper for the push context, not into the
            // account config.
            CoreServiceHelper.setOfflineMsgCount(
                    YuntxPushCore.getContext(), pull_offlineMsg_count);
            int push_offlineMsg_count = ECSDKUtils.nullAsNil(Integer.valueOf(authParameters.getPushOfflineMsgCount()));
            ECLogger.d(TAG, "userAgent init  push_offlineMsg_count" + push_offlineMsg_count);
            CoreServiceHelper.setPushOfflineMsgCount(
                    YuntxPushCore.getContext(), push_offlineMsg_count);
            ECLogger.d(TAG, "userAgent init " + UserAgent.getUserAgent().mAccountManager);
            // Must follow initDatabase, which assigned mAccountManager on this same instance.
            ConfigStorage config = UserAgent.getUserAgent().mAccountManager.getConfigStorage() ;

            // config keys: 2 user id, 3 app key, 4 auth token, 7 login mode, 16 timestamp, 9 auth type, 28 local ip
            config.set(2, userid);
            config.set(3, ECSDKUtils.nullAsNil(authParameters.getAppKey()));
            config.set(4, ECSDKUtils.nullAsNil(authParameters.getConnectAuthToken()));
            config.set(7, authParameters.getAuthMode());
            config.set(16, authParameters.getTimestamp());
            config.set(9, authParameters.getAuthType());
            config.set(28, authParameters.getIp());
            initSDKServerAddress() ;
            
        } catch (Exception e) {
            // Every failure, including a NullPointerException from a missing account storage, is
            // rethrown as ECClientException carrying only the original message.
            ECLogger.printErrStackTrace(TAG, e, "[init] get Exception");
            ECLogger.d(TAG, "userAgent init exception " + UserAgent.getUserAgent().mAccountManager);
            throw new ECClientException(e.getMessage());
        }

    }


    /**
     * Outside user mode, ServerConfigCreator regenerates the server configuration XML; in user
     * mode nothing is written here.
     */
    private void initSDKServerAddress() {
        if(!inUserMode()) {
            ECLogger.d(TAG, "init Server form config ");
            ServerConfigCreator.createServerConfigXML();
            return;
        }

        
        ECLogger.d(TAG, "init Server form user mode.");
    }

    public static boolean inUserMode() {
    	return SDKServerInitHelper.inUserMode(YuntxPushCore.getContext()) ;
    }
    
    public static boolean inConnectPublic() {
    	return SDKServerInitHelper.inConnectPublic(YuntxPushCore.getContext()) ;
    }




    /**
     * Converts the account with SDKUIN.parseSDKUIN and stores the int under key 16 of the shared
     * ConfigFileStorage. It then fetches the account storage and records the account with
     * CoreServiceHelper. It returns true only when storage was found and getUserUin is non-zero;
     * an exception yields false, and mAccountManager may still hold an earlier value if the throw
     * came before the fetch.
     */
    private boolean initDatabase(String earthAccount) {
        Logger.e(TAG, "initDatabase");
        ECLogger.e( TAG, "initDatabase");
        try {

            ECLogger.d(TAG, "abc  initDatabase" + earthAccount);
            int ecuin = SDKUIN.parseSDKUIN(earthAccount);
            ECLogger.d(TAG, "convert userid to uin " + ecuin);

            ConfigFileStorage.getConfigFileStorage().set(16, ecuin);
            
            mAccountManager = CCPSDKCore.getAccountStorage();
            ECLogger.d(TAG, "initDatabase begin = " + mAccountManager);

            CoreServiceHelper.setUserid(YuntxPushCore.getContext(), earthAccount);
            return (mAccountManager == null
                    || mAccountManager.getUserUin() == 0) ? false : true;
        } catch (Exception e) {
            ECLogger.d(TAG, "initDatabase  end= " + mAccountManager);
            return false;
        }

    }


    /**
     * Compares the stored "appkey#userid" with the current one and stores the current one.
     *
     * @return the current account when nothing was stored before, otherwise null
     */
    public static String checkBeforeuseracc() {
        FileInputStream reader = null;
        FileOutputStream writer = null;
        // The comparison key comes from the live config, e.g. app key "k1" and user "u1" give
        // "k1#u1"; with no session both parts come from getUserValue's null.
        String cur = getAppkey() + "#" + getUserid();
        File file = CCPFileOperation.getLocalAccountFile();
        try {
            // If the local account file does not exist this constructor throws; the catch logs it
            // and null is returned without creating the file.
            reader = new FileInputStream(file);
            byte[] arr = new byte[100];
            reader.read(arr);
            int index = 0;
            // Length of the stored string: scanning stops at the first zero byte or at 100. For
            // example, bytes k,1,#,u,1,0 give index 5 and bef "k1#u1". Only the single read of up
            // to 100 bytes is considered.
            for(index = 0; index < 100 && arr[index] != 0; index++);
            String bef = new String(arr, 0, index);
            ECLogger.d(TAG, "checkBeforeuseracc cur : %s    bef : %s len : %d", cur, bef, index);
            if (TextUtils.isEmpty(bef)) {
                ECLogger.d(TAG, "checkBeforeuseracc : null");
                // Opening the output stream truncates the file, so the new key fully replaces the
                // old bytes.
                writer = new FileOutputStream(file);
                writer.write(cur.getBytes());
                writer.flush();
                return cur;
            } else if (bef.equals(cur)) {
                ECLogger.d(TAG, "checkBeforeuseracc : equal");
                return null;
            } else {
                // A different account overwrites the stored one, yet still returns null, the same
                // as an unchanged account.
                ECLogger.d(TAG, "checkBeforeuseracc : not equal");
                writer = new FileOutputStream(file);
                writer.write(cur.getBytes());
                writer.flush();
                return null;
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "checkBeforeuseracc Exception:");
        } finally {
            
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    ECLogger.printErrStackTrace(TAG, e, "checkBeforeuseracc close reader Exception:");
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    ECLogger.printErrStackTrace(TAG, e, "checkBeforeuseracc close writer Exception:");
                }
            }
            
        }
        return null;
    }

    /**
     * Key 6 is the port and key 5 the host that setLVSServer writes.
     */
    public static int getPort() {
        return ECSDKUtils.nullAsNil((Integer) getUserValue(6));
    }

    public static String getUserid() {
        return ECSDKUtils.nullAsNil((String) getUserValue(2));
    }

    public static String getAppkey() {
        return ECSDKUtils.nullAsNil((String) getUserValue(3));
    }

    public static String getToken() {
        return ECSDKUtils.nullAsNil((String) getUserValue(4));
    }

    public static String getServerip() {
        return ECSDKUtils.nullAsNil((String) getUserValue(5));
    }

    public static String getPassword() {
        return ECSDKUtils.nullAsNil((String) getUserValue(8));
    }

    public static String getSig() {
        return ECSDKUtils.nullAsNil((String) getUserValue(15));
    }

    /**
     * Key 16 of the account config holds getTimestamp's value from init; it is separate from key
     * 16 of ConfigFileStorage used by initDatabase.
     */
    public static String getTimestamp() {
        return ECSDKUtils.nullAsNil((String) getUserValue(16));
    }

    /**
     * Key 7 is set from getAuthMode in init, or to 2 by setDefaultLoginMode.
     */
    public static int getMode() {
        return ECSDKUtils.nullAsNil((Integer) getUserValue(7));
    }

    /**
     * Guards only a missing account manager; with no session getUserAgent() is null and this
     * throws NullPointerException.
     */
    public static void setDefaultLoginMode() {
        if(getUserAgent().mAccountManager == null) {
            return ;
        }
        ConfigStorage config = UserAgent.getUserAgent().mAccountManager.getConfigStorage();
        config.set(7, 2);
    }
    public static ECInitParams.LoginAuthType getAuthType() {
        Integer type = (Integer) getUserValue(9);
        // A missing auth type is logged as 1, while fromId receives nullAsNil of the null value.
        ECLogger.d(TAG, "authType %s ", Integer.valueOf(type != null ? type.intValue() : 1));
        return ECInitParams.LoginAuthType.fromId(ECSDKUtils.nullAsNil(type));
    }
    
    public static String getIp() {
        return ECSDKUtils.nullAsNil((String) getUserValue(28));
    }
    
    public static void setLVSServer(String host , int port, int udpFlag) {
        if(getUserAgent().mAccountManager == null) {
            return ;
        }
        ConfigStorage config = getUserAgent().mAccountManager.getConfigStorage() ;
        config.set(5, ECSDKUtils.nullAsNil(host)) ;
        config.set(6, port);
        if(udpFlag == 1) {
            mUserAgent.lvs = "https://" + host + ":" +port;
        } else {
            mUserAgent.lvs = "http://" + host + ":" +port;
        }
    }

    public static String getLVSServer() {
        try {
            if(!isReady()) {
                return null ;
            }
            
            if(!ECSDKUtils.isNullOrNil(mUserAgent.lvs)) {
                return mUserAgent.lvs ;
            }
            
            ConfigStorage config = getUserAgent().mAccountManager.getConfigStorage() ;
            if(config == null) {
                ECLogger.d(TAG, "configStorage = " + config);
                return null ;
            }
            Object host = config.get(5) ;
            String lvs_host = (host == null ? "" : (String)host) ;
            
            Object port = config.get(6) ;
            int lvs_port = (port == null ? 0 : (Integer) port) ;
            mUserAgent.lvs = "http://" + lvs_host + ":" +lvs_port;
            return mUserAgent.lvs ;
         } catch (Exception e) {
             ECLogger.d(TAG, "getLVSServer = " + getUserAgent().mAccountManager);
         }
         
         return null;
    }
    
    /**
     * Quietly does nothing without a session, account manager or config storage; the link id is
     * kept under key 17.
     */
    public static void setLinkId(String linkId) {
        if(!isReady()) {
            return ;
        }
        if(getUserAgent().mAccountManager == null) {
            return ;
        }
        
        ConfigStorage config = getUserAgent().mAccountManager.getConfigStorage() ;
        if(config == null) {
            return ;
        }
        
        config.set(17, linkId);
    }
    
    public static String getLinkId() {
        return ECSDKUtils.nullAsNil((String) getUserValue(17));
    }
    
    /**
     * Keys 10 to 13 of the account config are read here and below; the int readers pass -1 as the
     * fallback to ECSDKUtils.nullAsInt.
     */
    public static int getLogPolicy() {
        return ECSDKUtils.nullAsInt((Integer) getUserValue(12), -1);
    }


    public static int getLogTimeOut() {
        return ECSDKUtils.nullAsInt((Integer) getUserValue(13), -1);
    }
    
    public static boolean getLogEnabled() {
        return ECSDKUtils.nullAsFalse((Boolean) getUserValue(11));
    }
    public static int getLogLevel() {
        return ECSDKUtils.nullAsInt((Integer) getUserValue(10), -1);
    }

    /**
     * Read from the shared ConfigFileStorage with default "", so it works before any session
     * exists.
     */
    public static String getAppPrefix() {
        return (String) ConfigFileStorage.getConfigFileStorage().get(25, "");
    }
    
    /**
     * A null or empty stored value is reported as null; after setTwoServer this returns "1".
     */
    public static String getTwoServer() {
        String twoServer = (String) ConfigFileStorage.getConfigFileStorage().get(27, "");
        ECLogger.d(TAG, "getTwoServer = s " + twoServer);
        if(twoServer == null || twoServer.length() == 0) {
            return null ;
        }
        return twoServer;
    }
    
    public static void setTwoServer() {
        ECLogger.d(TAG, "setTwoServer ");
        ConfigFileStorage.getConfigFileStorage().set(27, "1");
    }
    
    public static String getCompanyId() {
        return ECSDKUtils.nullAsNil((String) ConfigFileStorage.getConfigFileStorage().get(23, "examplecorp")) ;
    }

    public static String getCompanyPwd() {
        return ECSDKUtils.nullAsNil((String) ConfigFileStorage.getConfigFileStorage().get(24, "<COMPANY_PASSWORD>")) ;
    }
    
    /**
     * Shared read path for the per-user getters: returns null when there is no session, no account
     * manager or no config storage. Callers cast the result, so a key holding another type raises
     * ClassCastException.
     */
    private static Object getUserValue(int key) {
        if(getUserAgent() == null || getUserAgent().mAccountManager == null) {
            return null;
        }
        
        if(getUserAgent().mAccountManager.getConfigStorage() == null ) {
            return null ;
        }
        return getUserAgent().mAccountManager.getConfigStorage().get(key);
    }

    /**
     * Resets and then closes the account storage before dropping the singleton, so isReady turns
     * false and the next create builds a fresh instance.
     */
    public static void release() {
        if (mUserAgent == null) {
            return;
        }

        if (mUserAgent.mAccountManager != null) {
            mUserAgent.mAccountManager.reset();
            mUserAgent.mAccountManager.close();
        }
        mUserAgent.mAccountManager = null;
        mUserAgent = null;
    }

    /**
     * Built entirely from the static getters, so it reflects the singleton's current config rather
     * than any state of its own.
     */
    public String toAuthString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Auth=[userId=");
        builder.append(getUserid());
        builder.append(" , AppKey=");
        builder.append(getAppkey());
        builder.append(" , AppToken=");
        builder.append(getToken());
        builder.append(" , timestamp=");
        builder.append(getTimestamp());
        builder.append(" , mode=");
        builder.append(getMode());
        builder.append(" , AuthType=");
        builder.append(getAuthType());
        builder.append("]");
        return builder.toString();
    }
}
