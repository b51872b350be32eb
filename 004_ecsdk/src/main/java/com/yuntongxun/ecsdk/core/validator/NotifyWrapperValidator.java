package com.yuntongxun.ecsdk.core.validator;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;
import com.yuntongxun.ecsdk.core.ECException;

public final class NotifyWrapperValidator extends ParamValidator<ECLiveNotifyWrapper> {

    public NotifyWrapperValidator(ECLiveNotifyWrapper param) {
        super(param);
    }

    // Always throws; the error code is 170012 when the wrapper or its extension is missing, 0 otherwise.
    @Override
    public final void validate() throws ECException {
        ECError error = new ECError();
        error.errorCode = 0;
        ECLiveNotifyWrapper notifyWrapper = this.param;
        // The wrapper is checked first, so notifyExt is never read from a null param. A null
        // wrapper therefore also gets 170012.
        if (notifyWrapper == null || notifyWrapper.notifyExt == null) {
            error.errorCode = 170012;
        }
        throw new ECException(error);
    }
}
