/*
 * Connects group operations (creating, changing, joining, inviting, member lists, member cards,
 * speak status and message options) to the native `IGroupNative` calls, and carries their later
 * completions back to the caller's listeners. Most public methods swap null strings for empty
 * ones, call the native function and parse its returned string into an `McmResponse`. If the
 * response is asynchronous, they store a `ServiceCallback` in `serviceCallbacks` under the
 * response's serial number; if not, they report the response code to the listener straight away.
 * Completions arrive through `onGroupServiceCallback`, which moves the work onto the
 * `handlerHelper` thread. There it takes the matching registration out of the map, parses any
 * JSON, and posts the listener call to the UI thread. `queryOwnGroups` and `queryGroupMembers` go
 * through `GroupRequest` objects instead, and those get the raw state and message.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.ECGroupManager.OnAckInviteJoinGroupRequestListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnAckJoinGroupRequestListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnCreateGroupListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnDeleteGroupListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnDeleteGroupMembersListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnForbidMemberSpeakStatusListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnGetAllPublicGroupsListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnGetGroupDetailListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnInviteJoinGroupListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnJoinGroupListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnModifyGroupListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnModifyMemberCardListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnQueryGroupMembersListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnQueryMemberCardListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnQueryOwnGroupsListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnQuitGroupListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnSearchPublicGroupsListener;
import com.yuntongxun.ecsdk.ECGroupManager.OnSetGroupMessageOptionListener;
import com.yuntongxun.ecsdk.ECManager;
import com.yuntongxun.ecsdk.log.LogUtil;
import com.yuntongxun.ecsdk.core.request.GroupRequest;
import com.yuntongxun.ecsdk.core.request.GroupRequestImpl;
import com.yuntongxun.ecsdk.core.jni.IGroupNative;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.im.ESpeakStatus;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class NativeGroupServiceImpl {
    private static final String TAG = "ECSDK.NativeGroupServiceImpl";

    // Container for holding service request callbacks.
    protected final Map<Integer, ServiceCallback> serviceCallbacks = Collections.synchronizedMap(new HashMap<Integer, ServiceCallback>());

    /**
     * Used to move completion handling off the thread that reports native events; listener calls
     * are posted to the UI thread separately.
     */
    private ECHandlerHelper handlerHelper;
    private Context context;

    /**
     * Keeps the given context and handler helper; the constructor makes no native calls and
     * registers nothing.
     */
    public NativeGroupServiceImpl(Context services, ECHandlerHelper handlerHelper) {
        this.context = services;
        this.handlerHelper = handlerHelper;
    }

    /**
     * One pending asynchronous request: the group id and the extra value (payload) the completion
     * handler needs, plus the listener to notify. The `cmd` cases cast `payload` to the type their
     * request stored: an `ECGroup`, a member `String`, a `String[]` or an `ECGroupMember`.
     */
    public static final class ServiceCallback {
        String groupId;
        Object payload;
        ECManager.OnBaseListener listener;

        public ServiceCallback(String groupId, Object payload, ECManager.OnBaseListener listener) {
            this.groupId = groupId;
            this.payload = payload;
            this.listener = listener;
        }

        /**
         * With a literal null first argument, Java picks the more specific `(String, listener)`
         * constructor, so `new ServiceCallback(null, listener)` leaves both `groupId` and
         * `payload` null.
         */
        public ServiceCallback(Object payload, ECManager.OnBaseListener listener) {
            this(null, payload, listener);
        }

        public ServiceCallback(String groupId, ECManager.OnBaseListener listener) {
            this(groupId, null, listener);
        }

    }

    /**
     * Each request is tied to this service and its handler helper, so its results can come back
     * through `onGroupServiceCallback` cases 7 and 12.
     */
    private GroupRequest createRequest(GroupRequest.Callback callback) {
        return new GroupRequestImpl(this, handlerHelper, callback);
    }

    /**
     * Shared callback that runs a request as soon as it is handed over; a null request is ignored.
     */
    private GroupRequest.Callback defaultCallback = new GroupRequest.Callback() {

        @Override
        public void onRequest(GroupRequest request) {
            if (request != null) {
                request.execute();
            }
        }
    };

    /**
     * Entry point for native completion events. `cmd` picks the operation, `serialNumber` matches
     * the one returned in the `McmResponse` when the request was sent, `state` becomes the error
     * given to the listener, and `message` carries the operation's JSON or text result.
     */
    public void onGroupServiceCallback(final int cmd, final String message,
                                       final int state, final int serialNumber) {
        LogUtil.d(TAG,
                "[onGroupServiceCallback] event:" + cmd + " ,state:" + state
                        + " ,serialNumber:" + serialNumber + " , message:"
                        + message);
        // Everything below runs inside the posted runnable, so `removeServiceCallback` can wait
        // and parsing can happen without blocking the thread that delivered the event. Only the
        // final listener call is posted on to the UI thread.
        handlerHelper.postRunnOnThead(new Runnable() {

            @Override
            public void run() {
                // Each case first removes the registration for `serialNumber`, so a serial number
                // is answered at most once. Any later event with the same number finds nothing and
                // is dropped. `cmd` values not listed fall to `default` and leave
                // `serviceCallbacks` untouched.
                switch (cmd) {
                    // Group creation completion: runs only if the registration stored an `ECGroup`
                    // payload and its listener is an `OnCreateGroupListener`; otherwise the
                    // removed registration is discarded with no notification.
                    case 0: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null && serviceCb.payload instanceof ECGroup) {
                            if (serviceCb.listener instanceof OnCreateGroupListener) {
                                final ECGroup group = (ECGroup) serviceCb.payload;
                                final OnCreateGroupListener listener = (OnCreateGroupListener) serviceCb.listener;
                                // The new group's id arrives as `message`, so it is written into
                                // the `ECGroup` object the caller passed to `createGroup` before
                                // that same object is handed back.
                                group.setGroupId(message);
                                ECHandlerHelper.postRunnOnUI(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onCreateGroupComplete(
                                                StringUtils.buildError(state), group);

                                    }
                                });
                            }
                        }
                        break;
                    }
                    // Dismiss completion: reports back the group id saved at registration, not
                    // anything taken from `message`.
                    case 1: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null) {
                            if (serviceCb.listener instanceof OnDeleteGroupListener) {
                                final String groupId = serviceCb.groupId;
                                final OnDeleteGroupListener listener = (OnDeleteGroupListener) serviceCb.listener;
                                ECHandlerHelper.postRunnOnUI(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onDeleteGroupComplete(StringUtils.buildError(state), groupId);

                                    }
                                });
                            }
                        }
                        break;
                    }
                    case 2: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null) {
                            if (serviceCb.listener instanceof OnQuitGroupListener) {
                                final String groupId = serviceCb.groupId;
                                final OnQuitGroupListener listener = (OnQuitGroupListener) serviceCb.listener;
                                ECHandlerHelper.postRunnOnUI(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onQuitGroupComplete(StringUtils.buildError(state), groupId);

                                    }
                                });
                            }
                        }
                        break;
                    }
                    case 3: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null) {
                            if (serviceCb.listener instanceof OnJoinGroupListener) {
                                final String groupId = serviceCb.groupId;
                                final OnJoinGroupListener listener = (OnJoinGroupListener) serviceCb.listener;
                                ECHandlerHelper.postRunnOnUI(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onJoinGroupComplete(StringUtils.buildError(state), groupId);

                                    }
                                });
                            }
                        }
                        break;
                    }
                    // Join-request reply completion: requires a `String` payload, which holds the
                    // member id that `ackJoinGroupRequest` stored; with a null member id the
                    // listener is never called.
                    case 4: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null && serviceCb.payload instanceof String) {
                            if (serviceCb.listener instanceof OnAckJoinGroupRequestListener) {
                                final String groupId = serviceCb.groupId;
                                final String member = (String) serviceCb.payload;
                                final OnAckJoinGroupRequestListener listener = (OnAckJoinGroupRequestListener) serviceCb.listener;
                                ECHandlerHelper.postRunnOnUI(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onAckJoinGroupRequestComplete(StringUtils.buildError(state), groupId,
                                                member);

                                    }
                                });
                            }
                        }

                        break;
                    }
                    // Invite completion: the payload is cast to `String[]` without a type check,
                    // and it is the same members array the caller passed to `inviteJoinGroup`.
                    case 5: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null) {
                            if (serviceCb.listener instanceof OnInviteJoinGroupListener) {
                                final OnInviteJoinGroupListener listener = (OnInviteJoinGroupListener) serviceCb.listener;
                                final String groupId = serviceCb.groupId;
                                final String[] members = (String[]) serviceCb.payload;
                                ECHandlerHelper.postRunnOnUI(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onInviteJoinGroupComplete(StringUtils.buildError(state), groupId,
                                                members);

                                    }
                                });
                            }
                        }

                        break;
                    }
                    case 6: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null) {
                            if (serviceCb.listener instanceof OnAckInviteJoinGroupRequestListener) {
                                final OnAckInviteJoinGroupRequestListener listener = (OnAckInviteJoinGroupRequestListener) serviceCb.listener;
                                final String groupId = serviceCb.groupId;
                                ECHandlerHelper.postRunnOnUI(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onAckInviteJoinGroupRequestComplete(StringUtils.buildError(state), groupId);

                                    }
                                });
                            }
                        }

                        break;
                    }
                    // Shared by two request paths. A `GroupRequest` listener is given the raw
                    // `state` and `message` through `onResult` to handle itself. A plain
                    // `OnQueryOwnGroupsListener`, as registered by `queryOwnGroup`, instead gets
                    // the groups parsed from `message` on this thread.
                    case 7: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null) {
                            // Within the `GroupRequest` branch, `onResult` is only called when the
                            // listener is the concrete `GroupRequestImpl`.
                            if(serviceCb.listener instanceof GroupRequest) {
                                if (serviceCb.listener instanceof GroupRequestImpl) {
                                    ((GroupRequest) serviceCb.listener).onResult(state, message);
                                }
                            } else if (serviceCb.listener instanceof OnQueryOwnGroupsListener) {
                                final OnQueryOwnGroupsListener listener = (OnQueryOwnGroupsListener) serviceCb.listener;
                                final List<ECGroup> downloadedGroups = GroupJsonParser
                                        .parseGroups(message);
                                ECHandlerHelper.postRunnOnUI(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onQueryOwnGroupsComplete(
                                                StringUtils.buildError(state),
                                                downloadedGroups);

                                    }
                                });
                            }

                        }
                        break;
                    }
                    // Group detail completion: parses a single group from `message`, and a
                    // `JSONException` still notifies the listener, with the same error built from
                    // `state` but a null group.
                    case 8: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null) {
                            if (serviceCb.listener instanceof OnGetGroupDetailListener) {
                                final OnGetGroupDetailListener listener = (OnGetGroupDetailListener) serviceCb.listener;
                                try {
                                    final ECGroup group = GroupJsonParser.parseGroup(message);
                                    // The parsed group takes its id from the id saved at
                                    // registration, which is the raw `groupId` the caller passed
                                    // to `getGroupDetail` (possibly null).
                                    group.setGroupId(serviceCb.groupId);
                                    ECHandlerHelper.postRunnOnUI(new Runnable() {

                                        @Override
                                        public void run() {
                                            listener.onGetGroupDetailComplete(
                                                    StringUtils.buildError(state), group);

                                        }
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // On parse failure the listener is still told the outcome, so
                                    // it is not left waiting.
                                    ECHandlerHelper.postRunnOnUI(new Runnable() {

                                        @Override
                                        public void run() {
                                            listener.onGetGroupDetailComplete(
                                                    StringUtils.buildError(state), null);

                                        }
                                    });

                                }
                            }

                        }
                        break;
                    }
                    // Modify completion: hands back the caller's own `ECGroup` object from the
                    // payload, unchanged by anything in `message`.
                    case 9: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null && serviceCb.payload instanceof ECGroup) {
                            if (serviceCb.listener instanceof OnModifyGroupListener) {
                                final ECGroup group = (ECGroup) serviceCb.payload;
                                final OnModifyGroupListener listener = (OnModifyGroupListener) serviceCb.listener;
                                ECHandlerHelper.postRunnOnUI(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onModifyGroupComplete(StringUtils.buildError(state), group);

                                    }
                                });
                            }
                        }
                        break;
                    }
                    // Public group list completion: the listener gets whatever
                    // `GroupJsonParser.parseGroups` builds from `message`, parsed before the UI
                    // post.
                    case 10: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null) {
                            if (serviceCb.listener instanceof OnGetAllPublicGroupsListener) {
                                final OnGetAllPublicGroupsListener listener = (OnGetAllPublicGroupsListener) serviceCb.listener;
                                final List<ECGroup> allPublicGroups = GroupJsonParser
                                        .parseGroups(message);
                                ECHandlerHelper.postRunnOnUI(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onGetAllPublicGroupsComplete(
                                                StringUtils.buildError(state),
                                                allPublicGroups);

                                    }
                                });
                            }

                        }
                        break;
                    }
                    // Search completion: the groups are parsed from `message` the same way as in
                    // case 10; only the listener type differs.
                    case 11: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null) {
                            if (serviceCb.listener instanceof OnSearchPublicGroupsListener) {
                                final List<ECGroup> allPublicGroups = GroupJsonParser
                                        .parseGroups(message);
                                final OnSearchPublicGroupsListener listener = (OnSearchPublicGroupsListener) serviceCb.listener;
                                ECHandlerHelper.postRunnOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSearchPublicGroupsComplete(StringUtils.buildError(state), allPublicGroups);
                                    }
                                });
                            }
                        }
                        break;
                    }
                    // Member list completion, shared by two request paths. A `GroupRequest`
                    // listener gets `onMembersResult` with `state`, the registered group id and
                    // the raw `message`. An `OnQueryGroupMembersListener` from
                    // `queryGroupMembersPage` gets members parsed with that same group id.
                    case 12: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null) {
                            final String groupId = serviceCb.groupId;
                            if(serviceCb.listener instanceof GroupRequest) {
                                // This inner test repeats the outer one, so for any `GroupRequest`
                                // listener `onMembersResult` is always called.
                                if (serviceCb.listener instanceof GroupRequest) {
                                    ((GroupRequest) serviceCb.listener).onMembersResult(state, groupId, message);
                                }
                            } else if (serviceCb.listener instanceof OnQueryGroupMembersListener) {
                                final List<ECGroupMember> members = GroupJsonParser
                                        .parseGroupMembers(groupId, message);
                                final OnQueryGroupMembersListener listener = (OnQueryGroupMembersListener) serviceCb.listener;
                                ECHandlerHelper.postRunnOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onQueryGroupMembersComplete(StringUtils.buildError(state), members);
                                    }
                                });
                            }
                        }
                        break;
                    }
                    // Member removal completion: the payload is cast to `String`, and it holds the
                    // raw `members` argument given to `deleteGroupMembers`.
                    case 14: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null) {
                            if (serviceCb.listener instanceof OnDeleteGroupMembersListener) {
                                final OnDeleteGroupMembersListener listener = (OnDeleteGroupMembersListener) serviceCb.listener;
                                final String groupId = serviceCb.groupId;
                                final String member = (String) serviceCb.payload;
                                ECHandlerHelper.postRunnOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDeleteGroupMembersComplete(StringUtils.buildError(state), groupId, member);
                                    }
                                });
                            }
                        }

                        break;
                    }

                    // Member card query completion: the card is parsed from `message`; the stored
                    // payload (the account) is not used here.
                    case 15: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null) {
                            if (serviceCb.listener instanceof OnQueryMemberCardListener) {
                                final OnQueryMemberCardListener listener = (OnQueryMemberCardListener) serviceCb.listener;
                                try {
                                    final ECGroupMember member = GroupJsonParser.parseMember(message);
                                    ECHandlerHelper.postRunnOnUI(new Runnable() {

                                        @Override
                                        public void run() {
                                            listener.onQueryMemberCardComplete(
                                                    StringUtils.buildError(state), member);

                                        }
                                    });

                                } catch (JSONException e) {
                                    // A malformed card still produces a callback with the error
                                    // from `state` and a null member.
                                    e.printStackTrace();
                                    ECHandlerHelper.postRunnOnUI(new Runnable() {

                                        @Override
                                        public void run() {
                                            listener.onQueryMemberCardComplete(
                                                    StringUtils.buildError(state), null);

                                        }
                                    });

                                }
                            }

                        }
                        break;
                    }

                    // Card change completion: returns the `ECGroupMember` the caller passed to
                    // `modifyMemberCard`, taken from the payload.
                    case 16: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null) {
                            if (serviceCb.listener instanceof OnModifyMemberCardListener) {
                                final OnModifyMemberCardListener listener = (OnModifyMemberCardListener) serviceCb.listener;
                                final ECGroupMember member = (ECGroupMember) serviceCb.payload;
                                ECHandlerHelper.postRunnOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onModifyMemberCardComplete(StringUtils.buildError(state), member);
                                    }
                                });
                            }
                        }
                        break;
                    }
                    // Speak status completion: like case 4, it requires the stored member to be a
                    // non-null `String` before notifying.
                    case 17: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null && serviceCb.payload instanceof String) {
                            if (serviceCb.listener instanceof OnForbidMemberSpeakStatusListener) {
                                final String groupId = serviceCb.groupId;
                                final String member = (String) serviceCb.payload;
                                final OnForbidMemberSpeakStatusListener listener = (OnForbidMemberSpeakStatusListener) serviceCb.listener;
                                ECHandlerHelper.postRunnOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onForbidMemberSpeakStatusComplete(StringUtils.buildError(state), groupId,
                                                member);
                                    }
                                });
                            }

                        }
                        break;
                    }
                    // Message option completion: the group id reported here is the empty-string
                    // form that `setGroupMessageOption` registered.
                    case 18: {
                        ServiceCallback serviceCb = removeServiceCallback(serialNumber);
                        if (serviceCb != null) {
                            if (serviceCb.listener instanceof OnSetGroupMessageOptionListener) {
                                final OnSetGroupMessageOptionListener listener = (OnSetGroupMessageOptionListener) serviceCb.listener;
                                final String groupId = serviceCb.groupId;
                                ECHandlerHelper.postRunnOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSetGroupMessageOptionComplete(StringUtils.buildError(state), groupId);
                                    }
                                });
                            }

                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Takes out and returns the registration for `serialNumber`, or null if none appears in time.
     * It is called from inside the runnable posted in `onGroupServiceCallback`.
     */
    private ServiceCallback removeServiceCallback(int serialNumber) {
        ServiceCallback serviceCb = null;
        int i = 0;
        // Each public method registers only after its native call has returned, so a completion
        // can arrive before its entry exists. The loop checks up to 11 times, with 300 ms sleeps
        // between checks (about 3.3 s at most), before giving up. An interruption is logged, and
        // the loop carries on to the next check.
        while (i <= 10 && (serviceCallbacks == null || !serviceCallbacks.containsKey(serialNumber))) {
            try {
                Thread.sleep(300l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i++;
            LogUtil.d(TAG, "[getServiceCallback] retry: " + i);
        }

        // The entry is removed rather than read, so each serial number is answered at most once.
        if ((serviceCb = serviceCallbacks.remove(serialNumber)) != null) {
            LogUtil.e(TAG, "[getServiceCallback] serialNumber :" + serialNumber + " , serviceCb.listener:"
                    + serviceCb.listener + " , after size :" + serviceCallbacks.size());
        } else {
            LogUtil.printError(TAG, "[getServiceCallback] error:serialNumber :" + serialNumber);
        }

        return serviceCb;
    }

    /**
     * Returns true only when the native call said it will finish asynchronously, and in that case
     * stores `serviceCb` for `onGroupServiceCallback`. On false, the caller must report
     * `response.getCode()` to its listener itself, on the calling thread.
     */
    private boolean putServiceCallback(McmResponse response, ServiceCallback serviceCb) {

        final boolean isAsync = response.isAsync();
        if (isAsync) {

            // A second registration with the same serial number replaces the first, and the
            // earlier listener would then never be called.
            serviceCallbacks.put(response.getSerialNumber(), serviceCb);
            LogUtil.e(TAG, "[putServiceCallback] serialNumber :" + response.getSerialNumber() + " , after size :"
                    + serviceCallbacks.size());
            return true;
        }

        return false;

    }

    /**
     * 创建群组
     *
     * @param group
     * @param listener
     */
    public final void createGroup(ECGroup group, OnCreateGroupListener listener) {

        // Null text fields become empty strings before they reach native code; `group` itself must
        // be non-null.
        String name = StringUtils.nullToEmpty(group.getName());
        // Unset values get defaults. A group type of 0 is sent as 1, `Scope.NONE` as `Scope.TEMP`,
        // and `Permission.NONE` as `Permission.AUTO_JOIN`. For example, a fresh group with type 0,
        // NONE scope and NONE permission is sent as type 1 with `TEMP.ordinal()` and
        // `AUTO_JOIN.ordinal()`.
        int groupType = group.getGroupType() == 0 ? 1 : group
                .getGroupType();
        String province = StringUtils.nullToEmpty(group.getProvince());
        String city = StringUtils.nullToEmpty(group.getCity());
        String declare = StringUtils.nullToEmpty(group.getDeclare());
        String groupDomain = StringUtils.nullToEmpty(group.getGroupDomain());
        ECGroup.Scope scope = group.getScope() == ECGroup.Scope.NONE ? ECGroup.Scope.TEMP : group
                .getScope();

        ECGroup.Permission permission = group.getPermission() == ECGroup.Permission.NONE ? ECGroup.Permission.AUTO_JOIN : group.getPermission();

        int joinPermission = permission.ordinal();

        // The value passed in the `maxMembers` position is 2 when `group.isDismiss()` is true and
        // 1 otherwise.
        int maxMembers = group.isDismiss() ? 2 : 1;

        // The native call is made even when `listener` is null; its result is then only parsed if
        // there is a listener to notify.
        String result = IGroupNative.createGroup(name, groupType, province, city,
                scope.ordinal(), declare, joinPermission, maxMembers, groupDomain);

        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            // `group` is stored as the payload (with a null group id), and case 0 later fills in
            // its id from the completion message. If there is no asynchronous completion, the
            // listener gets the response code and a null group at once.
            if (!putServiceCallback(response, new ServiceCallback(group, listener))) {
                listener.onCreateGroupComplete(StringUtils.buildError(response.getCode()), null);
            }
        }

    }

    /**
     * 获取所属群组
     *
     * @param listener
     */
    public final void queryOwnGroups(OnQueryOwnGroupsListener listener) {
        // Unlike the other methods, this one builds a `GroupRequest` and runs it at once through
        // `defaultCallback`; its results come back through the `GroupRequest` branch of case 7.
        GroupRequest request = createRequest(defaultCallback);
        request.send(26, null, listener);
    }

    /**
     * 获取所属某一个群信息
     *
     * @param groupId  群组ID
     * @param version
     * @param listener
     */
    public final void queryOwnGroup(String groupId, int version, OnQueryOwnGroupsListener listener) {

        // Registers with no group id or payload, so a later case 7 event takes the plain-listener
        // branch and parses the group list from the message.
        String result = IGroupNative.queryOwnGroup(StringUtils.nullToEmpty(groupId), version);
        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            if (!putServiceCallback(response, new ServiceCallback(null, listener))) {
                listener.onQueryOwnGroupsComplete(StringUtils.buildError(response.getCode()), null);
            }
        }
        LogUtil.d(TAG, "[queryOwnGroups] start time :" + StringUtils.currentTime());

    }

    /**
     * 搜索公共群组，支持群组id查找与关键字方式查找
     *
     * @param match
     * @param listener
     */
    public final void searchPublicGroups(ECGroupMatch match, OnSearchPublicGroupsListener listener) {
        // A `GROUPID` search is sent as type 1 and every other search type as 2; keywords that are
        // null are sent as an empty string.
        int searchType = match.getSearchType() == ECGroupMatch.SearchType.GROUPID ? 1 : 2;
        String result = IGroupNative.searchPubliGroups(searchType,
                StringUtils.nullToEmpty(match.getKeywords()));

        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            if (!putServiceCallback(response, new ServiceCallback(null, listener))) {
                listener.onSearchPublicGroupsComplete(StringUtils.buildError(response.getCode()), null);
            }
        }

        // Reads `match` again for the log line, so a null `match` or search type would already
        // have failed at the first line of this method.
        LogUtil.d(TAG, "[searchPublicGroups] match keyword: " + match.getKeywords()
                + " ,searchType:" + match.getSearchType().name() + " , result :" + result);
    }

    /**
     * 查看群成员列表
     *
     * @param groupId
     * @param listener
     */
    public final void queryGroupMembers(String groupId, OnQueryGroupMembersListener listener) {
        // Like `queryOwnGroups`, this goes through a `GroupRequest`, and the group id reaches case
        // 12 through that request rather than through a direct registration here.
        GroupRequest request = createRequest(defaultCallback);
        request.send(27, groupId, listener);

    }

    /**
     * 分页查看群成员列表
     *
     * @param groupId
     * @param version
     * @param page
     * @param listener
     */
    public final void queryGroupMembersPage(String groupId, String version, int page, OnQueryGroupMembersListener listener) {
        // A null version is sent as an empty string. `page` is passed to native code unchanged.
        String nVersion = StringUtils.nullToEmpty(version);
        String result = IGroupNative.queryGroupMember(StringUtils.nullToEmpty(groupId), nVersion,
                page);

        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            // The raw `groupId`, which may be null, is what gets registered, and case 12 uses it
            // when parsing members even though native code was sent the empty-string form.
            if (!putServiceCallback(response, new ServiceCallback(groupId, listener))) {
                listener.onQueryGroupMembersComplete(StringUtils.buildError(response.getCode()), null);
            }
        }
        LogUtil.d(TAG, "[queryGroupMembers] groupId: " + groupId + " , result :" + result);
    }

    /**
     * 申请加入群组
     *
     * @param groupId
     * @param declare  申请原因
     * @param listener
     */
    public final void joinGroup(String groupId, String declare, OnJoinGroupListener listener) {
        // The group id and declaration are sent as empty strings when null.
        String result = IGroupNative.joinGroup(StringUtils.nullToEmpty(groupId),
                StringUtils.nullToEmpty(declare));

        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            // The asynchronous path later reports the registered `groupId`, but the immediate
            // failure path below passes null as the group id.
            if (!putServiceCallback(response, new ServiceCallback(groupId, listener))) {
                listener.onJoinGroupComplete(StringUtils.buildError(response.getCode()), null);
            }
        }
        LogUtil.d(TAG, "[joinGroup] groupId: " + groupId + " , declare :" + declare
                + " , result :" + result);
    }

    /**
     * 更新群组信息
     *
     * @param group    群信息
     * @param listener
     */
    public final void modifyGroup(ECGroup group, OnModifyGroupListener listener) {
        // Unlike `createGroup`, no defaults are filled in: type, scope and permission are sent as
        // they are, so `getScope()` and `getPermission()` must be non-null for the ordinal calls.
        String groupId = StringUtils.nullToEmpty(group.getGroupId());
        String name = StringUtils.nullToEmpty(group.getName());
        String province = StringUtils.nullToEmpty(group.getProvince());
        String city = StringUtils.nullToEmpty(group.getCity());
        String declare = StringUtils.nullToEmpty(group.getDeclare());

        String result = IGroupNative.modifyGroup(groupId, name, group.getGroupType(), province, city, group.getScope().ordinal(),
                declare, group.getPermission().ordinal());

        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            // On both paths the listener receives the caller's `group` object, which lets it tell
            // which change finished.
            if (!putServiceCallback(response, new ServiceCallback(group, listener))) {
                listener.onModifyGroupComplete(StringUtils.buildError(response.getCode()), group);
            }
        }
        LogUtil.d(TAG, "[modifyGroup] info: " + group.toString() + " , result :"
                + result);
    }

    /**
     * 解散群组
     *
     * @param groupId
     * @param listener
     */
    public final void deleteGroup(String groupId, OnDeleteGroupListener listener) {

        // Registers the raw `groupId` so that case 1, or the immediate failure call, reports the
        // same id the caller supplied.
        String result = IGroupNative.dismissGroup(StringUtils.nullToEmpty(groupId));
        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            if (!putServiceCallback(response, new ServiceCallback(groupId, listener))) {
                listener.onDeleteGroupComplete(StringUtils.buildError(response.getCode()),
                        groupId);
            }
        }
        LogUtil.d(TAG, "[deleteGroup] groupId: " + groupId + " , result :" + result);
    }

    /**
     * 查看群组详情
     *
     * @param groupId
     * @param listener
     */
    public final void getGroupDetail(String groupId, OnGetGroupDetailListener listener) {

        // The raw `groupId` is registered so that case 8 can stamp it onto the parsed group.
        String result = IGroupNative.queryGroupDetail(StringUtils.nullToEmpty(groupId));

        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            if (!putServiceCallback(response, new ServiceCallback(groupId, listener))) {
                listener.onGetGroupDetailComplete(StringUtils.buildError(response.getCode()), null);
            }
        }
        LogUtil.d(TAG, "[getGroupDetail] groupId: " + groupId + ", result :" + result);
    }

    /**
     * 邀请他人加入群组
     *
     * @param groupId  群组ID
     * @param declare  验证信息
     * @param members  多人账号
     * @param confirm  邀请方式
     * @param listener
     */
    public final void inviteJoinGroup(String groupId, String declare, String[] members, int confirm,
                                OnInviteJoinGroupListener listener) {
        // The comma-joined `mem` is used only for the log line; native code is given the `members`
        // array itself.
        String mem = StringUtils.join(members, ",");
        String nDeclare = StringUtils.nullToEmpty(declare);
        String result = IGroupNative.inviteJoinGroup(StringUtils.nullToEmpty(groupId), nDeclare, members, confirm);
        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            // `members` is stored as the payload and returned unchanged by case 5 or by the
            // immediate failure call.
            if (!putServiceCallback(response, new ServiceCallback(groupId, members, listener))) {
                listener.onInviteJoinGroupComplete(StringUtils.buildError(response.getCode()), groupId, members);
            }
        }
        LogUtil.d(TAG, "[inviteJoinGroup] groupId: " + groupId + " ,members: " + mem + " ,declared: "
                + nDeclare + " ,confirm: " + confirm + " , result :" + result);
    }

    /**
     * 删除群成员
     *
     * @param groupId
     * @param members
     * @param listener
     */
    public final void deleteGroupMembers(String groupId, String members,
                                   OnDeleteGroupMembersListener listener) {
        // `members` is a single string, sent as empty when null; the raw value, which may be null,
        // is what is registered and reported back.
        String nMembers = StringUtils.nullToEmpty(members);
        String result = IGroupNative.deleteGroupMember(StringUtils.nullToEmpty(groupId), nMembers);
        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            if (!putServiceCallback(response, new ServiceCallback(groupId, members, listener))) {
                listener.onDeleteGroupMembersComplete(StringUtils.buildError(response.getCode()),
                        groupId, members);
            }
        }
        LogUtil.d(TAG, "[deleteGroupMembers] groupId: " + groupId + " ,members: "
                + nMembers + " , result :" + result);
    }

    /**
     * 退出群组
     *
     * @param groupId
     * @param listener
     */
    public final void quitGroup(String groupId, OnQuitGroupListener listener) {

        // Quit uses the same register-or-report-at-once pattern, and case 2 reports the registered
        // group id.
        String result = IGroupNative.quitGroup(StringUtils.nullToEmpty(groupId));

        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            if (!putServiceCallback(response, new ServiceCallback(groupId, listener))) {
                listener.onQuitGroupComplete(StringUtils.buildError(response.getCode()), groupId);
            }
        }
        LogUtil.d(TAG, "[quitGroup] groupId: " + groupId + " , result :" + result);
    }

    /**
     * 修改群成员名片信息
     *
     * @param member   群成员信息
     * @param listener
     */
    public final void modifyMemberCard(final ECGroupMember member, OnModifyMemberCardListener listener) {
        // Checked before any native call: a null member, or an empty group (`getBelong`) or
        // account, is rejected. The listener gets a fixed error code posted to the UI thread after
        // 500 ms, and with no listener nothing is reported.
        if (member == null || StringUtils.isEmpty(member.getBelong()) || StringUtils.isEmpty(member.getVoipAccount())) {
            final OnModifyMemberCardListener modifyListener = listener;
            if (modifyListener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                    @Override
                    public void run() {
                        modifyListener.onModifyMemberCardComplete(StringUtils.buildError(170012),
                                member);
                    }
                }, 500l);
                LogUtil.d(TAG, "[modifyMemberCard] error : params");
            }
            return;
        }
        // The member's `getBelong()` value is used as the group id for both the native call and
        // the registration.
        String groupId = StringUtils.nullToEmpty(member.getBelong());

        String result = IGroupNative.modifyMemberCard(groupId,
                StringUtils.nullToEmpty(member.getVoipAccount()),
                StringUtils.nullToEmpty(member.getDisplayName()),
                StringUtils.nullToEmpty(member.getTel()),
                StringUtils.nullToEmpty(member.getEmail()),
                StringUtils.nullToEmpty(member.getRemark()));

        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            // The member object is the payload that case 16 hands back when the change completes.
            if (!putServiceCallback(response, new ServiceCallback(groupId, member, listener))) {
                listener.onModifyMemberCardComplete(StringUtils.buildError(response.getCode()),
                        member);
            }
        }
        LogUtil.d(TAG, "[modifyMemberCard] groupId: " + groupId + " , result :"
                + result);
    }

    /**
     * 获取群成员名片信息
     *
     * @param account
     * @param groupId
     * @param listener
     */
    public final void queryMemberCard(String account, String groupId, OnQueryMemberCardListener listener) {
        // Both ids are sent as empty strings when null; the registration keeps the raw `groupId`
        // and the normalized account.
        String nGroupId = StringUtils.nullToEmpty(groupId);
        String nAccount = StringUtils.nullToEmpty(account);
        String result = IGroupNative.queryGroupMemberCard(nGroupId, nAccount);

        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            // On immediate failure, a fresh `ECGroupMember` carrying only the group and account is
            // returned, so the listener can tell which card lookup failed.
            if (!putServiceCallback(response, new ServiceCallback(groupId, nAccount, listener))) {
                ECGroupMember member = new ECGroupMember();
                member.setBelong(groupId);
                member.setVoipAccount(nAccount);
                listener.onQueryMemberCardComplete(StringUtils.buildError(response.getCode()),
                        member);
            }
        }
        LogUtil.d(TAG, "[queryMemberCard] groupId: " + nGroupId + " ,member: " + nAccount
                + " , result :" + result);

    }

    /**
     * 设置群成员发言权限
     *
     * @param groupId     群组ID
     * @param member      群成员voip
     * @param speakStatus 发送消息权限设置
     * @param listener
     */
    public final void forbidMemberSpeakStatus(String groupId, String member, ESpeakStatus speakStatus,
                                        OnForbidMemberSpeakStatusListener listener) {
        // The speak status is sent as `speakStatus.getOperation()`, so `speakStatus` must be
        // non-null.
        String result = IGroupNative.forbidMemberSpeak(StringUtils.nullToEmpty(groupId),
                StringUtils.nullToEmpty(member), speakStatus.getOperation());
        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            // The raw `member` string is the payload, and case 17 only notifies when it is a
            // non-null `String`.
            if (!putServiceCallback(response, new ServiceCallback(groupId, member, listener))) {
                listener.onForbidMemberSpeakStatusComplete(StringUtils.buildError(response.getCode()),
                        groupId, member);
            }
        }
        LogUtil.d(TAG, "[forbidMemberSpeakStatus] groupId: " + groupId + " ,member: "
                + member + " ,SpeakStatus:" + speakStatus.getOperation() + " , result :" + result);
    }

    /**
     * 回复加群申请
     *
     * @param groupId
     * @param memberId
     * @param ackMode
     * @param listener
     */
    public final void ackJoinGroupRequest(String groupId, String memberId, ECAckType ackMode,
                                    OnAckJoinGroupRequestListener listener) {
        // The reply is sent as `ackMode.ordinal()`. The member id is registered so that case 4 can
        // report which request was answered.
        String result = IGroupNative.replyRequestJoinGroup(StringUtils.nullToEmpty(groupId),
                StringUtils.nullToEmpty(memberId), ackMode.ordinal());

        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            if (!putServiceCallback(response, new ServiceCallback(groupId, memberId, listener))) {
                listener.onAckJoinGroupRequestComplete(StringUtils.buildError(response.getCode()),
                        groupId, memberId);
            }
        }
        LogUtil.d(TAG, "[ackJoinGroupRequest] groupId: " + groupId + " ,member: "
                + memberId + " , result :" + result);
    }

    /**
     * 回复加群邀请
     *
     * @param groupId
     * @param ackMode
     * @param declared
     * @param listener
     */
    public final void ackInviteJoinGroupRequest(String groupId, ECAckType ackMode, String declared,
                                          OnAckInviteJoinGroupRequestListener listener) {
        // The group id is sent as an empty string when null, while `declared` is passed as given.
        // The reply mode is sent as `ackMode.ordinal()`.
        String result = IGroupNative.replyInviteJoinGroup(StringUtils.nullToEmpty(groupId),
                declared, ackMode.ordinal());

        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            // Only the group id is registered; case 6 reports nothing else.
            if (!putServiceCallback(response, new ServiceCallback(groupId, listener))) {
                listener.onAckInviteJoinGroupRequestComplete(StringUtils.buildError(response.getCode()),
                        groupId);
            }
        }
        LogUtil.d(TAG, "[ackJoinGroupRequest] groupId: " + groupId + " , result :"
                + result);
    }

    /**
     * Sends the group's receive rule and push setting as ordinals. A null `groupOption` returns at
     * once without calling native code or notifying `listener`.
     */
    public final void setGroupMessageOption(ECGroupOption groupOption,
                                      OnSetGroupMessageOptionListener listener) {
        if (groupOption == null) {
            return;
        }

        // The empty-string form of the group id is used for the native call, the registration and
        // both listener paths.
        String groupId = StringUtils.nullToEmpty(groupOption.getGroupId());
        String result = IGroupNative.setGroupMessageRule(groupId, groupOption.getRule().ordinal(), groupOption.getPush().ordinal());
        if (listener != null) {
            McmResponse response = McmResponse.parse(result);
            if (!putServiceCallback(response, new ServiceCallback(groupId, listener))) {
                listener.onSetGroupMessageOptionComplete(
                        StringUtils.buildError(response.getCode()), groupId);
            }
        }
        LogUtil.d(TAG, "[setGroupMessageOption] groupId: " + groupId + " , result :" + result);
    }
}
