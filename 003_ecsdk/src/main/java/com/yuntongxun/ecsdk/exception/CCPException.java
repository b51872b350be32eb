package com.yuntongxun.ecsdk.exception;

/**
 * 自定义的异常类
 */
public class CCPException extends Exception {
	
	/**
	 * Keep this value fixed; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 5493604650929251285L;

	/**
	 * Constructs a new CCPException instance.
	 */
	public CCPException() {
		super();
	}

	/**
	 * Builds a CCPException from a message.
	 * 
	 * @param errMsg
	 *            Message
	 */
	public CCPException(String errMsg) {
		super(errMsg);
	}

	/**
	 * Keeps the cause attached so its stack trace is reported with this exception.
	 */
	public CCPException(String message, Throwable cause) {
		super(message, cause);
	}

	public CCPException(Throwable cause) {
		super(cause);
	}
}
