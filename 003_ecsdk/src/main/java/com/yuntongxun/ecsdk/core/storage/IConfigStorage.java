/*
 * Key-value contract for configuration: values go in and come out as plain Objects under integer
 * ids.
 */
package com.yuntongxun.ecsdk.core.storage;

/**
 * 配置存储接口, 按整数标识读写配置值
 */
public interface IConfigStorage {

	/**
	 * @return the value stored under userID, or null when there is none
	 */
	public Object get(int userID);

	public void set(int userID, Object val);
}
