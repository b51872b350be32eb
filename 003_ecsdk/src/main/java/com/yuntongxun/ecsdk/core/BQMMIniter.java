/*
 * Initializer for the third-party plugin named BQMM. Its init only writes a debug log and leaves
 * the key unread, and getName supplies the plugin name to the base initializer.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

public class BQMMIniter extends IThirdPluginIniter {

	private static final String TAG = ECLogger.getLogger(BQMMIniter.class);

	protected BQMMIniter(Context context) {
		super(context);
	}

	@Override
	protected void init(String key) {
		try {
			ECLogger.d(TAG, "start init bqmm found key is invaild then return");
		} catch (Exception e) {
			ECLogger.d(
					TAG,
					"init bmqq plugin failed could not found support jar,exception is"
							+ e.getLocalizedMessage());
		}
	}

	@Override
	protected String getName() {
		return "BQMM";
	}

}
