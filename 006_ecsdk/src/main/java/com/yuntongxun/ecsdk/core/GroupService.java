/*
 * Bridges group-management requests to the native group layer and routes its asynchronous replies
 * to a single GroupEventListener. Most request methods pass normalized arguments to IGroupNative
 * and return its result string. newInstance registers the instance so that native code calls
 * onGroupServiceCallback with an action code, a JSON payload, an error code and a serial number.
 * Replies for own-group and member lists are first offered to any pending paged-query handler
 * whose serial matches, and are parsed and delivered directly only when no handler claims them.
 * Handlers stay in a shared list from creation until they report completion, and release stops the
 * handler thread and empties that list.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.message.file.FileMessageSender;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.chat.group.GroupEventListener;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.groupquery.GroupCallbacks;
import com.yuntongxun.ecsdk.core.groupquery.GroupQueryHandler;
import com.yuntongxun.ecsdk.core.jni.IGroupNative;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

public class GroupService extends BaseService {


    private static final String logTag = Logger.getLogTag(GroupService.class);

    /**
     * Shared by every paged-query handler that newServiceCache creates; it is created in the
     * constructor and set to null by release.
     */
    private ECHandlerHelper handlerHelper;

    /**
     * Pending paged-query handlers. It is a copy-on-write list, so the native callback can iterate
     * it while a finished handler removes itself.
     */
    protected final CopyOnWriteArrayList<GroupCallbacks> groupServiceCache = new CopyOnWriteArrayList<GroupCallbacks>();

    /**
     * Passed to each handler in newServiceCache. When a handler's query finishes, the handler is
     * released and then dropped from the cache, so later serials no longer match it.
     */
    private GroupCallbacks.QueryNotifier cacheRemovalListener = new GroupCallbacks.QueryNotifier() {
        @Override
        public final void onQueryFinished(GroupCallbacks queryHandler) {
            if (queryHandler != null) {
                queryHandler.release();
            }
            if (groupServiceCache != null && groupServiceCache.remove(queryHandler)) {
                Logger.d(logTag, "remove group service cache . size %d ", groupServiceCache.size());
            }
        }
    };
    /**
     * Receives every routed reply. When it is null, replies are still parsed for some actions and
     * then discarded.
     */
    protected GroupEventListener listener;

    /**
     * Private, so instances come only from newInstance, which also registers the native callback.
     */
    private GroupService(Context context) {
        super(context);
        if (handlerHelper == null) {
            handlerHelper = new ECHandlerHelper();
        }
    }


    public final void setListener(GroupEventListener listener) {
        this.listener = listener;
    }

    public static GroupService newInstance(Context context) {

        GroupService groupService = new GroupService(context);
        // Registers this instance's onGroupServiceCallback with the native layer. The descriptor
        // matches that method's (int, String, int, int) void signature, so renaming the method or
        // changing its parameters breaks the native call.
        IGroupNative.setGroupCallBackParams(groupService, "onGroupServiceCallback", "(ILjava/lang/String;II)V");
        return groupService;
    }


    /**
     * Each handler receives this service, the shared handlerHelper and the given completion
     * notifier.
     */
    private GroupCallbacks newServiceCache(GroupCallbacks.QueryNotifier queuer) {
        return new GroupQueryHandler(this, handlerHelper, queuer);
    }

    /**
     * Called from native code with an action code, a payload, an error code and the request
     * serial. Each listener callback receives the serial, so callers can match a reply to the
     * string their request returned. Action codes without a case, such as 13, fall to default and
     * are dropped silently.
     */
    public void onGroupServiceCallback(int action, String data, int ecError, int serial) {

        Logger.d(logTag, "[onGroupServiceCallback] event:" + action + " ,state:" + ecError + " ,serialNumber:" + serial + " , message:" + data);

        // route the native event code to the matching listener callback
        switch (action) {
            // Create-group is the only simple case that also forwards the payload string to the
            // listener.
            case 0:
            {
                if (listener != null) {
                    try {
                        listener.onCreateGroup(serial, ecError, data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 1:
            {
                if (listener != null) {
                    try {
                        listener.onJoinGroup(serial, ecError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 2:
            {

                if (listener != null) {
                    try {
                        listener.onInviteJoinGroup(serial, ecError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 3:
            {
                if (listener != null) {
                    try {
                        listener.onForbidMemberSpeak(serial, ecError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 4:
            {
                if (listener != null) {
                    try {
                        listener.onForbidGroupSpeak(serial, ecError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 5:
            {
                if (listener != null) {
                    try {
                        listener.onDeleteGroup(serial, ecError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 6:
            {
                if (listener != null) {
                    try {
                        listener.onDeleteGroupMembers(serial, ecError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 7:

                // Own-group list: if a matching paged handler consumes the page, the method
                // returns here. Otherwise the whole payload is parsed and sent as one list.
                if (dispatchToCachedService(true, serial, ecError, data)) {
                    Logger.d(logTag, "isQueryAllCommand true.");
                    return;
                }
                Logger.d(logTag, "isQueryAllCommand false.");


                List<ECGroup> groups = GroupJsonParser.parseGroups(data);
                sendGroupList(ecError, serial, groups);

                break;
            case 8:

                ECGroup groupDetail = null;
                try {
                    // A parse failure is only printed, so in that case the listener receives a
                    // null group.
                    groupDetail = GroupJsonParser.parseGroup(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    try {
                        listener.onGroupDetail(serial, ecError, groupDetail);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 9:
            {
                if (listener != null) {
                    try {
                        listener.onSearchPublicGroups(serial, ecError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 10:
            {
                List<ECGroup> groups2 = GroupJsonParser.parseGroups(data);
                if (listener != null) {
                    try {
                        listener.onQueryCloseGroups(serial, ecError, groups2);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 11:
            {
                List<ECGroup> groups2 = GroupJsonParser.parseGroups(data);
                if (listener != null) {
                    try {
                        listener.onQueryOpenGroups(serial, ecError, groups2);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 12:
            {
                // Member list uses the same routing as action 7, but a matched handler receives
                // the page through queryPageByGroup with an empty group id.
                if (dispatchToCachedService(false, serial, ecError, data)) {
                    return;
                }


                List<ECGroupMember> members = GroupJsonParser.parseGroupMembers("", data);
                sendGroupMembers(ecError, serial, members);
            }
            break;
            case 14:
            {
                if (listener != null) {
                    try {
                        listener.onAckJoinGroupRequest(serial, ecError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 15:
            {
                ECGroupMember member = null;
                try {
                    // As in action 8, a parse failure leaves the listener with a null member.
                    member = GroupJsonParser.parseGroupMember(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    try {
                        listener.onQueryGroupMember(serial, ecError, member);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 16:
            {
                if (listener != null) {
                    try {
                        listener.onModifyMemberCard(serial, ecError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 17:
            {
                if (listener != null) {
                    try {
                        listener.onModifyGroup(serial, ecError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 18:
            {
                if (listener != null) {
                    try {
                        listener.onQueryMemberCard(serial, ecError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 19: {
                if (listener != null) {
                    try {
                        listener.onQuitGroup(serial, ecError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            default:
                break;
        }



    }

    /**
     * Used both by direct action-7 replies and by completed paged queries; both report through
     * onQueryOwnGroups.
     */
    private void sendGroupList(int ecError, int serial, List<ECGroup> groups) {
        if (listener != null) {
            try {
                listener.onQueryOwnGroups(serial, ecError, groups);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offers a reply to the first cached handler whose serial matches, and returns true once one
     * takes it. Returns false when the cache is empty, when no serial matches, or when the scan
     * reaches a null entry before a match; entries after that null are not examined.
     */
    private boolean dispatchToCachedService(boolean isQueryAllCommand, int serial, int ecError, String data) {
        if (groupServiceCache != null && !groupServiceCache.isEmpty()) {
            Iterator iterator = groupServiceCache.iterator();
            while (iterator.hasNext()) {
                GroupCallbacks queryHandler = (GroupCallbacks) iterator.next();
                if (queryHandler == null) {
                    return false;
                }
                if (!queryHandler.isSerialMatch(serial)) {
                    continue;
                }
                if (isQueryAllCommand) { // query all groups
                    queryHandler.queryPage(ecError, data);
                } else { // query all members
                    queryHandler.queryPageByGroup(ecError, "", data);
                }
                return true;

            }
        }
        Logger.d(logTag, "mGroupServiceCache %s ", groupServiceCache);
        return false;

    }

    /**
     * Used both for direct action-12 replies and by the completion listener in queryGroupMembers.
     */
    protected final void sendGroupMembers(int ecError, int serial, List<ECGroupMember> members) {
        if (listener != null) {
            try {
                listener.onQueryGroupMembers(serial, ecError, members);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fills in defaults before the native call: type 0 becomes 1, scope NONE becomes TEMP, and
     * permission NONE becomes AUTO_JOIN. Scope and permission are sent as enum ordinals, so
     * reordering those enums changes what native code receives.
     */
    public static String createGroup(ECGroup group) {

        String mGroupName = StringUtil.nullAsEmpty(group.getName());
        int mGroupType = group.getGroupType() == 0 ? 1 : group.getGroupType();
        String mOwner = StringUtil.nullAsEmpty(group.getProvince());
        String mCity = StringUtil.nullAsEmpty(group.getCity());
        String mDeclared = StringUtil.nullAsEmpty(group.getDeclare());
        String domain = StringUtil.nullAsEmpty(group.getGroupDomain());
        ECGroup.Scope mScope = group.getScope() == ECGroup.Scope.NONE ? ECGroup.Scope.TEMP : group.getScope();
        ECGroup.Permission mPermission = group.getPermission() == ECGroup.Permission.NONE
                ? ECGroup.Permission.AUTO_JOIN : group.getPermission();
        // isDismiss maps to 2 and otherwise to 1; for example, false gives confirm 1.
        int confirm = group.isDismiss() ? 2 : 1;
        int scope = mScope.ordinal();
        int permission = mPermission.ordinal();
        boolean isDiscuss = group.isDiscuss();

        String result = IGroupNative.createGroup(mGroupName, mGroupType, mOwner, mCity, scope, mDeclared, permission, confirm, domain, isDiscuss);

        return result;
    }


    /**
     * 拉取自己所在的群组列表
     */
    public final String queryOwnGroups(String groupId, int version, ECGroupManager.Target target) {

        // Two paths: the marker id "Yuntx_All" together with version Integer.MAX_VALUE starts a
        // paged full query, and any other input makes a single native request.
        Logger.d(logTag, "queryOwnGroups [%s , %d , %s ]", groupId, version, target);

        if (isQueryAllGroups(groupId, version)) {
            // The serial is taken before the query starts, so the completion listener and the
            // returned string carry the same number.
            final int serialNumber = NativeInterface.getSerialNumber();
            GroupCallbacks handler = newServiceCache(cacheRemovalListener);
            // Added to the cache before startQuery, so replies routed by dispatchToCachedService
            // can reach the handler as soon as the query runs.
            groupServiceCache.add(handler);
            GroupCallbacks.GroupListener mQueryAllGroupsListener = new GroupCallbacks.GroupListener() {
                @Override
                public final void onGroupsQueried(int ret, List<ECGroup> groups) {
                    Logger.d(logTag, "start Query All groups end , ret %d ", serialNumber);
                    // Copies the accumulated groups into a new list and reports them under the
                    // serial that was returned to the caller.
                    sendGroupList(ret, serialNumber, new ArrayList(groups));
                }
            };
            handler.startQuery(26, null, target, mQueryAllGroupsListener);
            Logger.d(logTag, "start Query All groups ret %d .", serialNumber);
            // Returns "retvalue:0, serialNum:<serial>" at once; the groups arrive later through
            // the listener.
            return RetValue.formatSerialNumber(serialNumber);
        } else {
            // Target ALL is sent as 125, and any other target as its ordinal plus one, so the
            // first target constant becomes 1.
            String cmd = IGroupNative.queryOwnGroup(StringUtil.nullAsEmpty(groupId), version, target == ECGroupManager.Target.ALL ? 125 : target.ordinal() + 1);
            Logger.d(logTag, "[queryOwnGroups] start id %s , target %s ", groupId, target);
            return cmd;
        }
    }

    /**
     * Both conditions must hold; for example, "Yuntx_All" with version 0 takes the normal path.
     * queryGroupMembers reuses this check on its version string and its int argument.
     */
    private static boolean isQueryAllGroups(String groupId, int version) {
        return "Yuntx_All".equals(groupId)
                && Integer.MAX_VALUE == version;
    }

    public static String searchPublicGroups(ECGroupMatch match) {
        // GROUPID searches send 1, and every other search type sends 2.
        int searchType = match.getSearchType() == ECGroupMatch.SearchType.GROUPID
                ? 1
                : 2;
        String queryKey = StringUtil.nullAsEmpty(match.getKeywords());
        String cmd = IGroupNative.searchPubliGroups(searchType, queryKey, match.getPageNo(), match.getPageSize());
        Logger.d(logTag, "[searchPublicGroups] match keyword: " + match.getKeywords()
                + " ,searchType:" + match.getSearchType().name()
                + " , result :" + cmd + "pageSize is " + match.getPageSize() + "pageNo =" + match.getPageNo());
        return cmd;
    }

    public final String queryGroupMembers(String groupId, String version, int retValue) {
        // The full-member path is chosen when version is "Yuntx_All" and retValue is
        // Integer.MAX_VALUE; groupId plays no part in this test.
        if (isQueryAllGroups(version, retValue)) {
            final int serialNumber = NativeInterface.getSerialNumber();
            GroupCallbacks handler = newServiceCache(cacheRemovalListener);
            groupServiceCache.add(handler);
            handler.queryGroupMembers2(groupId, new GroupCallbacks.GroupMemberListener() {
                @Override
                public final void onMembersQueried(int ret, List<ECGroupMember> members) {
                    // Reports a copy of the members under the serial that was returned to the
                    // caller.
                    sendGroupMembers(ret, serialNumber, new ArrayList(members));
                }
            });
            Logger.d(logTag, "start Query All group members ret %d .", serialNumber);
            return RetValue.formatSerialNumber(serialNumber);
        } else {
            String number = StringUtil.nullAsEmpty(version);
            String result = IGroupNative.queryGroupMember(StringUtil.nullAsEmpty(groupId), number, retValue);
            Logger.d(logTag, "[queryGroupMembers] groupId: " + groupId + " , result :" + result);
            return result;
        }
    }

    public static String joinGroup(String groupId, String declare) {
        String mDeclared = StringUtil.nullAsEmpty(declare);
        String result = IGroupNative.joinGroup(StringUtil.nullAsEmpty(groupId), mDeclared);
        Logger.d(logTag, "[joinGroup] groupId: " + groupId + " , declare :" + declare + " , result :" + result);
        return result;
    }


    public static String modifyGroup(ECGroup group) {
        String mGroupId = StringUtil.nullAsEmpty(group.getGroupId());
        String mGroupName = StringUtil.nullAsEmpty(group.getName());
        String mOwner = StringUtil.nullAsEmpty(group.getProvince());
        String mCity = StringUtil.nullAsEmpty(group.getCity());
        String mDeclared = StringUtil.nullAsEmpty(group.getDeclare());
        int scope = group.getScope().ordinal();
        int permission = group.getPermission().ordinal();
        // Unlike the other strings here, a null domain becomes ServiceConfig.NULL_TAG rather than
        // an empty string. Scope and permission are sent as ordinals without createGroup's
        // defaults, so NONE is sent as its own ordinal.
        String domain = group.getGroupDomain() == null ? ServiceConfig.NULL_TAG : group.getGroupDomain();
        String result = IGroupNative.modifyGroup(mGroupId, mGroupName, group.getGroupType(),
                mOwner, mCity, scope, mDeclared, permission, domain);
        Logger.d(logTag, "[modifyGroup] info: " + group.toString() + " , result :" + result);
        return result;
    }

    public static String deleteGroup(String groupId) {
        String result = IGroupNative.dismissGroup(StringUtil.nullAsEmpty(groupId));
        Logger.d(logTag, "[deleteGroup] groupId: " + groupId + " , result :" + result);
        return result;
    }


    public static String getGroupDetail(String groupId) {
        String result = IGroupNative.queryGroupDetail(StringUtil.nullAsEmpty(groupId));
        Logger.d(logTag, "[getGroupDetail] groupId: " + groupId + ", result :" + result);
        return result;
    }

    public static String inviteJoinGroup(String groupId, String declare, String[] members,
                                         ECGroupManager.InvitationMode confirm) {
        // The joined string is only logged; native code receives the original array.
        String members2 = StringUtil.join(members, ",");
        String declare2 = StringUtil.nullAsEmpty(declare);
        // A null invitation mode defaults to FORCE_PULL.
        if (confirm == null) {
            confirm = ECGroupManager.InvitationMode.FORCE_PULL;
        }
        // The mode is sent as its ordinal plus one, passed through StringUtil.boundedValue
        // together with the enum's size.
        int isConfirm = StringUtil.boundedValue(ECGroupManager.InvitationMode.values().length, confirm.ordinal() + 1);

        String result = IGroupNative.inviteJoinGroup(StringUtil.nullAsEmpty(groupId),
                declare2, members, isConfirm);
        Logger.d(logTag, "[inviteJoinGroup] groupId: " + groupId + " ,members: " + members2
                + " ,declared: " + declare2 + " ,confirm: " + confirm + " , result :" + result);
        return result;
    }

    public static String deleteGroupMembers(String groupId, String members) {
        String members2 = StringUtil.nullAsEmpty(members);
        String result = IGroupNative.deleteGroupMember(StringUtil.nullAsEmpty(groupId), members2);
        Logger.d(logTag, "[deleteGroupMembers] groupId: " + groupId + " ,members: " + members2 + " , result :" + result);
        return result;
    }

    public static String quitGroup(String groupId) {
        String result = IGroupNative.quitGroup(StringUtil.nullAsEmpty(groupId));
        Logger.d(logTag, "[quitGroup] groupId: " + groupId + " , result :" + result);
        return result;
    }


    public static String modifyMemberCard(ECGroupMember gcard) {

        // The group id and the account are both required. If either is missing, nothing reaches
        // native code and the string "retvalue:170002, serialNum:0" is returned.
        if (gcard == null
                || StringUtil.isNullOrEmpty(gcard.getBelong())
                || StringUtil.isNullOrEmpty(gcard.getVoipAccount())) {
            Logger.e(logTag, "[modifyMemberCard] params error");
            return RetValue.formatRetValue(170002);
        }
        String mGroupId = StringUtil.nullAsEmpty(gcard.getBelong());
        String result = IGroupNative.modifyMemberCard(mGroupId, StringUtil.nullAsEmpty(gcard.getVoipAccount()),
                StringUtil.nullAsEmpty(gcard.getDisplayName()), StringUtil.nullAsEmpty(gcard.getTel()),
                StringUtil.nullAsEmpty(gcard.getEmail()), StringUtil.nullAsEmpty(gcard.getRemark()));
        Logger.d(logTag, "[modifyMemberCard] groupId: "
                + mGroupId + " , result :" + result);
        return result;
    }


    /**
     * 查询群名片
     *
     * @param member 成员帐号
     * @param group  所在群组Id
     */
    public static String queryMemberCard(String member, String group) {

        String groupId = StringUtil.nullAsEmpty(group);
        String voipAccount = StringUtil.nullAsEmpty(member);
        String result = IGroupNative.queryGroupMemberCard(groupId, voipAccount);
        Logger.d(logTag, "[queryMemberCard] groupId: " + groupId + " ,member: " + voipAccount + " , result :" + result);
        return result;
    }


    /**
     * 群禁言
     *
     * @param group  群组Id
     * @param member 成员的IM账号
     * @param status 禁言的状态
     */
    public static String forbidMemberSpeak(String group, String member,
                                           ECGroupManager.ESpeakStatus status) {
        String groupId = StringUtil.nullAsEmpty(group);
        String voipAccount = StringUtil.nullAsEmpty(member);
        // The speak status is sent as its ordinal plus one.
        String result = IGroupNative.forbidMemberSpeak(groupId, voipAccount, status.ordinal() + 1);
        Logger.d(logTag, "[forbidMemberSpeakStatus] groupId: "
                + group + " ,member: " + member + " ,SpeakStatus:" + status + " , result :" + result);
        return result;
    }

    /**
     * 权限申请审批操作通知
     *
     * @param group  群组Id
     * @param member 申请者
     * @param aack   操作
     */
    public static String ackJoinGroupRequest(String group, String member, ECAckType aack) {
        String groupId = StringUtil.nullAsEmpty(group);
        String mem = StringUtil.nullAsEmpty(member);
        // Unlike the speak status, the ack type is sent as its raw ordinal, starting at 0.
        String result = IGroupNative.replyRequestJoinGroup(groupId, mem, aack.ordinal());
        Logger.d(logTag, "[ackJoinGroupRequest] groupId: "
                + group + " ,member: " + member + " , result :" + result);
        return result;
    }

    public static String ackInviteJoinGroup(String group, ECAckType aack, String receiver, int scale, String note) {
        String groupId = StringUtil.nullAsEmpty(group);

        // receiver and note go to native code as given, without the empty-string substitution used
        // for the group id; scale is also passed through unchanged.
        String result = IGroupNative.replyInviteJoinGroup(groupId, receiver, aack.ordinal(), scale, note);
        Logger.d(logTag, "[ackJoinGroupRequest] groupId: "
                + group + " , result :" + result);
        return result;

    }

    /**
     * 设置群消息提醒策略
     *
     * @param option 群组提醒属性
     */

    public static String setGroupMessageOption(ECGroupOption option) {
        // A null option returns "retvalue:170002, serialNum:0" without a native call.
        if (option == null) {
            return RetValue
                    .formatRetValue(170002);
        }
        final String mGroupId = StringUtil.nullAsEmpty(option.getGroupId());
        // Rule and push are both sent as their ordinals.
        final String result = IGroupNative.setGroupMessageRule(mGroupId, option.getRule().ordinal(),
                option.getPush().ordinal());
        Logger.d(logTag, "[setGroupMessageOption] groupId: "
                + mGroupId + " , result :" + result);
        return result;
    }


    public static String setGroupMemberRole(String group, String member, ECGroupManager.ECGroupMemberRole role) {

        Logger.d(logTag, "[setGroupMemberRole] groupId %s , member %s ,role %s", group, member, role);
        // The role is sent as its ordinal plus one; group and member are passed as given.
        return IGroupNative.setGroupMemberRole(group, member, role.ordinal() + 1);

    }

    /**
     * Returns a RetValue rather than a raw string, and delegates entirely to FileMessageSender.
     */
    public static RetValue sendGroupRequest(String groupId, boolean isFree) {
        return FileMessageSender.send(groupId, isFree);
    }

    /**
     * Quits the shared handler thread's looper before dropping the reference, then empties the
     * cache. Pending handlers are discarded, so any later native replies for their serials fall
     * through to direct parsing in onGroupServiceCallback.
     */
    public final void release() {
        if (handlerHelper != null && handlerHelper.getLooper() != null) {
            handlerHelper.getLooper().quit();
        }
        handlerHelper = null;
        if (groupServiceCache != null) {
            groupServiceCache.clear();
        }
    }
}
