package com.yuntongxun.ecsdk.core.storgegroup;

import java.util.List;

/**
 * Paging cache for one list type. check changes state, and getResult may return null once the
 * cache is cleared or released.
 */
public interface IGroupConfig<T> {

    /**
     * 检查是否满足条件继续执行操作
     *
     * @return true 更新 , false 不更新
     */
    boolean check();



    /**
     * 获取当前列表中该项最后的 id
     *
     * @return 最后一项的 id , 没有可用的 id 时返回 null
     */

    String getLastRequestId();


    /**
     * 获取当前列表总量
     *
     * @return 列表数量 , 没有数据时返回 0
     */
    int getCount();



    /**
     *  写数据
     */
    boolean setResult(int request ,String groupId,String data);

    /**
     *  写数据
     */
    boolean setResult(int request,String data);
    /**
     * set result
     *
     */
    boolean setResult(List<T> results);

    /**
     * 删除所有数据
     */
    void dellAllCache();

    /**
     * 获取结果列表
     *
     */
    List<T> getResult() ;

    /**
     * 释放资源
     */
    void release();
}
