/*
 * Callbacks an app implements to fill an ImageView for a user name, follow call events by call id,
 * and act when a call ends.
 */
package com.melvera.rtc.control.call;

import android.content.Context;
import android.widget.ImageView;

public interface IVoipCallBack {

     /** 绑定自己的视图*/
    void onVoipBindView(Context context,String userName, ImageView view);

    //音频和视频通话 业务过程中的各种回调事件通知
    void onCallEvents(String callId, int event);
    /** 音频和视频通话 结束后回调通知自己的业务*/
    void onCallFinish(CallFinishEntry entry);
}
