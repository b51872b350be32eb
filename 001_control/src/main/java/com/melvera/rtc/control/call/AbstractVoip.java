/*
 * Declares what an implementer must provide to host a call: accepting capture views, reporting
 * VoIP events and state changes, answer time, mic and speaker settings, showing or hiding network
 * warnings, and releasing resources.
 */
package com.melvera.rtc.control.call;

import android.content.Context;

import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

public interface AbstractVoip {

    public void setCaptureView(ECCaptureView view);

   public void setCaptureView(ECCaptureTextureView view);

    public  Context getContext();

   public  void tryShowNetStatusWarning();

    public boolean onVoipEvent(int what, int error);

    public void dismissNetStatusWarning();

    public void setVoipTime(long answerTime);

    public void onVoipStateChange(int state);

    public void setVoipMicEnabled(boolean  muted);

   public void setVoipSpeakerMode(int speaker);
    /** 释放视频通话资源控件*/
    public void unInit();
}
