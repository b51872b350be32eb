/*
 * Links native video rendering to the VoIP service for one remote account. The constructor stores
 * the account to render, IsSupported checks the device's required OpenGL ES version, and ReDraw
 * forwards each frame's size, buffer and orientation to the current VoIPServiceStub tagged with
 * that account.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.app.ActivityManager;
import android.content.Context;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.service.VoIPServiceStub;

public class ViEAndroidGLES20
{
  public static final String TAG = ECLogger.getLogger(ViEAndroidGLES20.class);
  private String mRenderUser;
  
  private static boolean UseOpenGL2(String year)
  {
	  return true;
  }
  
  public ViEAndroidGLES20(String year)
  {
    ECLogger.w(TAG, "vieandroidgles20 called");
    // The account whose remote video this instance renders; ReDraw tags every frame with it.
    mRenderUser=year;//设置渲染的帐号
    if(mRenderUser == null)
    {
    	ECLogger.e(TAG, "Remote Render is null...");
    	return;
    }
    ECLogger.d(TAG, "init Render for %s ", new Object[]{mRenderUser});
  }
  
  public static boolean IsSupported(Context paramContext)
  {
    if (paramContext == null)
    {
      ECLogger.d(TAG, "[IsSupported] context is null");
      return false;
    }
    // reqGlEsVersion is compared as a plain int, so any packed version at or above 131072 passes.
    if (((ActivityManager)paramContext.getSystemService("activity")).getDeviceConfigurationInfo().reqGlEsVersion >= 131072)
     return true;
    
    return false;
  }
  private void RegisterNativeObject(long ref)
  {
  }

  private void DeRegisterNativeObject() 
  {
  }
  
  /**
   * 绘制GLES20Video
   * @param w
   * @param h
   * @param ybuffer
   * @param orientation
   */
  private void ReDraw(int w, int h, byte[] ybuffer, int orientation)
  {
	VoIPServiceStub videoCallService = YuntxPushCore.getCallServiceStub();
	if(videoCallService != null)
		videoCallService.onReDraw(mRenderUser,  w,  h, ybuffer, orientation);
  }
  
  public void SetCoordinates(int i, float p, float p2, float p3, float p4){}
  
  
}
