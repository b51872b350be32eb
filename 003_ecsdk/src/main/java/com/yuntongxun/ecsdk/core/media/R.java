package com.yuntongxun.ecsdk.core.media;

public final class R {
}
