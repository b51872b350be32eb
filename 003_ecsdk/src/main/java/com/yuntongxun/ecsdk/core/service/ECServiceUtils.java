/*
 * Declares ECServiceUtils, a public class in the service package with no members.
 */
package com.yuntongxun.ecsdk.core.service;

public class ECServiceUtils {
}
