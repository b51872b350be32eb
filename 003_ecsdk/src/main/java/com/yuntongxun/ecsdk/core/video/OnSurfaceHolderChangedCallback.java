package com.yuntongxun.ecsdk.core.video;

import android.view.SurfaceHolder;

/**
 * @see <p>UI渲染画面变化回调接口</p>
 */
public interface OnSurfaceHolderChangedCallback {

	/**
	 * <p>@see 渲染层通知上层SurfaceHolder已经更新</p>
	 * @param currentHolder
	 */
	void onSurfaceHolderChanged(SurfaceHolder currentHolder);

}
