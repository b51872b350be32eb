/*
 * Logs a user into the ECDevice SDK against a given server. The public login builds a ClientUser
 * and a server-address XML, then resets and sets the SDK's server configuration. It then either
 * initialises the SDK, whose onInitialized callback carries on with the login, or logs in directly
 * if the SDK is already initialised. The private login applies ring tones and codec settings,
 * fills ECInitParams from the stored ClientUser, and forces the login. Init, connection and logout
 * outcomes are reported to a single ConnectStateChangeListener as ConnectState values.
 * init(Context) has to run first, because login hands the stored context to the SDK.
 */
package com.melvera.rtc.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melvera.rtc.control.listener.ConnectState;
import com.melvera.rtc.control.listener.ConnectStateChangeListener;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;

public class LoginHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener, ECDevice.OnLogoutListener {

    private static LoginHelper helper;
    private ECInitParams mInitParams;
    private ConnectStateChangeListener listener;
    private Context mContext;

    private LoginHelper() {

    }

    public static LoginHelper getInstance() {
        if (helper == null) {
            synchronized (LoginHelper.class) {
                if (helper == null) {
                    helper = new LoginHelper();
                }
            }
        }
        return helper;
    }

    public void init(Context context) {
        // The context is stored on the singleton that every later SDK call uses.
        getInstance().mContext = context;

    }

    public void login(String ip, String port, String userId, String appId, String token) {

        // The display name is a fixed character followed by the first two characters of userId, or
        // the whole id when it has two characters or fewer. For example, "u12345" gives the prefix
        // plus "u1". userId must not be null.
        ClientUser.UserBuilder userBuilder = new ClientUser.UserBuilder(userId,"张"+(userId.length()>2?userId.substring(0,2):userId));
        userBuilder.setAppKey(appId);
        userBuilder.setAppToken(token);
        // The Connector entry uses the given ip and port. The LVS and FileServer entries use the
        // same ip with fixed ports 8888 and 8090.
        String serverXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<ServerAddr version='4'>\n" +
                "    <Connector>\n" +
                "        <server>\n" +
                "            <host>" + ip + "</host>\n" +
                "            <port>" + port + "</port>\n" +
                "        </server>\n" +
                "    </Connector>\n" +
                "    <LVS>\n" +
                "        <server>\n" +
                "            <host>" + ip + "</host>\n" +
                "            <port>8888</port>\n" +
                "        </server>\n" +
                "    </LVS>\n" +
                "    <FileServer>\n" +
                "        <server>\n" +
                "            <host>" + ip + "</host>\n" +
                "            <port>8090</port>\n" +
                "        </server>\n" +
                "    </FileServer>\n" +
                "</ServerAddr>";
        Log.e("TAG","resetServer");
        // The reset comes before initServer, so the new address XML replaces any earlier server
        // configuration.
        ECDevice.resetServer(mContext);
        ECDevice.initServer(mContext, serverXml);
        setUser(userBuilder.build());
    }


    private void setUser(ClientUser clientUser) {
        AppMgr.initServerConfig(getInstance().mContext, null);
        // The user is stored so that the private login, which may run later from onInitialized,
        // can read it.
        AppMgr.setClientUser(clientUser);
        // The first login initialises the SDK and continues in onInitialized. Later logins go
        // straight to the SDK login.
        if (!ECDevice.isInitialized()) {
            ECDevice.initial(mContext, getInstance());
        } else {
            login();
        }
    }

    private void login() {
        ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
        if (setupManager != null) {
            setupManager.setInComingRingUrl(true, "assets://phonering.mp3");
            setupManager.setOutGoingRingUrl(true, "assets://phonering.mp3");
            setupManager.setBusyRingTone(true, "assets://busy.ogg");
            setupManager.setHangUpRingUrl(true, "assets://playend.mp3");
            setupManager.setCodecEnabled(ECVoIPSetupManager.Codec.Codec_OPUS8, false);
            setupManager.setCodecEnabled(ECVoIPSetupManager.Codec.Codec_OPUS16, false);
            setupManager.setCodecEnabled(ECVoIPSetupManager.Codec.Codec_OPUS48, false);
        }

        // Without a stored user, only the ring and codec settings are applied and no login is
        // sent.
        ClientUser clientUser = AppMgr.getClientUser();
        if (clientUser == null) {
            return;
        }
        // Existing params are reused unless they are empty, and reset clears them before they are
        // filled again. The password and auth type are set only when present.
        if (mInitParams == null || mInitParams.getInitParams() == null || mInitParams.getInitParams().isEmpty()) {
            mInitParams = ECInitParams.createParams();
        }
        mInitParams.reset();

        mInitParams.setUserid(clientUser.getUserId());
        mInitParams.setAppKey(clientUser.getAppKey());
        mInitParams.setToken(clientUser.getAppToken());
        mInitParams.setMode(ECInitParams.LoginMode.FORCE_LOGIN);

        if (!TextUtils.isEmpty(clientUser.getPassword())) {
            mInitParams.setPwd(clientUser.getPassword());
        }
        if (clientUser.getLoginAuthType() != null) {
            mInitParams.setAuthType(clientUser.getLoginAuthType());
        }
        // The listener is registered before the login call, so connection states from this attempt
        // reach onConnectState.
        ECDevice.setOnDeviceConnectListener(this);
        ECDevice.login(mInitParams);
    }


    @Override
    public void onInitialized() {
        // The SDK login is started before ON_INITIALIZED is reported.
        login();
        notifyState(ConnectState.ON_INITIALIZED, "");
    }

    @Override
    public void onError(Exception exception) {
        notifyState(ConnectState.ON_INIT_ERROR, "error");
        // After the failure is reported, the SDK is uninitialised, so the next login goes through
        // initialisation again.
        ECDevice.unInitial();
    }

    @Override
    public void onConnect() {
        Log.e("LoginHelper", "onConnect");
    }

    @Override
    public void onDisconnect(ECError error) {
        Log.e("LoginHelper", "onDisconnect");
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
        Log.e("LoginHelper ", "onConnectState  code = " + error.errorCode + "   state= " + state.name());
        // Only these three states are forwarded. Any other state is only logged.
        switch (state) {
            case CONNECT_SUCCESS:
                notifyState(ConnectState.CONNECT_SUCCESS, "");
                break;
            case CONNECT_FAILED:
                notifyState(ConnectState.CONNECT_FAILED, error.toString());
                break;
            case CONNECTING:
                notifyState(ConnectState.CONNECTING, "");
                break;
        }
    }

    private void notifyState(ConnectState state, String message) {
        if (listener != null) {
            listener.onConnectStateChanged(state, message);
        }
    }

    @Override
    public void onLogout() {
        Log.e("LoginHelper", "onLogout");
        // Clears the user, uninitialises the SDK and drops the params, so the next login starts
        // from a fresh initialisation with new params.
        notifyState(ConnectState.LOGOUT, "logout");
        AppMgr.setClientUser(null);
        ECDevice.unInitial();
        if (mInitParams != null && mInitParams.getInitParams() != null) {
            mInitParams.getInitParams().clear();
        }
        mInitParams = null;
    }

    public void setOnConnectListener(ConnectStateChangeListener listener) {
        this.listener = listener;
    }

    public void logout() {
        // The result arrives through onLogout on this helper.
        ECDevice.logout(this);
    }

}
