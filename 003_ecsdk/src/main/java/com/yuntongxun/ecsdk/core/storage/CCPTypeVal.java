/*
 * Mutable holder with public fields, filled in place by the reader; var is null until it is set.
 */
package com.yuntongxun.ecsdk.core.storage;

/**
 * One row of the config table as read by CCPConfigDBStorage: the type tag and the value as text.
 * A new instance has the tag TYPE_NONE, which marks an id that has no row.
 */
public class CCPTypeVal {

	public int type = CCPConfigDBStorage.TYPE_NONE;

	public String var;
}
