/*
 * Turns raw pushed JSON into SDK objects and hands them to the app. parseMessage and
 * parseOfflineMessage build a PushMessage or an OfflineMessage from a string. dispatchMessage then
 * routes a PushMessage by msgType, sending group notices to dispatchGroupNotice and ordinary chat
 * types to the listener on the UI thread. dispatchGroupNotice reads notice fields from the
 * message's decoded domain JSON and builds the ECGroupNoticeMessage subclass that auditType
 * selects. With no listener, both dispatch paths fall back to a MessageNotifier notification,
 * while parsePersonInfo separately maps profile JSON to a PersonInfo.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.account.AccountStorageProvider;
import com.yuntongxun.ecsdk.core.message.OfflineMsgScrutator;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage.ECGroupMessageType;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECModifyGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECProposerMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyInviteGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyJoinGroupMsg;
import com.yuntongxun.ecsdk.platformtools.AppContext;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.MessageNotifier;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理C平台推送消息（IM PUSH、离线消息体）
 * 
 * PushMessageHandler 是一个消息处理工具类，主要负责对IM推送事件、离线请求回复等消息进行
 * 分发处理。具体如下：
 * <ol>
 * <li>解析IM PUSH事件通知，并转换成指定{@link OnChatReceiveListener}接口的回调方法</li>
 * <li>解析离线请求的json接口，并转换成{@link OfflineMessage}消息体</li>
 * <li>解析IM PUSH事件的json接口，并组装成 {@link PushMessage}的私有消息体</li>
 * <li>解析个人信息的json解析成{@link PersonInfo}的信息</li>
 * <li>分发IM通知、消息回调</li>
 * </ol>
 */
public final class PushMessageHandler {

    /**
     * JSON failures are logged through ECLog under this tag.
     */
    private static final String TAG = "ECSDK.ECHandlePushMessageLogic";
    
    /**
     * 接收IM的PUSH通知／消息
     *  
     * @param data
     *          the raw push content.
     * @return  the PushMessage, null if data is empty.
     * @see PushMessage
     */
    public static PushMessage parseMessage(String data) {
        // Null is returned only for empty input. After a JSONException, which is logged, the
        // partly filled PushMessage is still returned with rawJson and every field read before the
        // failure.
        if(StringUtil.isEmpty(data)) {
            return null;
        }
        
        PushMessage msgevent = new PushMessage();
        try {
            msgevent.parse(data);
        } catch (JSONException e) {
            ECLog.logException(TAG, e, "get JSONException");
        }
        
        return msgevent;
    }
    
    /**
     * 组装离线消息的实体
     * @param body  raw data.
     * 
     * @return null if exception occurred.
     */
    public static OfflineMessage parseOfflineMessage(String body) {
        // The result is null for empty input, malformed JSON, a missing version, or a version for
        // which OfflineMsgScrutator returns no message; only the version is passed to the factory.
        if(StringUtil.isEmpty(body)) {
            return null;
        }
        
        OfflineMessage msg = null;
        try {
            JSONObject jsonObject = new JSONObject(body);
            if(jsonObject.has("version")) {
                msg = OfflineMsgScrutator.createOfflineMessage(jsonObject.getInt("version"));
                if(msg != null) {
                    // The whole original body is kept in rawData, not just the version.
                    msg.rawData = body;
                    msg.source = 1;
                }
            }
            
        } catch (JSONException e) {
            ECLog.logException(TAG, e, "handleOffineMsg :: get JSONException");
        }
        return msg;
    }
    
    /**
     * 分发IM消息
     * @param pushMessage   the PushMessage.
     * @param listener      the OnChatReceiveListener.
     */
    public static void dispatchMessage(final PushMessage pushMessage, final OnChatReceiveListener listener) {
        // Group notices are checked first because their code 9 lies outside the 1 to 6 chat range
        // tested next.
        if(pushMessage.msgType == PushMessage.PushMessageType.PE_GROUP_NOTICE.ordinal()) {
            dispatchGroupNotice(pushMessage, listener);
            return;
        } 
        
        // Codes 0, 7 and 8, negatives, and anything above 9 are dropped silently, with no callback
        // and no notification.
        if(pushMessage.msgType < PushMessage.PushMessageType.PE_TEXT.ordinal() 
                        || pushMessage.msgType > PushMessage.PushMessageType.PE_FILE.ordinal()) {
            return;
        }
        
        // The callback runs later on the UI thread, so toECMessage is called there, at that later
        // moment.
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                if(pushMessage==null) {
                    return;
                }
                if(listener == null) {
                    // Without a listener, the message content becomes the notification title, and
                    // sender and msgType are passed along.
                    showNotification(pushMessage.content, pushMessage.sender, pushMessage.msgType);
                } else {
                    // mcmEvent 53 goes to onReceiveDeskMessage; every other value, including the
                    // default 0, goes to OnReceivedMessage.
                    if(pushMessage.mcmEvent == 53) {
                        listener.onReceiveDeskMessage(pushMessage.toECMessage());
                    } else {
                        listener.OnReceivedMessage(pushMessage.toECMessage());
                    }
                }
            }
        });
        
    }

    /**
     * 转发消息通知
     */
    private static void showNotification(String title, String sender, int msgType) {
        MessageNotifier.getInstance().showNotification(AppContext.getContext(), title, sender, msgType);
    }
    

    /**
     * 处理从服务器端推送过来的群组通知
     * <p>
     * 对应PushMessage的 domain是群组通知的完整json数据，将这部分json数据
     * 组装成为实际的群组通知对象后回调给监听者；没有监听者时显示通知。
     * </p>
     * @param pushMessage the raw push message.
     * @param listener    the listener.
     */
    public static void dispatchGroupNotice(final PushMessage pushMessage, final OnChatReceiveListener listener) {
        /// 此时Domain数据是群组属性信息
        GroupNoticeData ntsMessage = new GroupNoticeData();
        // domain holds the msgDomain text that parse already Base64-decoded; the JSON inside
        // carries the notice fields.
        String domain = pushMessage.domain;
        try {
            // A JSONException stops reading at the failing key: fields read before it are kept,
            // the rest stay at GroupNoticeData's defaults, and processing continues with them.
            JSONObject jsonObject = new JSONObject(domain);
            if(jsonObject.has("admin")) {
                ntsMessage.admin = jsonObject.getString("admin");
            }
            
            if(jsonObject.has("auditType")) {
                // auditType decides the notice subclass below; -1 is passed as the fallback for
                // text that does not parse, and -1 matches no case.
                ntsMessage.auditType = StringUtil.parseInt(jsonObject.getString("auditType"), -1);
            }
            
            if(jsonObject.has("confirm")) {
                // 1 is passed as the fallback for confirm, which is copied only into invite,
                // reply-join and reply-invite notices.
                ntsMessage.confirm = StringUtil.parseInt(jsonObject.getString("confirm"), 1);
            }
            if(jsonObject.has("declared")) {
                ntsMessage.declared = jsonObject.getString("declared");
            }
            if(jsonObject.has("groupId")) {
                ntsMessage.groupId = jsonObject.getString("groupId");
            }
            if(jsonObject.has("groupName")) {
                ntsMessage.groupName = jsonObject.getString("groupName");
            }
            if(jsonObject.has("member")) {
                ntsMessage.member = jsonObject.getString("member");
            }
            if(jsonObject.has("nickName")) {
                ntsMessage.nickName = jsonObject.getString("nickName");
            }
            if(jsonObject.has("ext")) {
                ntsMessage.ext = jsonObject.getString("ext");
            }
        } catch (JSONException e) {
            // The error is only printed, not logged through ECLog, and the notice is still built
            // from whatever was read.
            e.printStackTrace();
        }
        
        ntsMessage.msgId  = pushMessage.msgId;
        ntsMessage.sender = pushMessage.sender;
        // The same rule as in toECMessage applies: a time of 0 or less becomes the current time.
        ntsMessage.dateCreated = pushMessage.dateCreated > 0 ? pushMessage.dateCreated : StringUtil.currentTimeMillis();
        ntsMessage.version = pushMessage.version;

        ECGroupNoticeMessage notice = null;
        // Only codes 1 to 8 and 10 build a notice; 9 and every other value fall to default, and
        // nothing is dispatched.
        switch (ntsMessage.auditType) {
        case 1:
            ECProposerMsg proposer = new ECProposerMsg(ECGroupMessageType.PROPOSE);
            proposer.setProposer(ntsMessage.member);
            proposer.setNickName(ntsMessage.nickName);
            proposer.setDeclared(ntsMessage.declared);
            notice = proposer;
            break;
        case 2:
            ECInviterMsg inviter = new ECInviterMsg(ECGroupMessageType.INVITE);
            // For an invite, the JSON member field names the inviting admin. The member is the
            // value the account's config store holds under key 2, and it is left unset when no
            // store is available.
            inviter.setAdmin(ntsMessage.member);
            if(AccountStorageProvider.getAccountStorage() != null 
                    && AccountStorageProvider.getAccountStorage().getConfigStore() != null) {
                inviter.setMember((String) AccountStorageProvider.getAccountStorage().getConfigStore().getValue(2));
            }
            inviter.setNickName(ntsMessage.nickName);
            inviter.setConfirm(ntsMessage.confirm);
            inviter.setDeclared(ntsMessage.declared);
            notice = inviter;
            break;
        case 3:
            ECJoinGroupMsg join = new ECJoinGroupMsg(ECGroupMessageType.JOIN);
            join.setMember(ntsMessage.member);
            join.setNickName(ntsMessage.nickName);
            join.setDeclared(ntsMessage.declared);
            notice = join;
            break;
        case 4:
            ECDismissGroupMsg dismiss = new ECDismissGroupMsg(ECGroupMessageType.DISMISS);
            // For a dismissal, the member field again names the admin.
            dismiss.setAdmin(ntsMessage.member);
            dismiss.setNickname(ntsMessage.nickName);
            notice = dismiss;
            break;
        case 5:
            ECQuitGroupMsg quit = new ECQuitGroupMsg(ECGroupMessageType.QUIT);
            quit.setMember(ntsMessage.member);
            quit.setNickName(ntsMessage.nickName);
            notice = quit;
            break;
        case 6:
            ECRemoveMemberMsg removeMember = new ECRemoveMemberMsg(ECGroupMessageType.REMOVE_MEMBER);
            removeMember.setMember(ntsMessage.member);
            removeMember.setNickName(ntsMessage.nickName);
            notice = removeMember;
            break;
        case 7:
            ECReplyJoinGroupMsg replyJoinGroupNoticeMsg = new ECReplyJoinGroupMsg(ECGroupMessageType.REPLY_JOIN);
            replyJoinGroupNoticeMsg.setMember(ntsMessage.member);
            replyJoinGroupNoticeMsg.setNickName(ntsMessage.nickName);
            replyJoinGroupNoticeMsg.setConfirm(ntsMessage.confirm);
            // Reply-join is the only notice that uses the separate admin field.
            replyJoinGroupNoticeMsg.setAdmin(ntsMessage.admin);
            notice = replyJoinGroupNoticeMsg;
            break;
        case 8:
            ECReplyInviteGroupMsg replyInviteGroupNoticeMsg = new ECReplyInviteGroupMsg(ECGroupMessageType.REPLY_INVITE);
            replyInviteGroupNoticeMsg.setMember(ntsMessage.member);
            replyInviteGroupNoticeMsg.setNickName(ntsMessage.nickName);
            replyInviteGroupNoticeMsg.setConfirm(ntsMessage.confirm);
            notice = replyInviteGroupNoticeMsg;
            break;
        case 10:
            ECModifyGroupMsg modiy = new ECModifyGroupMsg(ECGroupMessageType.MODIFY_GROUP);
            modiy.setMember(ntsMessage.member);
            // The group change details come from the ext field.
            modiy.setModifyDoc(ntsMessage.ext);
            notice = modiy;
            break;
        default:
            notice = null;
        }
        
        final ECGroupNoticeMessage groupMessage = notice;
        // An unrecognised auditType ends here, with no listener call and no notification.
        if(groupMessage==null) {
            return;
        }
        // The fields every notice type shares are set once, after the switch.
        groupMessage.setSender(ntsMessage.sender);
        groupMessage.setGroupId(ntsMessage.groupId);
        groupMessage.setGroupName(ntsMessage.groupName);
        groupMessage.setDateCreated(ntsMessage.dateCreated);
        
        /// 群组状态变化通知
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                if(listener == null) {
                    // With no listener, a fixed group-status title is shown instead of the notice
                    // contents.
                    showNotification("群组状态通知消息", pushMessage.sender, pushMessage.msgType);
                } else {
                    listener.OnReceiveGroupNoticeMessage(groupMessage);
                }
            }
        });
    }


    
    /** 组装个人身份信息  */
    public static PersonInfo parsePersonInfo(String resultString) {
        PersonInfo psf = null;
        try {
            // Empty input returns null before any object is created.
            if(StringUtil.isEmpty(resultString)) {
                return null;
            }
            
            psf = new com.yuntongxun.ecsdk.PersonInfo();
            JSONObject json = new JSONObject(resultString);
            if(json.has("version")) {
                psf.setVersion(json.getInt("version"));
            }
            if(json.has("sex")) {
                // Sex codes are treated as 1-based: the index from clampIndex is reduced by one,
                // so a clamped index of 1 selects the first Sex constant and 2 the second.
                int sex = StringUtil.clampIndex(PersonInfo.Sex.values().length, json.getInt("sex"));
                psf.setSex(PersonInfo.Sex.values()[sex-1]);
            }
            if(json.has("nickname")) {
                psf.setNickName(json.getString("nickname"));
            }
            if(json.has("birth")) {
                psf.setBirth(json.getString("birth"));
            }
            if(json.has("sign")) {
                psf.setSign(json.getString("sign"));
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            ECLog.logException(TAG, e, "get JSONException");
            // Unlike parseMessage, a JSON error here discards the partly filled object and returns
            // null.
            psf = null;
        }
        
        return psf;
        
    }
}
