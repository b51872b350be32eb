/*
 * Collects the members of a group page by page. appendPageWith parses a JSON page for the given
 * group id and adds the result. getLastRequestId returns the last member's voip account as the
 * cursor for the next page, and hasNewItems reports whether the count grew since the previous
 * check. clearCache and release set the list to null until the next append recreates it.
 */
package com.yuntongxun.ecsdk.core.cache;

import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.GroupParser;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

public final class GroupMemberLruCache implements CacheStore<ECGroupMember> {

    /**
     * -1 makes the first check after creation or clearCache report growth (0 > -1), so the first
     * page gets requested.
     */
    private int lastCount = -1;
    private List<ECGroupMember> members = new ArrayList();

    /**
     * Remembers the current item count and tells whether it grew since the last call.
     */
    @Override
    public boolean hasNewItems() {
        int size = (members != null && !members.isEmpty()) ? members.size() : 0;
        boolean grew = size > lastCount;
        lastCount = size;
        return grew;
    }

    @Override
    public final String getLastRequestId() {
        String id = null;
        if (members != null && !members.isEmpty()) {
            id = members.get(members.size() - 1).getVoipAccount();
            ECLog.d("ECSDK.GroupMemberLruCacheImpl", "[getLastRequestId] request id :" + id);
        }
        return id;
    }

    @Override
    public final boolean appendPageWith(String groupId, String json) {
        final List<ECGroupMember> result = GroupParser.parseGroupMembers(groupId, json);
        if (members == null) {
            members = new ArrayList<>();
        }
        if (result != null && !result.isEmpty()) {
            members.addAll(result);
            return true;
        }
        return false;
    }

    @Override
    public final boolean appendPage(String json) {
        // Delegates with a null group id to GroupParser.parseGroupMembers.
        return appendPageWith(null, json);
    }

    @Override
    public final void clearCache() {
        lastCount = -1;
        if (members != null) {
            members.clear();
        }
        members = null;
        ECLog.d("ECSDK.GroupMemberLruCacheImpl", "[dellAllCache] clear cache .");
    }

    @Override
    public final List<ECGroupMember> getItems() {
        return members;
    }

    @Override
    public void release() {
        if (members != null) {
            members.clear();
        }
        members = null;
    }
}
