/*
 * A TextureView subclass that registers itself as its own surface texture listener and logs each
 * lifecycle event. Only the availability event is forwarded, after detectTexture runs, to one
 * optional OnTextureChangeCallback.
 */
package com.yuntongxun.ecsdk.core.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.voip.YuntxTextureView;

/**
 * @see  <p>可监听其状态的视频显示类</p>
 */
public class ObservableTextureView extends YuntxTextureView implements TextureView.SurfaceTextureListener {
	
	public static final String TAG = ECLogger.getLogger(ObservableTextureView.class);
	public SurfaceTexture mSurfaceTexture;
	protected OnTextureChangeCallback mCallback;

	public ObservableTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTextureView();
	}

	public ObservableTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTextureView();
	}

	public ObservableTextureView(Context context) {
		super(context);
		initTextureView();
	}
	
	
	private void initTextureView(){
		// Registering itself routes the TextureView lifecycle callbacks to the overrides below.
		setSurfaceTextureListener(this);
		mSurfaceTexture = getSurfaceTexture();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		ECLogger.d(TAG, "onSurfaceTextureAvailable");
		detectTexture();
		if(mCallback != null) {
			mCallback.onSurfaceTextureAvailable(surface);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		ECLogger.d(TAG, "onSurfaceTextureSizeChanged");
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		ECLogger.d(TAG, "onSurfaceTextureDestroyed");
		// Returning false tells TextureView not to release the SurfaceTexture itself, leaving its
		// release to other code.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
	
	/**
	 * Holds a single callback: a later call replaces it, and null stops forwarding.
	 */
	public void setTextureChangeCallback(OnTextureChangeCallback callback) {
		mCallback = callback;		
	}

	/**
	 * <p>@see 视频显示状态切换回调</p>
	 */
	public interface OnTextureChangeCallback {
		public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture);
	}
}
