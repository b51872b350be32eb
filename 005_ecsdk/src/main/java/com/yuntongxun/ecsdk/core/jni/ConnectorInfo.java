/*
 * Turns the JSON string a connector sends into a ConnectorInfo, and while parsing pushes some
 * values into shared SDK state. A non-empty link id goes to LinkIdHolder, the timestamp and red
 * packet token go to SdkConfigStore, and the registered UI callback is told about plugin
 * initialization. Fields absent from the JSON keep their Java defaults (null or 0), so callers
 * must handle a partly filled object. Instances come only from parse, since the constructor is
 * private.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.SdkConfigStore;
import com.yuntongxun.ecsdk.core.log.JLogController;
import com.yuntongxun.ecsdk.core.remote.RemoteBridge;
import com.yuntongxun.ecsdk.core.setup.LinkIdHolder;
import com.yuntongxun.ecsdk.core.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectorInfo {

	private static final String TAG = JLogController.getTag(ConnectorInfo.class);
	
	/**
	 * 连接器ID
	 */
	public String connectorId;
	/**
	 * 连接器版本
	 */
	public int version;
	/**
	 * 历史版本
	 */
	public int historyVersion;
	public int collect;
	/**
	 * 苹果开关
	 */
	public int apple;
	/**
	 * 认证状态
	 */
	public int authState;
	/**
	 * 踢用户原因
	 */
	public String kickoffText;
	/**
	 * 个人版本
	 */
	public int personalVersion;
	public String softVersion;
	/**
	 * 升级方式：0不升级，1自由升级，2强制升级
	 */
	public UpdateMode updateMode;
	/**
	 * 升级描述信息
	 */
	public String updateDesc;
	public String linkId;

	/**
	 * 升级模式
	 */
	public enum UpdateMode {
		NONE,
		UPDATE_FREEDOM,
		UPDATE_FORCE
	}

	private ConnectorInfo() {

	}

	/**
	 * 根据连接器返回的字符串，转换为ConnectorInfo对象
	 * 
	 * @param s
	 *            连接器返回字符串
	 * @return ConnectorInfo对象
	 */

	public static ConnectorInfo parse(String s) {
		ConnectorInfo info = new ConnectorInfo();
		// A null or empty string yields an all-default object and skips every side effect below,
		// including the UI notification.
		if (Utils.isNullOrEmpty(s)) {
			return info;
		}

		try {
			JSONObject obj = new JSONObject(s);
			if (obj.has("connectorId")) {
				info.connectorId = obj.getString("connectorId");
			}

			if (obj.has("version")) {
				info.version = obj.getInt("version");
			}

			if (obj.has("historyver")) {
				info.historyVersion = obj.getInt("historyver");
			}

			if (obj.has("collect")) {
				info.collect = obj.getInt("collect");
			}

			if (obj.has("authState")) {
				info.authState = obj.getInt("authState");
			}

			if (obj.has("kickoffText")) {
				info.kickoffText = obj.getString("kickoffText");
			}

			if (obj.has("pversion")) {
				info.personalVersion = obj.getInt("pversion");
			}
			if (obj.has("softVersion")) {
				info.softVersion = obj.getString("softVersion");
			}
			if (obj.has("updateMode")) {
				int modeValue = obj.getInt("updateMode");
				// Maps the server integer onto the enum by ordinal: 2 gives UPDATE_FORCE, while -1
				// or 3 fall outside 0..2 and leave updateMode null, as a missing key does.
				if (modeValue >= 0 && modeValue < UpdateMode.values().length) {
					info.updateMode = UpdateMode.values()[modeValue];
				}
			}

			if (obj.has("updatedesc")) {
				info.updateDesc = obj.getString("updatedesc");
			}

			if (obj.has("apple")) {
				info.apple = obj.getInt("apple");
			}

			if (obj.has("linkid")) {
				info.linkId = obj.getString("linkid");

				// An empty link id is kept on this object but not pushed to LinkIdHolder, so this
				// call leaves the holder unchanged.
				if (!Utils.isNullOrEmpty(info.linkId)) {
					LinkIdHolder.setLinkId(info.linkId);
				}
			}

			if (obj.has("timestamp")) {
				SdkConfigStore.put("timestamp", obj.getString("timestamp"));
			}

			// hasRedPacket is written only when a token arrives, and only as true; without a token
			// the store is left untouched while the callback still receives false.
			boolean redPacket = false;
			if (obj.has("redPacketToken")) {
				SdkConfigStore.put("redPacketToken", obj.getString("redPacketToken"));
				redPacket = true;
				SdkConfigStore.put("hasRedPacket", redPacket);
			}

			JLogController.debug(TAG, "initPlugin redPacket =" + redPacket + ",bqmm = false");
			com.yuntongxun.ecsdk.core.remote.IUiCallback uiInterface;
			uiInterface = RemoteBridge.getUiCallback();

			// The plugin notification needs a registered UI callback; when none is set the failure
			// is only logged and the parse result is unaffected.
			if (uiInterface == null) {
				JLogController.error(TAG, "notify ui error");
			} else {
				try {
					uiInterface.onPluginInit(redPacket, false);
				} catch (RemoteException e) {
					JLogController.printErrStackTrace(TAG, e, "initPlugin found exception");
				}
			}

		} catch (JSONException e) {
			// A JSON error stops at the failing key, so later fields, any later store writes and
			// the UI notification are skipped, while fields set earlier stay set.
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * @return 苹果开关是否开启
	 */
	public final boolean isApple() {
		// Any positive value counts as on; zero and negatives count as off.
		return apple > 0;
	}

	@Override
	public String toString() {

		// apple, historyVersion, linkId and updateDesc are not part of this text.
		return "Connector{" + "authState=" + authState + ", kickoffText='" + kickoffText + '\''
				+ ", collect=" + collect + ", connectorId='" + connectorId + '\''
				+ ", version=" + version + ", mPersonalVersion=" + personalVersion
				+ ", softVersion=" + softVersion + ", updateMode=" + updateMode + '}';
	}
}
