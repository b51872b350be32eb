package com.yuntongxun.ecsdk;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
