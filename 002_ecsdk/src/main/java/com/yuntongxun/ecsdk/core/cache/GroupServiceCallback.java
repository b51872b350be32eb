/*
 * Drives paged loading of own groups and group members into two CacheStore instances that are
 * created on demand. bindListener clears the matching cache, stores the caller's listener and
 * queries a first page of up to 50 items through GroupServiceImpl. Each JSON page passed to
 * tryLoadGroupsFromCache or tryLoadMembersFromCache is appended, and the next page is queried
 * while the cache keeps growing. Otherwise the cached list goes to the listener through
 * ECHandlerHelper.postRunnOnUI, followed by CallbackAction.onCacheReady.
 */
package com.yuntongxun.ecsdk.core.cache;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.DeskCallback;
import com.yuntongxun.ecsdk.core.GroupServiceImpl;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.List;

/**
 * Request type 26 queries the own groups, request type 27 the members of a group.
 */
public final class GroupServiceCallback implements ECGroupManager.OnQueryGroupMembersListener,
        ECGroupManager.OnQueryOwnGroupsListener,
        ServiceCallbackListener {

    private static final String TAG = "ECSDK.GroupCacheServiceImpl";
    /**
     * When null, postQueryPageRequest posts nothing and reports from the cache instead.
     */
    private GroupServiceImpl requestManager;
    private ECGroupManager.OnQueryGroupMembersListener groupMembersListener;
    /**
     * Created lazily by ensureCacheCreated and set to null by clear.
     */
    private CacheStore groupCache;
    private CacheStore memberCache;
    private ECGroupManager.OnQueryOwnGroupsListener ownGroupsListener;
    private ECHandlerHelper uiHandler;
    /**
     * Told after each delivered result, once the listener has run.
     */
    private CallbackAction cacheCallback;

    public GroupServiceCallback(GroupServiceImpl requestManager, ECHandlerHelper ui, ServiceCallbackListener.CallbackAction callback) {
        this.requestManager = requestManager;
        uiHandler = ui;
        cacheCallback = callback;
    }

    /**
     * Any type other than 26 selects the member cache.
     */
    private void ensureCacheCreated(int type) {
        switch (type) {
            case 26:
                if (groupCache == null) {
                    groupCache = new GroupLruCache();
                }
                break;
            default:
                if (memberCache == null) {
                    memberCache = new GroupMemberLruCache();
                }
                break;
        }
    }

    /**
     * Appends one page of groups. The next page query is attempted only if the page added items
     * and error is 200, because || stops at the first true test. Otherwise the cached groups go to
     * the listener with this error. Returns whether the page added anything.
     */
    @Override
    public final boolean tryLoadGroupsFromCache(int error, String json) {
        boolean append = getCache(26).appendPage(json);
        if (!append || error != 200 || !postQueryPageRequest(26, null)) {
            notifyFromCache(26, error);
        }
        return append;
    }

    /**
     * Same flow for members; groupId goes both to the parser and to the next page query.
     */
    @Override
    public final boolean tryLoadMembersFromCache(int error, String groupId, String json) {
        boolean b = getCache(27).appendPageWith(groupId, json);
        if (!b || error != 200 || !postQueryPageRequest(27, groupId)) {
            notifyFromCache(27, error);
        }
        return b;
    }

    /**
     * Clearing resets the count to -1 and the list to null. The first postQueryPageRequest
     * therefore sees growth and asks for the first page with a null cursor.
     */
    @Override
    public final void bindListener(int type, String groupId, DeskCallback listener) {
        try {
            getCache(type).clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (type == 26) {
            // Throws ClassCastException if the listener lacks the type-specific interface.
            ownGroupsListener = (ECGroupManager.OnQueryOwnGroupsListener) listener;
            postQueryPageRequest(type, null);
        } else if (type == 27) {
            groupMembersListener = (ECGroupManager.OnQueryGroupMembersListener) listener;
            postQueryPageRequest(type, groupId);
        } else {
            ECLog.e(TAG, "[queryCommand] handle request error , requestType :" + type);
        }
    }

    /**
     * Later calls get fresh empty caches through getCache, and results that arrive with no
     * listener set are dropped.
     */
    @Override
    public final void clear() {
        if (groupCache != null) {
            groupCache.release();
            groupCache = null;
        }
        if (memberCache != null) {
            memberCache.release();
            memberCache = null;
        }
        groupMembersListener = null;
        ownGroupsListener = null;
    }

    /**
     * When the cache grew, posts a query for the next 50 items after the last cached id, with this
     * object as the completion listener, and returns true. Otherwise it reports the cached list
     * with code 200 and returns false.
     */
    @SuppressWarnings("unchecked")
    private boolean postQueryPageRequest(int requestType, String groupId) {
        boolean queryPage = false;
        CacheStore cache = getCache(requestType);
        // The cursor is read before hasNewItems updates the stored count. Each call uses up one
        // growth check.
        String lastRequestId = cache == null ? null : cache.getLastRequestId();
        ECLog.d(TAG, "[queryLastGroupId] local last requestId :" + lastRequestId);

        if (requestManager != null) {
            ensureCacheCreated(requestType);
            CacheStore cache1 = getCache(requestType);
            // Example: after a clear, the empty list gives 0 > -1, so the first page is requested.
            // A 50-item page then gives 50 > 0, so the next page is requested.
            if (cache1.hasNewItems()) {
                switch (requestType) {
                    case 26:
                        requestManager.queryOwnGroupsByType(
                                lastRequestId, 50, this);
                        ECLog.d(TAG, "[postQueryPageRequest] sync groups by last " +
                                "groupid: %s ", lastRequestId);
                        queryPage = true;
                        break;

                    case 27:
                        requestManager.queryGroupMembersByRole(groupId,
                                lastRequestId,
                                50,
                                this);
                        ECLog.d(TAG, "[postQueryPageRequest] sync group memberd " +
                                "by last groupid: %s  , requestid %s", groupId, lastRequestId);
                        queryPage = true;
                        break;

                    default:
                        ECLog.e(TAG, "[postQueryPageRequest] request error , " +
                                "requestType: %d , requestId: %s" + requestType, lastRequestId);
                        ECLog.d(TAG, "[postQueryPageRequest] don't sync groups !");
                        queryPage = false;
                        break;
                }
            } else {
                queryPage = false;
                ECLog.d(TAG, "[postQueryPageRequest] don't sync groups !");
            }
        } else {
            queryPage = false;
            ECLog.d(TAG, "[postQueryPageRequest] don't sync groups !");
        }

        if (queryPage) {
            return true;
        }

        ECLog.d(TAG, "[queryCommandInner] get result from cache.");
        notifyFromCache(requestType, 200);
        return false;
    }

    /**
     * ensureCacheCreated runs first, so the result is never null.
     */
    private CacheStore getCache(int requestType) {
        ensureCacheCreated(requestType);
        return requestType == 26 ? groupCache : memberCache;
    }

    /**
     * The list sent may be null right after clearCache.
     */
    @SuppressWarnings({"unchecked"})
    private void notifyFromCache(int requestType, int error) {
        List items = getCache(requestType).getItems();
        if (requestType == 26) {
            notifyResult(requestType, error, items, null);
        } else {
            notifyResult(requestType, error, null, items);
        }
    }

    private void notifyResult(final int requestType, final int errorCode, final List<ECGroup> groups, final List<ECGroupMember> members) {
        ECLog.d(TAG, "[notifyGetResult] notify result , error: "
                + errorCode + " ,requestType:" + requestType);
        // Copied into finals so the posted Runnable uses the listeners set now, even if clear
        // nulls the fields before it runs.
        final ECGroupManager.OnQueryOwnGroupsListener ownListener = ownGroupsListener;
        final ECGroupManager.OnQueryGroupMembersListener membersListener = groupMembersListener;
        if (ownListener != null && requestType == 26) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    ownListener
                            .onQueryOwnGroupsComplete(StringUtil.buildError(errorCode), groups);
                    if (GroupServiceCallback.this.cacheCallback != null) {
                        GroupServiceCallback.this.cacheCallback.onCacheReady(GroupServiceCallback.this);
                    }
                }
            });
        } else if (membersListener != null && requestType == 27) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    membersListener
                            .onQueryGroupMembersComplete(StringUtil.buildError(errorCode), members);
                    if (GroupServiceCallback.this.cacheCallback != null) {
                        GroupServiceCallback.this.cacheCallback.onCacheReady(GroupServiceCallback.this);
                    }
                }
            });
        }
    }

    /**
     * The server's list goes straight to the listener, not through the cache; error is
     * dereferenced, so it must be non-null.
     */
    @Override
    public final void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups) {
        notifyResult(26, error.errorCode, groups, null);
    }

    @Override
    public final void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members) {
        notifyResult(27, error.errorCode, null, members);
    }
}
