/*
 * Holds process-wide static state: a deployment type fixed at compile time and the current client
 * user. It also has a helper that reads a named asset file as text and passes that text to
 * ECDevice.initServer. getClientUser creates and caches a user built from an empty string when
 * none has been set through setClientUser.
 */
package com.melvera.rtc.control;

import android.content.Context;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECDevice;

import java.io.InputStream;

public class AppMgr {

    private static ClientUser mClientUser;

    private enum CustomerType {
        PUBLIC_CLOUD,
        PRIVATE_CLOUD,
        PROPRIETARY_CLOUD
    }

    /**
     * Fixed here and never reassigned, so isPublicCloud always returns true and isPrivateCloud
     * always returns false.
     */
    private static final CustomerType mCustomerType = CustomerType.PUBLIC_CLOUD;
    private static final String TAG = AppMgr.class.getSimpleName();

    /**
     * 获取产品类型
     */
    public static CustomerType getCustomerType() {
        return mCustomerType;
    }

    public static boolean isPublicCloud() {
        return mCustomerType == CustomerType.PUBLIC_CLOUD;
    }

    public static boolean isPrivateCloud() {
        return mCustomerType == CustomerType.PRIVATE_CLOUD;
    }

    /**
     * This is package-private. If null is set, the next getClientUser call replaces it with a
     * fresh empty user.
     */
    static void setClientUser(ClientUser user) {
        mClientUser = user;
    }

    /**
     * 初始化其他服务器地址
     */
    public static void initServerConfig(Context context, String assetsFileName) {

        // A null context or an empty file name skips server setup entirely, with no error
        // reported.
        if (context == null || TextUtils.isEmpty(assetsFileName)) {
            return;
        }

        try {
            InputStream is = context.getResources().getAssets().open(assetsFileName);
            if (is == null) {
                return;
            }

            StringBuilder sb = new StringBuilder();
            byte[] buffer = new byte[1024];
            int len;
            // Reads the file in 1024-byte chunks, decoding each chunk as UTF-8 and trimming it
            // before appending, so whitespace at the ends of every chunk is dropped.
            while ((len = is.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, len, "UTF-8").trim());
            }
            is.close();
            ECDevice.initServer(context, sb.toString());
        } catch (Exception e) {
            // Any failure while opening, reading or initializing is only printed, and the caller
            // gets no signal.
            e.printStackTrace();
        }

    }

    public static String getUserId() {
        if (getClientUser() == null) {
            return "";
        }
        return getClientUser().getUserId();

    }

    public static String getPhone() {
        if (getClientUser() == null) {
            return "";
        }
        return getClientUser().getUserPhone();
    }

    public static ClientUser getClientUser() {
        if (mClientUser != null) {
            return mClientUser;
        }
        // Creates the placeholder lazily on the first access and reuses it after that.
        mClientUser = new ClientUser("");
        return mClientUser;
    }
}
