/*
 * Turns server JSON payloads into SDK objects. handlePushMsg wraps one raw push in an
 * ECPushMsgInner. getSyncMsg and getHistoryMessage walk a "messages" array and send each element
 * through handleOfflineMsg or handlePushMsg. The convert* methods read the msgDomain JSON of a
 * parsed ECPushMsgInner and build delete, revoke, read or group notices; convertGroupPushMsg
 * passes its work to createGroupNotice, which picks a notice subclass by audit type. All members
 * are static and share only the TAG and constant codes, so the methods can be called in any order;
 * location bodies are encoded and decoded separately.
 */
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.filter.OfflineMessageDelivery;
import com.yuntongxun.ecsdk.core.model.CCPAccountStorage;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.platformtools.CommLogicUtils;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.AndroidDeviceIdFactory;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.storage.ContactStorage;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageDeleteNotify;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECMessageReadNotify;
import com.yuntongxun.ecsdk.im.ECMessageRevokeNotify;
import com.yuntongxun.ecsdk.im.group.ECAgreePushMembersMsg;
import com.yuntongxun.ecsdk.im.group.ECAnonymityMsg;
import com.yuntongxun.ecsdk.im.group.ECBatchInvitePushManagerMsg;
import com.yuntongxun.ecsdk.im.group.ECBatchInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECChangeAdminMsg;
import com.yuntongxun.ecsdk.im.group.ECChangeMemberRoleMsg;
import com.yuntongxun.ecsdk.im.group.ECCreateMeetMsg;
import com.yuntongxun.ecsdk.im.group.ECDelMeetMsg;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECForbidChangeMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECInviteMember;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECJoinMeetMsg;
import com.yuntongxun.ecsdk.im.group.ECModifyGroupMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECModifyGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECProposerMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitMeetMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyInviteGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyJoinGroupMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK推送消息的解析逻辑。
 */
public class ECHandlePushMessageLogic {
    /**
     * Log tag passed to every ECLogger call in this class, so all parse failures here are reported
     * under one name.
     */
    private static final String TAG = ECLogger.getLogger(ECHandlePushMessageLogic.class);
    /**
     * Audit type codes that createGroupNotice compares with groupPush.auditType. No constant
     * exists for 9, so a push carrying 9, or any value above 24, reaches the default branch and
     * yields no notice.
     */
    private static final int AUDIT_TYPE_APPLY_JOIN_GROUP = 1;       // 申请加入群組
    private static final int AUDIT_TYPE_INVITE_JOIN_GROUP = 2;      // 邀请加入群组
    private static final int AUDIT_TYPE_JOIN_GROUP = 3;             // 加入群组
    private static final int AUDIT_TYPE_DISMISS_GROUP = 4;          // 解散群组
    private static final int AUDIT_TYPE_QUIT_GROUP = 5;             // 退出群组
    private static final int AUDIT_TYPE_DELETE_GROUP = 6;           // 删除群成员
    private static final int AUDIT_TYPE_CONFIRM_APPLY_JOIN_GROUP = 7;   // 确认申请加入群組结果
    private static final int AUDIT_TYPE_CONFIRM_INVITE_JOIN_GROUP = 8;  // 确认邀请加入群组结果
    private static final int AUDIT_TYPE_MODIFY_GROUP = 10;          // 更改群组信息
    private static final int AUDIT_TYPE_MODIFY_GROUP_MEMBER = 11;   // 修改群成员信息
    private static final int AUDIT_TYPE_CHANGE_ADMIN = 12;          // 更换群主
    private static final int AUDIT_TYPE_CHANGE_GROUP_MEMBER_ROLE = 13; // 更改群成员角色
    /**
     * Codes 14 to 16 each read groupPush.members as a JSON array of member objects, which
     * createGroupNotice expands into ECInviteMember entries.
     */
    private static final int AUDIT_TYPE_14 = 14;//管理员邀请确认入群后群主收到PUSHManagerInfo
    private static final int AUDIT_TYPE_15 = 15;//群主或管理员同意或拒绝加群后 通知其他群成员收到PUSHManagerInfo
    private static final int AUDIT_TYPE_16 = 16;//成员被邀请后收到PUSHManagerInfo
    /**
     * Codes 17 to 20 share one case in createGroupNotice and build the same class; the code itself
     * goes to the ECForbidChangeMsg constructor so the object still tells the four apart.
     */
    private static final int AUDIT_TYPE_FORBID = 17; // 禁言
    private static final int AUDIT_TYPE_ALL_FORBID = 18; // 全员禁言
    private static final int AUDIT_TYPE_NOT_FORBID = 19; // 取消禁言
    private static final int AUDIT_TYPE_NOT_ALL_FORBID = 20; // 取消全员禁言

    /**
     * Codes 21 to 24 also parse groupPush.members into a member list, and each passes its audit
     * type to its message constructor.
     */
    private static final int AUDIT_TYPE_CREATE_MEET = 21; // 创建会议(多方通话)
    private static final int AUDIT_TYPE_JOIN_MEET = 22; // 加入会议 (多方通话)
    private static final int AUDIT_TYPE_QUIT_MEET = 23; // 离开会议 (多方通话)
    private static final int AUDIT_TYPE_DEL_MEET = 24;  // 结束会议 (多方通话)

    /**
     * Entry point for a single live push. The raw string is handed to
     * ECPushMsgInner.setPushMessage, which fills the envelope fields the convert* methods read
     * later, such as msgDomain, msgSender and msgDateCreated.
     */
    public static ECPushMsgInner handlePushMsg(String pushMessage) {
        // Null or empty input gives null, the only case in which callers receive no object.
        if(ECSDKUtils.isNullOrNil(pushMessage)) {
            return null;
        }

        ECPushMsgInner pushMsgInner = new ECPushMsgInner();
        // When setPushMessage throws a JSONException, the error is only logged and the object is
        // still returned, so a malformed payload yields a non-null inner whose fields may be
        // partly or wholly unset.
        try {
            pushMsgInner.setPushMessage(pushMessage);
        } catch(JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
        }
        return pushMsgInner;
    }

    /**
     * Parses a sync response into offline message holders. Empty input or any JSONException gives
     * null, while a valid object without a "messages" key gives an empty list, so callers must
     * handle both null and empty results.
     */
    public static List<OffLineMsgInner> getSyncMsg(String syncPushMessage) {
        try {
            if(ECSDKUtils.isNullOrNil(syncPushMessage)) {
                return null;
            }

            List<OffLineMsgInner> printPushMsgs = new ArrayList<OffLineMsgInner>();
            JSONObject pushJSON = new JSONObject(syncPushMessage);
            if(pushJSON.has("messages")) {
                JSONArray messagesArray = pushJSON.getJSONArray("messages");
                // If any element is not a JSON object, getJSONObject throws, and the whole call
                // returns null, so entries already collected are discarded.
                for(int i = 0; i < messagesArray.length(); i++) {
                    // Each element is serialized back to a string because handleOfflineMsg takes
                    // raw text and keeps it as the holder's content.
                    String pushMessage = messagesArray.getJSONObject(i).toString();
                    OffLineMsgInner msgPair = handleOfflineMsg(pushMessage);
                    // Elements whose version has no matching holder come back as null and are
                    // skipped, so the list can be shorter than the array.
                    if(msgPair != null) {
                        printPushMsgs.add(msgPair);
                    }
                }
            }
            return printPushMsgs;
        } catch(JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on getSyncMsg");
            return null;
        }
    }

    /**
     * Returns true only for FILE, IMAGE, VOICE, RICH_TEXT and VIDEO; any other type, null
     * included, gives false.
     */
    public static boolean isMultimediaBody(ECMessage.Type mType) {
        return mType == ECMessage.Type.FILE || mType == ECMessage.Type.IMAGE || mType == ECMessage.Type.VOICE
                || mType == ECMessage.Type.RICH_TEXT || mType == ECMessage.Type.VIDEO;
    }

    /**
     * 构建地理位置自定义协议消息
     *
     * @param body 位置对象
     * @return 约定的地理位置Content字段
     */
    public static String toLocation(ECLocationMessageBody body) {
        // Encodes the location under the keys lat, lon, title and poi, the same keys
        // toLocationMessageBody reads back. For example, latitude 39.9 and longitude 116.4 with
        // title "A" give {"lat":39.9,"lon":116.4,"title":"A",...}.
        JSONObject location = new JSONObject();
        try {
            // org.json rejects NaN or infinite doubles with a JSONException, which lands in the
            // catch below.
            location.put("lat", body.getLatitude());
            location.put("lon", body.getLongitude());
            location.put("title", body.getTitle());
            location.put("poi", body.getPoi());
            return location.toString();
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on toLocation");
        }
        // On failure a single space comes back instead of null, so callers always get a non-null,
        // non-empty string they can store as content.
        return " ";
    }

    /**
     * 解析地理位置约定协议消息
     */
    public static ECLocationMessageBody toLocationMessageBody(String content) {
        // The -1, -1 constructor values stay in place when content is empty or a key is missing,
        // so callers can detect an unset coordinate.
        ECLocationMessageBody body = new ECLocationMessageBody(-1, -1);
        if (TextUtils.isEmpty(content)) {
            return body;
        }
        // Keys are applied one by one, so if a later key fails to parse, the fields set before it
        // remain. For example, {"lat":1.5,"lon":"x"} yields latitude 1.5 while longitude keeps its
        // constructed value.
        try {
            JSONObject location = new JSONObject(content);
            if (location.has("lat")) {
                body.setLatitude(location.getDouble("lat"));
            }
            if (location.has("lon")) {
                body.setLongitude(location.getDouble("lon"));
            }
            if (location.has("title")) {
                body.setTitle(location.getString("title"));
            }
            if (location.has("poi")) {
                body.setPoi(location.getString("poi"));
            }
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on toLocationMessageBody");
        }
        return body;
    }

    /**
     * Parses a history response into ECMessage objects. It mirrors getSyncMsg but sends each
     * element through handlePushMsg, and it returns null for empty input or on any JSONException.
     */
    public static List<ECMessage> getHistoryMessage(String historyMessage) {
        try {
            if(ECSDKUtils.isNullOrNil(historyMessage)) {
                return null;
            }

            List<ECMessage> printPushMsgs = new ArrayList<ECMessage>();
            JSONObject pushJSON = new JSONObject(historyMessage);
            if(pushJSON.has("messages")) {
                JSONArray messagesArray = pushJSON.getJSONArray("messages");
                for(int i = 0; i < messagesArray.length(); i++) {
                    // A serialized JSON object is at least "{}", so the null check below only
                    // filters what isNullOrNil rejects. The list holds whatever getMessage
                    // returns, even for an element that failed to parse inside setPushMessage.
                    String pushMessage = messagesArray.getJSONObject(i).toString();
                    ECPushMsgInner pushMsgInner = handlePushMsg(pushMessage);
                    if(pushMsgInner != null) {
                        printPushMsgs.add(pushMsgInner.getMessage());
                    }
                }
            }
            return printPushMsgs;
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on getHistoryMessage");
        }
        return null;
    }

    /**
     * Builds an offline holder from one message. The integer "version" field selects the holder
     * through OfflineMessageDelivery.getSyncMsg, and the full raw payload is then attached as its
     * content.
     */
    public static OffLineMsgInner handleOfflineMsg(String pushMessage) {
        if(ECSDKUtils.isNullOrNil(pushMessage)) {
            return null;
        }

        OffLineMsgInner inner = null;
        // Returns null when the input is empty, when "version" is absent, when no holder exists
        // for that version, or when parsing fails.
        int version = 0;
        try {
            JSONObject obj = new JSONObject(pushMessage);
            if (CommLogicUtils.containsKey(obj, "version")) {
                // org.json getInt also accepts a numeric string such as "5"; a non-numeric value
                // throws and is logged, giving null.
                version = obj.getInt("version");
                inner = OfflineMessageDelivery.getSyncMsg(version);
                if (inner != null) {
                    // The whole payload is stored, not just the message part, so later handling
                    // can parse every field again. setSync flags the holder as coming from this
                    // sync path.
                    inner.content = pushMessage;
                    inner.setSync();
                }
            }
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "handleOfflineMsg :: get JSONException");
        }
        return inner;
    }


    /**
     * Turns a group push into a typed group notice. pushMsgInner must not be null, since its
     * fields are read without a check.
     */
    public static ECGroupNoticeMessage convertGroupPushMsg(ECPushMsgInner pushMsgInner) {
        ECGroupNoticeMessage groupNoticeMessage = null;
        ECGroupPushMsg groupPush = new ECGroupPushMsg();
        String pushjson = pushMsgInner.msgDomain;
        // setJsonResult must run before createGroupNotice, because it fills auditType and the
        // member, admin, nickname and group fields that the switch reads.
        groupPush.setJsonResult(pushjson);
        groupPush.id = pushMsgInner.msgId;
        groupPush.sender = pushMsgInner.msgSender;
        // A missing or non-positive creation time falls back to the current time. For example,
        // msgDateCreated 0 becomes ECSDKUtils.nowMilliSecond(), while 1500 is kept.
        groupPush.dateCreate = pushMsgInner.msgDateCreated > 0L ? pushMsgInner.msgDateCreated : ECSDKUtils.nowMilliSecond();
        groupPush.version = pushMsgInner.version;
        groupNoticeMessage = createGroupNotice(groupPush);


        // createGroupNotice returns null for unknown audit types, so the shared id, sender, group
        // and date fields are set only on a real notice, and the caller then receives null.
        if (groupNoticeMessage != null) {
            groupNoticeMessage.setMsgId(groupPush.id);
            groupNoticeMessage.setSender(groupPush.sender);
            groupNoticeMessage.setGroupId(groupPush.groupId);
            groupNoticeMessage.setGroupName(groupPush.groupName);
            groupNoticeMessage.setDateCreated(groupPush.dateCreate);
            groupNoticeMessage.setIsDiscuss(groupPush.isDiscuss);
        }

        return groupNoticeMessage;
    }

    /**
     * Builds an anonymity notice for a group. From the domain JSON it uses only groupId,
     * isAnonymity and isDiscuss; the member is the envelope sender, and the date is copied as is,
     * with no fallback to the current time.
     */
    public static ECGroupNoticeMessage convertGroupAnonymityMsg(ECPushMsgInner pushMsgInner) {
        ECGroupPushMsg groupPush = new ECGroupPushMsg();
        String pushjson = pushMsgInner.msgDomain;
        groupPush.setJsonResult(pushjson);

        ECAnonymityMsg anonymityMsg = new ECAnonymityMsg();
        anonymityMsg.setGroupId(groupPush.groupId);
        anonymityMsg.setDateCreated(pushMsgInner.msgDateCreated);
        anonymityMsg.setMember(pushMsgInner.msgSender);
        anonymityMsg.setIsAnonymity(groupPush.isAnonymity);
        anonymityMsg.setMsgId(pushMsgInner.msgId);
        anonymityMsg.setIsDiscuss(groupPush.isDiscuss);

        return anonymityMsg;
    }


    /**
     * Builds a delete notice. Null input or an empty msgDomain gives null, and malformed domain
     * JSON is logged and also gives null.
     */
    public static ECMessageNotify convertDelMsg(ECPushMsgInner pushMsgInner) {
        if(pushMsgInner == null || ECSDKUtils.isNullOrNil(pushMsgInner.msgDomain)) {
            return null;
        }

        try {
            ECMessageDeleteNotify notify = new ECMessageDeleteNotify(null);
            ECLogger.i("convertDelMsg", "convertDelMsg " + notify.getMember());
            notify.setDateCreated(pushMsgInner.msgDateCreated);
            JSONObject delMsgJS = new JSONObject(pushMsgInner.msgDomain);
            // The id is read from the lowercase "msgid" key. If that key is missing, the notice is
            // still returned, but no message id is set.
            if (delMsgJS.has("msgid")) {
                notify.setMsgId(delMsgJS.getString("msgid"));
            }
            // The member is the envelope sender, meaning the account that issued the delete.
            notify.setMember(pushMsgInner.msgSender);
            return notify;
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on dispatchDelMsg");
        }
        return null;
    }


    /**
     * Builds a revoke notice. Session and receiver start from the envelope and are then overridden
     * from the domain JSON, and the message id is chosen by comparing the domain's device number
     * with this device's id.
     */
    public static ECMessageNotify convertRevokerMsg(ECPushMsgInner pushMsgInner) {
        if(pushMsgInner == null || ECSDKUtils.isNullOrNil(pushMsgInner.msgDomain)) {
            return null;
        }

        try {
            ECMessageRevokeNotify notify = new ECMessageRevokeNotify(null);
            notify.setDateCreated(pushMsgInner.msgDateCreated);
            // The session defaults to the sender for one-to-one chats, and a "groupid" key below
            // replaces it for group messages.
            notify.setSessionId(pushMsgInner.msgSender);
            JSONObject delMsg = new JSONObject(pushMsgInner.msgDomain);
            notify.setSenderNickName(pushMsgInner.msgSenderNick);
            notify.setReceiver(pushMsgInner.msgReceiver);
            if (delMsg.has("groupid")) {
                notify.setSessionId(delMsg.getString("groupid"));
            }
            String mlocalDeviceId = AndroidDeviceIdFactory.get();
            // The receiver is replaced only when isMultiTerminal is the string "2" and msgReceiver
            // is non-empty. If msgReceiver is absent in that case, getString throws, and the
            // method returns null.
            if(delMsg.has("isMultiTerminal") && delMsg.getString("isMultiTerminal").equals("2")
                    && !TextUtils.isEmpty(delMsg.getString("msgReceiver"))) {
                notify.setReceiver(delMsg.getString("msgReceiver"));
            }
            if(delMsg.has("deviceno")) {
                String msgTaskNo = delMsg.getString("deviceno");
                // When the revoke came from this same device, the camel-case "msgId" is used
                // directly, and a missing msgId throws and gives null. From another device, the id
                // is built from dateCreated and version instead.
                if(msgTaskNo.equals(mlocalDeviceId)) {
                    notify.setMsgId(delMsg.getString("msgId"));
                }else {
                    String version = "";
                    String dateCreated = "";
                    if(delMsg.has("version")) {
                        version = delMsg.getString("version");
                    }
                    if(delMsg.has("dateCreated")) {
                        dateCreated = delMsg.getString("dateCreated");
                    }
                    // For example, dateCreated "1500" and version "42" give "1500|42"; when both
                    // keys are absent, the id is just "|".
                    notify.setMsgId(dateCreated + "|" + version);
                }
            }else {
                String version = "";
                String dateCreated = "";
                if(delMsg.has("version")) {
                    version = delMsg.getString("version");
                }
                if(delMsg.has("dateCreated")) {
                    dateCreated = delMsg.getString("dateCreated");
                }
                notify.setMsgId(dateCreated + "|" + version);
            }
            // The revoker is always the envelope sender, even when the session was switched to a
            // group id.
            notify.setRevoker(pushMsgInner.msgSender);
            return notify;
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on dispatchRevokeMsg");
        }
        return null;
    }


    /**
     * Builds a read receipt notice. Unlike the delete and revoke paths, it also requires a
     * non-empty sender, because the sender is stored as both sender and default session id.
     */
    public static ECMessageNotify convertReadMsg(ECPushMsgInner pushMsgInner) {
        if(pushMsgInner == null || ECSDKUtils.isNullOrNil(pushMsgInner.msgSender) || ECSDKUtils.isNullOrNil(pushMsgInner.msgDomain)) {
            return null;
        }

        ECMessageReadNotify read = new ECMessageReadNotify(null);
        read.setDateCreated(pushMsgInner.msgDateCreated);
        read.setSender(pushMsgInner.msgSender);
        read.setSessionId(pushMsgInner.msgSender);
        try {
            JSONObject readMsg = new JSONObject(pushMsgInner.msgDomain);
            // A "groupid" key moves the session from the one-to-one sender to the group.
            if (readMsg.has("groupid")) {
                read.setSessionId(readMsg.getString("groupid"));
            }
            String mlocalDeviceId = AndroidDeviceIdFactory.get();
            // The message id follows the same rule as convertRevokerMsg: "msgId" when deviceno
            // matches this device, otherwise dateCreated|version, for example "1500|42". Unlike
            // revoke, there is no multi-terminal receiver handling here.
            if(readMsg.has("deviceno")) {
                String msgTaskNo = readMsg.getString("deviceno");
                if(msgTaskNo.equals(mlocalDeviceId)) {
                    read.setMsgId(readMsg.getString("msgId"));
                }else {
                    String version = "";
                    String dateCreated = "";
                    if(readMsg.has("version")) {
                        version = readMsg.getString("version");
                    }
                    if(readMsg.has("dateCreated")) {
                        dateCreated = readMsg.getString("dateCreated");
                    }
                    read.setMsgId(dateCreated + "|" + version);
                }
            } else {
                String version = "";
                String dateCreated = "";
                if(readMsg.has("version")) {
                    version = readMsg.getString("version");
                }
                if(readMsg.has("dateCreated")) {
                    dateCreated = readMsg.getString("dateCreated");
                }
                read.setMsgId(dateCreated + "|" + version);
            }
            return read;
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on dispatchReadMsg");
        }
        return null;
    }


    /**
     * Chooses a notice subclass by auditType and copies only the fields that type uses. Group id,
     * group name, sender, message id and date are not set here; convertGroupPushMsg adds them
     * after this returns.
     */
    public static ECGroupNoticeMessage createGroupNotice(ECGroupPushMsg groupPush) {
        switch (groupPush.auditType) {
            case AUDIT_TYPE_APPLY_JOIN_GROUP:
                ECProposerMsg applyJoinProposer = new ECProposerMsg();
                applyJoinProposer.setProposer(groupPush.member);
                applyJoinProposer.setNickName(groupPush.nickName);
                applyJoinProposer.setDeclared(groupPush.declared);
                return applyJoinProposer;
            case AUDIT_TYPE_INVITE_JOIN_GROUP:
                ECInviterMsg groupInviter = new ECInviterMsg();
                groupInviter.setAdmin(groupPush.admin);
                groupInviter.setAdminNickName(groupPush.adminNickName);
                // The invite notice's member is the local user id, not a field of the push. It is
                // set only when both account storage and config storage exist; otherwise the
                // member stays unset.
                if(CCPSDKCore.getAccountStorage() != null && CCPSDKCore.getAccountStorage().getConfigStorage() != null) {
                    groupInviter.setMember(UserAgent.getUserid());
                }
                groupInviter.setNickName(groupPush.nickName);
                groupInviter.setConfirm(groupPush.confirm);
                groupInviter.setDeclared(groupPush.declared);
                return groupInviter;
            case AUDIT_TYPE_JOIN_GROUP:
                ECJoinGroupMsg joinGroup = new ECJoinGroupMsg();
                joinGroup.setMember(groupPush.member);
                joinGroup.setNickName(groupPush.nickName);
                joinGroup.setDeclared(groupPush.declared);
                return joinGroup;
            case AUDIT_TYPE_DISMISS_GROUP:
                ECDismissGroupMsg dismissGroupMsg = new ECDismissGroupMsg();
                // For a dismissal, the push's member field is stored as the admin of the notice.
                dismissGroupMsg.setAdmin(groupPush.member);
                dismissGroupMsg.setNickname(groupPush.nickName);
                return dismissGroupMsg;
            case AUDIT_TYPE_QUIT_GROUP:
                ECQuitGroupMsg quitGroup = new ECQuitGroupMsg();
                quitGroup.setMember(groupPush.member);
                quitGroup.setNickName(groupPush.nickName);
                return quitGroup;
            case AUDIT_TYPE_DELETE_GROUP:
                ECRemoveMemberMsg deleteMember = new ECRemoveMemberMsg();
                deleteMember.setMember(groupPush.member);
                deleteMember.setNickName(groupPush.nickName);
                deleteMember.setAdmin(groupPush.admin);
                deleteMember.setAdminNickName(groupPush.adminNickName);
                return deleteMember;
            case AUDIT_TYPE_CONFIRM_APPLY_JOIN_GROUP:
                // The same reply class is built with the REPLY_JOIN type, which fixes what kind of
                // group message it reports.
                ECReplyJoinGroupMsg replyJoin = new ECReplyJoinGroupMsg(ECGroupNoticeMessage.ECGroupMessageType.REPLY_JOIN);
                replyJoin.setMember(groupPush.member);
                replyJoin.setNickName(groupPush.nickName);
                replyJoin.setConfirm(groupPush.confirm);
                replyJoin.setAdmin(groupPush.admin);
                return replyJoin;
            case AUDIT_TYPE_CONFIRM_INVITE_JOIN_GROUP:
                ECReplyInviteGroupMsg replyInvite = new ECReplyInviteGroupMsg();
                replyInvite.setMember(groupPush.member);
                replyInvite.setNickName(groupPush.nickName);
                replyInvite.setConfirm(groupPush.confirm);
                replyInvite.setAdmin(groupPush.admin);
                replyInvite.setAdminNickName(groupPush.adminNickName);
                // Only the invite-reply notice carries the ver field from the push.
                replyInvite.setVer(groupPush.ver);
                return replyInvite;
            case AUDIT_TYPE_MODIFY_GROUP:
                ECModifyGroupMsg modifyGroupMsg = new ECModifyGroupMsg();
                modifyGroupMsg.setMember(groupPush.member);
                // The ext field is passed through as the modification document; how it is read is
                // left to the notice class.
                modifyGroupMsg.setModifyDoc(groupPush.ext);
                modifyGroupMsg.setNickName(groupPush.nickName);
                modifyGroupMsg.setAdmin(groupPush.admin);
                modifyGroupMsg.setAdminNickName(groupPush.adminNickName);
                return modifyGroupMsg;
            case AUDIT_TYPE_MODIFY_GROUP_MEMBER:
                ECModifyGroupMemberMsg modifyGroupMember = new ECModifyGroupMemberMsg();
                modifyGroupMember.setMember(groupPush.member);
                modifyGroupMember.setModifyDoc(groupPush.ext);
                modifyGroupMember.setNickName(groupPush.nickName);
                modifyGroupMember.setAdmin(groupPush.admin);
                modifyGroupMember.setAdminNickName(groupPush.adminNickName);
                return modifyGroupMember;
            case AUDIT_TYPE_CHANGE_ADMIN:
                ECChangeAdminMsg changeAdmin = new ECChangeAdminMsg();
                changeAdmin.setMember(groupPush.member);
                changeAdmin.setNickName(groupPush.nickName);
                return changeAdmin;
            case AUDIT_TYPE_CHANGE_GROUP_MEMBER_ROLE:
                ECChangeMemberRoleMsg changeRole = new ECChangeMemberRoleMsg();
                changeRole.setMember(groupPush.member);
                changeRole.setNickName(groupPush.nickName);
                changeRole.setRoleMsg(groupPush.ext);
                changeRole.setAdmin(groupPush.admin);
                changeRole.setAdminNickName(groupPush.adminNickName);
                return changeRole;
            case AUDIT_TYPE_14:
                ECBatchInviterMsg batchInviter = new ECBatchInviterMsg();
                batchInviter.setAdmin(groupPush.admin);
                // The members string is expected to be a JSON array such as
                // [{"member":"a","nickName":"A"},{"member":"b"}], which gives two entries, the
                // second with no nickname.
                String batchInviterMsgList = groupPush.members;
                List<ECInviteMember> listBatch = new ArrayList<ECInviteMember>();

                try {
                    if (!ECSDKUtils.isNullOrNil(batchInviterMsgList)) {
                        JSONArray jsArray = new JSONArray(batchInviterMsgList);
                        if (jsArray != null && jsArray.length() > 0) {
                            for (int i = 0; i < jsArray.length(); i++) {
                                // An array element that is not a JSON object causes a
                                // ClassCastException, which this catch for JSONException does not
                                // handle, so it reaches the caller of convertGroupPushMsg.
                                JSONObject json = (JSONObject) jsArray.get(i);
                                ECInviteMember member = new ECInviteMember();
                                if(json != null && json.has("member")){
                                    member.setMember(json.getString("member"));
                                }
                                if(json != null && json.has("nickName")){
                                    member.setNickName(json.getString("nickName"));
                                }
                                listBatch.add(member);
                            }
                        }
                    }
                } catch (JSONException e) {
                    ECLogger.e(TAG, "getjsonexception conver batchinvitemsg ", e);
                }
                batchInviter.setList(listBatch);
                batchInviter.setDeclared(groupPush.declared);
                batchInviter.setAdmin(groupPush.admin);
                batchInviter.setAdminNickName(groupPush.adminNickName);
                return batchInviter;
            // Agree notice: the push member becomes the notice member, and the member array is
            // expanded in the same way as code 14, but only when the string is non-empty.
            case AUDIT_TYPE_15:
                ECAgreePushMembersMsg agreeMembers = new ECAgreePushMembersMsg();
                agreeMembers.setMember(groupPush.member);
                String agreeMembersList = groupPush.members;
                List<ECInviteMember> listAgree = new ArrayList<ECInviteMember>();
                if(!ECSDKUtils.isNullOrNil(agreeMembersList)) {
                    try {
                        JSONArray jsArray = new JSONArray(agreeMembersList);
                        if (jsArray != null && jsArray.length() > 0) {
                            for (int i = 0; i < jsArray.length(); i++) {
                                JSONObject json = (JSONObject) jsArray.get(i);
                                ECInviteMember member = new ECInviteMember();
                                if(json != null && json.has("member")){
                                    member.setMember(json.getString("member"));
                                }
                                if(json != null && json.has("nickName")){
                                    member.setNickName(json.getString("nickName"));
                                }
                                listAgree.add(member);
                            }
                        }
                    } catch (JSONException e) {
                        ECLogger.e(TAG, "getjsonexception conver 15 batchinvitemsg ", e);
                    }
                }
                agreeMembers.setList(listAgree);
                agreeMembers.setDeclared(groupPush.declared);
                agreeMembers.setNickName(groupPush.nickName);
                agreeMembers.setConfirm(groupPush.confirm);
                agreeMembers.setAdmin(groupPush.admin);
                return agreeMembers;
            // Batch invite notice for invited members. The fields match code 15, and its member
            // list is parsed in the same way.
            case AUDIT_TYPE_16:
                ECBatchInvitePushManagerMsg batchInvitePush = new ECBatchInvitePushManagerMsg();
                batchInvitePush.setMember(groupPush.member);
                String batchInvitePushList = groupPush.members;
                List<ECInviteMember> listBatchInvitePush = new ArrayList<ECInviteMember>();
                if(!ECSDKUtils.isNullOrNil(batchInvitePushList)) {
                    try {
                        JSONArray jsArray = new JSONArray(batchInvitePushList);
                        if (jsArray != null && jsArray.length() > 0) {
                            for (int i = 0; i < jsArray.length(); i++) {
                                JSONObject json = (JSONObject) jsArray.get(i);
                                ECInviteMember member = new ECInviteMember();
                                if(json != null && json.has("member")){
                                    member.setMember(json.getString("member"));
                                }
                                if(json != null && json.has("nickName")){
                                    member.setNickName(json.getString("nickName"));
                                }
                                listBatchInvitePush.add(member);
                            }
                        }
                    } catch (JSONException e) {
                        ECLogger.e(TAG, "getjsonexception conver 16 batchinvitemsg ", e);
                    }
                }
                batchInvitePush.setList(listBatchInvitePush);
                batchInvitePush.setDeclared(groupPush.declared);
                batchInvitePush.setNickName(groupPush.nickName);
                batchInvitePush.setConfirm(groupPush.confirm);
                batchInvitePush.setAdmin(groupPush.admin);
                return batchInvitePush;
            case AUDIT_TYPE_FORBID:
            case AUDIT_TYPE_ALL_FORBID:
            case AUDIT_TYPE_NOT_FORBID:
            case AUDIT_TYPE_NOT_ALL_FORBID:
                // Passing auditType lets one class represent mute, mute-all, unmute and
                // unmute-all; ext carries any extra data from the push.
                ECForbidChangeMsg forbidChangeMsg = new ECForbidChangeMsg(groupPush.auditType);
                forbidChangeMsg.setMember(groupPush.member);
                forbidChangeMsg.setNickName(groupPush.nickName);
                forbidChangeMsg.setExt(groupPush.ext);
                forbidChangeMsg.setAdmin(groupPush.admin);
                forbidChangeMsg.setAdminNickName(groupPush.adminNickName);
                return forbidChangeMsg;
            case AUDIT_TYPE_CREATE_MEET:
                // Meeting notices for codes 21 to 24 all copy member, nickname and admin, and all
                // expand groupPush.members into a member list; an empty or missing string leaves
                // that list empty.
                ECCreateMeetMsg creatMeet = new ECCreateMeetMsg(groupPush.auditType);
                creatMeet.setMember(groupPush.member);
                creatMeet.setNickName(groupPush.nickName);
                creatMeet.setAdmin(groupPush.admin);
                creatMeet.setAdminNickName(groupPush.adminNickName);
                String createMeetAlias = groupPush.members;
                List<ECInviteMember> createMeetList = new ArrayList<ECInviteMember>();
                if(!ECSDKUtils.isNullOrNil(createMeetAlias)) {
                    try {
                        JSONArray jsArray = new JSONArray(createMeetAlias);
                        if (jsArray != null && jsArray.length() > 0) {
                            for (int i = 0; i < jsArray.length(); i++) {
                                JSONObject json = (JSONObject) jsArray.get(i);
                                ECInviteMember member = new ECInviteMember();
                                if(json != null && json.has("member")){
                                    member.setMember(json.getString("member"));
                                }
                                if(json != null && json.has("nickName")){
                                    member.setNickName(json.getString("nickName"));
                                }
                                createMeetList.add(member);
                            }
                        }
                    } catch (JSONException e) {
                        ECLogger.e(TAG, "getjsonexception conver batchinvitemsg ", e);
                    }
                }
                creatMeet.setList(createMeetList);

                return creatMeet;
            case AUDIT_TYPE_JOIN_MEET:
                ECJoinMeetMsg joinMeetMsg = new ECJoinMeetMsg(groupPush.auditType);
                joinMeetMsg.setMember(groupPush.member);
                joinMeetMsg.setNickName(groupPush.nickName);
                joinMeetMsg.setAdmin(groupPush.admin);
                String joinMeetMsgAlias = groupPush.members;
                List<ECInviteMember> joinMeetMsgList = new ArrayList<ECInviteMember>();
                if(!ECSDKUtils.isNullOrNil(joinMeetMsgAlias)) {
                    try {
                        JSONArray jsArray = new JSONArray(joinMeetMsgAlias);
                        if (jsArray != null && jsArray.length() > 0) {
                            for (int i = 0; i < jsArray.length(); i++) {
                                JSONObject json = (JSONObject) jsArray.get(i);
                                ECInviteMember member = new ECInviteMember();
                                if(json != null && json.has("member")){
                                    member.setMember(json.getString("member"));
                                }
                                if(json != null && json.has("nickName")){
                                    member.setNickName(json.getString("nickName"));
                                }
                                joinMeetMsgList.add(member);
                            }
                        }
                    } catch (JSONException e) {
                        ECLogger.e(TAG, "getjsonexception conver batchinvitemsg ", e);
                    }
                }
                joinMeetMsg.setList(joinMeetMsgList);
                joinMeetMsg.setAdminNickName(groupPush.adminNickName);
                return joinMeetMsg;
            case AUDIT_TYPE_QUIT_MEET:
                ECQuitMeetMsg quitMeetMsg = new ECQuitMeetMsg(groupPush.auditType);
                quitMeetMsg.setMember(groupPush.member);
                quitMeetMsg.setNickName(groupPush.nickName);
                quitMeetMsg.setAdmin(groupPush.admin);
                String quitmeetAlias = groupPush.members;
                List<ECInviteMember> quitmeetList = new ArrayList<ECInviteMember>();
                if(!ECSDKUtils.isNullOrNil(quitmeetAlias)) {
                    try {
                        JSONArray jsArray = new JSONArray(quitmeetAlias);
                        if (jsArray != null && jsArray.length() > 0) {
                            for (int i = 0; i < jsArray.length(); i++) {
                                JSONObject json = (JSONObject) jsArray.get(i);
                                ECInviteMember member = new ECInviteMember();
                                if(json != null && json.has("member")){
                                    member.setMember(json.getString("member"));
                                }
                                if(json != null && json.has("nickName")){
                                    member.setNickName(json.getString("nickName"));
                                }
                                quitmeetList.add(member);
                            }
                        }
                    } catch (JSONException e) {
                        ECLogger.e(TAG, "getjsonexception conver batchinvitemsg ", e);
                    }
                }
                quitMeetMsg.setList(quitmeetList);
                quitMeetMsg.setAdminNickName(groupPush.adminNickName);
                return quitMeetMsg;
            case AUDIT_TYPE_DEL_MEET:
                ECDelMeetMsg delMeetMsg = new ECDelMeetMsg(groupPush.auditType);
                delMeetMsg.setMember(groupPush.member);
                delMeetMsg.setNickName(groupPush.nickName);
                delMeetMsg.setAdmin(groupPush.admin);
                delMeetMsg.setAdminNickName(groupPush.adminNickName);
                String delMeetAlias = groupPush.members;
                List<ECInviteMember> delmeetLst = new ArrayList<ECInviteMember>();
                if(!ECSDKUtils.isNullOrNil(delMeetAlias)) {
                    try {
                        JSONArray jsArray = new JSONArray(delMeetAlias);
                        if (jsArray != null && jsArray.length() > 0) {
                            for (int i = 0; i < jsArray.length(); i++) {
                                JSONObject json = (JSONObject) jsArray.get(i);
                                ECInviteMember member = new ECInviteMember();
                                if(json != null && json.has("member")){
                                    member.setMember(json.getString("member"));
                                }
                                if(json != null && json.has("nickName")){
                                    member.setNickName(json.getString("nickName"));
                                }
                                delmeetLst.add(member);
                            }
                        }
                    } catch (JSONException e) {
                        ECLogger.e(TAG, "getjsonexception conver batchinvitemsg ", e);
                    }
                }
                delMeetMsg.setList(delmeetLst);

                return delMeetMsg;
            // Unknown codes, including 9 and anything above 24, give null, which
            // convertGroupPushMsg passes back to its caller.
            default:
                return null;
        }
    }


    /**
     * Adds a contact record for pInfo under the given account, but only when the storage does not
     * already hold that user id.
     */
    public static void insert(PersonInfo pInfo, String account) {
        // Insert contact into storage if not already present
        try {
            CCPAccountStorage accountStorage = CCPSDKCore.getAccountStorage();
            // Without an account storage nothing is written, and the call returns silently.
            if (accountStorage == null) {
                return;
            }
            ContactStorage contactStorage = accountStorage.getContactStoragee();
            final String userId = pInfo.getUserId();
            if (!contactStorage.isContains(userId)) {
                contactStorage.insertContact(pInfo, account);
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on insertContact");
        }
    }
}
