/*
 * Carries the connector's reply data (auth state, kick-off text, connector id, server and latest
 * client versions, update policy and login flag) as public mutable fields with no checks; toString
 * turns it into one log line.
 */
package com.yuntongxun.ecsdk.core.jni;

/**
 * 
 * 连接器返回信息
 * 
 */
public final class ConnectorInfo {
	
	public enum UpdateMode {
		//无需更新
		NONE,
		//建议更新
		UPDATE_FREEDOM,
		//强制更新
		UPDATE_FORCE
	}
	/**
	 * 云通讯连接器返回鉴权状态
	 */
	public int authState;
	/**
	 * 服务相关描述
	 */
	public String kickoffText;
	public int collect;
	/**
	 * 云通讯连接器唯一标识
	 */
	public String connectorId;
	/**
	 * 服务端版本号
	 */
	public int version;
	/**
	 * 客户端最新版本号
	 */
	public int pversion;
	/***
	 * 客户端最新版本号描述
	 */
	public String softVersion;
	/***
	 * @see UpdateMode
	 * 更新策略
	 * 显示更新{@link UpdateMode#UPDATE_FREEDOM}
	 * 强制更新{@link UpdateMode#UPDATE_FORCE}
	 */
	public UpdateMode updateMode;

	/**
	 * 登录鉴权类型标识
	 */
	public int connectorFlag;

	@Override
	public final String toString() {
		// Fields that were never set print as 0 or the text "null", and updateMode prints its
		// constant name, such as UPDATE_FORCE.
		StringBuilder sb = new StringBuilder("Connector{");
		sb.append("authState=").append(authState);
		sb.append(", kickoffText='").append(kickoffText).append('\'');
		sb.append(", collect=").append(collect);
		sb.append(", connectorId='").append(connectorId).append('\'');
		sb.append(", version=").append(version);
		sb.append(", pversion=").append(pversion);
		sb.append(", softVersion=").append(softVersion);
		sb.append(", updateMode=").append(updateMode);
		sb.append('}');
		return sb.toString();
	}

}
