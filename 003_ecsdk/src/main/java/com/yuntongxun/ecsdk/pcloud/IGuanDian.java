package com.yuntongxun.ecsdk.pcloud;

import android.view.SurfaceView;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * 定制接口: 三方通话 (邀请第三方、发送指令、查看第三方成员视频).
 */
public interface IGuanDian {

    /**
     * 邀请成员加入三方通话
     */
    void inviteJoinThreePartConf(String subaccount, String member, String username,
                                 ECVoIPCallManager.OnThreeInviteListener listener);

    /**
     * 向 REST 服务发送通话指令
     */
    void sendCmdToRest(int type, String sipuris, String roomid, ECVoIPCallManager.OnSendCmdListener listener);

    /**
     * 请求显示当前三方通话成员的视频
     */
    void requestCurrentThreePartMemberVideo(SurfaceView surfaceView,
                                            ECVoIPCallManager.OnThirdMemberVideoListener listener);

    /**
     * 取消显示当前三方通话成员的视频
     */
    void cancelCurrentThreePartMemberVideo(ECVoIPCallManager.OnThirdMemberVideoListener listener);
}
