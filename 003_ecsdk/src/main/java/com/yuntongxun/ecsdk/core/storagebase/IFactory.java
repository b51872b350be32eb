package com.yuntongxun.ecsdk.core.storagebase;

/**
 * Supplies the statements that create one storage's tables and indexes. Each storage registers a
 * nested factory with {@link ECSqliteDB#addIFactory(IFactory, int)}, and
 * {@link ECSqliteDB#initECDatabase(String)} runs the statements of every registered factory.
 */
public interface IFactory {

	/**
	 * @return 建表语句集合
	 */
	public String[] buildSql();
}
