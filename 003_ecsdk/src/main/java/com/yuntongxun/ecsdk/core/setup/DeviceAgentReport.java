/*
 * Reports device info once per login. startReport gathers an IMEI (falling back to
 * AndroidDeviceIdFactory), the app key and build data and hands them to the native layer.
 * onReportDevice records the server's answer, and isReport tells callers whether a new report
 * should be skipped. destroy clears both flags, so the next login reports again.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.os.Build;

import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

/**
 * 登录成功后上报设备信息. 请求已发出或已成功时 isReport 为 true, 不再重复上报;
 * 上报失败 (onReportDevice 的状态不是 200) 后可以再次上报.
 */
public class DeviceAgentReport {

    private static final String TAG = ECLogger.getLogger(DeviceAgentReport.class);

    /** 平台: Android 是 2 */
    private static final int PLATFORM_ANDROID = 2;

    private final Context mContext;
    /**
     * True from a request the native layer accepted until onReportDevice arrives.
     */
    private boolean mReporting;
    private boolean mReported;

    public DeviceAgentReport(Context context) {
        mContext = context;
    }

    public void startReport() {
        String imei = "";
        try {
            // A SecurityException when the permission is missing leaves the id empty, so the
            // fallback below applies.
            imei = com.yuntongxun.ecsdk.platformtools.ECSDKUtils.getDeviceId(mContext);
        } catch (SecurityException e) {
            ECLogger.w(TAG, "no access to the device IMEI");
        }
        if (ECSDKUtils.isNullOrNil(imei)) {
            imei = AndroidDeviceIdFactory.get();
        }
        String appKey = ECSDKUtils.nullAsNil(UserAgent.getAppkey());
        // An empty hardware uuid makes the server take the IMEI.
        String result = NativeInterface.reportDeviceInfo(appKey, imei, "", Build.MODEL,
                com.yuntongxun.ecsdk.Build.VERSION_RELEASE, "", PLATFORM_ANDROID, Build.VERSION.SDK_INT);
        // If the native layer refuses the request, mReporting is false and isReport depends on
        // mReported alone.
        mReporting = RetValueSerialNumber.from(result).isRetTrue();
        ECLogger.d(TAG, "[startReport] imei %s , model %s , result %s", imei, Build.MODEL, result);
    }

    /**
     * Result of the report request.
     */
    public void onReportDevice(int state) {
        mReporting = false;
        // Any state other than 200, for example 500, leaves both flags false, so isReport allows
        // another report.
        mReported = (state == 200);
        ECLogger.d(TAG, "[onReportDevice] state %d", state);
    }

    public boolean isReport() {
        return mReporting || mReported;
    }

    public void destroy() {
        mReporting = false;
        mReported = false;
    }
}
