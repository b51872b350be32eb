/*
 * Holds the app key, token and Context in one lazily created shared instance, and forwards login,
 * logout and listener registration to LoginHelper, handing out CmosCallManager as the call
 * service. init should run before login, since login passes the stored appKey and token, which are
 * null until init sets them.
 */
package com.melvera.rtc.control;

import android.content.Context;

import com.melvera.rtc.control.listener.ConnectStateChangeListener;

public class Voip {
    private static Voip ourInstance;
    private String appKey;
    private String token;
    private Context context;

    private Voip() {

    }

        /**
         * Each call overwrites the values on the shared instance and calls LoginHelper init again
         * with the new context.
         */
        public static void init(Context context, String appId,String token) {
        getInstance().context=context;
        getInstance().appKey = appId;
        getInstance().token =token;

        LoginHelper.getInstance().init(context);
        }

    public static Voip getInstance() {
        if (ourInstance == null) {
            synchronized (Voip.class) {
                if (ourInstance == null) {
                    ourInstance = new Voip();
              }
            }
        }
        return ourInstance;
    }
    public Context getContext(){
        return this.context;
    }

    public void login(String serverUrl, String serverPort, String account){

        LoginHelper.getInstance().login(serverUrl,serverPort,account,appKey,token);
    }

    public void setOnConnectListener(ConnectStateChangeListener onConnectListener){
        LoginHelper.getInstance().setOnConnectListener(onConnectListener);
    }
    public void logout(){
        LoginHelper.getInstance().logout();
    }

    public CmosCallManager getCallService() {

        return CmosCallManager.getInstance();
    }
}
