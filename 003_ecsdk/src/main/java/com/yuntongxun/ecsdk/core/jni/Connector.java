/*
 * Builds an immutable-by-convention snapshot of server settings from a JSON string: connector id,
 * versions, collect level, kick-off state, soft version and update mode, and the token-report
 * flag. create is the only entry point; setResult copies each key only when it is present, so
 * absent keys keep Java defaults (0, null). Parsing is skipped entirely when the string is empty
 * or UserAgent is not ready. As side effects it pushes linkid into UserAgent, stores timestamp and
 * redPacketToken in ThirdPluginDataCache, and finally asks the service callback to initialise
 * third-party plugins.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.ThirdPluginDataCache;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.IServiceCallback;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Connector {
    private static final String TAG = ECLogger.getLogger(Connector.class);

    /**
     * The only authState value isKick treats as kicked off; the default 0 means not kicked.
     */
    public static final int AUTH_STATE_KICK_OFF = 1;

    public int authState;
    public String kickoffText;
    /**
     * Read by isBaseCollect (1) and isFullCollect (2); any other value, including the default 0,
     * makes both false.
     */
    public int collect;
    /**
     * base url for service
     */
    public String connectorId;

    /**
     * connector version
     */
    public int version;

    /**
     * 历史记录最大版本号
     */
    public int historyVer;

    public int mPersonalVersion;

    public String softVersion;

    /**
     * Stays null when "updateMode" is missing or out of range, so readers must handle null as well
     * as NONE.
     */
    public UpdateMode updateMode;
    public String updateDesc;

    /**
     * Order matters: setResult maps the server integer by ordinal, so 0 is NONE, 1 UPDATE_FREEDOM
     * and 2 UPDATE_FORCE; reordering constants changes the meaning of server values.
     */
    public enum UpdateMode {
        NONE, UPDATE_FREEDOM, UPDATE_FORCE;
    }

    /**
     * Filled from the "apple" key; any positive value makes isNeedReportToken true.
     */
    public int appleDeviceToken;

    public boolean isNeedReportToken() {
        return appleDeviceToken > 0;
    }

    public boolean isCollectAgent() {
        // Returns true no matter what collect holds.
        return true;
    }

    public boolean isBaseCollect() {
        return collect == 1;
    }

    public boolean isFullCollect() {
        return collect == 2;
    }

    public boolean isKick() {
        return authState == AUTH_STATE_KICK_OFF;
    }

    /**
     * Private so every instance comes from create and is filled by setResult.
     */
    private Connector() {

    }

    /**
     * Always returns a non-null Connector, even when parsing was skipped or failed; callers get
     * default field values in that case.
     */
    public static Connector create(String result) {
        Connector connector = new Connector();
        connector.setResult(result);
        return connector;
    }

    public String linkId;

    private void setResult(String result) {
        // Both conditions return before any field or side effect is touched, so an empty result
        // leaves every field at its default.
        if (ECSDKUtils.isNullOrNil(result)
                || !UserAgent.isReady()) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(result);

            if (obj.has("connectorId")) {
                this.connectorId = obj.getString("connectorId");
            }

            if (obj.has("version")) {
                // getInt throws JSONException on a non-numeric value, which aborts the remaining
                // keys and skips initPlugin; fields set before that point are kept.
                this.version = obj.getInt("version");
            }
            if (obj.has("historyver")) {
                this.historyVer = obj.getInt("historyver");
            }

            if (obj.has("collect")) {
                this.collect = obj.getInt("collect");
            }

            if (obj.has("authState")) {
                this.authState = obj.getInt("authState");
            }

            if (obj.has("kickoffText")) {
                this.kickoffText = obj.getString("kickoffText");
            }

            if (obj.has("pversion")) {
                mPersonalVersion = obj.getInt("pversion");
            }

            if (obj.has("softVersion")) {
                softVersion = obj.getString("softVersion");
            }

            if (obj.has("updateMode")) {
                int update = obj.getInt("updateMode");
                // Example: a value of 2 selects UPDATE_FORCE, while 3 or -1 fails the bounds check
                // and leaves updateMode unchanged.
                if (update >= 0 && update < UpdateMode.values().length) {
                    updateMode = UpdateMode.values()[update];
                }
            }

            if (obj.has("updatedesc")) {
                updateDesc = obj.getString("updatedesc");
            }

            if (obj.has("apple")) {
                appleDeviceToken = obj.getInt("apple");
            }

            if (obj.has("linkid")) {
                String link = obj.getString("linkid");
                // The token's presence alone raises the plugin flag and the "hasRedPacket" cache
                // entry; its content is not checked.
                if (!ECSDKUtils.isNullOrNil(link) && UserAgent.isReady()) {
                    this.linkId = link;
                    UserAgent.setLinkId(this.linkId);
                }
            }
            boolean redPacket = false;
            if (obj.has("timestamp")) {
                ThirdPluginDataCache.putValue("timestamp", obj.getString("timestamp"));
            }

            if (obj.has("redPacketToken")) {
                ThirdPluginDataCache.putValue("redPacketToken", obj.getString("redPacketToken"));
                redPacket = true;
                ThirdPluginDataCache.putBValue("hasRedPacket", true);
            }

            // Reached only after every key parsed without error; the second flag is always passed
            // as false.
            initPlugin(redPacket, false);
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "getException on ");
        }

    }

    /**
     * Forwards the plugin flags to the service callback. With no callback registered it logs and
     * returns; a RemoteException is logged, not rethrown.
     */
    private void initPlugin(boolean redPacket, boolean bqmm) {
        ECLogger.d(TAG, "initPlugin redPacket =" + redPacket + ",bqmm = " + bqmm);
        IServiceCallback callback = YuntxPushCore.getServiceCallback();
        if (callback == null) {
            ECLogger.e(TAG, "notify ui error");
            return;
        }
        try {
            callback.initThirdPlugin(redPacket, bqmm);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "initPlugin found exception");
        }
    }

    @Override
    public String toString() {
        // Leaves out historyVer, updateDesc, appleDeviceToken and linkId.
        return "Connector{" +
                "authState=" + authState +
                ", kickoffText='" + kickoffText + '\'' +
                ", collect=" + collect +
                ", connectorId='" + connectorId + '\'' +
                ", version=" + version +
                ", mPersonalVersion=" + mPersonalVersion +
                ", softVersion=" + softVersion +
                ", updateMode=" + updateMode +
                '}';
    }
}
