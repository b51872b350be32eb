/*
 * Fetches groups or group members page by page into an in-memory list, then hands the whole list
 * to one listener. queryCommand stores the listener, group id and role, then posts the first page
 * request with a null start id. Each response comes back through setGroup or setGroupMembers,
 * which append the page. If the list grew, the next request starts after the last cached id. An
 * error code or an empty page ends paging: the cached list goes to the listener, onComplete fires,
 * and the cache is cleared for the next fetch.
 */
package com.yuntongxun.ecsdk.core.storgegroup;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.NativeGroupServiceImpl;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

/**
 * 群组缓存模块
 */

public class GroupCacheServiceImpl implements ECGroupManager.OnQueryGroupMembersListener,ECGroupManager.OnQueryOwnGroupsListener,GroupCacheService {

    public static final String TAG = ECLogger.getLogger(GroupCacheServiceImpl.class);
    /**
     * 分页获取每一页数据
     */
    public static final int PAGE_COUNT_REQUEST = 50;
    /*查询没有结果*/
    public static final int UN_GET_GROUPS = -1;

    /**
     * 请求群组
     */
    public static final int REQUEST_TYPE_GROUPS = 26;
    /**
     * 请求群组成员
     */
    public static final int REQUEST_TYPE_GROUP_MEMBERS = 27;



    /**
     * Both this and mTarget are overwritten by every queryCommand call and read by each later page
     * request of that fetch, so two overlapping fetches on one instance share them.
     */
    protected String mRequestGroupId;
    protected ECGroupManager.Target mTarget;

    /**
     * Serial of the most recently posted page request, replaced on every page; null until the
     * first request is posted.
     */
    protected RetValueSerialNumber mRetValue = null;

    private NativeGroupServiceImpl mServiceImpl;

    /**
     * Called after a result listener fires; release() keeps it, unlike the two result listeners.
     */
    private  GroupCacheService.OnCompleteListener onCompleteListener;

    private  GroupCacheService.OnQueryMemberResultListener membersListener;

    private  GroupCacheService.OnQueryResultListener mListener;

    private ECHandlerHelper mHandler;
    /** 群组缓存 */
    private IGroupConfig mGroupStorage;
    /** 群成员缓存 */
    private IGroupConfig mGroupMemberStorage;

    /**
     * If serviceImpl is null, postQueryPageRequest never posts, so each query answers at once with
     * code 200 and whatever the cache holds.
     */
    public GroupCacheServiceImpl(NativeGroupServiceImpl serviceImpl, ECHandlerHelper handlerHelper,GroupCacheService.OnCompleteListener listener) {
        this.mServiceImpl = serviceImpl;
        this.mHandler = handlerHelper;
        this.onCompleteListener = listener;
    }



    /**
     * The cache's check() records the current count, so calling this twice with no new data
     * returns true then false; postQueryPageRequest relies on exactly one call per page.
     */
    @Override
    public boolean check(int requestType) {
        initGroupStorage(requestType);
        IGroupConfig ciConfig = getIGroupConfig(requestType);
        return ciConfig.check();
    }




    /**
     * Creates each cache lazily on first use; any type other than REQUEST_TYPE_GROUPS gets the
     * member cache.
     */
    private void initGroupStorage(int requestType) {
        if(requestType == REQUEST_TYPE_GROUPS) {
            if (mGroupStorage == null) {
                mGroupStorage = new GroupLruCacheImpl();
            }
        }else {
            if (mGroupMemberStorage == null) {
                mGroupMemberStorage = new GroupMemberLruCacheImpl();
            }
        }
    }

    @Override
    public boolean setGroup(int errorResult, int responseSerial,String content) {
        IGroupConfig ciConfig = getIGroupConfig(REQUEST_TYPE_GROUPS);
        boolean isSet = ciConfig.setResult(errorResult, content);
        // Example: the first page brings 50 groups, so setResult returns true and code 200
        // requests the next page after the 50th group's id. The next page is empty, so setResult
        // returns false and the listener gets the 50 cached groups.
        if(!isSet || errorResult != 200) {
            notifyGetResult(REQUEST_TYPE_GROUPS,errorResult);
        } else {
            queryCommandInner(REQUEST_TYPE_GROUPS);
        }
        return isSet;
    }

    @Override
    public boolean setGroupMembers(int errorResult, String groupId, int responseSerial,String content) {
        IGroupConfig ciConfig = getIGroupConfig(REQUEST_TYPE_GROUP_MEMBERS);
        // Member pages are parsed with groupId so each member is tied to the group being paged.
        boolean isSet = ciConfig.setResult( errorResult, groupId, content);
        if(!isSet || errorResult != 200) {
            notifyGetResult(REQUEST_TYPE_GROUP_MEMBERS,errorResult );
        } else {
            queryCommandInner(REQUEST_TYPE_GROUP_MEMBERS);
        }
        return isSet;
    }


    /**
     * A listener of the wrong interface for requestType throws ClassCastException at the cast. An
     * unknown type is only logged: no listener is stored and no callback will come.
     */
    @Override
    public void queryCommand(int requestType, String requestGroupId, ECGroupManager.Target target, OnResultListener listener) {
        mRequestGroupId = requestGroupId;
        mTarget = target;
        if (requestType == REQUEST_TYPE_GROUPS) {
            mListener =   (OnQueryResultListener) listener;
            queryCommandInner(requestType);
        } else if (requestType == REQUEST_TYPE_GROUP_MEMBERS) {
            membersListener = (OnQueryMemberResultListener) listener;
            queryCommandInner(requestType);
        } else {
            ECLogger.e(TAG, "[queryCommand] handle request error , requestType :" + requestType);
        }
    }

    @Override
    public void queryCommand(int requestType, String requestGroupId,OnResultListener listener) {
        queryCommand(requestType,requestGroupId,null,listener);
    }

    /**
     * If no request has been posted yet, this waits 200 ms once before comparing. It then answers
     * whether serialNumber equals the serial of the latest posted page request, and returns false
     * if there is still none.
     */
    @Override
    public boolean containRetValue(int serialNumber) {
        if(mRetValue == null){
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        ECLogger.d(TAG,"src serNumber %d , cur serNumber %d ",serialNumber,mRetValue != null ? mRetValue.getSerialNum():-1);
        if (mRetValue != null && mRetValue.getSerialNum() == serialNumber) {
            return true;
        }
        return false;
    }

    /**
     * Drops both caches and both result listeners, so a response arriving afterwards reaches no
     * listener; getIGroupConfig recreates the caches on demand.
     */
    @Override
    public void release() {
        if(mGroupStorage != null) {
            mGroupStorage.release();
            mGroupStorage = null;
        }
        if(mGroupMemberStorage != null) {
            mGroupMemberStorage.release();
            mGroupMemberStorage = null;
        }

        mListener = null;
        membersListener = null;
    }

    /**
     * A page is not posted when check finds no growth or no service is set. In that case the
     * cached list is delivered immediately with code 200, which is how a fetch without an error
     * code ends.
     */
    private boolean queryCommandInner(int requestType) {
        boolean postSuc =  postQueryPageRequest(requestType);
        if(!postSuc) {
            ECLogger.d(TAG, "[queryCommandInner] get result from cache.");
            notifyGetResult(requestType, 200);
            return false;
        }
        return true;
    }

    /**
     * 请求群组信息
     *
     * @return true 已发起分页请求, false 未发起请求
     */
    private boolean postQueryPageRequest(int requestType) {
        // The start id is taken before check() updates the stored count; it is the last cached
        // item's id, or null on the first page of a fetch.
        String requestId = queryLastGroupId(requestType);
        // Example: on a fresh cache the count is 0, and 0 > -1, so the first request always goes
        // out when a service is set.
        if (mServiceImpl != null && check(requestType)) {
            if (requestType == REQUEST_TYPE_GROUPS) {
                mRetValue = RetValueSerialNumber.from(mServiceImpl.queryOwnGroups(requestId, GroupCacheServiceImpl.PAGE_COUNT_REQUEST, mTarget));
                ECLogger.d(TAG, "[postQueryPageRequest] sync groups by last groupid: %s ", requestId);
                return true;
            } else if (requestType == REQUEST_TYPE_GROUP_MEMBERS) {
                mRetValue = RetValueSerialNumber.from(mServiceImpl.queryGroupMembers(mRequestGroupId, requestId, GroupCacheServiceImpl.PAGE_COUNT_REQUEST));
                ECLogger.d(TAG, "[postQueryPageRequest] sync group member by last groupid: %s  , request id %s", mRequestGroupId, requestId);
                return true;
            }
            ECLogger.e(TAG, new StringBuilder("[postQueryPageRequest] request error , requestType: %d , requestId: %s").append(requestType).toString(), requestId);
        }
        ECLogger.d(TAG, "[postQueryPageRequest] don't sync groups !");
        return false;
    }

    private String queryLastGroupId(int requestType) {
        String requestId = getRequestId(getIGroupConfig(requestType));
        ECLogger.d(TAG, "[queryLastGroupId] local last requestId :" + requestId);
        return requestId;
    }


    /**
     * Always goes through initGroupStorage first, so the returned cache is never null.
     */
    private IGroupConfig getIGroupConfig(int requestType) {
        initGroupStorage(requestType);
        return requestType == REQUEST_TYPE_GROUPS ? mGroupStorage : mGroupMemberStorage;
    }

    private String getRequestId(IGroupConfig ciConfig) {
        return ciConfig == null ? null : ciConfig.getLastRequestId();
    }

    /**
     * 本地获取数量用于分页请求中的遍历
     *
     * @return 返回获取到的本地数量
     */
    @SuppressWarnings("unused")
    private int getResultTotalCount(int requestType) {
        int count = getIGroupConfig(requestType).getCount();
        ECLogger.d(TAG, "[queryLastGroupId] local result count :" + count);
        return count;
    }

    /**
     * Places the cached list in the groups or the members slot of the four-argument form,
     * according to the request type.
     */
    private void notifyGetResult(int requestType, int errorResult) {
        List results = getIGroupConfig(requestType).getResult();
        if (requestType == REQUEST_TYPE_GROUPS ) {
          notifyGetResult(requestType,errorResult,results,null);
        }else {
            notifyGetResult(requestType,errorResult,null,results);
        }

    }
    /**
     * 处理查询查询群组结果
     */
    private void notifyGetResult(int requestType, int errorResult, List<ECGroup> groups, List<ECGroupMember> members) {
        ECLogger.d(TAG, "[notifyGetResult] notify result , error: " + errorResult+" ,requestType:"+requestType);
        // Only the listener matching the type is called, followed by onComplete. With no matching
        // listener nothing is reported, but the cache is still cleared below.
        if (mListener != null && requestType == REQUEST_TYPE_GROUPS ) {
            mListener.onGroupResult(errorResult, groups);
            onRelease();
        } else if (membersListener != null && requestType == REQUEST_TYPE_GROUP_MEMBERS) {
            membersListener.onGroupMemberResult(errorResult, members);
            onRelease();
        }
        // Clearing resets the count baseline to -1, so the next queryCommand starts again from the
        // first page with a null start id.
        dellAllCache(requestType);
    }


    private void onRelease() {

        if (onCompleteListener != null) {
            onCompleteListener.onComplete(this);
        }
    }

    /**
     * Exceptions while clearing are printed and swallowed so that result delivery has already
     * finished undisturbed.
     */
    private void dellAllCache(int requestType) {
        try {
            getIGroupConfig(requestType).dellAllCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Results that come straight from the group manager are passed on as given, without touching
     * the page cache; error supplies the result code.
     */
    @Override
    public void onQueryOwnGroupsComplete(ECError error, List<ECGroup> mlist) {
        notifyGetResult(REQUEST_TYPE_GROUPS,error.errorCode,mlist,null);
    }

    @Override
    public void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> arrayList) {
        notifyGetResult(REQUEST_TYPE_GROUP_MEMBERS,error.errorCode,null,arrayList);
    }
}
