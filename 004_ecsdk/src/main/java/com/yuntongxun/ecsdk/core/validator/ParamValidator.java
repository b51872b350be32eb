/*
 * Subclasses receive the value to check through the constructor and report the outcome through the
 * ECException that validate throws.
 */
package com.yuntongxun.ecsdk.core.validator;

import com.yuntongxun.ecsdk.core.ECException;

/**
 * Base of the parameter validators. validate() always throws: an ECException whose error code
 * is 0 when the parameter is good.
 */
public abstract class ParamValidator<T> {

    protected final T param;

    protected ParamValidator(T param) {
        this.param = param;
    }

    public abstract void validate() throws ECException;
}
