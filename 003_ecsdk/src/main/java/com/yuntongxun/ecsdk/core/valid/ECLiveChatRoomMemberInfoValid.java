/*
 * Holds one validator, built from the parameter when this object is created; check() delegates to
 * it with nothing added, and the ValidationException it throws reaches the caller unchanged.
 */
package com.yuntongxun.ecsdk.core.valid;

import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.core.ValidationException;
import com.yuntongxun.ecsdk.core.validator.ChatRoomMemberInfoValidator;

/**
 * The name LiveManager checks an ECLiveChatRoomMemberInfoBuilder under; the check itself is
 * ChatRoomMemberInfoValidator's. check() always throws: a ValidationException whose isError() is
 * false when the parameter is good.
 */
public class ECLiveChatRoomMemberInfoValid {

    private final ChatRoomMemberInfoValidator validator;

    public ECLiveChatRoomMemberInfoValid(ECLiveChatRoomMemberInfoBuilder param) {
        validator = new ChatRoomMemberInfoValidator(param);
    }

    public void check() throws ValidationException {
        validator.validate();
    }
}
