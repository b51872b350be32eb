/*
 * Keeps an append-only list of groups gathered across pages for GroupCacheServiceImpl. check()
 * reports whether the list grew since its last call. getLastRequestId gives the group id the next
 * page should follow. dellAllCache resets both the list and the count baseline between fetches.
 */
package com.yuntongxun.ecsdk.core.storgegroup;

import com.yuntongxun.ecsdk.core.GroupServiceLogic;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

public class GroupLruCacheImpl implements IGroupConfig<ECGroup> {

    private static final String TAG = ECLogger.getLogger(GroupLruCacheImpl.class);

    private List<ECGroup> mLruGroupCache = new ArrayList<ECGroup>();

    /**
     * Count seen at the previous check(); -1 means no check since creation or the last clear, so
     * even an empty list passes the first check.
     */
    private int mPreviousCount = -1;

    @Override
    public boolean check() {
        boolean result = false;
        int count = getCount();
        // Example: counts of 0, 50 and 50 on three calls give true, true and false; a page that
        // added nothing stops paging.
        if (count > mPreviousCount) {
            result = true;
        }
        mPreviousCount = count;
        return result;
    }

    /**
     * The last appended group's id, or null when the list is empty or dropped, in which case
     * paging starts from the beginning.
     */
    @Override
    public String getLastRequestId() {
        if (mLruGroupCache != null && !mLruGroupCache.isEmpty()) {
            String gid = mLruGroupCache.get(mLruGroupCache.size() - 1).getGroupId();
            ECLogger.d(TAG, "[getLastRequestId] request id :" + gid);
            return gid;
        }
        return null;
    }

    @Override
    public int getCount() {
        if (mLruGroupCache != null && !mLruGroupCache.isEmpty()) {
            return mLruGroupCache.size();
        }
        return 0;
    }


    /**
     * Takes no group id for groups: it stores nothing and returns false. Groups arrive through the
     * two-argument form.
     */
    @Override
    public boolean setResult(int errorResult, String groupId , String content) {
         return false;
    }

    @Override
    public boolean setResult(int errorResult, String content) {
        List<ECGroup> groups = GroupServiceLogic.getGroups(content);
        return setResult(groups);
    }

    @Override
    public boolean setResult(List<ECGroup> results) {
        return pushGroup(results);
    }

    @Override
    public void dellAllCache() {
        this.mPreviousCount = -1;
        if (mLruGroupCache != null) {
            mLruGroupCache.clear();
        }
        // After this getResult returns null until the next pushGroup creates a new list.
        mLruGroupCache = null;
        ECLogger.d(TAG, "[dellAllCache] clear cache .");
    }

    @Override
    public List<ECGroup> getResult() {
        return mLruGroupCache;
    }

    @Override
    public void release() {
        if(mLruGroupCache != null) {
            mLruGroupCache.clear();
        }
        mLruGroupCache = null;
    }


    /**
     * Returns true only when at least one group was appended. A null or empty page returns false,
     * and the caller treats that as the end of paging.
     */
    public boolean pushGroup(List<ECGroup> results) {

        if (mLruGroupCache == null) {
            mLruGroupCache = new ArrayList<ECGroup>();
        }

        if (results != null && !results.isEmpty()) {
            mLruGroupCache.addAll(results);
            return true;
        }

        return false;
    }



}
