package com.yuntongxun.ecsdk;

/**
 * The custom screen-share source an app returns from
 * {@link ECVoIPSetupManager.OnCustomScreenShareListener#provideData()}. No SDK code reads a member
 * of it; it only names the type that callback returns.
 */
public class ScreenShareVO {
}
