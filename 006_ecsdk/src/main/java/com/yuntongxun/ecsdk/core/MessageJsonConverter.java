/*
 * Converts server JSON into SDK message objects, and converts location bodies to and from JSON. A
 * raw push string is first parsed into a PushMsgInner. Its domain JSON then feeds the
 * group-notice, anonymity, delete, revoke and read converters, while offline batches are split per
 * element and typed by version. Parse errors are logged under the shared tag and give null or a
 * partly filled object instead of propagating. Group notices go through GroupInfo, whose auditType
 * picks the notice subclass. insertContact adds a contact to account storage only when it is
 * missing.
 */
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.logging.Logger;
import com.yuntongxun.ecsdk.core.config.OfflineMessageFactory;
import com.yuntongxun.ecsdk.core.context.ContactValuesBuilder;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.setup.DeviceIdUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.storage2.AccountStorage;
import com.yuntongxun.ecsdk.core.storage2.StorageManager;
import com.yuntongxun.ecsdk.core.storage3.ContactDao;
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
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECInviteMember;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECModifyGroupMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECModifyGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECProposerMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyInviteGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyJoinGroupMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息转换类
 *  负责将服务器json消息 转换为 sdk 的message对象
 */
public class MessageJsonConverter {

	/**
	 * Log tag shared by the error logging in this class.
	 */
	private final static String TAG = Logger.getLogTag(MessageJsonConverter.class);
	
	/**
	 * Returns null only for null or empty input; otherwise it returns a PushMsgInner even when
	 * parseJson throws, so callers receive the object as parseJson left it and must not take a
	 * non-null result as a full parse.
	 */
	public static PushMsgInner parseMessage(String content) {
        if(StringUtil.isNullOrEmpty(content)) {
            return null;
        }
        PushMsgInner msg = new PushMsgInner();
        try {
            msg.parseJson(content);
        } catch (JSONException e) {
            Logger.printErrStackTrace(TAG, e,"get JSONException");
        }
        return msg;
    }

    /**
     * Gives null for empty input or for malformed top-level JSON, and an empty list when the
     * "messages" key is absent. Each array element goes through parseOfflineMsg, and elements that
     * yield null are skipped. A JSONException inside the loop discards the messages already
     * collected and returns null. Example: {"messages":[{"version":2},{}]} keeps at most the first
     * element, because the second has no version.
     */
    public static List<OfflineMessage> parseOfflineMessages(String content) {
        try {
            if(StringUtil.isNullOrEmpty(content)) {
                return null;
            }
            List<OfflineMessage> list = new ArrayList<OfflineMessage>();
            JSONObject json = new JSONObject(content);
            if(json.has("messages")) {
                JSONArray array = json.getJSONArray("messages");
                for(int i = 0; i < array.length(); i ++) {
                    // The element is turned back into a string so that parseOfflineMsg can keep
                    // the raw JSON of that single message in its content field.
                    OfflineMessage om = parseOfflineMsg(array.getJSONObject(i).toString());
                    if(null != om) {
                        list.add(om);
                    }
                }
            }
            return list;
        } catch (JSONException e) {
            Logger.printErrStackTrace(TAG, e,"get JSONException on getSyncMsg");
        }
        return null;
    }
	
    /**
     * True for exactly five types: FILE, IMAGE, VOICE, RICH_TEXT and VIDEO. Every other type gives
     * false.
     */
    public static boolean isMediaType(ECMessage.Type type) {
        return type == ECMessage.Type.FILE || type == ECMessage.Type.IMAGE || type == ECMessage.Type.VOICE
                || type == ECMessage.Type.RICH_TEXT || type == ECMessage.Type.VIDEO;
    }
	
	/**
	 * Writes the four fields under the short keys lat, lon, title and poi, which jsonToLocation
	 * reads back. A NaN or infinite coordinate makes JSONObject.put throw, and then the result is
	 * a single space rather than null or empty.
	 */
	public static String locationToJson(ECLocationMessageBody body) {
		JSONObject json = new JSONObject();
		try {
			json.put("lat", body.getLatitude());
			json.put("lon", body.getLongitude());
			json.put("title", body.getTitle());
			json.put("poi", body.getPoi());
		} catch (JSONException e) {
			Logger.printErrStackTrace(TAG, e,"get JSONException on toLocation");
			return " ";
		}
		return json.toString();
	}
	
	/**
	 * Starts from a body with latitude and longitude of -1.0, which is returned unchanged for
	 * empty input. Each key is applied only when present, so {"lat":30.5} gives latitude 30.5 and
	 * longitude -1.0. On a parse error, the fields set before the failure are kept and the body is
	 * still returned.
	 */
	public static ECLocationMessageBody jsonToLocation(String messageBody) {
		ECLocationMessageBody body = new ECLocationMessageBody(-1.0d, -1.0d);
		if(TextUtils.isEmpty(messageBody)) {
			return body;
		}
		try {
			JSONObject json = new JSONObject(messageBody);
			if(json.has("lat")) {
				body.setLatitude(json.getDouble("lat"));
			}
			if(json.has("lon")) {
				body.setLongitude(json.getDouble("lon"));
			}
			if(json.has("title")) {
				body.setTitle(json.getString("title"));
			}
			if(json.has("poi")) {
				body.setPoi(json.getString("poi"));
			}
		} catch (JSONException e) {
			Logger.printErrStackTrace(TAG, e,"get JSONException on toLocationMessageBody");
		}
		return body;
	}

	/**
	 * Needs a "version" value, as checked by ContactValuesBuilder.hasValue, and lets
	 * OfflineMessageFactory choose the subclass from it. The result is null when the version is
	 * missing, is not an integer, or is unknown to the factory. On success, the whole raw JSON is
	 * stored in content and type is set to 1.
	 */
	private static OfflineMessage parseOfflineMsg(String json) {
        if(StringUtil.isNullOrEmpty(json)) {
            return null;
        }
        OfflineMessage om = null;
        try {
            JSONObject js = new JSONObject(json);
            if(ContactValuesBuilder.hasValue(js, "version")) {
                int version = js.getInt("version");
                om = OfflineMessageFactory.fromVersion(version);
                if(null != om) {
                    om.content = json;
                    om.type = 1;
                }
            }
        } catch (JSONException e) {
            Logger.printErrStackTrace(TAG, e,"handleOfflineMsg :: get JSONException");
        }
        return om;
    }
	
	/**
	 * Fills GroupInfo from the domain JSON, then overwrites its key, sender, timestamp and flag
	 * from the push envelope. Those common fields are copied onto the notice afterwards, because
	 * createGroupNoticeMessage sets only the fields specific to each type.
	 */
	public static ECGroupNoticeMessage convertGroupNotice(PushMsgInner msg) {
        GroupInfo groupMsg = new GroupInfo();
        groupMsg.parseJson(msg.domain);
        groupMsg.groupKey = msg.msgId;
        groupMsg.groupValue = msg.sender;
        // A dateCreated of 0 or below falls back to the current time. For example, a push with
        // dateCreated 0 is stamped with the moment it is converted.
        groupMsg.timestamp = msg.dateCreated > 0 ? msg.dateCreated : StringUtil.currentTimeMillis();
        groupMsg.flag = msg.version;
        // Null here means the auditType had no matching case, and the whole conversion then
        // returns null.
        ECGroupNoticeMessage ecGroupNoticeMsg = createGroupNoticeMessage(groupMsg);
        if(ecGroupNoticeMsg != null){
            ecGroupNoticeMsg.setMsgId(groupMsg.groupKey);
            ecGroupNoticeMsg.setSender(groupMsg.groupValue);
            ecGroupNoticeMsg.setGroupId(groupMsg.groupId);
            ecGroupNoticeMsg.setGroupName(groupMsg.groupName);
            ecGroupNoticeMsg.setDateCreated(groupMsg.timestamp);
            ecGroupNoticeMsg.setIsDiscuss(groupMsg.target);
        }else {
            return null;
        }
        return ecGroupNoticeMsg;
    }
	
	/**
	 * Builds an anonymity notice whatever the auditType is. Unlike convertGroupNotice, it copies
	 * dateCreated as is, with no fallback, so a 0 timestamp stays 0.
	 */
	public static ECGroupNoticeMessage convertAnonymityMsg(PushMsgInner msg) {
        GroupInfo groupMsg = new GroupInfo();
        groupMsg.parseJson(msg.domain);
        ECAnonymityMsg ecAnonymityMsg = new ECAnonymityMsg();
        ecAnonymityMsg.setGroupId(groupMsg.groupId);
        ecAnonymityMsg.setDateCreated(msg.dateCreated);
        ecAnonymityMsg.setMember(msg.sender);
        ecAnonymityMsg.setIsAnonymity(groupMsg.anonymity);
        ecAnonymityMsg.setMsgId(msg.msgId);
        ecAnonymityMsg.setIsDiscuss(groupMsg.target);
        return ecAnonymityMsg;
    }
	
	/**
	 * Returns null for a null message, an empty domain or malformed domain JSON. The message id is
	 * read from the lowercase key "msgid", while the revoke and read converters use "msgId". If
	 * that key is absent, the id is left unset.
	 */
	public static ECMessageNotify convertDeleteNotify(PushMsgInner msg) {
        if(msg == null || StringUtil.isNullOrEmpty(msg.domain)) {
            return null;
        }
        try {
            ECMessageDeleteNotify delMsg = new ECMessageDeleteNotify(null);
            Logger.log("convertDelMsg", "convertDelMsg " + delMsg.getMember());
            delMsg.setDateCreated(msg.dateCreated);

            JSONObject jsonDom = new JSONObject(msg.domain);
            if(jsonDom.has("msgid")) {
                delMsg.setMsgId(jsonDom.getString("msgid"));
            }

            delMsg.setMember(msg.sender);
            return delMsg;
        } catch (JSONException e) {
            Logger.printErrStackTrace(TAG, e,"get JSONException on dispatchDelMsg");
            return null;
        }
    }
	
	/**
	 * The session id defaults to the sender and is replaced by "groupid" when the domain has one.
	 * The id of the revoked message depends on the device that sent it. If "deviceno" equals this
	 * device's id, the domain's "msgId" is used directly; otherwise, or when deviceno is absent,
	 * the id becomes "dateCreated|version" from the domain.
	 */
	public static ECMessageNotify convertRevokeNotify(PushMsgInner msg) {
        if(msg == null || StringUtil.isNullOrEmpty(msg.domain)) {
            return null;
        }

        try {
            ECMessageRevokeNotify revokeMsg = new ECMessageRevokeNotify(null);
            revokeMsg.setDateCreated(msg.dateCreated);
            revokeMsg.setSessionId(msg.sender);
            JSONObject jsonDom = new JSONObject(msg.domain);
            if(jsonDom.has("groupid")) {
                revokeMsg.setSessionId(jsonDom.getString("groupid"));
            }
            // The local device id is compared with the domain's deviceno to tell whether the
            // revoked message came from this device, where its id is known.
            String deviceId = DeviceIdUtils.getDeviceId();
            if(jsonDom.has("deviceno")) {
                String messageDeviceId = jsonDom.getString("deviceno");
                // "msgId" is required on this path. If it is missing, getString throws, and the
                // whole method returns null.
                if(messageDeviceId.equals(deviceId)) {
                    revokeMsg.setMsgId(jsonDom.getString("msgId"));
                }else {
                    String version = "";
                    String dateCreate = "";
                    if(jsonDom.has("version")) {
                        version = jsonDom.getString("version");
                    }
                    // dateCreated
                    if(jsonDom.has("dateCreated")) {
                        dateCreate = jsonDom.getString("dateCreated");
                    }
                    // Missing keys stay empty strings. So {"version":"7","dateCreated":"123"}
                    // gives "123|7", and a domain with neither key gives "|".
                    revokeMsg.setMsgId(dateCreate + "|" + version);
                }
            }else {
                String version = "";
                String dateCreate = "";
                if(jsonDom.has("version")) {
                    version = jsonDom.getString("version");
                }
                // dateCreated
                if(jsonDom.has("dateCreated")) {
                    dateCreate = jsonDom.getString("dateCreated");
                }
                revokeMsg.setMsgId(dateCreate + "|" + version);
            }

            // The revoker is always the envelope sender, even when the session id was replaced by
            // a group id.
            revokeMsg.setRevoker(msg.sender);
            return revokeMsg;
        } catch (JSONException e) {
            Logger.printErrStackTrace(TAG, e,"get JSONException on dispatchRevokeMsg");
            return null;
        }
    }
	
	/**
	 * Unlike the revoke converter, this one also needs a non-empty sender. Sender and session id
	 * both start as the envelope sender, and the message id follows the same rule as in
	 * convertRevokeNotify. A JSONException gives null even though readMsg was already partly
	 * filled.
	 */
	public static ECMessageNotify convertReadNotify(PushMsgInner pmsg) {
        if(pmsg == null || StringUtil.isNullOrEmpty(pmsg.sender) || StringUtil.isNullOrEmpty(pmsg.domain)) {
            return null;
        }
        ECMessageReadNotify readMsg = new ECMessageReadNotify(null);
        readMsg.setDateCreated(pmsg.dateCreated);
        readMsg.setSender(pmsg.sender);
        readMsg.setSessionId(pmsg.sender);
        try {
            JSONObject jsonDom = new JSONObject(pmsg.domain);
            if(jsonDom.has("groupid")) {
                readMsg.setSessionId(jsonDom.getString("groupid"));
            }
            String deviceId = DeviceIdUtils.getDeviceId();
            if(jsonDom.has("deviceno")) {
                String deviceNo = jsonDom.getString("deviceno");
                if(deviceNo.equals(deviceId)) {
                    // As on the revoke path, a same-device read needs "msgId", and its absence
                    // turns the whole result into null.
                    readMsg.setMsgId(jsonDom.getString("msgId"));
                }else {
                    String version = "";
                    String dateCreate = "";
                    if(jsonDom.has("version")) {
                        version = jsonDom.getString("version");
                    }
                    // dateCreated
                    if(jsonDom.has("dateCreated")) {
                        dateCreate = jsonDom.getString("dateCreated");
                    }
                    // Same composite form as for revoke. Example: version "3" with no dateCreated
                    // gives "|3".
                    readMsg.setMsgId(dateCreate + "|" + version);
                }
            }else {
                String version = "";
                String dateCreate = "";
                if(jsonDom.has("version")) {
                    version = jsonDom.getString("version");
                }
                // dateCreated
                if(jsonDom.has("dateCreated")) {
                    dateCreate = jsonDom.getString("dateCreated");
                }
                readMsg.setMsgId(dateCreate + "|" + version);
            }
        } catch (JSONException e) {
            Logger.printErrStackTrace(TAG, e,"get JSONException on dispatchReadMsg");
            return null;
        }

        return readMsg;
    }
	
	/**
	 * Maps auditType to a notice subclass for 1 to 8 and 10 to 16. Any other value, such as 0, 9
	 * or 17, leaves the result null. For cases 2 and 4, groupInfo.member is stored through
	 * setAdmin rather than setMember.
	 */
	private static ECGroupNoticeMessage createGroupNoticeMessage(GroupInfo groupInfo) {
        ECGroupNoticeMessage groupNoticeMsg = null;
        switch(groupInfo.auditType) {
            case 3: {
                ECJoinGroupMsg joinMsg = new ECJoinGroupMsg();
                joinMsg.setMember(groupInfo.member);
                joinMsg.setNickName(groupInfo.nickName);
                joinMsg.setDeclared(groupInfo.declared);
                groupNoticeMsg = joinMsg;
                break;
            }
            case 4: {
                ECDismissGroupMsg dismissMsg = new ECDismissGroupMsg();
                dismissMsg.setAdmin(groupInfo.member);
                dismissMsg.setNickname(groupInfo.nickName);
                groupNoticeMsg = dismissMsg;
                break;
            }
            case 5: {
                ECQuitGroupMsg quitMsg = new ECQuitGroupMsg();
                quitMsg.setMember(groupInfo.member);
                quitMsg.setNickName(groupInfo.nickName);
                groupNoticeMsg = quitMsg;
                break;
            }
            case 6: {
                ECRemoveMemberMsg removeMsg = new ECRemoveMemberMsg();
                removeMsg.setMember(groupInfo.member);
                removeMsg.setNickName(groupInfo.nickName);
                groupNoticeMsg = removeMsg;
                break;
            }
            case 7: {
                ECReplyJoinGroupMsg replyJoinMsg = new ECReplyJoinGroupMsg();
                replyJoinMsg.setMember(groupInfo.member);
                replyJoinMsg.setNickName(groupInfo.nickName);
                replyJoinMsg.setConfirm(groupInfo.confirm);
                replyJoinMsg.setAdmin(groupInfo.admin);
                groupNoticeMsg = replyJoinMsg;
                break;
            }
            case 1: {
                ECProposerMsg proposerMsg = new ECProposerMsg();
                proposerMsg.setProposer(groupInfo.member);
                proposerMsg.setNickName(groupInfo.nickName);
                proposerMsg.setDeclared(groupInfo.declared);
                groupNoticeMsg = proposerMsg;
                break;
            }
            case 2: {
                ECInviterMsg inviterMsg = new ECInviterMsg();
                inviterMsg.setAdmin(groupInfo.member);
                // The invited member is the locally stored user id, and it is set only when
                // account storage and its account info both exist. Otherwise the member stays
                // unset.
                if(StorageManager.getAccountStorage() != null && StorageManager.getAccountStorage().getAccountInfo() != null){
                    inviterMsg.setMember(UserAgent.getStoredUserId());
                }
                inviterMsg.setNickName(groupInfo.nickName);
                inviterMsg.setConfirm(groupInfo.confirm);
                inviterMsg.setDeclared(groupInfo.declared);
                groupNoticeMsg = inviterMsg;
                break;
            }
            case 8: {
                ECReplyInviteGroupMsg replyInviteMsg = new ECReplyInviteGroupMsg();
                replyInviteMsg.setMember(groupInfo.member);
                replyInviteMsg.setNickName(groupInfo.nickName);
                replyInviteMsg.setConfirm(groupInfo.confirm);
                replyInviteMsg.setAdmin(groupInfo.admin);
                replyInviteMsg.setAdminNickName(groupInfo.adminNickName);
                replyInviteMsg.setVer(groupInfo.ver);
                groupNoticeMsg = replyInviteMsg;
                break;
            }
            case 10: {
                ECModifyGroupMsg modifyGroupMsg = new ECModifyGroupMsg();
                modifyGroupMsg.setMember(groupInfo.member);
                // For modify notices, the changed data is passed through untouched from
                // groupInfo.ext.
                modifyGroupMsg.setModifyDoc(groupInfo.ext);
                modifyGroupMsg.setNickName(groupInfo.nickName);
                groupNoticeMsg = modifyGroupMsg;
                break;
            }
            case 11: {
                ECModifyGroupMemberMsg modifyMemberMsg = new ECModifyGroupMemberMsg();
                modifyMemberMsg.setMember(groupInfo.member);
                modifyMemberMsg.setModifyDoc(groupInfo.ext);
                modifyMemberMsg.setNickName(groupInfo.nickName);
                groupNoticeMsg = modifyMemberMsg;
                break;
            }
            case 12: {
                ECChangeAdminMsg changeAdminMsg = new ECChangeAdminMsg();
                changeAdminMsg.setMember(groupInfo.member);
                changeAdminMsg.setNickName(groupInfo.nickName);
                groupNoticeMsg = changeAdminMsg;
                break;
            }
            case 13: {
                ECChangeMemberRoleMsg changeRoleMsg = new ECChangeMemberRoleMsg();
                changeRoleMsg.setMember(groupInfo.member);
                changeRoleMsg.setNickName(groupInfo.nickName);
                changeRoleMsg.setRoleMsg(groupInfo.ext);
                groupNoticeMsg = changeRoleMsg;
                break;
            }
            case 14: {
                // A batch invite carries the admin and the invitee list, but no single member or
                // nickname.
                ECBatchInviterMsg batchInviterMsg = new ECBatchInviterMsg();// 批量邀请
                batchInviterMsg.setAdmin(groupInfo.admin);
                // memberList is a JSON array of objects with optional "member" and "nickName"
                // keys. Each element becomes an entry, even if both keys are missing. Example:
                // [{"member":"a"},{"nickName":"b"}] gives two entries, the first with only a
                // member and the second with only a nickname.
                String members = groupInfo.memberList;
                List<ECInviteMember> memberModes = new ArrayList<ECInviteMember>();
                if(!StringUtil.isNullOrEmpty(members)) {
                    try {
                        JSONArray memberJs = new JSONArray(members);
                        if (memberJs.length() > 0){
                            for (int i = 0; i < memberJs.length(); i++) {
                                ECInviteMember inviteMember = new ECInviteMember();
                                JSONObject jarray =(JSONObject) memberJs.get(i);
                                if(jarray != null && jarray.has("member")){
                                    inviteMember.setMember(jarray.getString("member"));
                                }
                                if(jarray != null && jarray.has("nickName")){
                                    inviteMember.setNickName(jarray.getString("nickName"));
                                }
                                memberModes.add(inviteMember);
                            }
                        }
                    } catch (JSONException e) {
                        // A JSON error stops the loop but keeps the entries added so far, and the
                        // notice is still built with that shorter list.
                        Logger.logError(TAG, "getjsonexception conver batchinvitemsg ", e);
                    }
                }
                batchInviterMsg.setList(memberModes);
                batchInviterMsg.setDeclared(groupInfo.declared);
                groupNoticeMsg = batchInviterMsg;
                break;
            }
            case 15: {
                // Parses the invitee list the same way as case 14, and also sets member, nickname,
                // confirm and admin.
                ECAgreePushMembersMsg agreePushMsg = new ECAgreePushMembersMsg();
                agreePushMsg.setMember(groupInfo.member);
                List<ECInviteMember> memberArrayList = new ArrayList<ECInviteMember>();
                String memberList = groupInfo.memberList;
                if (!StringUtil.isNullOrEmpty(memberList)) {
                    try {
                        JSONArray memberJs = new JSONArray(memberList);
                        if (memberJs.length() > 0) {
                            for (int i = 0; i < memberJs.length(); i++) {
                                ECInviteMember m = new ECInviteMember();
                                JSONObject jarray = (JSONObject) memberJs.get(i);
                                if (jarray != null && jarray.has("member")) {
                                    m.setMember(jarray.getString("member"));
                                }
                                if (jarray != null && jarray.has("nickName")) {
                                    m.setNickName(jarray.getString("nickName"));
                                }
                                memberArrayList.add(m);
                            }
                        }
                    } catch (JSONException e) {
                        // As in case 14, a parse error keeps the partial list and the notice is
                        // still returned.
                        Logger.logError(TAG, "getjsonexception conver 15 batchinvitemsg ", e);
                    }
                }
                agreePushMsg.setList(memberArrayList);
                agreePushMsg.setDeclared(groupInfo.declared);
                agreePushMsg.setNickName(groupInfo.nickName);
                agreePushMsg.setConfirm(groupInfo.confirm);
                agreePushMsg.setAdmin(groupInfo.admin);
                groupNoticeMsg = agreePushMsg;
                break;
            }
            case 16: {
                // Same list parsing and fields as case 15, but built as a push-manager notice.
                ECBatchInvitePushManagerMsg pushManagerMsg = new ECBatchInvitePushManagerMsg();
                pushManagerMsg.setMember(groupInfo.member);
                List<ECInviteMember> members16 = new ArrayList<ECInviteMember>();
                String memberList16 = groupInfo.memberList;
                if (!StringUtil.isNullOrEmpty(memberList16)) {
                    try {
                        JSONArray memberJs = new JSONArray(memberList16);
                        if (memberJs.length() > 0) {
                            for (int i = 0; i < memberJs.length(); i++) {
                                ECInviteMember m = new ECInviteMember();
                                JSONObject jarray = (JSONObject) memberJs.get(i);
                                if (jarray != null && jarray.has("member")) {
                                    m.setMember(jarray.getString("member"));
                                }
                                if (jarray != null && jarray.has("nickName")) {
                                    m.setNickName(jarray.getString("nickName"));
                                }
                                members16.add(m);
                            }
                        }
                    } catch (JSONException e) {
                        Logger.logError(TAG, "getjsonexception conver 16 batchinvitemsg ", e);
                    }
                }
                pushManagerMsg.setList(members16);
                pushManagerMsg.setDeclared(groupInfo.declared);
                pushManagerMsg.setNickName(groupInfo.nickName);
                pushManagerMsg.setConfirm(groupInfo.confirm);
                pushManagerMsg.setAdmin(groupInfo.admin);
                groupNoticeMsg = pushManagerMsg;
                break;
            }
        }
        return groupNoticeMsg;
    }

    /**
     * Does nothing when account storage is not available. The contact is inserted only if no
     * contact with the same user id exists, so an existing entry is never updated. Any exception,
     * including one from a null info, is logged and not rethrown.
     */
    public static void insertContact(PersonInfo info, String sign){
        try{
            AccountStorage as = StorageManager.getAccountStorage();
            if(as == null) {
                return;
            }
            ContactDao contactDao = as.getContactDao();
            // 查询用户ID
            if(!contactDao.hasContact(info.getUserId())) {
                // The sign value is passed to the DAO alongside the person info and stored with
                // the new contact.
                contactDao.insert(info, sign);
            }
        }catch(Exception e){
            Logger.printErrStackTrace(TAG, e,"get Exception on insertContact");
        }
    }
}
