/*
 * Builds a Connector from the JSON text of a connection reply, copying only the keys that are
 * present, so missing keys leave ints at 0 and strings and updateMode at null. Parsing also has
 * side effects. A non-empty linkid becomes the app token through UserAgent. The red packet
 * timestamp and token are written to RedPacketCache. The dispatch callback is told the plugin
 * state. A null or empty string skips all of this and returns a default instance.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.RedPacketCache;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.device.AppContext;
import com.yuntongxun.ecsdk.core.device.IDispatchCallback;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.UserAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Connector {

    private static final String logTag = Logger.tag(Connector.class);

    public static enum UpdateMode {
        NONE,
        UPDATE_FREEDOM,
        UPDATE_FORCE
    }

    public int authState;
    // 踢出原因
    public String kickoffText;
    // 是否开启收藏
    public int collect;
    // 连接服务器返回的 connectoor
    public String connectorId;
    // 存储connector的版本信息
    public int version;
    public int personalVersion; //pversion
    public String softVersion;

    public UpdateMode updateMode;

    public String updateDesc;

    //是否是apple
    public int appleFlag;

    public int historyVersion;

    public String linkId;

    /**
     * Private, so fromJson is the only way to get an instance.
     */
    private Connector() {

    }

    /**
     * Never returns null. If a JSONException is thrown partway, fields read before it stay set,
     * and the later ones keep their defaults. The cache writes and the callback are then skipped
     * too.
     */
    public static Connector fromJson(String json) {
        Connector connector = new Connector();
        if (!StringUtil.isNullOrEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                if (root.has("connectorId")) {
                    connector.connectorId = root.getString("connectorId");
                }

                if (root.has("version")) {
                    connector.version = root.getInt("version");
                }

                if (root.has("historyver")) {
                    connector.historyVersion = root.getInt("historyver");
                }

                if (root.has("collect")) {
                    connector.collect = root.getInt("collect");
                }

                if (root.has("authState")) {
                    connector.authState = root.getInt("authState");
                }

                if (root.has("kickoffText")) {
                    connector.kickoffText = root.getString("kickoffText");
                }

                if (root.has("pversion")) {
                    connector.personalVersion = root.getInt("pversion");
                }

                if (root.has("softVersion")) {
                    connector.softVersion = root.getString("softVersion");
                }

                if (root.has("updateMode")) {
                    int updateModeI = root.getInt("updateMode");
                    // The integer is used as an ordinal: 0 is NONE, 1 UPDATE_FREEDOM, 2
                    // UPDATE_FORCE. Other values leave updateMode null.
                    if (updateModeI >= 0 && updateModeI < UpdateMode.values().length) {
                        connector.updateMode = UpdateMode.values()[updateModeI];
                    }
                }

                if (root.has("updatedesc")) {
                    connector.updateDesc = root.getString("updatedesc");
                }
                if (root.has("apple")) {
                    connector.appleFlag = root.getInt("apple");
                }

                if(root.has("linkid")){
                    connector.linkId = root.getString("linkid");
                    // An empty linkid is still kept in the field but is not pushed to UserAgent,
                    // so it cannot replace an existing token.
                    if(!StringUtil.isNullOrEmpty(connector.linkId)){
                        UserAgent.setAppToken(connector.linkId);
                    }
                }

                /**
                 * 第三方插件 -- 红包
                 * 保存红包 timestamp 与 token
                 */
                boolean redPacket = false;
                // The timestamp is cached on its own. Only redPacketToken decides the redPacket
                // flag.
                if (root.has("timestamp")){
                    RedPacketCache.putString("timestamp", root.getString("timestamp"));
                }
                if (root.has("redPacketToken")){
                    RedPacketCache.putString("redPacketToken", root.getString("redPacketToken"));
                    redPacket = true;
                    // hasRedPacket is only ever set to true here. A reply without a token does not
                    // clear a value cached earlier.
                    RedPacketCache.putBoolean("hasRedPacket", true);
                }

                Logger.debug(logTag, "initPlugin redPacket =" + redPacket + ",bqmm = " + false);
                // Reached on every successful parse, even when no red packet keys exist; in that
                // case the UI gets redPacket false. The second argument is always false.
                IDispatchCallback callback = AppContext.getDispatchCallback();
                if (callback == null) {
                    Logger.error(logTag, "notify ui error");
                } else {
                    try {
                        // 通知界面插件状态
                        callback.onPluginStateChanged(redPacket, false);
                    } catch (RemoteException e) {
                        // A RemoteException is only logged, and the connector is still returned.
                        Logger.printErrStackTrace(logTag, e, "initPlugin found exception");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return connector;
    }

    public final boolean isApple() {
        // Any positive flag counts, so 1 or 2 gives true, while 0 or a negative value gives false.
        return appleFlag > 0;
    }

    @Override
    public String toString() {
        // Leaves out historyVersion, appleFlag, updateDesc and linkId.
        return "Connector{" +
                "authState=" + authState +
                ", kickoffText='" + kickoffText + '\'' +
                ", collect=" + collect +
                ", connectorId='" + connectorId + '\'' +
                ", version=" + version +
                ", mPersonalVersion=" + personalVersion +
                ", softVersion=" + softVersion +
                ", updateMode=" + updateMode +
                '}';
    }
}
