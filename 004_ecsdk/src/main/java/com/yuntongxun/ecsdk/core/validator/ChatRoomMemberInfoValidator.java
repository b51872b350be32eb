/*
 * Checks the infoExt and nickName fields of the ECLiveChatRoomMemberInfoBuilder held in param. The
 * outcome is reported only through an ECException carrying an ECError code.
 */
package com.yuntongxun.ecsdk.core.validator;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.core.ECException;

public final class ChatRoomMemberInfoValidator extends ParamValidator<ECLiveChatRoomMemberInfoBuilder> {

    public ChatRoomMemberInfoValidator(ECLiveChatRoomMemberInfoBuilder param) {
        super(param);
    }

    // Always throws; the error code is 170012 when a required field is missing, 0 otherwise.
    @Override
    public final void validate() throws ECException {
        ECError error = new ECError();
        error.errorCode = 0;
        ECLiveChatRoomMemberInfoBuilder roomMemberInfoBuilder = this.param;
        // Either field being null is enough for 170012. A null builder fails here with
        // NullPointerException before any ECException is built.
        if (roomMemberInfoBuilder.infoExt == null || roomMemberInfoBuilder.nickName == null) {
            error.errorCode = 170012;
        }
        throw new ECException(error);
    }
}
