/*
 * Contract for a paged in-memory list: pages are appended from JSON, and the last item supplies
 * the next cursor.
 */
package com.yuntongxun.ecsdk.core.cache;

import java.util.List;

public interface CacheStore<T> {

    boolean hasNewItems();

    String getLastRequestId();

    boolean appendPageWith(String groupId, String json);

    boolean appendPage(String json);

    void clearCache();

    List<T> getItems();

    void release();
}
