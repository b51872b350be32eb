package com.yuntongxun.ecsdk.core.video;

/**
 * Android视频渲染抽象类
 */

public abstract class IRender {

    /**
     * 销毁渲染器
     */
    public void delete() {}

}
