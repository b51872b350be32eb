package com.yuntongxun.ecsdk.exception;

/**
 * A subclass of CCPException, so handlers that catch CCPException also receive this one.
 */
public class ECRecordException extends CCPException {

	private static final long serialVersionUID = -6952784057211175759L;

	public ECRecordException() {
        super();
    }

    /**
     * Builds an ECRecordException from a message.
     *
     * @param errMsg
     *         Message
     */
    public ECRecordException(String errMsg) {
        super(errMsg);
    }

}
