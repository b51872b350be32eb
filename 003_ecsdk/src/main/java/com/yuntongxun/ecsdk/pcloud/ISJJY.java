package com.yuntongxun.ecsdk.pcloud;

/**
 * 定制接口: 视频通话截图.
 */
public interface ISJJY {

    /**
     * 把本地视频画面保存到文件
     */
    int getLocalVideoSnapshot(String callid, String file);

    /**
     * 把远端视频画面保存到文件
     */
    int getRemoteVideoSnapshot(String callid, String file);
}
