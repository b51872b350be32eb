/*
 * Holds the login settings for starting the SDK as a string-keyed map. Each setter writes one
 * KEY_* entry and returns this, so calls can be chained. createParams is the only way to build an
 * instance in code: it clears the object and presets login mode AUTO and auth type NORMAL_AUTH.
 * validate checks that a user id and app key are present, then checks the credential that the
 * chosen auth type needs. Only the map crosses a Parcel; the two listeners and the pending intent
 * stay local.
 */
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.HashMap;

/**
 * SDK初始化参数。
 * <p>
 * Important Notes:<br>
 * <ui>
 * <li>
 * 每个应用必须进行实例化对象,本对象封装SDK初始化时的参数</li>
 *
 * </ui>
 *
 */
public class ECInitParams implements Parcelable {
	/**
	 * <p>
	 * 用户账号
	 * <p>
	 *
	 * <div>
	 * 必填:启动登陆时使用
	 */
	public static final String KEY_USERID = "ccp_key_userid";

	/**
	 * <p>
	 * 账号密码
	 * <p>
	 *
	 * <div>
	 * 非必填:密码鉴权时必填
	 */
	public static final String KEY_PWD = "ccp_key_pwd";

	/**
	 * <p>
	 * 鉴权密钥
	 * <p>
	 *
	 * <div>
	 * 非必填:鉴权密钥(MD5)授权时使用
	 */
	public static final String KEY_SIG = "ccp_key_md5sig";

	/**
	 * <p>
	 * 鉴权时间戳
	 * <p>
	 *
	 * <div>
	 * 非必填:鉴权密钥授权时使用
	 */
	public static final String KEY_TIMESTAMP = "ccp_key_timestamp";

	/**
	 * <p>
	 * 应用标识Appkey<br>
	 * <p>
	 * 
	 * <div>
	 * 必填:启动登陆时使用
	 */
	public static final String KEY_APPKEY = "ccp_key_appkey";

	
	/**
	 * 用户Token KEY
	 * <div>
	 * 普通鉴权时必填
	 */
	public static final String KEY_TOKEN = "ccp_key_token";
	
	/**
	 * 用户登录模式定义
	 */
	public static final String KEY_MODE = "ccp_key_mode";
	
	/**
	 * 用户认证模式KEY
	 * @see LoginAuthType
	 */
	public static final String KEY_AUTH_TYPE = "ccp_key_authType";
	/**
	 * Every login value lives here as a string. The enums are stored as their numeric codes in
	 * decimal, so a LoginMode becomes "1" or "2".
	 */
	private HashMap<String, String> initParams = new HashMap<String, String>();
	
	/**
	 * 多终端设置
	 */
	public enum LoginMode {
		/**
		 * 当前APP登陆 
		 */
		FORCE_LOGIN(1),
		/**
		 * 自适应
		 */
		AUTO(2);

		/**
		 * The code written into the map. The constructor always overwrites the default of 1.
		 */
		private int modeValue = 1;

		private LoginMode(int value) {
			modeValue = value;
		}

		public final int getModeValue() {
			return modeValue;
		}

		/**
		 * Does a linear search over the constants and returns null for any code without a match.
		 * For example, 3 gives null because only 1 and 2 exist.
		 */
		public static LoginMode fromId(int id) {
			for (LoginMode rest : LoginMode.values()) {
				if (rest.modeValue == id) {
					return rest;
				}
			}
			return null;
		}
	}
	
	
	/**
	 * 鉴权登录模式定义
	 *
	 */
	public enum LoginAuthType {
		/**
		 * 普通鉴权模式
		 */
		NORMAL_AUTH(1),
		/**
		 * 密码鉴权
		 */
		PASSWORD_AUTH(3), 
		/**
		 * 加密密钥鉴权
		 */
		SIG_AUTH(4);

		private int authTypeValue = 1;

		private LoginAuthType(int value) {
			authTypeValue = value;
		}

		public final int getAuthTypeValue() {
			return authTypeValue;
		}

		/**
		 * The codes are 1, 3 and 4, so fromId(2) finds no constant and returns null.
		 */
		public static LoginAuthType fromId(int id) {
			for (LoginAuthType rest : LoginAuthType.values()) {
				if (rest.authTypeValue == id) {
					return rest;
				}
			}
			return null;
		}
	}
	
	/**
	 * 用户账号设置
	 * @param userid 用户账号。
	 * @return 返回当前对象方便链式调用。
	 */
	public ECInitParams setUserid(String userid) {
		initParams.put(KEY_USERID, userid);
		return this;
	}

	public String getUserId() {
		if(initParams != null) 
			return initParams.get(KEY_USERID);
		return null;
	}
	
	/**
	 * 账号密码设置。
	 * @param pwd 账号登陆密码。
	 * @return 返回当前对象方便链式调用。
	 */
	public ECInitParams setPwd(String pwd) {
		initParams.put(KEY_PWD, pwd);
		return this;
	}
	
	public String getPwd() {
		if(initParams != null) {
			return initParams.get(KEY_PWD);
		}
		return null;
	}
	
	/**
	 * 设置MD5密钥数据,空值不会写入
	 *
	 * @param sig 密钥
	 * @param timestamp 时间戳
	 * @return 返回当前对象方便链式调用。
	 */
	public ECInitParams setSig(String sig,String timestamp) {
		// A null or empty sig or timestamp is skipped, so any value stored earlier for that key is
		// kept.
		if(!StringUtil.isNullOrEmpty(sig))
			initParams.put(KEY_SIG, sig);
		if(!StringUtil.isNullOrEmpty(timestamp))
			initParams.put(KEY_TIMESTAMP, timestamp);
		return this; 
	}
	
	public String getSig() {
		if(initParams != null) {
			return  initParams.get(KEY_SIG);
		}
		return null;
	}
	
	protected String getTimestamp() {
		if(initParams != null) {
			return  initParams.get(KEY_TIMESTAMP);
		}
		return null;
	}
	
	/**
	 * 应用AppKey 账号设置。
	 * @param appkey APP KEY。
	 * @return 返回当前对象方便链式调用。
	 */
	public ECInitParams setAppKey(String appkey) {
		initParams.put(KEY_APPKEY, appkey);
		return this;
	}
	
	protected String getAppKey() {
		if(initParams != null) {
			return  initParams.get(KEY_APPKEY);
		}
		return null;
	}
	
	/**
	 * 设置用户Token。
	 * @param token Token 
	 * @return 返回当前对象方便链式调用。
	 */
	public ECInitParams setToken(String token) {
		initParams.put(KEY_TOKEN, token);
		return this;
	}
	
	protected String getToken() {
		if(initParams != null) {
			return  initParams.get(KEY_TOKEN);
		}
		return null;
	}
	
	/**
	 * 设置用户登录模式
	 * @param mode 用户登录类型
	 * @return 返回当前对象方便链式调用。
	 */
	public ECInitParams setMode(LoginMode mode) {
		// Stores the numeric code and not the enum, so setMode(LoginMode.AUTO) puts "2" under
		// KEY_MODE. mode is dereferenced, so it must not be null.
		initParams.put(KEY_MODE, String.valueOf(mode.getModeValue()));
		return this;
	}
	
	/**
	 * 设置用户认证类型
	 * @param authType 用户认证类型
	 * @return 返回当前对象方便链式调用。
	 */
	public ECInitParams setAuthType(LoginAuthType authType) {
		initParams.put(KEY_AUTH_TYPE, String.valueOf(authType.getAuthTypeValue()));
		return this;
	}
	
	/**
	 * 释放当前设置参数
	 */
	public void reset() {
		// Empties the map and drops both listeners. callPendingIntent is left as it is.
		if(this.initParams != null) {
			this.initParams.clear();
		}
		this.onDeviceConnectListener = null;
		this.onChatReceiveListener = null;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 写入当前登陆参数信息。
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writes only the map. The listeners and callPendingIntent are not written, so an instance
		// rebuilt from a Parcel has them null.
		parcel.writeMap(this.initParams);
	}
	
	private ECInitParams() {
	}
	
	/**
	 * reset runs on a new object before the defaults are written, so the map holds exactly
	 * KEY_MODE and KEY_AUTH_TYPE when it is returned.
	 */
	public static ECInitParams createParams() {
		ECInitParams params = new ECInitParams();
		params.reset();
		params.setMode(LoginMode.AUTO);
		params.setAuthType(LoginAuthType.NORMAL_AUTH);
		return params;
	}
	
	private ECInitParams(Parcel parcel) {
		// Reads back the map written by writeToParcel. This constructor does not set any other
		// field.
		this.initParams = parcel.readHashMap(HashMap.class.getClassLoader());
	}

	public static final Parcelable.Creator<ECInitParams> CREATOR = new Parcelable.Creator<ECInitParams>() {

		public ECInitParams createFromParcel(Parcel parcel) {
			return new ECInitParams(parcel);
		}

		public ECInitParams[] newArray(int size) {
			return new ECInitParams[size];
		}

	};
	
	private OnChatReceiveListener onChatReceiveListener;
	private ECDevice.OnECDeviceConnectListener onDeviceConnectListener;
	
	/**
	 * Returns false for an empty map and for a missing user id or app key. Otherwise the result
	 * depends on the auth type: NORMAL_AUTH needs a token and PASSWORD_AUTH needs a password.
	 */
	public boolean validate() {
		if(initParams == null || initParams.isEmpty()) {
			return false;
		}
		
		if(StringUtil.isNullOrEmpty(getUserId()) || StringUtil.isNullOrEmpty(getAppKey())) {
			return false;
		}
		// Reads the stored auth type code, passing NORMAL_AUTH's code 1 as the default.
		int authType = StringUtil.getInt(initParams.get(KEY_AUTH_TYPE), LoginAuthType.NORMAL_AUTH.getAuthTypeValue());
		LoginAuthType mLoginAuthType = LoginAuthType.fromId(authType);
		// Writes the resolved type back into the map, so validate also changes the stored
		// parameters.
		setAuthType(mLoginAuthType);
        if (mLoginAuthType == LoginAuthType.NORMAL_AUTH) {
            if (StringUtil.isNullOrEmpty(getToken())) {
                return false;
            }
        } else if(mLoginAuthType == LoginAuthType.PASSWORD_AUTH) {
        	if (StringUtil.isNullOrEmpty(getPwd())) {
        		return false ;
        	}
        } else if(mLoginAuthType == LoginAuthType.SIG_AUTH) {
			// MD5 Auth
			if(StringUtil.isNullOrEmpty(getSig()) && StringUtil.isNullOrEmpty(getTimestamp()))
				return false ;
		}
		// An auth type that matches none of the branches checks no credential and passes.
		return true ;
	}

	public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener onDeviceConnectListener) {
		this.onDeviceConnectListener = onDeviceConnectListener;
	}

	public ECDevice.OnECDeviceConnectListener getOnDeviceConnectListener() {
		return onDeviceConnectListener;
	}

	public OnChatReceiveListener getOnChatReceiveListener() {
		return onChatReceiveListener;
	}

	public void setOnChatReceiveListener(OnChatReceiveListener onChatReceiveListener) {
		this.onChatReceiveListener = onChatReceiveListener;
	}

	/**
	 * Fills in a missing mode (AUTO) or auth type (NORMAL_AUTH) and then returns the live map
	 * itself. Changes the caller makes to the returned map change this object.
	 */
	public HashMap<String, String> getInitParams() {
		if(!initParams.containsKey(KEY_MODE)) {
			setMode(LoginMode.AUTO);
		}
		if(!initParams.containsKey(KEY_AUTH_TYPE)) {
			setAuthType(LoginAuthType.NORMAL_AUTH);
		}
		return initParams;
	}

	public void setPendingIntent(PendingIntent callPendingIntent) {
		this.callPendingIntent = callPendingIntent;
	}
	
	private PendingIntent callPendingIntent;

	public PendingIntent getCallPendingIntent() {
		return callPendingIntent;
	}
}
