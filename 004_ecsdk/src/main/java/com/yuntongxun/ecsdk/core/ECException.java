/*
 * Adds only isFatal on top of ValidationException, and isFatal returns the inherited isError
 * result unchanged.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;

/**
 * The name the 004 validators throw under. It is the same thing as ValidationException: an ECError
 * whose errorCode 0 means no error.
 */
public class ECException extends ValidationException {

    public ECException(ECError error) {
        super(error);
    }

    public boolean isFatal() {
        return isError();
    }
}
