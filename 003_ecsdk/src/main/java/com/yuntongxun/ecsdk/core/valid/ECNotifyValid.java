/*
 * Holds one validator built from the notify wrapper at construction; check() delegates to it, and
 * its ValidationException reaches the caller unchanged.
 */
package com.yuntongxun.ecsdk.core.valid;

import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;
import com.yuntongxun.ecsdk.core.ValidationException;
import com.yuntongxun.ecsdk.core.validator.NotifyWrapperValidator;

/**
 * The name LiveManager checks an ECLiveNotifyWrapper under; the check itself is
 * NotifyWrapperValidator's. check() always throws: a ValidationException whose isError() is
 * false when the parameter is good.
 */
public class ECNotifyValid {

    private final NotifyWrapperValidator validator;

    public ECNotifyValid(ECLiveNotifyWrapper param) {
        validator = new NotifyWrapperValidator(param);
    }

    public void check() throws ValidationException {
        validator.validate();
    }
}
