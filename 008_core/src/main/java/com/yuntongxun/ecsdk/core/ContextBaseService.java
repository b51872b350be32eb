package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * Thin subclass that only passes the context on to IService.
 */
public class ContextBaseService extends IService {

    private static final String TAG = Logger.getTag(ContextBaseService.class);

    protected ContextBaseService(Context context) {
        super(context);
    }
}
