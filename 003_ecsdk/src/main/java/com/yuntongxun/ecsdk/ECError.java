/*
 * Bundles a result code and its message in one object.
 */
package com.yuntongxun.ecsdk;

/**
 * SDK 错误信息, 所有回调结果都通过它带回错误码和错误描述.
 */
public class ECError {

    /** 错误码, 200 为成功 */
    public int errorCode;

    /** 错误描述 */
    public String errorMsg;

    /**
     * Leaves errorCode 0 and errorMsg null, so a caller must set errorCode before testing it
     * against 200.
     */
    public ECError() {
    }

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "ECError{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
