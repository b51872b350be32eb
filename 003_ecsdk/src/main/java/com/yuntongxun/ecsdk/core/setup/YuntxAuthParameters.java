/*
 * Carries one login's credentials and options: user id, app key, connect token, IP, timestamp,
 * login mode and auth type, plus offline and push offline message counts. UserAgent.init copies
 * them into the account config and CoreServiceHelper. validate checks the fields a connection
 * needs, and reset restores defaults. The Parcelable methods carry only the seven credential
 * fields, so both counts read back as 0 after unparceling.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

/**
 * 云通讯登录用户验证
 * 
 */
public class YuntxAuthParameters implements Parcelable {

	private static final String TAG = ECLogger.getLogger(YuntxAuthParameters.class);
	/**
	 * Read by UserAgent.init and passed to CoreServiceHelper; reset leaves both counts as they
	 * are.
	 */
	private int offlineMsgCount;
	private int pushOfflineMsgCount;
	
	/**
	 * 获取离线消息数量
	 * 
	 * @return
	 */
	public int getOfflineMsgCount() {
		return offlineMsgCount;
	}
	
	/**
	 * 设置离线消息数量
	 * 
	 * @param offlineMsgCount
	 */
	public void setOfflineMsgCount(int offlineMsgCount) {
		this.offlineMsgCount = offlineMsgCount;
	}

	/**
	 * 获取Push消息拉取数量
	 * 
	 * @return
	 */
	public int getPushOfflineMsgCount() {
		return pushOfflineMsgCount;
	}

	/**
	 * 设置Push消息拉取数量
	 * 
	 * @param pushOfflineMsgCount
	 */
	public void setPushOfflineMsgCount(int pushOfflineMsgCount) {
		this.pushOfflineMsgCount = pushOfflineMsgCount;
	}

	/**
	 * 平台用户登录账号
	 */
	private String userId;
	/**
	 * 应用ID
	 */
	private String appKey;
	/**
	 * 密钥
	 */
	private String connectAuthToken;
	/**
	 * 网络IP地址
	 */
	private String ip;
	/**
	 * 用户授权时间戳
	 */
	private String timestamp;

	/**
	 * @see ECInitParams.LoginMode#getModeValue()
	 */
	private int mAuthMode;
	/**
	 * @see ECInitParams.LoginAuthType#getAuthTypeValue()
	 */
	private int mAuthType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getConnectAuthToken() {
		return connectAuthToken;
	}

	public void setConnectAuthToken(String connectAuthToken) {
		this.connectAuthToken = connectAuthToken;
	}
	
	public String getIp() {
		return ip;
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getAuthMode() {
		return mAuthMode;
	}

	public void setAuthMode(int authMode) {
		this.mAuthMode = authMode;
	}

	public int getAuthType() {
		return mAuthType;
	}

	public void setAuthType(int authType) {
		this.mAuthType = authType;
	}

	/**
	 * Besides CREATOR, the only public way to get an instance, because the constructors are
	 * protected. It throws IllegalArgumentException when isNullOrNil holds for the user id and
	 * leaves every other field unset.
	 */
	public static YuntxAuthParameters create(String userId) {
		if(ECSDKUtils.isNullOrNil(userId)) {
			throw new IllegalArgumentException("Auth parameters error userid null.") ;
		}
		YuntxAuthParameters auth = new YuntxAuthParameters();
		auth.setUserId(userId);
		return auth ;
	}
	
	/**
	 * Checks in order: user id and app key present, user id accepted by isValidNormalAccount, then
	 * connect token present. The first failure is logged and returns false. IP, timestamp, mode
	 * and type are not checked.
	 */
	public boolean validate() {
		String userId = getUserId() ;
		if(ECSDKUtils.isNullOrNil(userId)
				|| ECSDKUtils.isNullOrNil(getAppKey())) {
			ECLogger.d(TAG, "validate fail , userId %s , appKey %s ", userId, getAppKey());
			return false ;
		}
		
		if(!ECSDKUtils.isValidNormalAccount(userId)){
			ECLogger.e(TAG, "validate fail , account contains illegal characters");
			return false;
		}
		
		if(ECSDKUtils.isNullOrNil(getConnectAuthToken())) {
			ECLogger.e(TAG, "validate fail , connect auth token null");
			return false ;
		}
		
		return true ;
	}
	
	/**
	 * Mode returns to LoginMode.AUTO and auth type to NORMAL_AUTH, and every string field becomes
	 * null.
	 */
	public void reset() {
		this.mAuthMode = ECInitParams.LoginMode.AUTO.getModeValue() ;
		this.mAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH.getAuthTypeValue() ;
		this.timestamp = null ;
		this.connectAuthToken = null ;
		this.userId = null ;
		this.appKey = null ;
		this.ip     = null ;
		ECLogger.d(TAG, "YuntxAuthParameters reset");
	}

	protected YuntxAuthParameters() {
	}

	protected YuntxAuthParameters(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel reads are positional, so this order must match writeToParcel exactly; ip comes last
	 * in both.
	 */
	public void readFromParcel(Parcel in) {
		this.userId = in.readString();
		this.appKey = in.readString();
		this.connectAuthToken = in.readString();
		this.timestamp = in.readString();
		this.mAuthMode = in.readInt();
		this.mAuthType = in.readInt();
		this.ip = in.readString() ;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(appKey);
		dest.writeString(connectAuthToken);
		dest.writeString(timestamp);
		dest.writeInt(mAuthMode);
		dest.writeInt(mAuthType);
		dest.writeString(ip);
	}

	/**
	 * Required by Parcelable; each instance is rebuilt through the protected Parcel constructor.
	 */
	public static final Parcelable.Creator<YuntxAuthParameters> CREATOR = new Parcelable.Creator<YuntxAuthParameters>() {

		@Override
		public final YuntxAuthParameters createFromParcel(Parcel in) {
			return new YuntxAuthParameters(in);
		}

		@Override
		public final YuntxAuthParameters[] newArray(int size) {
			return new YuntxAuthParameters[size];
		}
	};
}
