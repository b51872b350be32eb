/*
 * Turns a JSON string of connection parameters into a Connector. The static parse method is the
 * only way to build one, because the constructor is private. It fills each public field whose key
 * is present and leaves the rest at Java defaults (0 or null). Parsing also has side effects: a
 * non-empty link id goes to UserAgent, the timestamp and red packet token go to CallIdMapper, and
 * the AppInfo UI callback is told whether the red packet plugin is on.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.CallIdMapper;
import com.yuntongxun.ecsdk.core.remote.AppInfo;
import com.yuntongxun.ecsdk.core.remote.UiCallback;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Connector {


    private  static final String   TAG = Logger2.getLogTag(Connector.class);


    public  int authState;
    public  String kickoffText;

    public int collect;
    public String connectorId;
    public int version;
    public int historyVersion;
    public int personalVersion;
    public String softVersion;
    /**
     * Stays null when the key is absent or its number has no matching constant.
     */
    public UpdateMode updateMode;
    public String updateDesc;

    /**
     * Read by isAppleEnabled, where any value above zero counts as enabled.
     */
    public int appleFlag;

    public String linkId;

    public enum UpdateMode{
        NONE,
        UPDATE_FREEDOM,
        UPDATE_FORCE
    }

    /**
     * Instances come only from parse.
     */
    private Connector() {
    }

    public final boolean isAppleEnabled() {
        return (appleFlag > 0);
    }

    @Override
    public String toString() {
        // The text leaves out historyVersion, updateDesc, appleFlag and linkId, and labels
        // personalVersion as mPersonalVersion.
        final StringBuilder sb = new StringBuilder("Connector{");
        sb.append("authState=").append(authState);
        sb.append(", kickoffText='").append(kickoffText).append('\'');
        sb.append(", collect=").append(collect);
        sb.append(", connectorId='").append(connectorId).append('\'');
        sb.append(", version=").append(version);
        sb.append(", mPersonalVersion=").append(personalVersion);
        sb.append(", softVersion=").append(softVersion);
        sb.append(", updateMode=").append(updateMode);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Parses the connector parameters from JSON and notifies the UI about plugin state.
     */
    public static Connector parse(String connectorParam) {
        Connector connector = new Connector();
        // Empty input returns a Connector with every field at its default, and the UI callback is
        // not notified.
        if(!StringUtils.isEmpty(connectorParam)){
            try {
                JSONObject jsonObject = new JSONObject(connectorParam);
                if(jsonObject.has("connectorId")) {
                    connector.connectorId = jsonObject.getString("connectorId");
                }
                if(jsonObject.has("version")){
                    connector.version = jsonObject.getInt("version");
                }
                if(jsonObject.has("historyver")) {
                    connector.historyVersion = jsonObject.getInt("historyver");
                }
                if(jsonObject.has("collect")) {
                    connector.collect = jsonObject.getInt("collect");
                }
                if(jsonObject.has("authState")) {
                    connector.authState = jsonObject.getInt("authState");
                }
                if(jsonObject.has("kickoffText")) {
                    connector.kickoffText = jsonObject.getString("kickoffText");
                }
                if(jsonObject.has("pversion")) {
                    connector.personalVersion = jsonObject.getInt("pversion");
                }
                if(jsonObject.has("softVersion")){
                    connector.softVersion = jsonObject.getString("softVersion");
                }
                if(jsonObject.has("updateMode")) {
                    int updateModeV = jsonObject.getInt("updateMode");
                    // The integer is used as an ordinal, so 0 gives NONE, 1 UPDATE_FREEDOM and 2
                    // UPDATE_FORCE; a value such as 3 or -1 leaves updateMode null instead of
                    // throwing.
                    if(updateModeV >= 0 && updateModeV < UpdateMode.values().length) {
                        connector.updateMode = UpdateMode.values()[updateModeV];
                    }
                }
                if(jsonObject.has("updatedesc")) {
                    connector.updateDesc = jsonObject.getString("updatedesc");
                }

                if(jsonObject.has("apple")) {
                    connector.appleFlag = jsonObject.getInt("apple");
                }

                if(jsonObject.has("linkid")) {
                    connector.linkId = jsonObject.getString("linkid");
                    // An empty link id is still kept on the connector but is not passed to
                    // UserAgent.
                    if(!StringUtils.isEmpty(connector.linkId)) {
                        UserAgent.setLinkId(connector.linkId);
                    }
                }


                // Becomes true only when a redPacketToken key is present, even if its value is an
                // empty string.
                boolean redPacket = false;
                if(jsonObject.has("timestamp")) {
                    String timestamp = jsonObject.getString("timestamp");
                    CallIdMapper.put("timestamp", timestamp);
                }

                if(jsonObject.has("redPacketToken")) {
                    String redPacketToken = jsonObject.getString("redPacketToken");
                    CallIdMapper.put("redPacketToken", redPacketToken);
                    redPacket = true;
                    CallIdMapper.put("hasRedPacket", Boolean.TRUE);
                }

                // Nothing in this method sets this to true, so the plugin callback always receives
                // false for it.
                boolean bqmm = false;

                Logger2.debug(TAG, "initPlugin redPacket =" + redPacket + ",bqmm = " + bqmm);
                UiCallback uiCallback = AppInfo.getUiCallback();
                // With no callback, the problem is only logged, and the connector is still
                // returned.
                if(uiCallback == null) {
                    Logger2.error(TAG, "notify ui error");
                } else {
                    try {
                        uiCallback.initPlugin(redPacket, bqmm);
                    } catch (RemoteException e) {
                        // A RemoteException from the callback is logged and swallowed, so it does
                        // not affect the returned connector.
                        Logger2.printException(TAG, e, "initPlugin found exception");
                    }
                }


            } catch (JSONException e) {
                // Malformed text, or a key with a value of the wrong type, skips the remaining
                // keys and the UI notification. Fields set before the failure are kept in the
                // returned connector.
                e.printStackTrace();
            }
        }
        return connector;
    }

}
