/*
 * Collects own groups page by page. appendPage parses a JSON page with GroupParser and adds it to
 * the list. getLastRequestId returns the last group's id as the cursor for the next page, and
 * hasNewItems tells whether the count grew since the previous check. clearCache and release set
 * the list to null until the next appendPage recreates it.
 */
package com.yuntongxun.ecsdk.core.cache;

import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.GroupParser;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

public final class GroupLruCache implements CacheStore<ECGroup> {

    private List<ECGroup> groups = new ArrayList();
    /**
     * Starts at -1 so the first check reports growth even on an empty list: 0 > -1 is true, and
     * lastCount becomes 0.
     */
    private int lastCount = -1;

    /**
     * Remembers the current item count and tells whether it grew since the last call.
     */
    @Override
    public boolean hasNewItems() {
        int size = (groups != null && !groups.isEmpty()) ? groups.size() : 0;
        boolean grew = size > lastCount;
        lastCount = size;
        return grew;
    }

    @Override
    public final String getLastRequestId() {
        String id = null;
        if (groups != null && !groups.isEmpty()) {
            id = groups.get(groups.size() - 1).getGroupId();
            ECLog.d("ECSDK.GroupLruCacheImpl", "[getLastRequestId] request id :" + id);
        }

        return id;
    }

    /**
     * Group pages take no group id, so this returns false and leaves the list unchanged.
     */
    @Override
    public final boolean appendPageWith(String groupId, String json) {
        return false;
    }

    @Override
    public final boolean appendPage(String json) {
        final List<ECGroup> result = GroupParser.parseGroups(json);
        if (groups == null) {
            groups = new ArrayList<>();
        }

        if (result != null && !result.isEmpty()) {
            groups.addAll(result);
            return true;
        }
        return false;
    }

    @Override
    public final void clearCache() {
        lastCount = -1;
        if (groups != null) {
            groups.clear();
        }
        groups = null;
        ECLog.d("ECSDK.GroupLruCacheImpl", "[dellAllCache] clear cache .");
    }

    /**
     * Returns the live list, which is null after clearCache or release until the next append.
     */
    @Override
    public final List<ECGroup> getItems() {
        return groups;
    }

    @Override
    public void release() {
        if (groups != null) {
            groups.clear();
        }
        groups = null;
    }
}
