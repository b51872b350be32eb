/*
 * Checks the roomId and userId fields of the ECLiveSearchMembersConditionBuilder held in param.
 * The result is reported as an ECException carrying an ECError code.
 */
package com.yuntongxun.ecsdk.core.validator;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveSearchMembersConditionBuilder;
import com.yuntongxun.ecsdk.core.ECException;

public final class SearchMembersConditionValidator extends ParamValidator<ECLiveSearchMembersConditionBuilder> {

    public SearchMembersConditionValidator(ECLiveSearchMembersConditionBuilder param) {
        super(param);
    }

    // Always throws; the error code is 170012 when a required field is missing, 0 otherwise.
    @Override
    public final void validate() throws ECException {
        ECError error = new ECError();
        error.errorCode = 0;
        ECLiveSearchMembersConditionBuilder searchMembersConditionBuilder = this.param;
        // Either field null gives 170012; for example, roomId set and userId null still gives
        // 170012. A null builder throws NullPointerException here instead of ECException.
        if (searchMembersConditionBuilder.roomId == null || searchMembersConditionBuilder.userId == null) {
            error.errorCode = 170012;
        }
        throw new ECException(error);
    }
}
