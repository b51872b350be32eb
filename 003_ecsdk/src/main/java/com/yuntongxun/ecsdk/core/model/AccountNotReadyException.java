/*
 * Unchecked exception for account storage used before a uin is set; the no-arg constructor sets
 * type 1, the int one 0.
 */
package com.yuntongxun.ecsdk.core.model;

/**
 * 用户状态 Exception ;
 */
public class AccountNotReadyException extends RuntimeException {

	/**
	 * serial id.
	 */
	private static final long serialVersionUID = 1L;
	
	private final int type ;
	
	public AccountNotReadyException() {
		this.type = 1 ;
	}

	public AccountNotReadyException(int foo) {
		this.type = 0 ;
	}
}
