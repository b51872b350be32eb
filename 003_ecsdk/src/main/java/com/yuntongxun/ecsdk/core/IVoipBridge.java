/*
 * Interface that starts or stops showing one room member's video in a SurfaceView and reports
 * through an OnThirdMemberVideoListener; only the start call takes crypto settings.
 */
package com.yuntongxun.ecsdk.core;

import android.view.SurfaceView;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

public interface IVoipBridge {
    void requestCurrentThreePartMemberVideo(String roomId, String member, String videoSource, int port,
                                            String crypto, String cryptoKey, SurfaceView surfaceView, ECVoIPCallManager.OnThirdMemberVideoListener videoListener);
    /**
     * Cancels the request with the same first four identifiers.
     */
    void cancelCurrentThreePartMemberVideo(String roomId, String member, String videoSource, int port, ECVoIPCallManager.OnThirdMemberVideoListener videoListener);
}
