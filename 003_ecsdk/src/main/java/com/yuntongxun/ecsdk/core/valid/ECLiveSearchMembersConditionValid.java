/*
 * Holds one validator, built from the search condition when this object is created; check() only
 * delegates to it, and the ValidationException thrown there reaches the caller unchanged.
 */
package com.yuntongxun.ecsdk.core.valid;

import com.yuntongxun.ecsdk.ECLiveSearchMembersConditionBuilder;
import com.yuntongxun.ecsdk.core.ValidationException;
import com.yuntongxun.ecsdk.core.validator.SearchMembersConditionValidator;

/**
 * The name LiveManager checks an ECLiveSearchMembersConditionBuilder under; the check itself is
 * SearchMembersConditionValidator's. check() always throws: a ValidationException whose isError() is
 * false when the parameter is good.
 */
public class ECLiveSearchMembersConditionValid {

    private final SearchMembersConditionValidator validator;

    public ECLiveSearchMembersConditionValid(ECLiveSearchMembersConditionBuilder param) {
        validator = new SearchMembersConditionValidator(param);
    }

    public void check() throws ValidationException {
        validator.validate();
    }
}
