/*
 * Connects the app's group operations to a native group layer and sends the results back through a
 * registered callback. Each outgoing method turns its arguments into native form and calls a
 * static IGroupNative method: strings go through nullAsNil, enums become ordinals or ordinal+1,
 * and booleans become 1/2 flags. The call returns the native result string at once. Completion
 * arrives later in onGroupServiceCallback, which init registers with the native side by name and
 * signature. That method dispatches on an event code to a handler that forwards state and serial
 * number to mCallback. A "query all" request (the Yuntx_All id with ret equal to
 * Integer.MAX_VALUE) instead runs through a GroupCacheService kept in mGroupServiceCache until its
 * listener reports completion.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.base.im.IMNativeObject;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IGroupNative;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.service.IGroupServiceCallback;
import com.yuntongxun.ecsdk.core.storgegroup.GroupCacheService;
import com.yuntongxun.ecsdk.core.storgegroup.GroupCacheServiceImpl;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * <p>
 *     1.本Service完成客户端所有群组相关的操作以及事件的回调；
 * </p>
 */
public class NativeGroupServiceImpl extends IService {

    /**
     * 日志TAG
     */
    private static final String TAG = ECLogger.getLogger(NativeGroupServiceImpl.class);

    /**创建群组*/
    private static final int EVENT_CREATE_GROUP = 0;
    /**解散群组*/
    private static final int EVENT_DISMISS_GROUP = 1;
    /**退出群组*/
    private static final int EVENT_QUIT_GROUP = 2;
    /**加入群组*/
    private static final int EVENT_JOIN_GROUP = 3;
    /**回复加群请求*/
    private static final int EVENT_REPLY_REQUEST_JOIN_GROUP = 4;
    /** 邀请加入*/
    private static final int EVENT_INVITE_JOIN_GROUP = 5;
    /**处理群组邀请通知*/
    private static final int EVENT_REPLY_INVITE_JOIN_GROUP = 6;
    /**查询群组*/
    private static final int EVENT_QUERY_OWN_GROUP = 7;
    /**查询群组详情*/
    private static final int EVENT_QUERY_GROUP_DETAIL = 8;
    /**修改群组信息*/
    private static final int EVENT_MODIFY_GROUP = 9;
    /**查询公开群组*/
    private static final int EVENT_GET_PUBLIC_GROUPS = 10;
    /**查找公开群组*/
    private static final int EVENT_SEARCH_PUBLIC_GROUP = 11;
    /**查询群成员*/
    private static final int EVENT_QUERY_GROUP_MEMBER = 12;
    /**删除群成员*/
    private static final int EVENT_DELETE_GROUP_MEMBER = 14;
    /**查询群成员名片*/
    private static final int EVENT_QUERY_GROUP_MEMBER_CARD = 15;
    /**修改群成员名片*/
    private static final int EVENT_MODIFY_GROUP_MEMBER_CARD = 16;
    /**禁言*/
    private static final int EVENT_FORBID_MEMBER_SPEAK_GROUP = 17;
    /**群组消息免打扰设置*/
    private static final int EVENT_SET_GROUP_MESSAGE_RULE = 18;
    /**设置群成员角色*/
    private static final int EVENT_SET_GROUP_MEMBER_ROLE = 19;
    /**设置群成员角色列表*/
    private static final int EVENT_SET_GROUP_MEMBERS_ROLE = 20;
    /**禁言*/
    private static final int EVENT_FORBID_MEMBERS_SPEAK_GROUP = 21;

    /**
     * Sentinel id for the "query all" path. It counts only when the caller also passes
     * Integer.MAX_VALUE as ret (see isYuntxQueryAll); otherwise it is sent to the native layer
     * like any other id.
     */
    private static final String YUNTX_ALL = "Yuntx_All";


    /**
     * Handler helper given to every GroupCacheServiceImpl this service creates. It is built on
     * construction or lazily by getHandlerHelper, and release sets it to null after quitting its
     * looper.
     */
    private ECHandlerHelper mHandlerHelper;

    /**
     * Holds one entry per pending query-all request. Native callbacks iterate it in
     * isQueryAllCommand while onCompleteListener removes finished entries, so a copy-on-write list
     * lets both run without a ConcurrentModificationException.
     */
    protected final CopyOnWriteArrayList<GroupCacheService> mGroupServiceCache
            = new CopyOnWriteArrayList<GroupCacheService>();

	/**
	 * 框架回调
	 */
	protected IGroupServiceCallback.Stub mCallback;

    /**
     * 创建私有构造函数
     */
	private NativeGroupServiceImpl(Context context) {
        // The constructor is private, so instances come only from init, which also registers the
        // native callback.
        super(context);
        // Reads through the lazy getter, so the field is non-null as soon as construction ends.
        mHandlerHelper = getHandlerHelper();
	}

    /**
     * Creates a helper on first use, or again after release has cleared the field.
     */
    public ECHandlerHelper getHandlerHelper() {
        if (mHandlerHelper == null) {
            mHandlerHelper = new ECHandlerHelper();
        }
        return mHandlerHelper;
    }

    /**
     * Until this is set, every handler below checks for null and drops its result without
     * reporting it.
     */
    public void setGroupServiceCallback(IGroupServiceCallback.Stub callback) {
        mCallback = callback;
    }

    /**
     * 初始化群组服务类
     */
    public static NativeGroupServiceImpl init(Context context) {
        // Builds the instance before handing it to the native layer, so the registered object is
        // fully constructed.
        NativeGroupServiceImpl groupService = new NativeGroupServiceImpl(context);
        // The native side finds the callback by method name plus the JNI descriptor (int, String,
        // int, int) returning void. This must match onGroupServiceCallback exactly; renaming that
        // method or changing its parameters would break the lookup.
        IGroupNative.setGroupCallBackParams(groupService, "onGroupServiceCallback", "(ILjava/lang/String;II)V");
        return groupService;
    }

    /**
     * 创建群组查询服务
     */
    private GroupCacheService createGroupCacheService(GroupCacheService.OnCompleteListener onCompleteListener) {
        // Each cache service shares this instance and the current handler helper, and gets the
        // completion listener that later releases it and removes it from mGroupServiceCache.
        return new GroupCacheServiceImpl(this, mHandlerHelper, onCompleteListener);
    }

	/**
     * 群组回调信息
     * @param event 事件类型
     * @param message json串
     * @param state 错误码
     * @param serialNumber 流水号
     */
    public void onGroupServiceCallback(int event , String message , int state , int serialNumber) {
        // Logs every native event with its raw payload before dispatch, including events that no
        // case handles.
        ECLogger.d(TAG, "[onGroupServiceCallback] event:" + event + " ,state:" + state + " ,serialNumber:" + serialNumber + " , message:" + message);
        // Event codes match the constants declared above. A code with no constant, such as 13,
        // falls to default and is dropped without any callback.
        switch (event) {
            case EVENT_CREATE_GROUP:
                handleCreateGroupEvent(state, serialNumber, message);
                break;
            case EVENT_DISMISS_GROUP:
                handleDeleteGroupEvent(state, serialNumber);
                break;
            case EVENT_QUIT_GROUP:
                handleQuitGroupEvent(state, serialNumber);
                break;
            case EVENT_JOIN_GROUP:
                handleJoinGroupEvent(state, serialNumber);
                break;
            case EVENT_REPLY_REQUEST_JOIN_GROUP:
                handleReplyRequestJoinEvent(state, serialNumber);
                break;
            case EVENT_INVITE_JOIN_GROUP:
                handleInviteJoinGroup(state, serialNumber);
                break;
            case EVENT_REPLY_INVITE_JOIN_GROUP :
                handleReplayInviteRequest(state, serialNumber);
                break;
            case EVENT_QUERY_OWN_GROUP :
                handleGetOwnGroupEvent(state, serialNumber, message);
                break;
            case EVENT_QUERY_GROUP_DETAIL:
                handleGetGroupDetail(state, serialNumber, message);
                break;
            case EVENT_MODIFY_GROUP:
                handleModifyGroupEvent(state, serialNumber);
                break;
            case EVENT_GET_PUBLIC_GROUPS:
                handleGetAllPublicGroups(state, serialNumber, message);
                break;
            case EVENT_SEARCH_PUBLIC_GROUP:
                handleSearchPublicGroupsEvent(state, serialNumber, message);
                break;
            case EVENT_QUERY_GROUP_MEMBER:
                handleQueryGroupMembers(state, serialNumber, message);
                break;
            case EVENT_DELETE_GROUP_MEMBER :
                handleDeleteGroupMembers(state, serialNumber);
                break;
            case EVENT_QUERY_GROUP_MEMBER_CARD:
                handleQueryGroupMemberCard(state, serialNumber, message);
                break;
            case EVENT_MODIFY_GROUP_MEMBER_CARD:
                handleModifyGroupMemberCard(state, serialNumber);
                break;
            case EVENT_FORBID_MEMBER_SPEAK_GROUP:
                handleForbidMemberSpeak(state, serialNumber);
                break;
            case EVENT_SET_GROUP_MESSAGE_RULE:
                handleSerGroupMessageRule(state, serialNumber);
                break;
            case EVENT_SET_GROUP_MEMBER_ROLE:
                handleSetGroupMemberRole(state, serialNumber);
                break;
            case EVENT_SET_GROUP_MEMBERS_ROLE:
                // This handler takes the message before the serial number, unlike the other
                // handlers that receive a message.
                handleSetGroupMembersRole(state, message, serialNumber);
                break;
            case EVENT_FORBID_MEMBERS_SPEAK_GROUP:
                handleForbidMembersSpeak(state, serialNumber);
                break;
            default:
                break;
        }
    }

    /**
     * A result is first offered to any pending query-all cache. Only results that no cache claims
     * are reported directly.
     */
    private void handleGetOwnGroupEvent(int state, int serialNumber, String message) {
        if (isQueryAllCommand(true, serialNumber, state, message)) {
            ECLogger.d(TAG, "isQueryAllCommand true.");
            return;
        }
        ECLogger.d(TAG, "isQueryAllCommand false.");
        // The message is parsed into ECGroup objects only on the direct path. A cache that claims
        // the result receives the raw string instead.
        notifyQueryGroup(state, serialNumber, GroupServiceLogic.getGroups(message));
    }

    /**
     * Delivers to the remote callback. A RemoteException is printed and swallowed, so the native
     * caller never sees a failure here.
     */
    private void notifyQueryGroup(int state, int serialNumber, List<ECGroup> groups) {
        if(mCallback != null) {
            try {
                mCallback.onQueryOwnGroupsComplete(serialNumber, state, groups);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Finds the cache that issued this serial number. The first cache whose
	 * containRetValue(serialNumber) is true gets the raw message, as groups when isGroup is true
	 * or as members when it is false, and the method returns true. It returns false for an empty
	 * list, for no match, or as soon as it meets a null element.
	 */
	private boolean isQueryAllCommand(boolean isGroup, int serialNumber, int state, String message) {
        if (mGroupServiceCache != null && !mGroupServiceCache.isEmpty()) {
            for (GroupCacheService service : mGroupServiceCache) {
                GroupCacheService groupCache = service;
                if (groupCache == null) {
                    return false;
                }
                if (groupCache.containRetValue(serialNumber)) {
                    if (isGroup) {
                        groupCache.setGroup(state, serialNumber, message);
                    } else {
                        // The member result is passed with an empty group id because the native
                        // event carries no group id.
                        groupCache.setGroupMembers(state, "", serialNumber, message);
                    }
                    return true;
                }
            }
        }
        // Reached only when no cache claimed the serial number; logs the current cache list for
        // tracing.
        ECLogger.d(TAG , "mGroupServiceCache %s " ,mGroupServiceCache );
		return false;
	}


	/**
	 * The create result is forwarded as the raw native message, not parsed here.
	 */
	private void handleCreateGroupEvent(int state, int serialNumber , String message) {
        if(mCallback != null) {
            try {
                mCallback.onCreateGroupComplete(serialNumber, state, message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
	}

    private void handleQuitGroupEvent(int state, int serialNumber) {
        if(mCallback != null) {
            try {
                mCallback.onQuitGroupComplete(serialNumber, state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleJoinGroupEvent(int state, int serialNumber) {
        if(mCallback != null) {
            try {
                mCallback.onJoinGroupComplete(serialNumber, state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleReplyRequestJoinEvent(int state, int serialNumber) {
       if(mCallback != null) {
           try {
               mCallback.onAckJoinGroupRequestComplete(serialNumber, state);
           } catch (RemoteException e) {
               e.printStackTrace();
           }
       }
    }

    @SuppressWarnings("unused")
    private void handleForbidMemberSpeak(int state, int serialNumber) {
        if (mCallback != null) {
            try {
                mCallback.onForbidMemberSpeakStatusComplete(serialNumber, state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the groups before checking mCallback, so parsing still happens when no callback is
     * set.
     */
    private void handleSearchPublicGroupsEvent(int state, int serialNumber, String message) {
        List<ECGroup> groups = GroupServiceLogic.getGroups(message);
        if(mCallback != null) {
            try {
                mCallback.onSearchPublicGroupsComplete(serialNumber, state, groups);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Member results follow the same cache-first rule as group queries, with isGroup false.
     */
    private void handleQueryGroupMembers(int state, int serialNumber, String message) {
        if (isQueryAllCommand(false, serialNumber, state, message)) {
            return;
        }
        // Parses with an empty group id, matching what isQueryAllCommand passes to caches.
        List<ECGroupMember> groupMembers = GroupServiceLogic.getGroupMembers("", message);
        notifyQueryGroupMembers(state, serialNumber, groupMembers);
    }

    /**
     * Protected, so subclasses can also report member lists under a chosen serial number.
     */
    protected void notifyQueryGroupMembers(int state, int serialNumber, List<ECGroupMember> groupMembers) {
        if(mCallback != null) {
            try {
                mCallback.onQueryGroupMembersComplete(serialNumber, state, groupMembers);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleModifyGroupEvent(int state, int serialNumber) {
        if(mCallback != null) {
            try {
                mCallback.onModifyGroupComplete(serialNumber, state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleDeleteGroupEvent(int state, int serialNumber) {
        if(mCallback != null) {
            try {
                mCallback.onDeleteGroupComplete(serialNumber, state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same parser as search results. The parsed list is reported even when mCallback is
     * null, in which case it is simply discarded.
     */
    private void handleGetAllPublicGroups(int state, int serialNumber, String message) {
        List<ECGroup> groups = GroupServiceLogic.getGroups(message);
        if(mCallback != null) {
            try {
                mCallback.onGetAllPublicGroupsComplete(serialNumber, state, groups);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If parsing throws JSONException, group stays null and the callback still fires with that
     * null and the native state.
     */
    private void handleGetGroupDetail(int state, int serialNumber, String message) {
        ECGroup group = null;
        try {
            group = GroupServiceLogic.getGroup(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(mCallback != null) {
            try {
                mCallback.onGetGroupDetailComplete(serialNumber, state, group);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleInviteJoinGroup(int state, int serialNumber) {
       if(mCallback != null) {
           try {
               mCallback.onInviteJoinGroupComplete(serialNumber, state);
           } catch (RemoteException e) {
               e.printStackTrace();
           }
       }
    }

    private void handleReplayInviteRequest(int state, int serialNumber) {
        if(mCallback != null) {
            try {
                mCallback.onAckInviteJoinGroupRequestComplete(serialNumber, state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleDeleteGroupMembers(int state, int serialNumber) {
       if(mCallback != null) {
           try {
               mCallback.onDeleteGroupMembersComplete(serialNumber, state);
           } catch (RemoteException e) {
               e.printStackTrace();
           }
       }
    }

    /**
     * Same pattern as group detail: a JSONException leaves groupMember null, and the null is still
     * delivered.
     */
    private void handleQueryGroupMemberCard(int state, int serialNumber, String message) {
        ECGroupMember groupMember = null;
        try {
            groupMember = GroupServiceLogic.getGroupMember(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(mCallback != null) {
            try {
                mCallback.onQueryMemberCardComplete(serialNumber, state ,groupMember);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleModifyGroupMemberCard(int state, int serialNumber) {
       if(mCallback != null) {
           try {
               mCallback.onModifyMemberCardComplete(serialNumber, state);
           } catch (RemoteException e) {
               e.printStackTrace();
           }
       }
    }

    private void handleSerGroupMessageRule(int state, int serialNumber) {
        if(mCallback != null) {
            try {
                mCallback.onSetGroupMessageOptionComplete(serialNumber, state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unused")
    private void handleSetGroupMemberRole(int state, int serialNumber) {
        if (mCallback != null) {
            try {
                mCallback.onSetGroupMemberRole(serialNumber, state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unused")
    private void handleSetGroupMembersRole(int state, String message, int serialNumber) {
        if (mCallback != null) {
            try {
                mCallback.onSetGroupMembersRole(serialNumber, state, message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unused")
    private void handleForbidMembersSpeak(int state, int serialNumber) {
        if (mCallback != null) {
            try {
                mCallback.onForbidMembersSpeakStatusComplete(serialNumber, state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills defaults before the native call. Type 0 becomes 1, scope NONE becomes TEMP and
     * permission NONE becomes AUTO_JOIN. isDismiss maps true→2 and false→1, while isInvite maps
     * true→1 and false→2. For example, a group with type 0, scope NONE and isInvite false is sent
     * as type 1, TEMP's ordinal and inviteFlag 2.
     */
    public String createGroup(ECGroup group) {
        String groupName = ECSDKUtils.nullAsNil(group.getName());
        int groupType = group.getGroupType() == 0 ? 1 : group.getGroupType();
        String province = ECSDKUtils.nullAsNil(group.getProvince());
        String city = ECSDKUtils.nullAsNil(group.getCity());
        String declare = ECSDKUtils.nullAsNil(group.getDeclare());
        String domain = ECSDKUtils.nullAsNil(group.getGroupDomain());
        ECGroup.Scope scope = group.getScope() == ECGroup.Scope.NONE ? ECGroup.Scope.TEMP : group.getScope();
        ECGroup.Permission permission = group.getPermission() == ECGroup.Permission.NONE ? ECGroup.Permission.AUTO_JOIN : group.getPermission();
        int deleteGroupFlag = group.isDismiss() ? 2: 1;
        int isManage = group.getIsManage();
        int isAtAll = group.getIsAtAll();
        int inviteFlag = group.isInvite() ? 1 : 2;
        JSONObject object = new JSONObject();
        // checkAdminFlag goes into the extras JSON only when it is 1 or 2. Any other value, such
        // as 0, leaves the object empty, so an empty string is sent.
        if(group.getCheckAdminFlag() == 1 || group.getCheckAdminFlag() == 2) {
            // Inside this branch the mapped value equals the flag itself, so a flag of 2 yields
            // extras {"checkAdminFlag":2}.
            int checkAdminFlag = group.getCheckAdminFlag() == 1 ? 1 : 2;
            try {
                object.put("checkAdminFlag" , checkAdminFlag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Scope and permission go down as enum ordinals, so reordering those enum constants
        // changes what the native layer receives.
        return nativeCreateGroup(groupName, groupType, province, city, (scope.ordinal())
                , declare, permission.ordinal(), deleteGroupFlag,domain,group.isDiscuss() , isManage, isAtAll, inviteFlag , object.has("checkAdminFlag") ? object.toString() : "");
    }

    private String nativeCreateGroup(String groupName, int groupType, String province, String city, int scope,
                                     String declare, int permission, int deleteGroupFlag, String domain,boolean isDiscuss,
                                     int isManage, int isAtAll, int inviteFlag, String extras) {
        return IGroupNative.createGroup(groupName, groupType, province, city, scope, declare, permission, deleteGroupFlag,domain, isDiscuss, isManage, isAtAll, inviteFlag, extras);
    }

    /**
     * The cache is added to mGroupServiceCache before queryCommand runs, so any result it triggers
     * can already be matched by isQueryAllCommand. Command code 26 is passed through unchanged.
     */
    public void queryOwnGroups(ECGroupManager.Target target, GroupCacheService.OnQueryResultListener listener) {
        GroupCacheService cacheService = createGroupCacheService(onCompleteListener);
        mGroupServiceCache.add(cacheService);
        cacheService.queryCommand(26, null, target , listener);
    }

    /**
     * Takes one of two paths: the sentinel id with Integer.MAX_VALUE runs a cached query-all, and
     * any other input goes straight to the native query.
     */
    public String queryOwnGroups(String groupId, int ret, ECGroupManager.Target target) {
        ECLogger.d(TAG, "queryOwnGroups [%s , %d , %s ]", groupId , ret , target);
        if (isYuntxQueryAll(groupId, ret)) {
            // The serial number is reserved here and captured by the listener, so the final
            // aggregated result is reported under the same number that the caller gets back.
            final int nSerialNumber = NativeInterface.getSerialNumber();
            queryOwnGroups(target , new GroupCacheService.OnQueryResultListener() {
                @Override
                public void onGroupResult(int state, List<ECGroup> groups) {
                    ECLogger.d(TAG, "start Query All groups end , ret %d ", nSerialNumber);
                    // Copies the list into a new ArrayList before handing it to the remote
                    // callback.
                    notifyQueryGroup(state, nSerialNumber,  new ArrayList<ECGroup>(groups));
                }
            });
            ECLogger.d(TAG, "start Query All groups ret %d .", nSerialNumber);
            // The caller gets a result string built from the reserved serial number, since no
            // native call is made on this path.
            return RetValueSerialNumber.fromSerialNum(nSerialNumber);
        }

        // Normal path: the native layer returns the result string itself. The target is converted
        // by getTargetValue.
        String nativeResult = IGroupNative.queryOwnGroup(ECSDKUtils.nullAsNil(groupId), ret, getTargetValue(target));
        ECLogger.d(TAG, "[queryOwnGroups] start id %s , target %s ", groupId , target);
		return nativeResult;
	}

	
	/**
	 * Both conditions are required. Yuntx_All with any ret other than Integer.MAX_VALUE is treated
	 * as an ordinary id.
	 */
	private boolean isYuntxQueryAll(String groupId, int ret) {
		if(YUNTX_ALL.equals(groupId) && Integer.MAX_VALUE == ret) {
			return true;
		}
		return false;
	}

    /**
     * ALL maps to 125, and every other target maps to its ordinal plus one, so the first constant
     * (ordinal 0) becomes 1. The target must be non-null, because ordinal() is called on it.
     */
    public static int getTargetValue(ECGroupManager.Target target) {
        if(target == ECGroupManager.Target.ALL) {
            return 125;
        }

        return target.ordinal() + 1;
    }

    public String searchPublicGroups(ECGroupMatch match) {
        // GROUPID search sends type 1 and any other search type sends 2. Keywords are normalized,
        // while page number and size are passed unchanged.
        String result = IGroupNative.searchPubliGroups(match.getSearchType() == ECGroupMatch.SearchType.GROUPID ? 1 : 2, ECSDKUtils.nullAsNil(match.getKeywords()), match.getPageNo(), match.getPageSize());
        ECLogger.d(TAG, "[searchPublicGroups] match keyword: " + match.getKeywords() + " ,searchType:" + match.getSearchType().name() +" , result :" + result +"pageSize is "+ match.getPageSize()+ "pageNo ="+match.getPageNo());
        return result;
    }

    /**
     * Member counterpart of the listener-based queryOwnGroups. It registers the cache before
     * issuing command 27 for the given group.
     */
    public void queryGroupMembers(final String groupId, GroupCacheService.OnQueryMemberResultListener listener) {
        GroupCacheService cacheService = createGroupCacheService(onCompleteListener);
        mGroupServiceCache.add(cacheService);
        cacheService.queryCommand(27, groupId, listener);
    }

	/**
	 * Checks the member id (voipId) for the sentinel, not the group id. The group id is still used
	 * to scope the cached member query.
	 */
	public String queryGroupMembers(final String groupId, String voipId, int ret) {
		if(isYuntxQueryAll(voipId, ret)) {
            final int nSerialNumber = NativeInterface.getSerialNumber();
            queryGroupMembers(groupId, new GroupCacheService.OnQueryMemberResultListener() {
                @Override
                public void onGroupMemberResult(int state, List<ECGroupMember> members) {
                    // Reports the collected members under the serial number reserved above, copied
                    // into a new list.
                    notifyQueryGroupMembers(state, nSerialNumber, new ArrayList<ECGroupMember>(members));
                }
            });
            ECLogger.d(TAG, "start Query All group members ret %d .", nSerialNumber);
            return RetValueSerialNumber.fromSerialNum(nSerialNumber);
		}

        // voipId is normalized only on the native path; the sentinel check above sees the raw
        // value.
        voipId = ECSDKUtils.nullAsNil(voipId);
        String result = IGroupNative.queryGroupMember(ECSDKUtils.nullAsNil(groupId), voipId , ret);
        ECLogger.d(TAG, "[queryGroupMembers] groupId: " + groupId  +" , result :" + result);
        return result;
	}


    /**
     * Group id and declaration are both normalized before the native join call.
     */
    public String joinGroup(String groupId, String declare) {
        String result = IGroupNative.joinGroup(ECSDKUtils.nullAsNil(groupId), ECSDKUtils.nullAsNil(declare));
        ECLogger.d(TAG, "[joinGroup] groupId: " + groupId + " , declare :" + declare +" , result :" + result);
        return result;
    }

    /**
     * Unlike createGroup, this applies no defaults. Type, scope and permission are sent as given,
     * and a null domain becomes ECPacketDefineAction.SDK_NULL_PARAMS instead of going through
     * nullAsNil.
     */
    public String modifyGroup(ECGroup group) {
        String groupId = ECSDKUtils.nullAsNil(group.getGroupId());
        String name = ECSDKUtils.nullAsNil(group.getName());
        String province = ECSDKUtils.nullAsNil(group.getProvince());
        String city = ECSDKUtils.nullAsNil(group.getCity());
        String declared = ECSDKUtils.nullAsNil(group.getDeclare());
        String domain = group.getGroupDomain() == null ? ECPacketDefineAction.SDK_NULL_PARAMS : group.getGroupDomain();
        String photo = ECSDKUtils.nullAsNil(group.getGroupPhoto());
        int inviteFlag = group.isInvite() ? 1 : 2;
        JSONObject object = new JSONObject();
        // Same rule as createGroup: extras carry checkAdminFlag only for the values 1 or 2, and
        // are otherwise an empty string.
        if(group.getCheckAdminFlag() == 1 || group.getCheckAdminFlag() == 2) {
            int checkAdminFlag = group.getCheckAdminFlag() == 1 ? 1 : 2;
            try {
                object.put("checkAdminFlag" , checkAdminFlag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Scope and permission are read with ordinal() directly, so both must be non-null.
        String result = IGroupNative.modifyGroup(groupId, name, group.getGroupType(), province, city,
                group.getScope().ordinal(), declared, group.getPermission().ordinal(), domain, photo,
                group.getIsManage(), group.getIsAtAll(), inviteFlag , object.has("checkAdminFlag") ? object.toString() : "");

        ECLogger.d(TAG, "[modifyGroup] info: " + group.toString() +" , result :" + result);
        return result;
    }

    public String deleteGroup(String groupId) {
        String result = IGroupNative.dismissGroup(ECSDKUtils.nullAsNil(groupId));
        ECLogger.d(TAG, "[deleteGroup] groupId: " + groupId +" , result :" + result);
        return result;
    }

    public String getAllPublicGroups(String updateTime) {
        // Passes an empty first argument and a fixed count of 20 per request. Only updateTime
        // comes from the caller.
        String result = IGroupNative.getPublicGroups("", updateTime, 20);
        ECLogger.d(TAG, "[getAllPublicGroups] updateTime: " + updateTime + " ,retCount:" + 20 +", result :" + result);
        return result;
    }


    public String getGroupDetail(String groupId) {
        String result = IGroupNative.queryGroupDetail(ECSDKUtils.nullAsNil(groupId));
        ECLogger.d(TAG, "[getGroupDetail] groupId: " + groupId +", result :" + result);
        return result;
    }

    /**
     * A null invitation mode defaults to FORCE_PULL. The mode's ordinal+1 and the number of modes
     * are then passed to getEnumValue to get the confirm value.
     */
    public String inviteJoinGroup(String groupId, String declare, String[] member,
                                  ECGroupManager.InvitationMode inviteConfirm) {
        // The comma-joined string is used only in the log; the native call receives the original
        // array.
        String m_member = ECSDKUtils.arrayToString(member, ",");
        declare = ECSDKUtils.nullAsNil(declare);
        if(inviteConfirm == null) {
            inviteConfirm = ECGroupManager.InvitationMode.FORCE_PULL;
        }
         int confirm = ECSDKUtils.getEnumValue(ECGroupManager.InvitationMode.values().length, (inviteConfirm.ordinal() + 1));
        String result = IGroupNative.inviteJoinGroup(ECSDKUtils.nullAsNil(groupId), declare, member, confirm);
        ECLogger.d(TAG, "[inviteJoinGroup] groupId: " + groupId +" ,members: " + m_member +" ,declared: " + declare + " ,confirm: " + inviteConfirm +" , result :" + result);
        return result;
    }


    /**
     * Members are passed as one string, normalized together with the group id.
     */
    public String deleteGroupMembers(String groupId, String members) {
        members = ECSDKUtils.nullAsNil(members);
        String result = IGroupNative.deleteGroupMember(ECSDKUtils.nullAsNil(groupId), members);
        ECLogger.d(TAG, "[deleteGroupMembers] groupId: " + groupId +" ,members: " + members +" , result :" + result);
        return result;
    }

    public String quitGroup(String groupId) {
        String result = IGroupNative.quitGroup(ECSDKUtils.nullAsNil(groupId));
        ECLogger.d(TAG, "[quitGroup] groupId: " + groupId +" , result :" + result);
        return result;
    }

    /**
     * Rejects a null member, or one whose group (getBelong) or account fails isNullOrNil, by
     * returning RetValueSerialNumber.from(170002) without calling the native layer.
     */
    public String modifyMemberCard(ECGroupMember member) {
        if (member == null || ECSDKUtils.isNullOrNil(member.getBelong())
            || ECSDKUtils.isNullOrNil(member.getVoipAccount())) {
            ECLogger.e(TAG, "[modifyMemberCard] params error");
            return RetValueSerialNumber.from(170002);
        }
        String groupId = ECSDKUtils.nullAsNil(member.getBelong());
        String voipId=ECSDKUtils.nullAsNil(member.getVoipAccount());
        String dispalyName = ECSDKUtils.nullAsNil(member.getDisplayName());
        String tel = ECSDKUtils.nullAsNil(member.getTel());
        String mail = ECSDKUtils.nullAsNil(member.getEmail());
        String remark = ECSDKUtils.nullAsNil(member.getRemark());
        String name = null;
        String nativeResult ;
        // A null role name reaches the native call as null. Any other value is passed through
        // nullAsNil before the same call.
        if (member.getMemberRoleName() == null) {
            nativeResult = IGroupNative.modifyMemberCard(groupId, voipId, dispalyName, tel, mail, remark, name);
        } else {
            name = ECSDKUtils.nullAsNil(member.getMemberRoleName());
            nativeResult = IGroupNative.modifyMemberCard(groupId, voipId, dispalyName, tel, mail, remark, name);
        }
        ECLogger.d(TAG, "[modifyMemberCard] groupId: " + groupId +" , result :" + nativeResult);
        return nativeResult;
    }

    public String queryMemberCard(String voipId, String groupId) {
        groupId = ECSDKUtils.nullAsNil(groupId);
        voipId = ECSDKUtils.nullAsNil(voipId);
        String result = IGroupNative.queryGroupMemberCard(groupId, voipId);
        ECLogger.d(TAG, "[queryMemberCard] groupId: " + groupId +" ,member: " + voipId+" , result :" + result);
		return result;
	}

    /**
     * The speak status is sent as ordinal+1, so the first constant becomes 1.
     */
    public String forbidMemberSpeakStatus(String groupId, String voipId, ECGroupManager.ESpeakStatus speakStatus) {
        String result = IGroupNative.forbidMemberSpeak(ECSDKUtils.nullAsNil(groupId), ECSDKUtils.nullAsNil(voipId), speakStatus.ordinal() + 1);
        ECLogger.d(TAG, "[forbidMemberSpeakStatus] groupId: " + groupId +" ,member: " + voipId
                + " ,SpeakStatus:" + speakStatus +" , result :" + result);
        return result;
    }

    /**
     * When banSpeakAll is set, the member list and count are dropped and flag 1 is sent. Otherwise
     * the array length becomes the count, so three members send count 3 and flag 0.
     */
    public String forbidMembersSpeakStatus(String groupId, String[] members, ECGroupManager.ESpeakStatus speakStatus, boolean banSpeakAll) {
        groupId = ECSDKUtils.nullAsNil(groupId);
        // A null array gives a count of 0 instead of throwing.
        int nValue = members == null ? 0 : members.length;
        if (banSpeakAll) {
            members = null;
            nValue = 0;
        }
        String result = IGroupNative.forbidMembersSpeak(groupId , members , nValue, speakStatus.ordinal() + 1 , banSpeakAll ? 1 : 0);
        // Logs the members after the banSpeakAll override, so a ban-all call shows null here.
        ECLogger.d(TAG, "[forbidMemberSpeakStatus] groupId: " + groupId +" ,member: " + Arrays.toString(members)
                + " ,SpeakStatus:" + speakStatus + "allForbid :" + banSpeakAll +" , result :" + result);
        return result;
    }


    /**
     * The ack type is sent as a plain ordinal, with no +1 offset. declare and message are passed
     * unchanged.
     */
    public String ackJoinGroupRequest(String groupId, String voipId, ECAckType ackValue, int message, String declare) {

        String result = IGroupNative.replyRequestJoinGroup(ECSDKUtils.nullAsNil(groupId), ECSDKUtils.nullAsNil(voipId),
                ackValue.ordinal(), message, declare);
        ECLogger.d(TAG, "[ackJoinGroupRequest] groupId: " + groupId +" ,member: " + voipId +" , result :" + result);
        return result;
    }

    /**
     * Only the group id is normalized; voipId and declare reach the native layer as given.
     */
    public String ackInviteJoinGroupRequest(String groupId, ECAckType ackValue, String voipId, int message, String declare) {
        String result = IGroupNative.replyInviteJoinGroup(ECSDKUtils.nullAsNil(groupId), voipId, ackValue.ordinal(), message, declare);
        ECLogger.d(TAG, "[ackJoinGroupRequest] groupId: " + groupId +" , result :" + result);
		return result;
	}

	/**
	 * A null option returns the same 170002 result as modifyMemberCard without a native call.
	 */
	public String setGroupMessageOption(ECGroupOption groupOption) {
        if(groupOption == null) {
            return RetValueSerialNumber.from(170002);
        }
        String groupId = ECSDKUtils.nullAsNil(groupOption.getGroupId());
        // Rule and push are sent as plain ordinals, so both must be non-null.
        String result = IGroupNative.setGroupMessageRule(groupId, groupOption.getRule().ordinal(), groupOption.getPush().ordinal());
        ECLogger.d(TAG, "[setGroupMessageOption] groupId: " + groupId +" , result :" + result);
        return result;
    }

    /**
     * The role is sent as ordinal+1; group and member ids are passed unnormalized.
     */
    public String setGroupMemberRole(String groupId, String voipId, ECGroupManager.ECGroupMemberRole role) {
        ECLogger.d(TAG, "[setGroupMemberRole] groupId %s , member %s ,role %s" , groupId , voipId , role);
        return IGroupNative.setGroupMemberRole(groupId, voipId, role.ordinal() + 1);
    }

    /**
     * Delegates to the IM layer and returns its RetValueSerialNumber object rather than a result
     * string.
     */
    public RetValueSerialNumber setGroupIsAnonymity(String groupId, boolean isAnonymity) {
        return IMNativeObject.setIsAnonymity(groupId, isAnonymity);
    }

    public String setGroupMembersRole(String groupId, String[] voipId, ECGroupManager.ECGroupMemberRole role) {
        ECLogger.d(TAG, "[setGroupMembersRole] groupId %s , members %s ,role %s", groupId , voipId , role);
        // Uses voipId.length as the count, so the array must be non-null.
        String result  = IGroupNative.setGroupMembersRole(groupId, voipId, voipId.length, role.ordinal() + 1);
        ECLogger.d(TAG, "[setGroupMembersRole] result %s", result);
        return result;
    }

    /**
     * 释放查询资源
     */
    public void release() {
        // Stops the helper's looper if one exists, then drops the helper. A later getHandlerHelper
        // call creates a fresh one.
        if(mHandlerHelper != null && mHandlerHelper.getLooper() != null) {
            mHandlerHelper.getLooper().quit();
        }
        mHandlerHelper =  null;
        if(mGroupServiceCache != null) {
            // Clears pending query-all caches without calling release on each, so later native
            // results for their serial numbers no longer match any cache.
            mGroupServiceCache.clear();
        }
    }

    /**
     * Each GroupCacheService calls this when done. It releases the service, then removes it so
     * later callbacks stop matching its serial numbers.
     */
    private GroupCacheService.OnCompleteListener onCompleteListener = new GroupCacheService.OnCompleteListener() {
        @Override
        public void onComplete(GroupCacheService service) {
            if(service != null) {
                service.release();
            }
            if(mGroupServiceCache != null) {
                // remove returns false when the service was already removed, for example after
                // release cleared the list, so the size is logged only on an actual removal.
                if(mGroupServiceCache.remove(service)) {
                    ECLogger.d(TAG, "remove group service cache . size %d ", mGroupServiceCache.size());
                }
            }
        }
    };

}
