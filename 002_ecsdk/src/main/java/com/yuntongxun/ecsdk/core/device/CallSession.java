/*
 * Loads login parameters from a string map into the account's ConfigStore and reads them back as
 * typed values. fromParams builds an instance and calls initParams. initParams checks for the app
 * key, token and user id, saves a number derived from the user id to SystemInfoStore, binds the
 * AccountStorage, writes each parameter under a fixed numeric id and then calls
 * ServerConfig.loadServerConfig. Getters, setServer and resetMode all go through that storage, so
 * they must follow a successful initParams; release detaches it again.
 */
package com.yuntongxun.ecsdk.core.device;

import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.core.account.AccountStorage;
import com.yuntongxun.ecsdk.core.account.AccountStorageProvider;
import com.yuntongxun.ecsdk.core.storage.ConfigStore;
import com.yuntongxun.ecsdk.core.storage.SystemInfoStore;
import com.yuntongxun.ecsdk.core.util.UidUtil;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.Map;

public final class CallSession {
	/**
	 * Instances come only from here, and initParams throws a RuntimeException on bad input, so a
	 * session is returned only after initParams completes.
	 */
	public static CallSession fromParams(Map<String, String> params) {
		CallSession callSession;
		(callSession = new CallSession()).initParams(params);
		return callSession;
	}
	
	private CallSession() {
	}

	public final void initParams(Map<String, String> params) {
		// A null or empty map fails here, and a map missing any of the three required keys fails
		// below. Presence is checked with containsKey, so a key mapped to null still passes and is
		// stored through nullToEmpty.
		if(params != null && params.size() != 0) {
			if(params.containsKey("ccp_key_appkey") && params.containsKey("ccp_key_token") && params.containsKey("ccp_key_userid")) {
				try {
					String userId = StringUtil.nullToEmpty(params.get("ccp_key_userid"));
					String userIdRef = userId;
					CallSession session = this;
					int uin = UidUtil.toUin(userIdRef);
					ECLog.d("ECSDK.UserAgentConfig", new StringBuilder("convert userid to uin ").append(uin).toString());
					// The converted number is saved under key 16 of SystemInfoStore before the
					// storage is bound, so it stays persisted even if a later step throws.
					SystemInfoStore.getInstance().putAndSave(16, Integer.valueOf(uin));
					session.engine = AccountStorageProvider.getAccountStorage();
					ConfigStore configStore;
					(configStore = this.engine.getConfigStore()).setValue(2, userId);
					configStore.setValue(3, StringUtil.nullToEmpty(params.get("ccp_key_appkey")));
					configStore.setValue(4, StringUtil.nullToEmpty(params.get("ccp_key_token")));
					configStore.setValue(7, Integer.valueOf(StringUtil.safeParseInt(params.get("ccp_key_mode"), 2)));
					configStore.setValue(8, StringUtil.nullToEmpty(params.get("ccp_key_pwd")));
					configStore.setValue(15, StringUtil.nullToEmpty(params.get("ccp_key_md5sig")));
					configStore.setValue(16, StringUtil.nullToEmpty(params.get("ccp_key_timestamp")));
					configStore.setValue(9, Integer.valueOf(StringUtil.safeParseInt(params.get("ccp_key_authType"), ECInitParams.LoginAuthType.NORMAL_AUTH.getAuthTypeValue())));
					ServerConfig.loadServerConfig();
					return;
				} catch(Exception e) {
					Exception cause = e;
					e.printStackTrace();
					throw new RuntimeException(new StringBuilder("create UserAgentConfig failed. params is incorrect.").append(cause.toString()).toString());
				}
			} else {
				throw new RuntimeException("sdk need params errors.");
			}
		} else {
			throw new RuntimeException("sdk need params is null.");
		}
	}

	public final String getUserId() {
		return StringUtil.nullToEmpty((String)this.getRaw(2));
	}

	public final String getAppKey() {
		return StringUtil.nullToEmpty((String)this.getRaw(3));
	}

	public final String getAppToken() {
		return StringUtil.nullToEmpty((String)this.getRaw(4));
	}

	public final String getPassword() {
		return StringUtil.nullToEmpty((String)this.getRaw(8));
	}

	public final String getMd5Sig() {
		return StringUtil.nullToEmpty((String)this.getRaw(15));
	}

	public final String getTimestamp() {
		return StringUtil.nullToEmpty((String)this.getRaw(16));
	}

	public final int getMode() {
		return StringUtil.unboxInt((Integer)this.getRaw(7));
	}

	/**
	 * Writes the same 2 that initParams hands to safeParseInt for the mode.
	 */
	public final void resetMode() {
		this.engine.getConfigStore().setValue(7, Integer.valueOf(2));
	}

	public final ECInitParams.LoginAuthType getAuthType() {
		return ECInitParams.LoginAuthType.fromId(StringUtil.unboxInt((Integer)this.getRaw(9)));
	}

	/**
	 * Stores the host under id 5 and the port under id 6, and also publishes them as host:port in
	 * ServerInfo.currentServer, e.g. host "h" and port 80 give "h:80".
	 */
	public final void setServer(String host, int port) {
		ConfigStore configStore;
		(configStore = this.engine.getConfigStore()).setValue(5, StringUtil.nullToEmpty(host));
		configStore.setValue(6, Integer.valueOf(port));
		com.yuntongxun.ecsdk.core.ServerInfo.currentServer = (new StringBuilder(String.valueOf(host))).append(":").append(port).toString();
	}

	/**
	 * Returns null when no storage is bound, that is before initParams succeeds or after release;
	 * the getters then pass that null on to nullToEmpty or unboxInt. Callers' casts assume the
	 * stored type matches: a String for ids 2, 3, 4, 5, 8, 15 and 16, and an Integer for 6, 7 and
	 * 9.
	 */
	private Object getRaw(int id) {
		return this.engine == null ? null : this.engine.getConfigStore().getById(id);
	}

	/**
	 * Resets the bound storage and drops the reference, so later reads take getRaw's null path.
	 * setServer and resetMode need initParams to run again first.
	 */
	public final void release() {
		if(this.engine != null) {
			this.engine.reset();
		}

		this.engine = null;
	}

	@Override
	public final String toString() {
		return (new StringBuilder("[UserAgentConfig={userId=")).append(this.getUserId()).append(" , AppKey=").append(this.getAppKey()).append(" , AppToken=").append(this.getAppToken()).append(" , ServerIp=").append(StringUtil.nullToEmpty((String)this.getRaw(5))).append(" , ServerPort=").append(StringUtil.unboxInt((Integer)this.getRaw(6))).append(" , mode=").append(this.getMode()).append(" , AuthType=").append(this.getAuthType()).append("}]").toString();
	}

	/**
	 * Set only in initParams and cleared by release; every config read and write goes through its
	 * ConfigStore.
	 */
	private AccountStorage engine;
}
