/*
 * Keeps an append-only list of one group's members gathered across pages for
 * GroupCacheServiceImpl. check() reports whether the list grew since its last call.
 * getLastRequestId gives the VoIP account of the last member as the start point for the next page.
 * dellAllCache resets the list and the baseline between fetches.
 */
package com.yuntongxun.ecsdk.core.storgegroup;

import com.yuntongxun.ecsdk.core.GroupServiceLogic;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberLruCacheImpl implements IGroupConfig<ECGroupMember> {

    private static final String TAG = ECLogger.getLogger(GroupMemberLruCacheImpl.class);

    /**
     * Count seen at the previous check(); -1 after creation or a clear, so the first check always
     * passes, even on an empty list.
     */
    private int mPreviouCount = -1;

    private List<ECGroupMember> mLruGroupCache = new ArrayList<ECGroupMember>();


    @Override
    public boolean check() {
        boolean result = false;
        int count = getCount();

        // Example: three pages of 50, 50 and 0 members give counts of 50, 100 and 100, so the
        // checks after them return true, true and false.
        if (count > mPreviouCount) {
            result = true;
        }

        mPreviouCount = count;
        return result;
    }

    /**
     * Paging continues after the last member's VoIP account; null when the list is empty or
     * dropped.
     */
    @Override
    public String getLastRequestId() {
        if (mLruGroupCache != null && !mLruGroupCache.isEmpty()) {
            String gid = mLruGroupCache.get(mLruGroupCache.size() - 1).getVoipAccount();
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
     * The code argument is not used: storing depends only on whether parsing groupId and content
     * yields any members.
     */
    @Override
    public boolean setResult(int code,String groupId,String content) {
        List<ECGroupMember> members = GroupServiceLogic.getGroupMembers(groupId, content);
        return setResult(members);
    }

    /**
     * Delegates with a null group id.
     */
    @Override
    public boolean setResult(int code,String  content) {
        return setResult(code,null,content);
    }

    @Override
    public boolean setResult(List<ECGroupMember> results) {
        return pushGroupMembers(results);
    }

    @Override
    public void dellAllCache() {
        this.mPreviouCount = -1;
        if (mLruGroupCache != null) {
            mLruGroupCache.clear();
        }
        // After this getResult returns null until pushGroupMembers creates a new list.
        mLruGroupCache = null;
        ECLogger.d(TAG, "[dellAllCache] clear cache .");
    }

    @Override
    public List<ECGroupMember> getResult() {
        return mLruGroupCache;
    }


    /**
     * Returns true only when members were appended; a null or empty page returns false, and the
     * caller reads that as the last page.
     */
    public boolean pushGroupMembers(List<ECGroupMember> results) {
        if (mLruGroupCache == null) {
            mLruGroupCache = new ArrayList<ECGroupMember>();
        }

        if (results != null && !results.isEmpty()) {
            mLruGroupCache.addAll(results);
            return true;
        }

        return false;
    }
    @Override
    public void release() {
        if(mLruGroupCache != null) {
            mLruGroupCache.clear();
        }
        mLruGroupCache = null;
    }
}
