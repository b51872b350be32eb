/*
 * Base class that stores the Context passed to its constructor for subclasses.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

public class IService {

    protected Context mContext;

    protected IService(Context context) {
        mContext = context;
    }
}
