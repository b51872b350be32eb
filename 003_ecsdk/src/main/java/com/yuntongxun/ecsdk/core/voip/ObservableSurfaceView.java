/*
 * Registers itself as the callback of its own holder in every constructor, so surface lifecycle
 * events reach it without any setup by the caller. Creation and destruction only toggle the flag
 * that isSurfaceCreate reads. A change also replaces the stored holder and is passed on to the
 * callback, if one is set.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.video.OnSurfaceHolderChangedCallback;

/**
 * <p>可监听其状态的视频显示类</p>
 * A SurfaceView that tells its OnSurfaceHolderChangedCallback each time its surface changes, so a
 * camera preview can move to the new holder.
 */
public class ObservableSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = ECLogger.getLogger(ObservableSurfaceView.class);

	private SurfaceHolder mHolder;
	private OnSurfaceHolderChangedCallback mCallback;
	private boolean mSurfaceCreate = false;

	public ObservableSurfaceView(Context context) {
		super(context);
		initSurfaceView();
	}

	public ObservableSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSurfaceView();
	}

	public ObservableSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSurfaceView();
	}

	private void initSurfaceView() {
		mHolder = getHolder();
		mHolder.addCallback(this);
	}

	/**
	 * A camera preview needs a push-buffer surface on older systems; true asks for one.
	 */
	@SuppressWarnings("deprecation")
	public void setNeedSetType(boolean needSetType) {
		// Passing false leaves the holder type as it is; nothing here resets the type.
		if (needSetType) {
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	public void setSurfaceChangeCallback(OnSurfaceHolderChangedCallback callback) {
		mCallback = callback;
	}

	public SurfaceHolder getSurfaceHolder() {
		return mHolder;
	}

	/**
	 * True from surfaceCreated until surfaceDestroyed.
	 */
	public boolean isSurfaceCreate() {
		return mSurfaceCreate;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		ECLogger.d(TAG, "surfaceCreated");
		mSurfaceCreate = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		ECLogger.d(TAG, "surfaceChanged width %d height %d", width, height);
		// The holder given here replaces the one stored at construction, so getSurfaceHolder
		// returns the current one.
		mHolder = holder;
		// Only changes reach the callback; creation and destruction do not, so a caller that needs
		// those polls isSurfaceCreate.
		if (mCallback != null) {
			mCallback.onSurfaceHolderChanged(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		ECLogger.d(TAG, "surfaceDestroyed");
		mSurfaceCreate = false;
	}
}
