/*
 * Abstract base for plugin initialisers: subclasses must supply init and a name, and may override
 * the start version.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

/**
 * 各平台第三方插件初始化抽象基类
 *
 */

public abstract class IThirdPluginIniter {
    /**
     * 工程实例对象
     */
    protected Context context;
    /**
     * 初始化
     * @param params 插件参数
     */
    protected abstract void init(String params);

    /**
     * 获取插件名称
     * @return
     */
    protected abstract String getName();

    /**
     * 获取插件起始版本号 格式:"x.x.x.x"
     * @return
     */
    protected String getStartVersion(){
        // Default start version; subclasses override this to report another.
        return "5.5.1.3";
    }

    protected IThirdPluginIniter(Context context){
        this.context = context;
    }
}
