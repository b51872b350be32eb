/*
 * Collects SDK login settings through chained setters and turns them into the wrapped
 * authentication parameter object. User id, app key, IP, offline-message counts, login mode and
 * auth type go straight into the wrapped YuntxAuthParameters. Token, password, signature and
 * timestamp stay in local fields until validate copies the one that matches the auth type into it.
 * Callers therefore set values first, then call validate, then read toAuthParameters. The connect
 * and chat listeners and the pending intent are only held here for other code to fetch.
 */
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;

import java.util.Map;

/**
 * 初始化SDK 参数封装
 *
 */
public class ECInitParams {
	private static final String TAG = ECLogger.getLogger(ECInitParams.class);
	/**
	 * Login modes with the integer codes stored in the auth parameters: 1 for forced login, 2 for
	 * automatic.
	 */
	public static enum LoginMode {
		FORCE_LOGIN(1), AUTO(2);

		private int mode = 1;

		LoginMode(int mode) {
			this.mode = mode;
		}

		public final int getModeValue() {
			return mode;
		}

		/**
		 * 根据Id获取登录模式，未匹配时返回强制登录
		 */
		public static LoginMode fromId(int id) {
			// Linear scan over both constants; an unmatched id such as 0 or 3 falls through to
			// FORCE_LOGIN.
			for (LoginMode mode : LoginMode.values()) {
				if (mode.mode == id) {
					return mode;
				}
			}
			return LoginMode.FORCE_LOGIN;
		}

	}

	/**
	 * Auth types use the codes 1, 3, 4 and 5; no constant has code 2.
	 */
	public static enum LoginAuthType {
		/**
		 * appToken鉴权方式登录方式
		 */
		NORMAL_AUTH(1),
		/**
		 * 账号密码方式鉴权
		 */
		PASSWORD_AUTH(3),
		/**
		 * 签名方式鉴权
		 */
		SIG_AUTH(4),
		/**
		 * 临时密码鉴权方式
		 */
		TEMP_PWD_AUTH(5);

		private int authType = 1;

		LoginAuthType(int authType) {
			this.authType = authType;
		}

		public final int getAuthTypeValue() {
			return authType;
		}

		/**
		 * 根据Id获取鉴权方式，未匹配时返回appToken鉴权
		 */
		public static LoginAuthType fromId(int id) {
			// fromId(2) matches nothing and returns NORMAL_AUTH, whereas getAuthType below returns
			// null for the same stored code.
			for (LoginAuthType mode : LoginAuthType.values()) {
				if (mode.authType == id) {
					return mode;
				}
			}
			return LoginAuthType.NORMAL_AUTH;
		}
	}

	/**
	 * 鉴权封装参数Model
	 */
	private YuntxAuthParameters mAuthParams;
	private OnChatReceiveListener onChatReceiveListener;
	private ECDevice.OnECDeviceConnectListener onDeviceConnectListener;
	
	/**
	 * These credentials are held outside the auth parameters; validate copies one of them in as
	 * the connect token, chosen by the auth type.
	 */
	private String mNormalToken;
	private String mTimestamp;
	private String mPassword;
	private String mAuthSig;
	/**
	 * Kept alongside the copy that setIp pushes into the auth parameters, so getIp can return it
	 * directly.
	 */
	private String ip;

	private PendingIntent mPendingIntent;
	
	/**
	 * 创建Sdk初始化参数封装
	 */
	public static ECInitParams createParams() {
		return new ECInitParams();
	}

	/**
	 * 初始化SDK 设置IP地址
	 * 
	 * @param ip IP地址
	 */
	public ECInitParams setIp(String ip) {
		this.ip = ip;
		this.mAuthParams.setIp(ip);
		return this;
	}

	/**
	 * 获取IP地址
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * 设置拉取离线消息数量
	 */
	public ECInitParams setPullOfflineMsgCount(int msgCount) {
		this.mAuthParams.setOfflineMsgCount(msgCount);
		return this;
	}

	/**
	 * 获取拉取离线消息数量
	 */
	public int getPullOfflineMsgCount() {
		return this.mAuthParams.getOfflineMsgCount();
	}

	/**
	 * 设置每次推送的离线消息数量
	 *
	 * @param pushMsgCount 接口每次拉取的离线消息的条数
	 */
	public ECInitParams setPushOfflineMsgCount(int pushMsgCount) {
		this.mAuthParams.setPushOfflineMsgCount(pushMsgCount);
		return this;
	}

	/**
	 * 获取每次推送的离线消息数量
	 */
	public int getPushOfflineMsgCount() {
		return mAuthParams.getPushOfflineMsgCount();
	}
	
	/**
	 * 设置用户账号 账号为接入平台的唯一标识
	 * 
	 * @param userid 用户账号
	 */
	public ECInitParams setUserid(String userid) {
		this.mAuthParams.setUserId(userid);
		return this;
	}

	/**
	 * 获取当前设置的账号
	 * 
	 * @return 用户ECSDK帐号
	 */
	public String getUserId() {
		return mAuthParams.getUserId();
	}

	/**
	 * 设置用户密码信息
	 * 
	 * @param pwd 登录密码
	 * @see #setToken(String)
	 */
	public ECInitParams setPwd(String pwd) {
		// Stored locally only; it reaches the auth parameters when validate runs with
		// PASSWORD_AUTH or TEMP_PWD_AUTH.
		this.mPassword = pwd;
		return this;
	}

	/**
	 * 获取当前登录密码信息
	 * 
	 * @return 登录密码
	 * @see #setPwd(String)
	 */
	public String getPwd() {
		return this.mPassword;
	}

	/**
	 * 设置用户签名信息
	 * 
	 * @param sig 签名信息
	 * @param timestamp 当前操作的时间戳
	 */
	public ECInitParams setSig(String sig, String timestamp) {
		// Signature and timestamp travel together; validate copies both only under SIG_AUTH.
		this.mAuthSig = sig;
		this.mTimestamp = timestamp;
		return this;
	}

	/**
	 * 获取签名信息
	 */
	public String getSig() {
		return this.mAuthSig;
	}

	/**
	 * 获取时间戳
	 */
	public String getTimestamp() {
		return this.mTimestamp;
	}

	/**
	 * 设置接入应用的AppKey
	 * 
	 * @param appKey 用于唯一标识接入应用
	 */
	public ECInitParams setAppKey(String appKey) {
		this.mAuthParams.setAppKey(appKey);
		return this;
	}

	/**
	 * 获取当前设置App Key
	 */
	public String getAppKey() {
		return mAuthParams.getAppKey();
	}

	/**
	 * 设置令牌信息
	 * 
	 * @param token 鉴权使用的Token
	 */
	public ECInitParams setToken(String token) {
		// Stored locally only; validate copies it as the connect token when the auth type is
		// NORMAL_AUTH.
		this.mNormalToken = token;
		return this;
	}

	/**
	 * 获取token信息
	 */
	public String getToken() {
		return this.mNormalToken;
	}

	/**
	 * 设置登录模式
	 * 
	 * @param mode
	 *            {@link LoginMode}
	 */
	public ECInitParams setMode(LoginMode mode) {
		// A null mode is ignored, leaving the stored mode unchanged.
		if (mode != null) {
			mAuthParams.setAuthMode(mode.getModeValue());
		}
		return this;
	}

	/**
	 * Returns null when the stored code is neither 1 nor 2; validate reacts to that by falling
	 * back to forced login.
	 */
	protected LoginMode getAuthMode() {
		int modeValue = mAuthParams.getAuthMode();
		if (modeValue == LoginMode.FORCE_LOGIN.getModeValue()
				|| modeValue == LoginMode.AUTO.getModeValue()) {
			return LoginMode.fromId(modeValue);
		}

		return null;
	}

	/**
	 * <p>
	 * 设置鉴权方式,支持appToken、账号密码、签名验证、临时密码登录四种方式。
	 * </p>
	 * <p>
	 * {@link LoginAuthType}
	 * </p>
	 * 
	 * @param authType 鉴权方式
	 */
	public ECInitParams setAuthType(LoginAuthType authType) {
		// A null auth type is ignored, so the stored code stays as it was.
		if (authType != null) {
			mAuthParams.setAuthType(authType.getAuthTypeValue());
		}
		return this;
	}

	/**
	 * Returns the wrapped object itself, so later setter calls on this instance change what the
	 * caller holds.
	 */
	public YuntxAuthParameters toAuthParameters() {
		return mAuthParams;
	}

	public void reset() {
		// Recreates the wrapped parameters if missing, then resets them; the local token,
		// password, signature, timestamp, IP and pending intent keep their values.
		if (mAuthParams == null) {
			mAuthParams = YuntxAuthParameters.create("default");
		}
		mAuthParams.reset();
		this.onDeviceConnectListener = null;
		this.onChatReceiveListener = null;
	}

	/**
	 * 获取设置的鉴权方式
	 */
	public LoginAuthType getAuthType() {
		// Maps the stored code back to a constant; unlike fromId, an unknown code yields null,
		// which makes validate fail.
		int authType = mAuthParams.getAuthType();
		if (authType == LoginAuthType.NORMAL_AUTH.getAuthTypeValue()) {
			return LoginAuthType.NORMAL_AUTH;
		} else if (authType == LoginAuthType.PASSWORD_AUTH.getAuthTypeValue()) {
			return LoginAuthType.PASSWORD_AUTH;
		} else if (authType == LoginAuthType.TEMP_PWD_AUTH.getAuthTypeValue()) {
			return LoginAuthType.TEMP_PWD_AUTH;
		} else if (authType == LoginAuthType.SIG_AUTH.getAuthTypeValue()) {
			return LoginAuthType.SIG_AUTH;
		}
		return null;
	}

	/**
	 * 校验参数是否合法
	 * 
	 * @return true参数合法 false不合法
	 */
	public boolean validate() {
		if (mAuthParams == null) {
			return false;
		}

		LoginAuthType authType = getAuthType();
		if(authType == null) {
			ECLogger.e(TAG, "validate fail , LoginAuthType null");
			return false;
		}
		
		// Exactly one branch copies a credential into the connect token. For example,
		// PASSWORD_AUTH and TEMP_PWD_AUTH both use the password, and only SIG_AUTH also sets the
		// timestamp.
		if(authType == LoginAuthType.NORMAL_AUTH) {
			mAuthParams.setConnectAuthToken(getToken());
		}
		
		if(authType == LoginAuthType.PASSWORD_AUTH || authType == LoginAuthType.TEMP_PWD_AUTH) {
			mAuthParams.setConnectAuthToken(getPwd());
		}
		
		if(authType == LoginAuthType.SIG_AUTH) {
			mAuthParams.setConnectAuthToken(getSig());
			mAuthParams.setTimestamp(getTimestamp());
		}
		
		// A mode code outside 1 and 2 is replaced with forced login before the final check instead
		// of failing.
		LoginMode authMode = getAuthMode();
		if(authMode == null) {
			setMode(LoginMode.FORCE_LOGIN);
		}
		
		// The overall result comes from the wrapped parameters' own validation, run after the
		// credential has been copied in.
		return mAuthParams.validate();
	}
	
	public void setOnDeviceConnectListener(
			ECDevice.OnECDeviceConnectListener deviceConnectListener) {
		this.onDeviceConnectListener = deviceConnectListener;
	}
	
	public ECDevice.OnECDeviceConnectListener getOnDeviceConnectListener() {
		return onDeviceConnectListener;
	}
	
	/**
	 * 获取IM接收回调
	 */
	public OnChatReceiveListener getOnChatReceiveListener() {
		return this.onChatReceiveListener;
	}
	
	/**
	 * 设置IM消息接收回调接口
	 * @param l IM消息接收回调
	 */
	public void setOnChatReceiveListener(OnChatReceiveListener l)
	{
		this.onChatReceiveListener = l;
	}

	public void setPendingIntent(PendingIntent pendingIntent) {
		mPendingIntent = pendingIntent;
	}

	public PendingIntent getCallPendingIntent() {
		return mPendingIntent;
	}

	public Map<String, String> getInitParams() {
		return null;
	}

	/**
	 * Defaults are automatic login mode and appToken authentication, so getAuthType and
	 * getAuthMode return non-null until changed.
	 */
	public ECInitParams() {
		this.mAuthParams = YuntxAuthParameters.create("default");
		this.mAuthParams.setAuthMode(LoginMode.AUTO.getModeValue());
		this.mAuthParams.setAuthType(LoginAuthType.NORMAL_AUTH.getAuthTypeValue());
	}

}
