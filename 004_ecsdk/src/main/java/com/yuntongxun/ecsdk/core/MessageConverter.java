/*
 * Converts server JSON payloads into SDK objects. Raw conference records become ConferenceData,
 * which the convert methods turn into group notices, anonymity changes, and delete, revoke or read
 * notifications. Sync payloads become a list of OfflineMessage objects chosen by version, and
 * location bodies are written to and read from JSON. Every method is static and reads only the
 * current CallSession, the account and the device number. Group notices go through
 * GroupNoticeData.parse, then buildGroupNoticeMessage picks the class from the notice type, then
 * convertGroupNotice fills the fields every type shares. JSON errors caught here are logged and
 * end in null or a default object, not an exception.
 */
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.message.OfflineMessageFactory;
import com.yuntongxun.ecsdk.core.store.CallSession;
import com.yuntongxun.ecsdk.core.store.CallSessionManager;
import com.yuntongxun.ecsdk.core.util.JsonUtil;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.contact.ContactStore;
import com.yuntongxun.ecsdk.core.setup.DeviceInfo;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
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

public class MessageConverter
{
  /**
   * Tag used for this class's Logger2 error calls.
   */
  private static final String TAG = Logger2.createTag(MessageConverter.class);

  /**
   * Returns null for null or empty input; otherwise returns a new ConferenceData filled by its own
   * parse method.
   */
  public static ConferenceData parseMessageRecord(String paramString)
  {
    if (StringUtils.isNullOrEmpty(paramString))
      return null;
    ConferenceData localConferenceData = new ConferenceData();
    try
    {
      localConferenceData.parse(paramString);
      return localConferenceData;
    }
    catch (JSONException localJSONException)
    {
      // On a JSONException the error is logged and the same instance is still returned, holding
      // whatever parse had set before it failed, so callers get null only for empty input.
      Logger2.logError(TAG, localJSONException, "get JSONException");
    }
    return localConferenceData;
  }

  /**
   * The result has three shapes: null for empty input or malformed JSON, an empty list when the
   * top-level object has no "messages" key, and otherwise one OfflineMessage per entry that
   * parseOfflineMessage accepts.
   */
  public static List<OfflineMessage> parseSyncMessages(String paramString)
  {
    try
    {
      if (StringUtils.isNullOrEmpty(paramString))
        return null;
      ArrayList localArrayList = new ArrayList();
      JSONObject localJSONObject = new JSONObject(paramString);
      if (localJSONObject.has("messages"))
      {
        JSONArray localJSONArray = localJSONObject.getJSONArray("messages");
        for (int i = 0; i < localJSONArray.length(); i++)
        {
          // Each entry is turned back into text, which parseOfflineMessage parses again and keeps
          // as the message content. Entries it rejects are dropped, so the list can be shorter
          // than the array.
          OfflineMessage localOfflineMessage = parseOfflineMessage(localJSONArray.getJSONObject(i).toString());
          if (localOfflineMessage != null)
            localArrayList.add(localOfflineMessage);
        }
      }
      return localArrayList;
    }
    catch (JSONException localJSONException)
    {
      Logger2.logError(TAG, localJSONException, "get JSONException on getSyncMsg");
    }
    // Reached only after a JSONException, for example when "messages" is not an array; any items
    // collected before the failure are discarded.
    return null;
  }

  /**
   * True only for FILE, IMAGE, VOICE, RICH_TEXT and VIDEO; every other type, and null, gives
   * false.
   */
  public static boolean isMediaType(ECMessage.Type paramType)
  {
    return (paramType == ECMessage.Type.FILE) || (paramType == ECMessage.Type.IMAGE) || (paramType == ECMessage.Type.VOICE) || (paramType == ECMessage.Type.RICH_TEXT) || (paramType == ECMessage.Type.VIDEO);
  }

  /**
   * Writes the body as an object with keys lat, lon, title and poi, the same keys parseLocation
   * reads, so the two round-trip.
   */
  public static String locationToJson(ECLocationMessageBody paramECLocationMessageBody)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      // org.json put with a double throws JSONException for NaN or infinite values, which lands in
      // the catch below.
      localJSONObject.put("lat", paramECLocationMessageBody.getLatitude());
      localJSONObject.put("lon", paramECLocationMessageBody.getLongitude());
      localJSONObject.put("title", paramECLocationMessageBody.getTitle());
      localJSONObject.put("poi", paramECLocationMessageBody.getPoi());
      return localJSONObject.toString();
    }
    catch (JSONException localJSONException)
    {
      Logger2.logError(TAG, localJSONException, "get JSONException on toLocation");
    }
    // The fallback is a single space rather than an empty string or null.
    return " ";
  }

  /**
   * Never returns null: missing input, missing keys and malformed JSON all yield a body whose
   * latitude and longitude default to -1.0.
   */
  public static ECLocationMessageBody parseLocation(String paramString)
  {
    ECLocationMessageBody localECLocationMessageBody = new ECLocationMessageBody(-1.0D, -1.0D);
    if (TextUtils.isEmpty(paramString))
      return localECLocationMessageBody;
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      // Each key is optional and applied on its own; for example, {"lat":1.5} gives latitude 1.5
      // and longitude -1.0, and leaves title and poi as the constructor set them.
      if (localJSONObject.has("lat"))
        localECLocationMessageBody.setLatitude(localJSONObject.getDouble("lat"));
      if (localJSONObject.has("lon"))
        localECLocationMessageBody.setLongitude(localJSONObject.getDouble("lon"));
      if (localJSONObject.has("title"))
        localECLocationMessageBody.setTitle(localJSONObject.getString("title"));
      if (localJSONObject.has("poi"))
        localECLocationMessageBody.setPoi(localJSONObject.getString("poi"));
      return localECLocationMessageBody;
    }
    catch (JSONException localJSONException)
    {
      Logger2.logError(TAG, localJSONException, "get JSONException on toLocationMessageBody");
    }
    // After a JSONException, such as a non-numeric "lat", the body keeps the fields set before the
    // failing key plus the defaults.
    return localECLocationMessageBody;
  }

  /**
   * Returns null for empty input, malformed JSON, a missing "version" value, or a version for
   * which OfflineMessageFactory returns no message object.
   */
  private static OfflineMessage parseOfflineMessage(String paramString)
  {
    if (StringUtils.isNullOrEmpty(paramString))
      return null;
    OfflineMessage localOfflineMessage = null;
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      if (JsonUtil.hasValue(localJSONObject, "version"))
      {
        // The version number alone decides which OfflineMessage the factory creates. getInt throws
        // for a non-numeric value, which ends in the catch.
        localOfflineMessage = OfflineMessageFactory.createByVersion(localJSONObject.getInt("version"));
        if (localOfflineMessage != null)
        {
          // The raw entry text is kept as the message content, and source is set to 1 for every
          // message built here.
          localOfflineMessage.content = paramString;
          localOfflineMessage.source = 1;
        }
      }
    }
    catch (JSONException localJSONException)
    {
      Logger2.logError(TAG, localJSONException, "handleOfflineMsg :: get JSONException");
    }
    return localOfflineMessage;
  }

  /**
   * Merges the record's envelope fields into the parsed notice data before building, so
   * buildGroupNoticeMessage and the setters below read one combined view.
   */
  public static ECGroupNoticeMessage convertGroupNotice(ConferenceData paramConferenceData)
  {
    GroupNoticeData localGroupNoticeData = new GroupNoticeData();
    // The body is parsed first, so the msgId, sender, date and extra assignments after it
    // overwrite any values parse set for those fields.
    localGroupNoticeData.parse(paramConferenceData.body);
    localGroupNoticeData.msgId = paramConferenceData.msgId;
    localGroupNoticeData.sender = paramConferenceData.sender;
    // Fall back to the current time when the record carries no date
    localGroupNoticeData.dateCreated = paramConferenceData.dateCreated > 0L ? paramConferenceData.dateCreated : StringUtils.currentTime();
    localGroupNoticeData.extra = paramConferenceData.extra;
    // Null here means buildGroupNoticeMessage does not handle the notice type; the shared setters
    // are then skipped and null is returned.
    ECGroupNoticeMessage localECGroupNoticeMessage = buildGroupNoticeMessage(localGroupNoticeData);
    if (localECGroupNoticeMessage != null)
    {
      // These shared fields are set after the type-specific ones, so for every type the group id,
      // name, date and discuss flag come from the notice data.
      localECGroupNoticeMessage.setMsgId(localGroupNoticeData.msgId);
      localECGroupNoticeMessage.setSender(localGroupNoticeData.sender);
      localECGroupNoticeMessage.setGroupId(localGroupNoticeData.groupId);
      localECGroupNoticeMessage.setGroupName(localGroupNoticeData.groupName);
      localECGroupNoticeMessage.setDateCreated(localGroupNoticeData.dateCreated);
      localECGroupNoticeMessage.setIsDiscuss(localGroupNoticeData.isDiscuss);
    }
    return localECGroupNoticeMessage;
  }

  /**
   * Handles anonymity changes without buildGroupNoticeMessage. Group id, anonymity flag and
   * discuss flag come from the parsed body, while date, message id and member come straight from
   * the record. Unlike convertGroupNotice, a date of 0 is passed through unchanged, and the record
   * must not be null.
   */
  public static ECGroupNoticeMessage convertAnonymityNotice(ConferenceData paramConferenceData)
  {
    GroupNoticeData localGroupNoticeData = new GroupNoticeData();
    localGroupNoticeData.parse(paramConferenceData.body);
    ECAnonymityMsg localECAnonymityMsg = new ECAnonymityMsg();
    localECAnonymityMsg.setGroupId(localGroupNoticeData.groupId);
    localECAnonymityMsg.setDateCreated(paramConferenceData.dateCreated);
    // The record sender becomes the member of the anonymity message.
    localECAnonymityMsg.setMember(paramConferenceData.sender);
    localECAnonymityMsg.setIsAnonymity(localGroupNoticeData.isAnonymity);
    localECAnonymityMsg.setMsgId(paramConferenceData.msgId);
    localECAnonymityMsg.setIsDiscuss(localGroupNoticeData.isDiscuss);
    return localECAnonymityMsg;
  }

  /**
   * Returns null for a null record, an empty body or a body that is not valid JSON.
   */
  public static ECMessageNotify convertDeleteNotify(ConferenceData paramConferenceData)
  {
    if ((paramConferenceData == null) || (StringUtils.isNullOrEmpty(paramConferenceData.body)))
      return null;
    try
    {
      ECMessageDeleteNotify localECMessageDeleteNotify = new ECMessageDeleteNotify(null);
      Logger2.info("convertDelMsg", "convertDelMsg " + localECMessageDeleteNotify.getMember());
      localECMessageDeleteNotify.setDateCreated(paramConferenceData.dateCreated);
      JSONObject localJSONObject = new JSONObject(paramConferenceData.body);
      // The body key is lowercase "msgid", unlike the "msgId" read by the revoke and read
      // converters; without it the notify gets no message id.
      if (localJSONObject.has("msgid"))
        localECMessageDeleteNotify.setMsgId(localJSONObject.getString("msgid"));
      // The record sender is stored as the member.
      localECMessageDeleteNotify.setMember(paramConferenceData.sender);
      return localECMessageDeleteNotify;
    }
    catch (JSONException localJSONException)
    {
      Logger2.logError(TAG, localJSONException, "get JSONException on dispatchDelMsg");
    }
    return null;
  }

  /**
   * Returns null for a null record, an empty body, or invalid JSON. It also returns null when the
   * body names this device but has no "msgId" key, because getString then throws.
   */
  public static ECMessageNotify convertRevokeNotify(ConferenceData paramConferenceData)
  {
    if ((paramConferenceData == null) || (StringUtils.isNullOrEmpty(paramConferenceData.body)))
      return null;
    try
    {
      ECMessageRevokeNotify localECMessageRevokeNotify = new ECMessageRevokeNotify(null);
      localECMessageRevokeNotify.setDateCreated(paramConferenceData.dateCreated);
      // The sender is the default session id and a "groupid" in the body replaces it, so the
      // session is the group when one is named and the sender otherwise.
      localECMessageRevokeNotify.setSessionId(paramConferenceData.sender);
      JSONObject localJSONObject = new JSONObject(paramConferenceData.body);
      if (localJSONObject.has("groupid"))
        localECMessageRevokeNotify.setSessionId(localJSONObject.getString("groupid"));
      // This device number is compared with the body's "deviceno" to decide how the message id is
      // formed.
      String str1 = DeviceInfo.getDeviceNo();
      // Messages sent from this device keep their own id; others are identified by "dateCreated|version"
      if (localJSONObject.has("deviceno"))
      {
        if (localJSONObject.getString("deviceno").equals(str1))
          localECMessageRevokeNotify.setMsgId(localJSONObject.getString("msgId"));
        else
        {
          String str2 = "";
          if (localJSONObject.has("version"))
            str2 = localJSONObject.getString("version");
          String str3 = "";
          if (localJSONObject.has("dateCreated"))
            str3 = localJSONObject.getString("dateCreated");
          // Missing parts become empty strings: dateCreated "123" and version "45" give "123|45",
          // and a body with neither gives "|".
          localECMessageRevokeNotify.setMsgId(str3 + "|" + str2);
        }
      }
      else
      {
        String str2 = "";
        if (localJSONObject.has("version"))
          str2 = localJSONObject.getString("version");
        String str3 = "";
        if (localJSONObject.has("dateCreated"))
          str3 = localJSONObject.getString("dateCreated");
        localECMessageRevokeNotify.setMsgId(str3 + "|" + str2);
      }
      // The revoker is always the record sender, even when a group id replaced the session id.
      localECMessageRevokeNotify.setRevoker(paramConferenceData.sender);
      return localECMessageRevokeNotify;
    }
    catch (JSONException localJSONException)
    {
      Logger2.logError(TAG, localJSONException, "get JSONException on dispatchRevokeMsg");
    }
    return null;
  }

  /**
   * Needs a non-null record with a non-empty sender and body, otherwise returns null. It also
   * returns null on invalid JSON, or when the body names this device without a "msgId" key.
   */
  public static ECMessageNotify convertReadNotify(ConferenceData paramConferenceData)
  {
    if ((paramConferenceData == null) || (StringUtils.isNullOrEmpty(paramConferenceData.sender)) || (StringUtils.isNullOrEmpty(paramConferenceData.body)))
      return null;
    ECMessageReadNotify localECMessageReadNotify = new ECMessageReadNotify(null);
    localECMessageReadNotify.setDateCreated(paramConferenceData.dateCreated);
    localECMessageReadNotify.setSender(paramConferenceData.sender);
    // The sender fills both the sender and the default session id; a "groupid" in the body
    // replaces only the session id.
    localECMessageReadNotify.setSessionId(paramConferenceData.sender);
    try
    {
      JSONObject localJSONObject = new JSONObject(paramConferenceData.body);
      if (localJSONObject.has("groupid"))
        localECMessageReadNotify.setSessionId(localJSONObject.getString("groupid"));
      String str1 = DeviceInfo.getDeviceNo();
      // Messages sent from this device keep their own id; others are identified by "dateCreated|version"
      if (localJSONObject.has("deviceno"))
      {
        if (localJSONObject.getString("deviceno").equals(str1))
          localECMessageReadNotify.setMsgId(localJSONObject.getString("msgId"));
        else
        {
          String str2 = "";
          if (localJSONObject.has("version"))
            str2 = localJSONObject.getString("version");
          String str3 = "";
          if (localJSONObject.has("dateCreated"))
            str3 = localJSONObject.getString("dateCreated");
          localECMessageReadNotify.setMsgId(str3 + "|" + str2);
        }
      }
      else
      {
        String str2 = "";
        if (localJSONObject.has("version"))
          str2 = localJSONObject.getString("version");
        String str3 = "";
        if (localJSONObject.has("dateCreated"))
          str3 = localJSONObject.getString("dateCreated");
        // Without a "deviceno" key the id is built from dateCreated and version, in the same
        // "dateCreated|version" form used above for other devices.
        localECMessageReadNotify.setMsgId(str3 + "|" + str2);
      }
      return localECMessageReadNotify;
    }
    catch (JSONException localJSONException)
    {
      Logger2.logError(TAG, localJSONException, "get JSONException on dispatchReadMsg");
    }
    return null;
  }

  /**
   * Chooses the concrete notice class from the notice type and fills its type-specific fields.
   * Types 1 to 8 and 10 to 16 are handled; any other type, including 9, returns null.
   */
  private static ECGroupNoticeMessage buildGroupNoticeMessage(GroupNoticeData paramGroupNoticeData)
  {
    switch (paramGroupNoticeData.type)
    {
    default:
      return null;
    case 1:
      ECProposerMsg localECProposerMsg = new ECProposerMsg();
      localECProposerMsg.setProposer(paramGroupNoticeData.member);
      localECProposerMsg.setNickName(paramGroupNoticeData.nickName);
      localECProposerMsg.setDeclared(paramGroupNoticeData.declared);
      return localECProposerMsg;
    case 2:
      ECInviterMsg localECInviterMsg = new ECInviterMsg();
      localECInviterMsg.setAdmin(paramGroupNoticeData.member);
      // The member is set to the current account only when a session with login info exists;
      // otherwise it is left unset.
      if ((CallSessionManager.getSession() != null) && (CallSessionManager.getSession().getLoginInfo() != null))
        localECInviterMsg.setMember(UserAgent.getAccount());
      localECInviterMsg.setNickName(paramGroupNoticeData.nickName);
      localECInviterMsg.setConfirm(paramGroupNoticeData.confirm);
      localECInviterMsg.setDeclared(paramGroupNoticeData.declared);
      return localECInviterMsg;
    case 3:
      ECJoinGroupMsg localECJoinGroupMsg = new ECJoinGroupMsg();
      localECJoinGroupMsg.setMember(paramGroupNoticeData.member);
      localECJoinGroupMsg.setNickName(paramGroupNoticeData.nickName);
      localECJoinGroupMsg.setDeclared(paramGroupNoticeData.declared);
      return localECJoinGroupMsg;
    case 4:
      ECDismissGroupMsg localECDismissGroupMsg = new ECDismissGroupMsg();
      localECDismissGroupMsg.setAdmin(paramGroupNoticeData.member);
      localECDismissGroupMsg.setNickname(paramGroupNoticeData.nickName);
      return localECDismissGroupMsg;
    case 5:
      ECQuitGroupMsg localECQuitGroupMsg = new ECQuitGroupMsg();
      localECQuitGroupMsg.setMember(paramGroupNoticeData.member);
      localECQuitGroupMsg.setNickName(paramGroupNoticeData.nickName);
      return localECQuitGroupMsg;
    case 6:
      ECRemoveMemberMsg localECRemoveMemberMsg = new ECRemoveMemberMsg();
      localECRemoveMemberMsg.setMember(paramGroupNoticeData.member);
      localECRemoveMemberMsg.setNickName(paramGroupNoticeData.nickName);
      return localECRemoveMemberMsg;
    case 7:
      ECReplyJoinGroupMsg localECReplyJoinGroupMsg = new ECReplyJoinGroupMsg();
      localECReplyJoinGroupMsg.setMember(paramGroupNoticeData.member);
      localECReplyJoinGroupMsg.setNickName(paramGroupNoticeData.nickName);
      localECReplyJoinGroupMsg.setConfirm(paramGroupNoticeData.confirm);
      localECReplyJoinGroupMsg.setAdmin(paramGroupNoticeData.admin);
      return localECReplyJoinGroupMsg;
    case 8:
      ECReplyInviteGroupMsg localECReplyInviteGroupMsg = new ECReplyInviteGroupMsg();
      localECReplyInviteGroupMsg.setMember(paramGroupNoticeData.member);
      localECReplyInviteGroupMsg.setNickName(paramGroupNoticeData.nickName);
      localECReplyInviteGroupMsg.setConfirm(paramGroupNoticeData.confirm);
      localECReplyInviteGroupMsg.setAdmin(paramGroupNoticeData.admin);
      localECReplyInviteGroupMsg.setAdminNickName(paramGroupNoticeData.adminNickName);
      // Of all the types handled here, only type 8 copies the ver value.
      localECReplyInviteGroupMsg.setVer(paramGroupNoticeData.ver);
      return localECReplyInviteGroupMsg;
    case 10:
      ECModifyGroupMsg localECModifyGroupMsg = new ECModifyGroupMsg();
      localECModifyGroupMsg.setMember(paramGroupNoticeData.member);
      // Types 10 and 11 fill the same three fields from the notice data, including modifyDoc.
      localECModifyGroupMsg.setModifyDoc(paramGroupNoticeData.modifyDoc);
      localECModifyGroupMsg.setNickName(paramGroupNoticeData.nickName);
      return localECModifyGroupMsg;
    case 11:
      ECModifyGroupMemberMsg localECModifyGroupMemberMsg = new ECModifyGroupMemberMsg();
      localECModifyGroupMemberMsg.setMember(paramGroupNoticeData.member);
      localECModifyGroupMemberMsg.setModifyDoc(paramGroupNoticeData.modifyDoc);
      localECModifyGroupMemberMsg.setNickName(paramGroupNoticeData.nickName);
      return localECModifyGroupMemberMsg;
    case 12:
      ECChangeAdminMsg localECChangeAdminMsg = new ECChangeAdminMsg();
      localECChangeAdminMsg.setMember(paramGroupNoticeData.member);
      localECChangeAdminMsg.setNickName(paramGroupNoticeData.nickName);
      return localECChangeAdminMsg;
    case 13:
      ECChangeMemberRoleMsg localECChangeMemberRoleMsg = new ECChangeMemberRoleMsg();
      localECChangeMemberRoleMsg.setMember(paramGroupNoticeData.member);
      localECChangeMemberRoleMsg.setNickName(paramGroupNoticeData.nickName);
      // The role text comes from the notice's modifyDoc field.
      localECChangeMemberRoleMsg.setRoleMsg(paramGroupNoticeData.modifyDoc);
      return localECChangeMemberRoleMsg;
    case 14:
      ECBatchInviterMsg localECBatchInviterMsg = new ECBatchInviterMsg();
      localECBatchInviterMsg.setAdmin(paramGroupNoticeData.admin);
      // members holds JSON array text whose entries are objects with optional "member" and
      // "nickName" keys; a null or empty value gives an empty list.
      String str2 = paramGroupNoticeData.members;
      ArrayList localArrayList2 = new ArrayList();
      if (!StringUtils.isNullOrEmpty(str2))
      {
        try
        {
          JSONArray localJSONArray2 = new JSONArray(str2);
          if (localJSONArray2.length() > 0)
          {
            for (int i = 0; i < localJSONArray2.length(); i++)
            {
              Object localObject = localJSONArray2.get(i);
              // Each entry is cast to JSONObject. Missing keys leave that invite member's fields
              // unset, but the entry is still added, so the list length matches the array.
              JSONObject localJSONObject3 = (JSONObject)localObject;
              ECInviteMember localECInviteMember = new ECInviteMember();
              if ((localJSONObject3 != null) && (localJSONObject3.has("member")))
                localECInviteMember.setMember(localJSONObject3.getString("member"));
              if ((localJSONObject3 != null) && (localJSONObject3.has("nickName")))
                localECInviteMember.setNickName(localJSONObject3.getString("nickName"));
              localArrayList2.add(localECInviteMember);
            }
          }
        }
        catch (JSONException localJSONException2)
        {
          // On a JSONException the list keeps the entries added before the failure, and the
          // message is still returned.
          Logger2.error(TAG, "getjsonexception conver batchinvitemsg ", localJSONException2);
        }
      }
      localECBatchInviterMsg.setList(localArrayList2);
      localECBatchInviterMsg.setDeclared(paramGroupNoticeData.declared);
      return localECBatchInviterMsg;
    case 15:
      ECAgreePushMembersMsg localECAgreePushMembersMsg = new ECAgreePushMembersMsg();
      localECAgreePushMembersMsg.setMember(paramGroupNoticeData.member);
      // Parses members the same way as type 14, with its own text in the failure log.
      ArrayList localArrayList1 = new ArrayList();
      String str3 = paramGroupNoticeData.members;
      if (!StringUtils.isNullOrEmpty(str3))
      {
        try
        {
          JSONArray localJSONArray1 = new JSONArray(str3);
          if (localJSONArray1.length() > 0)
          {
            for (int k = 0; k < localJSONArray1.length(); k++)
            {
              Object localObject = localJSONArray1.get(k);
              JSONObject localJSONObject2 = (JSONObject)localObject;
              ECInviteMember localECInviteMember = new ECInviteMember();
              if ((localJSONObject2 != null) && (localJSONObject2.has("member")))
                localECInviteMember.setMember(localJSONObject2.getString("member"));
              if ((localJSONObject2 != null) && (localJSONObject2.has("nickName")))
                localECInviteMember.setNickName(localJSONObject2.getString("nickName"));
              localArrayList1.add(localECInviteMember);
            }
          }
        }
        catch (JSONException localJSONException1)
        {
          Logger2.error(TAG, "getjsonexception conver 15 batchinvitemsg ", localJSONException1);
        }
      }
      localECAgreePushMembersMsg.setList(localArrayList1);
      localECAgreePushMembersMsg.setDeclared(paramGroupNoticeData.declared);
      localECAgreePushMembersMsg.setNickName(paramGroupNoticeData.nickName);
      localECAgreePushMembersMsg.setConfirm(paramGroupNoticeData.confirm);
      localECAgreePushMembersMsg.setAdmin(paramGroupNoticeData.admin);
      return localECAgreePushMembersMsg;
    // Type 16 has an empty case that exits the switch. Every other label returns, so only type 16
    // reaches the code below.
    case 16:
    }
    // Filled from the same fields as type 15: member, the members list, declared, nickname,
    // confirm and admin.
    ECBatchInvitePushManagerMsg localECBatchInvitePushManagerMsg = new ECBatchInvitePushManagerMsg();
    localECBatchInvitePushManagerMsg.setMember(paramGroupNoticeData.member);
    ArrayList localArrayList3 = new ArrayList();
    String str4 = paramGroupNoticeData.members;
    if (!StringUtils.isNullOrEmpty(str4))
    {
      try
      {
        JSONArray localJSONArray5 = new JSONArray(str4);
        if (localJSONArray5.length() > 0)
        {
          for (int i2 = 0; i2 < localJSONArray5.length(); i2++)
          {
            Object localObject = localJSONArray5.get(i2);
            JSONObject localJSONObject1 = (JSONObject)localObject;
            ECInviteMember localECInviteMember = new ECInviteMember();
            if ((localJSONObject1 != null) && (localJSONObject1.has("member")))
              localECInviteMember.setMember(localJSONObject1.getString("member"));
            if ((localJSONObject1 != null) && (localJSONObject1.has("nickName")))
              localECInviteMember.setNickName(localJSONObject1.getString("nickName"));
            localArrayList3.add(localECInviteMember);
          }
        }
      }
      catch (JSONException localJSONException3)
      {
        Logger2.error(TAG, "getjsonexception conver 16 batchinvitemsg ", localJSONException3);
      }
    }
    localECBatchInvitePushManagerMsg.setList(localArrayList3);
    localECBatchInvitePushManagerMsg.setDeclared(paramGroupNoticeData.declared);
    localECBatchInvitePushManagerMsg.setNickName(paramGroupNoticeData.nickName);
    localECBatchInvitePushManagerMsg.setConfirm(paramGroupNoticeData.confirm);
    localECBatchInvitePushManagerMsg.setAdmin(paramGroupNoticeData.admin);
    return localECBatchInvitePushManagerMsg;
  }

  /**
   * Adds the person to the current session's contact store only when its user id is not already
   * there, so repeated calls add no duplicates. paramString is passed to insert unchanged.
   */
  public static void insertContact(PersonInfo paramPersonInfo, String paramString)
  {
    try
    {
      CallSession localCallSession = CallSessionManager.getSession();
      // With no active session there is no store, and the call does nothing.
      if (localCallSession == null)
        return;
      ContactStore localContactStore = localCallSession.getContactStore();
      if (!localContactStore.contains(paramPersonInfo.getUserId()))
        localContactStore.insert(paramPersonInfo, paramString);
      return;
    }
    catch (Exception localException)
    {
      // Any exception, including one thrown by the store, is logged and swallowed, so callers get
      // no sign that the insert failed.
      Logger2.logError(TAG, localException, "get Exception on insertContact");
    }
  }
}
