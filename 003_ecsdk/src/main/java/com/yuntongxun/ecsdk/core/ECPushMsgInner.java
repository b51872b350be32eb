/*
 * Turns a pushed message, given as a JSON string, into an ECMessage in two steps. setPushMessage
 * copies known keys into the public fields and Base64-decodes msgContent, msgDomain and extOpts on
 * the way. getMessage then reads those fields, picks a body class by the numeric msgType and fills
 * the message's sender, receiver, time, status, direction, id and session. The fields are the only
 * state the two steps share, so setPushMessage, or direct writes to the fields, must come before
 * getMessage. The private helpers read extOpts as JSON and set per-body flags; direction and
 * session come from comparing sender and receiver with the current UserAgent user.
 */
package com.yuntongxun.ecsdk.core;

import android.util.Base64;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.MD5;
import com.yuntongxun.ecsdk.core.setup.SDKVersion;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.im.ECCallMessageBody;
import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLoginStateBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECUserStateMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.friend.ECFriendMessageBody;
import com.yuntongxun.ecsdk.im.friend.FriendInner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder for one pushed message; the fields are public and keep their Java defaults (0 or
 * null) for any key the JSON lacks.
 */
public class ECPushMsgInner {
    private static final String TAG = "ECPushMsgInner";
    /**
     * Read from the JSON "version" key; it also feeds the fallback id in buildMessageId and is
     * copied to the message by getMessage.
     */
    public int version;
    /**
     * Numeric message kind; getMessageType and the switch in getMessage both branch on it.
     */
    public int msgType;
    public String msgCrc;
    public String msgId;
    /**
     * Holds the Base64-decoded text of the "msgContent" key, which the robot, location, call,
     * state, command and login-state branches of getMessage parse further.
     */
    public String msgContent;
    public String msgSender;
    public String msgSenderNick;
    public String msgReceiver;
    public String msgFileName;
    public String msgFileUrl;
    public long msgFileSize;
    public long msgDateCreated;
    public String msgPicData;
    /**
     * Base64-decoded in setPushMessage; getCallType and setInnerForFriendMsg read it as JSON, and
     * it is always copied to the message as user data.
     */
    public String msgDomain;
    public int mcmEvent;
    /**
     * The raw JSON string last passed to setPushMessage, kept as received.
     */
    public String srcContent;
    /**
     * Base64-decoded JSON of extra options; every set* helper, the apsalert lookup and the preview
     * branch parse it again on their own.
     */
    public String extOpts;
    /**
     * Suffix that marks a thumbnail URL or file name; getMessage strips it to get the full-size
     * URL and extension.
     */
    public static final  String THUMB_SKIP = "_thum";
    /**
     * Sender prefix that makes getMessage treat a text message as a robot reply in JSON form.
     */
    public final static String RO_PREFIX = "~ytxro";
    /**
     * Separator between the two parts of a built message id.
     */
    public final static String VERSION_REGEX = "|";

    /**
     * With a "msgId" key, the id is msgDateCreated, "|", then that value, e.g. 1500000000000|abc;
     * without it, the id is the MD5 digest of the version's decimal text, "|", then the version.
     * It reads this.msgDateCreated and this.version, so setPushMessage must assign both before
     * calling it.
     */
    protected String buildMessageId(JSONObject object) throws JSONException {
        return object.has("msgId")?this.msgDateCreated + VERSION_REGEX + object.getString("msgId"):MD5.getMessageDigest(String.valueOf(this.version).getBytes()) + VERSION_REGEX + this.version;
    }

    /**
     * Does nothing when srcContent is null or empty, so every field keeps its earlier value.
     * Malformed JSON throws JSONException from the JSONObject constructor, and so do non-numeric
     * "version", "msgType" or "mcmEvent" values; keys read before the failure stay assigned.
     */
    public void setPushMessage(String srcContent) throws JSONException {
        if(!ECSDKUtils.isNullOrNil(srcContent)) {
            this.srcContent = srcContent;
            JSONObject object = new JSONObject(srcContent);
            // Parsed before buildMessageId runs, because the id embeds this value.
            if(this.containsKey(object, "msgDateCreated")) {
                // Unparseable text falls back to the current time; a parsed value of 0 or below is
                // replaced by the current time on the next line, so the field is positive whenever
                // the key is present.
                this.msgDateCreated = ECSDKUtils.getLong(object.getString("msgDateCreated"), ECSDKUtils.nowMilliSecond());
                if(this.msgDateCreated <= 0L) {
                    this.msgDateCreated = ECSDKUtils.nowMilliSecond();
                }
            }

            // Parsed before buildMessageId, whose fallback id hashes the version.
            if(this.containsKey(object, "version")) {
                this.version = object.getInt("version");
            }

            if(this.containsKey(object, "msgType")) {
                this.msgType = object.getInt("msgType");
            }

            // Runs after msgDateCreated and version are set and before the remaining keys; it does
            // not depend on them.
            this.msgId = this.buildMessageId(object);
            if(this.containsKey(object, "msgContent")) {
                // The key holds Base64; toBase64Encode decodes it, and a decode failure leaves
                // this field null.
                this.msgContent = this.toBase64Encode(object.getString("msgContent"));
            }

            if(this.containsKey(object, "msgSender")) {
                this.msgSender = object.getString("msgSender");
            }

            if(this.containsKey(object, "msgSenderNick")) {
                this.msgSenderNick = object.getString("msgSenderNick");
            }

            // Checked after "msgSenderNick", so when both keys exist "senderNickName" wins.
            if(this.containsKey(object, "senderNickName")) {
                this.msgSenderNick = object.getString("senderNickName");
            }

            if(this.containsKey(object, "msgReceiver")) {
                this.msgReceiver = object.getString("msgReceiver");
                String userid = UserAgent.getUserid();
                // Passes the received value through ECSDKUtils.nullAs with the current user id as
                // the alternative.
                this.msgReceiver = ECSDKUtils.nullAs(this.msgReceiver, userid);
            }

            if(this.containsKey(object, "msgFileName")) {
                this.msgFileName = object.getString("msgFileName");
            }

            if(this.containsKey(object, "msgFileUrl")) {
                this.msgFileUrl = object.getString("msgFileUrl");
            }

            if(this.containsKey(object, "msgFileSize")) {
                // A value that does not parse as a long becomes 0.
                this.msgFileSize = ECSDKUtils.getLong(object.getString("msgFileSize"), 0L);
            }

            if(this.containsKey(object, "msgPicData")) {
                this.msgPicData = object.getString("msgPicData");
            }

            if(this.containsKey(object, "msgDomain")) {
                this.msgDomain = this.toBase64Encode(object.getString("msgDomain"));
            }

            // Runs after both file keys are read, so a name given in the JSON is never replaced;
            // only a missing or empty name is taken from the URL.
            if(ECSDKUtils.isNullOrNil(this.msgFileName) && !ECSDKUtils.isNullOrNil(this.msgFileUrl)) {
                this.msgFileName = ECSDKUtils.getFileName(this.msgFileUrl);
            }

            if(this.containsKey(object, "msgCrc")) {
                this.msgCrc = object.getString("msgCrc");
            }

            if(this.containsKey(object, "mcmEvent")) {
                this.mcmEvent = object.getInt("mcmEvent");
            }

            if(this.containsKey(object, "extOpts")) {
                this.extOpts = this.toBase64Encode(object.getString("extOpts"));
            }

        }
    }

    /**
     * Decodes (not encodes) Base64 text with Android's default flags and builds a String in the
     * platform charset. Returns null for null or empty input and for any exception, which is
     * logged.
     */
    private String toBase64Encode(String s) {
        try {
            if(ECSDKUtils.isNullOrNil(s)) {
                return null;
            } else {
                byte[] bytes = Base64.decode(s.getBytes(), 0);
                return new String(bytes);
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace("ECPushMsgInner", e, "toBase64Encode Exception:");
            return null;
        }
    }

    private boolean containsKey(JSONObject object, String key) {
        return object.has(key);
    }

    /**
     * Reads "callType" from a JSON string: 1 gives VIDEO; 0, any other number, a missing key,
     * empty input or bad JSON all give VOICE.
     */
    private ECCallMessageBody.CallType getCallType(String s) {
        if(!ECSDKUtils.isNullOrNil(s)) {
            try {
                JSONObject object = new JSONObject(s);
                if(object.has("callType")) {
                    int callType = object.getInt("callType");
                    if(callType == 0) {
                        return ECCallMessageBody.CallType.VOICE;
                    }

                    if(callType == 1) {
                        return ECCallMessageBody.CallType.VIDEO;
                    }

                    return ECCallMessageBody.CallType.VOICE;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ECCallMessageBody.CallType.VOICE;
    }

    /**
     * Maps the wire code to an ECMessage type; two codes share TXT (1 and 11) and two share FILE
     * (6 and 7), and unlisted codes such as 21 give NONE.
     */
    public ECMessage.Type getMessageType() {
        switch(this.msgType) {
        case 1:
        case 11:
            return ECMessage.Type.TXT;
        case 2:
            return ECMessage.Type.VOICE;
        case 3:
            return ECMessage.Type.VIDEO;
        case 4:
            return ECMessage.Type.IMAGE;
        case 5:
            return ECMessage.Type.LOCATION;
        case 6:
        case 7:
            return ECMessage.Type.FILE;
        case 8:
            return ECMessage.Type.RICH_TEXT;
        case 10:
            return ECMessage.Type.CALL;
        case 12:
            return ECMessage.Type.STATE;
        case 26:
            return ECMessage.Type.CMD;
        case 27:
            return ECMessage.Type.LOGIN_STATE;
        case 100:
            return ECMessage.Type.FRIEND;
        default:
            return ECMessage.Type.NONE;
        }
    }

    /**
     * Builds the message from the fields set earlier; it does not change them. Each branch sets
     * the body, then the common tail sets the sender, receiver, time, SUCCESS status, direction,
     * id, session, version and user data for every type.
     */
    public ECMessage getMessage() {
        // Created as TXT and retyped on the next line; the default branch may set it back to TXT
        // for unsupported codes.
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setType(this.getMessageType());
        ECTextMessageBody textBody;
        // The apsalert value is copied when extOpts is JSON with that key; bad JSON only logs and
        // the message is still built.
        if(!ECSDKUtils.isNullOrNil(this.extOpts)) {
            try {
                JSONObject jsonObject = new JSONObject(this.extOpts);
                if(jsonObject.has("apsalert")) {
                    message.setApsAlert(jsonObject.getString("apsalert"));
                }
            } catch (JSONException e) {
                ECLogger.d(TAG, "can not found apsalert key");
            }
        }

        switch(this.msgType) {
        case 1:
        case 11:
            String content = this.msgContent;
            String robotAnswer = null;
            String[] relates = null;
            // robot senders wrap the answer and related questions in JSON
            if(this.msgSender != null && this.msgSender.startsWith(RO_PREFIX)) {
                try {
                    // A JSON failure anywhere here resets content to the raw msgContent in the
                    // catch, so text from non-JSON robot replies is kept.
                    JSONObject jo = new JSONObject(this.msgContent);
                    String answer;
                    if(jo.has("answer")) {
                        answer = jo.getString("answer");
                        robotAnswer = answer;
                    }

                    JSONArray relateArr;
                    // relates stays null for a missing or empty "relate" array, and the body then
                    // gets no relate array.
                    if(jo.has("relate") && (relateArr = jo.getJSONArray("relate")) != null && relateArr.length() > 0) {
                        relates = new String[relateArr.length()];

                        for(int i = 0; i < relateArr.length(); ++i) {
                            relates[i] = relateArr.getString(i);
                        }
                    }

                    // Takes the answer even when the "answer" key was absent, in which case
                    // content becomes null.
                    content = robotAnswer;
                } catch (JSONException e) {
                    content = this.msgContent;
                    ECLogger.printErrStackTrace("ECPushMsgInner", e, "parse robot Exception:");
                }
            }

            textBody = new ECTextMessageBody(content);
            message.setBody(textBody);
            if(relates != null) {
                textBody.setRelateArray(relates);
            }

            // Flags from extOpts are applied after the body is attached, to the same body object.
            this.setMessageAt(textBody);
            break;
        case 5:
            message.setBody(ECHandlePushMessageLogic.toLocationMessageBody(this.msgContent));
            break;
        case 10:
            ECCallMessageBody callBody = new ECCallMessageBody(this.msgContent);
            if(SDKVersion.isSupportMedia()) {
                // The call type is read from msgDomain only when SDKVersion.isSupportMedia() is
                // true; otherwise the body keeps whatever type its constructor sets.
                callBody.setCallType(this.getCallType(this.msgDomain));
            }
            message.setBody(callBody);
            break;
        case 12:
            message.setBody(new ECUserStateMessageBody(this.msgContent));
            break;
        case 26:
            ECCmdMessageBody body = new ECCmdMessageBody(this.msgContent);
            this.setMessageCmd(body);
            message.setBody(body);
            break;
        case 27:
            ECLoginStateBody lb = new ECLoginStateBody();
            // Member and login type are optional; bad JSON is ignored and an empty
            // ECLoginStateBody is still attached.
            try {
                JSONObject jo = new JSONObject(this.msgContent);
                if(jo.has("member")) {
                    lb.setMember(jo.getString("member"));
                }

                if(jo.has("loginType")) {
                    lb.setLoginType(jo.getInt("loginType"));
                }
            } catch (JSONException e) {
                ;
            }

            message.setBody(lb);
            break;
        case 100:
            ECFriendMessageBody friendMsg = new ECFriendMessageBody();
            // With an empty msgDomain the friend body gets no inner object at all.
            this.setInnerForFriendMsg(friendMsg, this.msgDomain);

            message.setBody(friendMsg);
            break;
        default:
            // Only types that ECHandlePushMessageLogic.isMultimediaBody accepts get a file body;
            // the rest fall to the else branch below.
            if(ECHandlePushMessageLogic.isMultimediaBody(message.getType())) {
                String fileUrl = ECSDKUtils.nullAsNil(this.msgFileUrl);
                boolean isHD = false;
                ECFileMessageBody fileBody;
                // A non-empty URL without an "http" prefix is treated as a path on the LVS server,
                // e.g. "/f/a.jpg" becomes UserAgent.getLVSServer() + "/f/a.jpg".
                if(!ECSDKUtils.isNullOrNil(fileUrl) && !fileUrl.startsWith("http")) {
                    fileUrl = UserAgent.getLVSServer() + fileUrl;
                }

                fileBody = new ECFileMessageBody();
                // Only code 7 marks the file as uncompressed; code 7 also keeps this plain
                // ECFileMessageBody, since no subtype branch below matches it.
                fileBody.setIsCompress(this.msgType != 7);
                if(this.msgType == 4) {
                    ECImageMessageBody imageBody = new ECImageMessageBody();
                    // Applied before the HD check because it is what sets isHPicture from the
                    // "isHD" option.
                    this.setImgBody(imageBody);
                    // For "x.jpg_thum" the thumbnail URL keeps the suffix and fileUrl becomes
                    // "x.jpg".
                    if(!ECSDKUtils.isNullOrNil(fileUrl) && fileUrl.endsWith(THUMB_SKIP)) {
                        imageBody.setThumbnailFileUrl(fileUrl);
                        fileUrl = fileUrl.substring(0, fileUrl.length() - THUMB_SKIP.length());
                    }
                    isHD = imageBody.isHPicture();
                    // For an HD image the stripped URL is the HD URL and the remote URL is that
                    // plus "_sd", e.g. "x.jpg" gives "x.jpg_sd"; isHD stops the later setRemoteUrl
                    // from overwriting it.
                    if(isHD) {
                        imageBody.sethDImageURL(fileUrl);
                        imageBody.setRemoteUrl(imageBody.gethDImageURL() + "_sd");
                    }

                    fileBody = imageBody;
                } else if(this.msgType == 6) {
                    this.setFileBody(fileBody);
                } else if(this.msgType == 8) {
                    ECPreviewMessageBody previewBody = new ECPreviewMessageBody();
                    if(!ECSDKUtils.isNullOrNil(this.extOpts)) {
                        try {
                            JSONObject extJson = new JSONObject(this.extOpts);
                            if(extJson.has("title")) {
                                previewBody.setTitle(extJson.getString("title"));
                            }

                            if(extJson.has("desc")) {
                                previewBody.setDescContent(extJson.getString("desc"));
                            }

                            if(extJson.has("url")) {
                                previewBody.setUrl(extJson.getString("url"));
                            }

                            if(!ECSDKUtils.isNullOrNil(fileUrl) && fileUrl.endsWith(THUMB_SKIP)) {
                                previewBody.setThumbnailFileUrl(fileUrl);
                                fileUrl = fileUrl.substring(0, fileUrl.length() - THUMB_SKIP.length());
                            }

                            // getString throws when "imgPath" is absent, and the catch then skips
                            // the override below; the title, description, URL and thumbnail set
                            // above are kept.
                            String imgPath = extJson.getString("imgPath");
                            // imgPath replaces fileUrl when fileUrl is empty, or when imgPath is
                            // an http URL even if fileUrl is set.
                            if(ECSDKUtils.isNullOrNil(fileUrl) || !ECSDKUtils.isNullOrNil(imgPath) && imgPath.startsWith("http")) {
                                fileUrl = imgPath;
                            }
                        } catch (JSONException e) {
                            ECLogger.printErrStackTrace("ECPushMsgInner", e, "get JSONException on parse ECPreviewMessageBody");
                        }
                    }

                    fileBody = previewBody;
                } else if(this.msgType == 2) {
                    fileBody = new ECVoiceMessageBody(fileUrl);
                    // The voice body's flags come from extOpts through setVoice.
                    this.setVoice(fileBody);
                } else if(this.msgType == 3) {
                    ECVideoMessageBody videoBody = new ECVideoMessageBody();
                    this.setVideoBody(videoBody);
                    if(!ECSDKUtils.isNullOrNil(fileUrl) && fileUrl.endsWith(THUMB_SKIP)) {
                        videoBody.setThumbnailUrl(fileUrl);
                        fileUrl = fileUrl.substring(0, fileUrl.length() - THUMB_SKIP.length());
                    } else {
                        videoBody.setThumbnailUrl(fileUrl + "_thum");
                    }

                    fileBody = videoBody;
                }

                // Non-HD bodies get the URL as left by the branch above, with any "_thum" suffix
                // already removed for images, previews and videos.
                if(!isHD) {
                    fileBody.setRemoteUrl(fileUrl);
                }

                fileBody.setLength(this.msgFileSize);
                fileBody.setFileName(this.msgFileName);
                fileBody.setDownloaded(false);
                String extensionName = ECSDKUtils.getExtensionName(this.msgFileName);
                // Strips the thumbnail suffix from the extension, e.g. a file name "p.jpg_thum"
                // gives "jpg".
                if(!ECSDKUtils.isNullOrNil(extensionName) && extensionName.endsWith(THUMB_SKIP)) {
                    extensionName = extensionName.replace(THUMB_SKIP, "");
                }

                fileBody.setFileExt(extensionName);
                message.setBody(fileBody);
            } else if(this.msgType != 25 && this.msgType != 24 && this.msgType != 21) {
                message.setType(ECMessage.Type.TXT);
                message.setBody(new ECTextMessageBody("不支持消息类型，请升级版本"));
            }
        }

        message.setFrom(this.msgSender);
        message.setNickName(this.msgSenderNick);
        message.setTo(this.msgReceiver);
        // A stored time of 0 or below, possible when the fields were filled without
        // setPushMessage, is replaced by the current time.
        message.setMsgTime(this.msgDateCreated > 0L?this.msgDateCreated:ECSDKUtils.nowMilliSecond());
        message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        // Uses sender and receiver, so the tail must run after those fields are set; buildSession
        // below relies on them as well.
        this.setDirection(message);
        message.setMsgId(this.msgId);
        message.setSessionId(this.buildSession());
        message.setVersion(this.version);
        message.setUserData(this.msgDomain);
        return message;
    }

    /**
     * Copies the isSave, isHint, isSyncMsg and isOfflinePush options from extOpts; a flag is true
     * only for the value 1. A JSONException on one key skips the keys after it, and earlier flags
     * stay set.
     */
    private void setVoice(ECFileMessageBody body) {
        if(!ECSDKUtils.isNullOrNil(this.extOpts)) {
            try {
                JSONObject object = new JSONObject(this.extOpts);
                if(object.has("isSave")) {
                    body.setIsSave(object.getInt("isSave") == 1);
                }

                if(object.has("isHint")) {
                    body.setIsHint(object.getInt("isHint") == 1);
                }

                if(object.has("isSyncMsg")) {
                    body.setIsSyncMsg(object.getInt("isSyncMsg") == 1);
                }

                if(object.has("isOfflinePush")) {
                    body.setOfflineRule(ECCmdMessageBody.parserRule(object.getInt("isOfflinePush")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Maps the string codes "0" to "4" to friend notice types; null or any other string gives
     * NONE.
     */
    private ECFriendMessageBody.FriendNoticeType parseType(String s) {
        return "0".equals(s)?ECFriendMessageBody.FriendNoticeType.ADD_FRIEND:("1".equals(s)?ECFriendMessageBody.FriendNoticeType.IS_FRIENDLY:("2".equals(s)?ECFriendMessageBody.FriendNoticeType.AGREE_ADD_FRIEND:("3".equals(s)?ECFriendMessageBody.FriendNoticeType.REFUSE_ADD_FRIEND:("4".equals(s)?ECFriendMessageBody.FriendNoticeType.DELETE_FRIEND:ECFriendMessageBody.FriendNoticeType.NONE))));
    }

    /**
     * Fills a FriendInner from the JSON in s; the finally block attaches it even after a parse
     * error, so the body may get a partly filled or empty inner. An empty s returns before any
     * inner is created.
     */
    private void setInnerForFriendMsg(ECFriendMessageBody body, String s) {
        if(ECSDKUtils.isNullOrNil(s)) {
            return;
        }
        FriendInner inner = new FriendInner();

        try {
            JSONObject object = new JSONObject(s);
            if(object.has("avatar")) {
                inner.setAvatar(object.getString("avatar"));
            }

            if(object.has("dealState")) {
                inner.setDealState(object.getString("dealState"));
            }

            if(object.has("friendAcc")) {
                inner.setFriendAcc(object.getString("friendAcc"));
            }

            if(object.has("source")) {
                inner.setSource(object.getString("source"));
            }

            if(object.has("msg")) {
                inner.setMsg(object.getString("msg"));
            }

            if(object.has("subType")) {
                inner.setSubType(this.parseType(object.getString("subType")));
            }

            if(object.has("nickName")) {
                inner.setNickName(object.getString("nickName"));
            }

            if(object.has("remarkName")) {
                inner.setRemarkName(object.getString("remarkName"));
            }
        } catch (JSONException e) {
            ECLogger.e("ECPushMsgInner", "setInnerForFriendMsg found error");
        } finally {
            body.setInner(inner);
        }

    }

    /**
     * Same option handling as setVoice, plus "isat", which marks the text as mentioning someone
     * when it equals 1.
     */
    private void setMessageAt(ECTextMessageBody body) {
        if(!ECSDKUtils.isNullOrNil(this.extOpts)) {
            try {
                JSONObject object = new JSONObject(this.extOpts);
                if(object.has("isat")) {
                    body.setIsAt(object.getInt("isat") == 1);
                }

                if(object.has("isSave")) {
                    body.setIsSave(object.getInt("isSave") == 1);
                }

                if(object.has("isHint")) {
                    body.setIsHint(object.getInt("isHint") == 1);
                }

                if(object.has("isSyncMsg")) {
                    body.setIsSyncMsg(object.getInt("isSyncMsg") == 1);
                }

                if(object.has("isOfflinePush")) {
                    body.setOfflineRule(ECCmdMessageBody.parserRule(object.getInt("isOfflinePush")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same flags as setVoice, but the offline rule goes through setOffLineRule, the command body's
     * setter.
     */
    private void setMessageCmd(ECCmdMessageBody body) {
        if(!ECSDKUtils.isNullOrNil(this.extOpts)) {
            try {
                JSONObject object = new JSONObject(this.extOpts);
                if(object.has("isSave")) {
                    body.setIsSave(object.getInt("isSave") == 1);
                }

                if(object.has("isHint")) {
                    body.setIsHint(object.getInt("isHint") == 1);
                }

                if(object.has("isSyncMsg")) {
                    body.setIsSyncMsg(object.getInt("isSyncMsg") == 1);
                }

                if(object.has("isOfflinePush")) {
                    body.setOffLineRule(ECCmdMessageBody.parserRule(object.getInt("isOfflinePush")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads size, HD and delivery flags from extOpts. A size with one dot keeps its integer part,
     * e.g. "480.0" gives 480; a size with more than one dot, such as "1.2.3", is skipped. A
     * JSONException or NumberFormatException on any key stops the keys after it, so a bad "sizeH"
     * also leaves isHD unset.
     */
    private void setImgBody(ECImageMessageBody body) {
        if(!ECSDKUtils.isNullOrNil(this.extOpts)) {
            try {
                JSONObject object = new JSONObject(this.extOpts);
                String size;
                String[] parts;
                if(object.has("sizeH")) {
                    size = object.getString("sizeH");
                    if(size == null || !size.contains(".")) {
                        body.setHeight(Integer.parseInt(size));
                    }
                    else {
                        parts = size.split("\\.");
                        if(parts != null && parts.length == 2) {
                            body.setHeight(Integer.parseInt(parts[0]));
                        }
                    }
                }

                if(object.has("sizeW")) {
                    size = object.getString("sizeW");
                    if(size == null || !size.contains(".")) {
                        body.setWidth(Integer.parseInt(size));
                    }
                    else {
                        parts = size.split("\\.");
                        if(parts != null && parts.length == 2) {
                            body.setWidth(Integer.parseInt(parts[0]));
                        }
                    }
                }

                if(object.has("isHD")) {
                    // Any integer above 0 marks the picture as HD; getMessage reads this flag
                    // right after this method returns.
                    body.setIsHPicture(Integer.parseInt(object.getString("isHD")) > 0);
                }

                if(object.has("isSave")) {
                    body.setIsSave(object.getInt("isSave") == 1);
                }

                if(object.has("isHint")) {
                    body.setIsHint(object.getInt("isHint") == 1);
                }

                if(object.has("isSyncMsg")) {
                    body.setIsSyncMsg(object.getInt("isSyncMsg") == 1);
                }

                if(object.has("isOfflinePush")) {
                    body.setOfflineRule(ECCmdMessageBody.parserRule(object.getInt("isOfflinePush")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Unlike setImgBody, sizes are parsed whole, so "480.0" throws NumberFormatException and the
     * remaining keys, including the flags, are skipped.
     */
    private void setVideoBody(ECVideoMessageBody body) {
        if(!ECSDKUtils.isNullOrNil(this.extOpts)) {
            try {
                JSONObject object = new JSONObject(this.extOpts);
                if(object.has("sizeH")) {
                    body.setHeight(Integer.parseInt(object.getString("sizeH")));
                }

                if(object.has("sizeW")) {
                    body.setWidth(Integer.parseInt(object.getString("sizeW")));
                }

                if(object.has("isSave")) {
                    body.setIsSave(object.getInt("isSave") == 1);
                }

                if(object.has("isHint")) {
                    body.setIsHint(object.getInt("isHint") == 1);
                }

                if(object.has("isSyncMsg")) {
                    body.setIsSyncMsg(object.getInt("isSyncMsg") == 1);
                }

                if(object.has("isOfflinePush")) {
                    body.setOfflineRule(ECCmdMessageBody.parserRule(object.getInt("isOfflinePush")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Adds the original file length from "originFileLen" as a long, then the same delivery flags
     * as setVoice.
     */
    private void setFileBody(ECFileMessageBody body) {
        if(!ECSDKUtils.isNullOrNil(this.extOpts)) {
            try {
                JSONObject object = new JSONObject(this.extOpts);
                if(object.has("originFileLen")) {
                    body.setOriginFileLength(Long.parseLong(object.getString("originFileLen")));
                }

                if(object.has("isSave")) {
                    body.setIsSave(object.getInt("isSave") == 1);
                }

                if(object.has("isHint")) {
                    body.setIsHint(object.getInt("isHint") == 1);
                }

                if(object.has("isSyncMsg")) {
                    body.setIsSyncMsg(object.getInt("isSyncMsg") == 1);
                }

                if(object.has("isOfflinePush")) {
                    body.setOfflineRule(ECCmdMessageBody.parserRule(object.getInt("isOfflinePush")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * For a group message the session is the receiver; otherwise it is the other party: the
     * receiver when the sender equals the plain current user id, else the sender.
     */
    private String buildSession() {
        return this.isGroupMsg()?this.msgReceiver:(UserAgent.getUserid().equals(this.msgSender)?this.msgReceiver:this.msgSender);
    }

    /**
     * SEND only when the sender is the current user, given as the plain user id or as appkey + "#"
     * + user id, and differs from the receiver; a message the user sent to themselves, or with an
     * empty sender, is RECEIVE.
     */
    private void setDirection(ECMessage message) {
        if(!ECSDKUtils.isNullOrNil(this.msgSender) && (UserAgent.getUserid().equals(this.msgSender) || (UserAgent.getAppkey() + "#" + UserAgent.getUserid()).equals(this.msgSender)) && !this.msgSender.equals(this.msgReceiver)) {
            message.setDirection(ECMessage.Direction.SEND);
        } else {
            message.setDirection(ECMessage.Direction.RECEIVE);
        }

    }

    /**
     * A receiver starting with "G" or "g" counts as a group id; a null receiver does not.
     */
    private boolean isGroupMsg() {
        return this.msgReceiver != null && this.msgReceiver.toUpperCase().startsWith("G");
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ECPushMsgInner{");
        builder.append("version=").append(this.version);
        builder.append(", msgType=").append(this.msgType);
        builder.append(", msgCrc=\'").append(this.msgCrc).append('\'');
        builder.append(", msgId=\'").append(this.msgId).append('\'');
        builder.append(", msgContent=\'").append(this.msgContent).append('\'');
        builder.append(", msgSender=\'").append(this.msgSender).append('\'');
        builder.append(", msgSenderNick=\'").append(this.msgSenderNick).append('\'');
        builder.append(", msgReceiver=\'").append(this.msgReceiver).append('\'');
        builder.append(", msgFileName=\'").append(this.msgFileName).append('\'');
        builder.append(", msgFileUrl=\'").append(this.msgFileUrl).append('\'');
        builder.append(", msgFileSize=").append(this.msgFileSize);
        builder.append(", msgDateCreated=").append(this.msgDateCreated);
        builder.append(", msgPicData=\'").append(this.msgPicData).append('\'');
        builder.append(", msgDomain=\'").append(this.msgDomain).append('\'');
        builder.append(", mcmEvent=").append(this.mcmEvent);
        builder.append(", srcContent=\'").append(this.srcContent).append('\'');
        builder.append(", extOpts=\'").append(this.extOpts).append('\'');
        builder.append('}');
        return builder.toString();
    }
}
