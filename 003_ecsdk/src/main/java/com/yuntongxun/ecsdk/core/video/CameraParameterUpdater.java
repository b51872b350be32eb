/*
 * Single-method hook that receives a legacy Camera.Parameters object to modify.
 */
package com.yuntongxun.ecsdk.core.video;

import android.hardware.Camera;

public interface CameraParameterUpdater {

    void apply(Camera.Parameters parameters);

}
