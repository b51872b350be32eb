/*
 * Holds one integer operation value behind a plain getter and setter.
 */
package com.yuntongxun.ecsdk.im;

public class ESpeakStatus {

	private int operation;
	
	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}
}
