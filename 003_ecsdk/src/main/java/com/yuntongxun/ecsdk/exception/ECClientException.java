/*
 * Checked exception that carries only a message and has a fixed serialization version.
 */
package com.yuntongxun.ecsdk.exception;

public class ECClientException extends java.lang.Exception {
    private static final long serialVersionUID = 1L;

    public ECClientException(String message) {
        super(message);
    }
}
