/*
 * Wraps ECLiveMsg parsing. It returns null only for null or empty input, and on a JSON error it
 * logs the error and returns the partly filled ECLiveMsg.
 */
package com.yuntongxun.ecsdk.parser;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import org.json.JSONException;

public class ECLiveParserRouter {
    private static final String TAG = ECLogger.getLogger(ECLiveParserRouter.class);

    public static ECLiveMsg paser(String message) {
        if (ECSDKUtils.isNullOrNil(message)) {
            return null;
        } else {
            ECLiveMsg msg = new ECLiveMsg();

            try {
                // Fields read before a JSONException stay set in msg.
                msg.parseMessage(message);
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get JSONException");
            }

            return msg;
        }
    }
}
