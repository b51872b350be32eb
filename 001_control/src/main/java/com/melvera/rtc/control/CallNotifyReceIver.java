/*
 * Receives SDK push callbacks and forwards each one as an Intent to the nested NotifyService,
 * tagged with an operation code under SERVICE_OPT_CODE. Incoming calls carry EVENT_TYPE_CALL plus
 * all extras of the SDK intent. Single and group messages carry EVENT_TYPE_MESSAGE, a sub-type and
 * the message itself. NotifyService.receiveImp switches on that code: calls go to the Voip call
 * service's startCall, while messages are dispatched only once ECDevice reports it is initialized.
 */
package com.melvera.rtc.control;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.booter.ECNotifyReceiver;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

/**
 * 后台拉起应用服务广播处理
 */
public class CallNotifyReceIver extends ECNotifyReceiver {

    private static final String TAG = "CallNotifyReceIver";

    private static final String KEY_CONFIG_TYPE = "conftype";

    public final static String SERVICE_OPT_CODE = "service_opt_code";
    public final static String MESSAGE_SUB_TYPE = "message_type";

    /**
     * Operation codes that receiveImp switches on; 0 is kept free as the marker for a missing
     * code.
     */
    public final static int EVENT_TYPE_CALL = 1;
    public final static int EVENT_TYPE_MESSAGE = 2;

    /**
     * A started service that does the work handed over by the receiver callbacks; onBind returns
     * null, so it cannot be bound.
     */
    public static class NotifyService extends Service {
        public static final String TAG = "NotifyService";

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }


        /**
         * 派发接受到的消息
         */
        private void dispatchOnReceiveMessage(Intent intent) {
            if (intent == null) {
                Log.i(TAG, "dispatch receive message fail");
                return;
            }
            // -1 is the default when MESSAGE_SUB_TYPE is absent, so only intents built by
            // onReceivedMessage or onReceiveGroupNoticeMessage pass this check.
            int subOptCode = intent.getIntExtra(MESSAGE_SUB_TYPE, -1);
            if (subOptCode == -1) {
                return;
            }
        }

        private void receiveImp(Intent receiveIntent) {
            if (receiveIntent == null) {
                Log.e(TAG, "receiveImp receiveIntent == null");
                return;
            }

            Log.i(TAG, "intent:action " + receiveIntent.getAction() + "=SDK状态=" + ECDevice.isInitialized());

            // 0 is the default for a missing SERVICE_OPT_CODE, so intents not built by
            // buildServiceAction stop here; codes other than 1 or 2 fall through the switch
            // without effect.
            int optCode = receiveIntent.getIntExtra(SERVICE_OPT_CODE, 0);
            if (optCode == 0) {
                Log.e(TAG, "receiveImp invalid opcode.");
                return;
            }
            switch (optCode) {
                case EVENT_TYPE_CALL:
                    Log.e(TAG, "receive call event ");
                    // The whole intent, including the SDK extras copied in onCallArrived, is
                    // handed to the call service.
                    Voip.getInstance().getCallService().startCall(receiveIntent);
                    break;

                case EVENT_TYPE_MESSAGE:
                    if (ECDevice.isInitialized()) {
                        dispatchOnReceiveMessage(receiveIntent);
                    } else {
                        Log.d(TAG, "ECDevice.isInitialized() false ");
                        // The service may start before the SDK has finished initializing. One
                        // re-check is made after 500 ms on the UI thread; if the SDK is still not
                        // ready, the message is logged and dropped.
                        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                            @Override
                            public void run() {
                                if (ECDevice.isInitialized()) {
                                    dispatchOnReceiveMessage(receiveIntent);
                                } else {
                                    Log.d(TAG, "after postDelayedRunnOnUI ,ECDevice.isInitialized() false ");
                                }
                            }
                        }, 500);

                    }
                    break;
            }

        }

        @Override
        public void onStart(Intent intent, int startId) {
            super.onStart(intent, startId);
            // onStartCommand already calls receiveImp, and the default super.onStartCommand calls
            // onStart. This guard keeps the same intent from being handled twice on ECLAIR and
            // later.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
                receiveImp(intent);
            }
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            Log.v(TAG, String.format("onStartCommand flags :%d startId :%d intent %s", flags, startId, intent));
            receiveImp(intent);

            // The superclass return value sets the platform's default restart behaviour for this
            // service.
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public void onNotificationClicked(Context context, int notifyType, String sender) {
        Log.i(TAG, "onNotificationClicked notifyType " + notifyType + " ,sender " + sender);
    }

    @Override
    public void onCallArrived(Context context, Intent intent) {
        Log.e(TAG, "接收到通话");
        Intent serviceAction = buildServiceAction(EVENT_TYPE_CALL);
        // Copies every SDK extra into the service intent so that startCall can read the call
        // details from it.
        serviceAction.putExtras(intent);
        context.startService(serviceAction);
    }

    @Override
    public void onReceivedMessage(Context context, ECMessage msg) {
        Intent serviceAction = buildServiceAction(EVENT_TYPE_MESSAGE);
        serviceAction.putExtra(MESSAGE_SUB_TYPE, OPTION_SUB_NORMAL);
        serviceAction.putExtra(EXTRA_MESSAGE, msg);
        context.startService(serviceAction);
    }

    @Override
    public void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage msg) {
        Intent serviceAction = buildServiceAction(EVENT_TYPE_MESSAGE);
        serviceAction.putExtra(MESSAGE_SUB_TYPE, OPTION_SUB_GROUP);
        serviceAction.putExtra(EXTRA_MESSAGE, msg);
        context.startService(serviceAction);
    }

    /**
     * Builds an explicit intent to NotifyService carrying the operation code; callers add their
     * own extras after this.
     */
    public Intent buildServiceAction(int optCode) {

        Intent intent = new Intent(getContext(), NotifyService.class);
        intent.putExtra(SERVICE_OPT_CODE, optCode);

        return intent;
    }
}
