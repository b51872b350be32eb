/*
 * Common TextureView base for the SDK's video views; its only addition is detectTexture, which
 * checks and logs whether the view has a surface texture yet.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * Base TextureView of the SDK's video views.
 */
public class YuntxTextureView extends TextureView {

	private static final String TAG = ECLogger.getLogger(YuntxTextureView.class);

	public YuntxTextureView(Context context) {
		super(context);
	}

	public YuntxTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YuntxTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Logs the texture the view now holds. A TextureView only gets one in a hardware-accelerated
	 * window; without it no camera preview can be shown here.
	 *
	 * @return whether a texture is available
	 */
	protected boolean detectTexture() {
		SurfaceTexture texture = getSurfaceTexture();
		if (texture == null) {
			// The acceleration state is logged with the failure, so the cause shows in the log.
			ECLogger.e(TAG, "detectTexture no texture , hardware accelerated %b", isHardwareAccelerated());
			return false;
		}
		// The logged size is the view's size, not the size of the texture's buffer.
		ECLogger.d(TAG, "detectTexture %s size %d x %d", texture, getWidth(), getHeight());
		return true;
	}
}
