/*
 * Checked exception that may carry an ECError in addition to the usual message and cause; only the
 * ECError constructor sets it.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.core.debug.ECLogger;

public class ValidationException extends Exception {

    public final static String TAG = ECLogger.getLogger(ValidationException.class);

    public ECError error;
    public ValidationException() {}
    public ValidationException(ECError error) {
        this.error = error;
    }


    public ValidationException(String message) {
        super(message);
    }

    public ECError getError() {
        return error;
    }

    public boolean isError(){
        // True only when an error is attached and its errorCode is nonzero; a zero code means no
        // failure.
        return error == null || error.errorCode == 0 ? false : true;
    }

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ValidationException(Throwable cause) {
        super(cause);
    }
    public void printError(){
        // Exceptions built from a message or cause carry no error, so nothing is logged for them.
        if(error != null) {
            ECLogger.e(TAG, error.toString());
        }
    }

}
