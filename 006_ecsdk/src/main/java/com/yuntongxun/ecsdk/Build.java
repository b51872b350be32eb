/*
 * Fixed SDK version constants: a release name, a numeric version code, an internal number and the
 * plain release string.
 */
package com.yuntongxun.ecsdk;

public class Build {
   public static final String SDK_VERSION_NAME = "android 5.4.10 rev 1";
   public static final int SDK_VERSION_CODE_INT = 5004010;
   public static final int SDK_INT = 100052002;
   public static final String VERSION_RELEASE = "5.4.10";

   public Build() {
   }
}
