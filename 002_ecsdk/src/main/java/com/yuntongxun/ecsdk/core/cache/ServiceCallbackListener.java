/*
 * Contract for loading group and member pages into a cache and reporting them to a bound listener.
 */
package com.yuntongxun.ecsdk.core.cache;

import com.yuntongxun.ecsdk.core.DeskCallback;

public interface ServiceCallbackListener {

    boolean tryLoadGroupsFromCache(int error, String requestId);

    boolean tryLoadMembersFromCache(int error, String groupId, String requestId);

    void bindListener(int requestType, String groupId, DeskCallback callback);

    void clear();

    /**
     * Called after each result is delivered.
     */
    public static interface CallbackAction {

        void onCacheReady(ServiceCallbackListener listener);

    }
}
