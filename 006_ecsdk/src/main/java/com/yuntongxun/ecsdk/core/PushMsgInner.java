/*
 * Turns a push notification's JSON payload into an ECMessage in two steps: parseJson fills the
 * public fields, Base64-decoding the content, domain and extension-option strings, and toECMessage
 * then builds a typed message body from those fields. getMsgType maps the numeric msgType to an
 * ECMessage.Type, and toECMessage branches on the same number to choose a text, command, friend,
 * location, user-state, call or file-style body, taking per-type flags from the decoded extOpts
 * JSON. parseJson has to run first, because toECMessage works only from the fields it sets. The
 * sender, the receiver and the current user's id from UserAgent decide the message direction and
 * its session id.
 */
package com.yuntongxun.ecsdk.core;

import android.util.Base64;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.platformtools.MD5;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.MediaSupport;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.im.ECCallMessageBody;
import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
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
 * Push message as received in JSON form, convertible into an {@link ECMessage}.
 */
public final class PushMsgInner {
    /**
     * Plain text of msgContent after Base64 decoding, or null if the key is absent or decoding
     * fails; robot replies and some body types parse it further as JSON.
     */
    public String content;
    public String crc;
    public long dateCreated;
    /**
     * Decoded msgDomain; friend notices and calls parse it as JSON, and every message gets it as
     * its user data.
     */
    public String domain;
    /**
     * Parsed from msgFileSize, with 0 as the fallback value passed to parseLong.
     */
    public long fileSize;
    public String fileUrl;
    /**
     * Built by parseJson as "<dateCreated>|<msgId>", so two pushes carrying the same server id but
     * different times get different ids.
     */
    public String msgId;
    public String sender;
    public String senderNick;
    public String picData;
    /**
     * Decoded extOpts JSON string holding per-type options such as isSave, isHint, sizeH or title,
     * which toECMessage reads again for each body type.
     */
    public String extOpts;
    /**
     * The untouched payload, stored before any parsing so it is kept even if a later step throws.
     */
    public String rawJson;
    /**
     * Numeric type code from the payload; 0 when the key is missing, which getMsgType maps to
     * NONE.
     */
    public int msgType;
    public int version;
    public String fileName;
    public int mcmEvent;
    public String receiver;

    /**
     * Copies known keys from the payload into the fields; keys that are missing leave their fields
     * unchanged. A null or empty payload returns at once with nothing set, and malformed JSON or a
     * non-integer version, msgType or mcmEvent throws JSONException, leaving the fields assigned
     * before the failure in place.
     */
    public final void parseJson(String payload) throws JSONException {
        if (StringUtil.isNullOrEmpty(payload)) {
            return;
        }
        this.rawJson = payload;
        JSONObject json = new JSONObject(payload);
        // dateCreated has to be set before msgId is built, because msgId embeds it; without
        // msgDateCreated it stays 0 and the id begins with "0|".
        if (json.has("msgDateCreated")) {
            this.dateCreated = StringUtil.parseLong(json.getString("msgDateCreated"), StringUtil.currentTimeMillis());
            // A value that parses to zero or a negative number is replaced by the current time as
            // well, so a present timestamp is always positive.
            if (this.dateCreated <= 0) {
                this.dateCreated = StringUtil.currentTimeMillis();
            }
        }
        if (json.has("version")) {
            this.version = json.getInt("version");
        }
        if (json.has("msgType")) {
            this.msgType = json.getInt("msgType");
        }
        // Without a msgId key the id comes from an MD5 digest of the version text plus the
        // version, e.g. version 3 gives "<md5 of "3">|3"; version is read just above so this
        // fallback can use it.
        this.msgId = json.has("msgId") ? this.dateCreated + "|" + json.getString("msgId") : MD5.getMessageDigest(String.valueOf(this.version).getBytes()) + "|" + this.version;
        if (json.has("msgContent")) {
            this.content = decodeBase64(json.getString("msgContent"));
        }
        if (json.has("msgSender")) {
            this.sender = json.getString("msgSender");
        }
        if (json.has("msgSenderNick")) {
            this.senderNick = json.getString("msgSenderNick");
        }
        if (json.has("msgReceiver")) {
            this.receiver = json.getString("msgReceiver");
            // The raw receiver is passed through resolveReceiver together with the current user's
            // id, and only that result is kept.
            this.receiver = StringUtil.resolveReceiver(this.receiver, UserAgent.getUserid());
        }
        if (json.has("msgFileName")) {
            this.fileName = json.getString("msgFileName");
        }
        if (json.has("msgFileUrl")) {
            this.fileUrl = json.getString("msgFileUrl");
        }
        if (json.has("msgFileSize")) {
            this.fileSize = StringUtil.parseLong(json.getString("msgFileSize"), 0L);
        }
        if (json.has("msgPicData")) {
            this.picData = json.getString("msgPicData");
        }
        if (json.has("msgDomain")) {
            this.domain = decodeBase64(json.getString("msgDomain"));
        }
        // Runs after both msgFileName and msgFileUrl are read, so an explicit file name always
        // wins over one taken from the URL.
        if (StringUtil.isNullOrEmpty(this.fileName) && !StringUtil.isNullOrEmpty(this.fileUrl)) {
            this.fileName = StringUtil.getFileName(this.fileUrl);
        }
        if (json.has("msgCrc")) {
            this.crc = json.getString("msgCrc");
        }
        if (json.has("mcmEvent")) {
            this.mcmEvent = json.getInt("mcmEvent");
        }
        if (json.has("extOpts")) {
            this.extOpts = decodeBase64(json.getString("extOpts"));
        }
    }

    /**
     * Decodes with Android Base64 default flags and builds a String in the platform default
     * charset. Empty input gives null, and any decoding exception is logged and also gives null,
     * so callers can't tell a missing value from a bad one.
     */
    private static String decodeBase64(String value) {
        try {
            if (StringUtil.isNullOrEmpty(value)) {
                return null;
            }
            return new String(Base64.decode(value.getBytes(), 0));
        } catch (Exception e) {
            Logger.printErrStackTrace("ECPushMsgInner", e, "toBase64Encode Exception:");
            return null;
        }
    }

    /**
     * Reads callType from the decoded domain JSON: 1 gives VIDEO; 0, any other number, a missing
     * key, empty input or invalid JSON all give VOICE.
     */
    private static ECCallMessageBody.CallType parseCallType(String value) {
        if (!StringUtil.isNullOrEmpty(value)) {
            try {
                JSONObject json = new JSONObject(value);
                if (json.has("callType")) {
                    int callType = json.getInt("callType");
                    return callType == 0 ? ECCallMessageBody.CallType.VOICE : callType == 1 ? ECCallMessageBody.CallType.VIDEO : ECCallMessageBody.CallType.VOICE;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ECCallMessageBody.CallType.VOICE;
    }

    /**
     * Several codes share a type: 1 and 11 are text, 6 and 7 are files. 9 and any unlisted code
     * give NONE.
     */
    public final ECMessage.Type getMsgType() {
        switch (this.msgType) {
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
            case 9:
            default:
                return ECMessage.Type.NONE;
            case 10:
                return ECMessage.Type.CALL;
            case 12:
                return ECMessage.Type.STATE;
            case 26:
                return ECMessage.Type.CMD;
            case 100:
                return ECMessage.Type.FRIEND;
        }
    }

    /**
     * Builds a message shell, fills its body according to msgType, then sets sender, receiver,
     * time, status, direction, id, session and user data the same way for every type. JSON
     * problems in the options are logged and the body is kept with whatever was set before the
     * failure.
     */
    public final ECMessage toECMessage() {
        // The type given here is only a placeholder; the next line replaces it with the mapped
        // type, which the multimedia check further down relies on.
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setType(getMsgType());
        if (!StringUtil.isNullOrEmpty(this.extOpts)) {
            try {
                JSONObject extJson = new JSONObject(this.extOpts);
                // apsalert is read for every message type, before the type-specific branches.
                if (extJson.has("apsalert")) {
                    message.setApsAlert(extJson.getString("apsalert"));
                }
            } catch (JSONException e) {
                Logger.debug("ECPushMsgInner", "can not found apsalert key");
            }
        }
        // The text body is used for codes 1 and 11, and for robot senders the content is read as
        // JSON.
        if (this.msgType == 1 || this.msgType == 11) {
            String text = this.content;
            String[] relateQuestions = null;
            String answer = null;
            // robot senders deliver an answer and related questions as JSON
            if (this.sender != null && this.sender.startsWith("~ytxro")) {
                try {
                    JSONObject robotJson = new JSONObject(this.content);
                    if (robotJson.has("answer")) {
                        answer = robotJson.getString("answer");
                    }
                    if (robotJson.has("relate")) {
                        JSONArray relate = robotJson.getJSONArray("relate");
                        if (relate != null && relate.length() > 0) {
                            String[] relateArray = new String[relate.length()];
                            for (int i = 0; i < relate.length(); i++) {
                                relateArray[i] = relate.getString(i);
                            }
                            relateQuestions = relateArray;
                        }
                    }
                    // If the robot JSON has no answer key, answer stays null and so does the text
                    // body; only a parse failure falls back to the raw content.
                    text = answer;
                } catch (JSONException e) {
                    Logger.printErrStackTrace("ECPushMsgInner", e, "parse robot Exception:");
                    text = this.content;
                }
            }
            ECTextMessageBody textBody = new ECTextMessageBody(text);
            message.setBody(textBody);
            // Related questions are attached only when the relate array exists and is non-empty.
            if (relateQuestions != null) {
                textBody.setRelateArray(relateQuestions);
            }
            // Each flag is 1 for true and any other integer for false; a non-integer value throws,
            // and the remaining flags are skipped while those already set are kept.
            if (!StringUtil.isNullOrEmpty(this.extOpts)) {
                try {
                    JSONObject extJson = new JSONObject(this.extOpts);
                    if (extJson.has("isat")) {
                        textBody.setIsAt(extJson.getInt("isat") == 1);
                    }
                    if (extJson.has("isSave")) {
                        textBody.setIsSave(extJson.getInt("isSave") == 1);
                    }
                    if (extJson.has("isHint")) {
                        textBody.setIsHint(extJson.getInt("isHint") == 1);
                    }
                    if (extJson.has("isSyncMsg")) {
                        textBody.setIsSyncMsg(extJson.getInt("isSyncMsg") == 1);
                    }
                    if (extJson.has("isOfflinePush")) {
                        // isOfflinePush is turned into an offline rule by the command body's
                        // parser, a step shared by the text, command, image, file, voice and video
                        // bodies.
                        textBody.setOfflineRule(ECCmdMessageBody.parserRule(extJson.getInt("isOfflinePush")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (this.msgType == 26) {
            ECCmdMessageBody cmdBody = new ECCmdMessageBody(this.content);
            if (!StringUtil.isNullOrEmpty(this.extOpts)) {
                try {
                    JSONObject extJson = new JSONObject(this.extOpts);
                    if (extJson.has("isSave")) {
                        cmdBody.setIsSave(extJson.getInt("isSave") == 1);
                    }
                    if (extJson.has("isHint")) {
                        cmdBody.setIsHint(extJson.getInt("isHint") == 1);
                    }
                    if (extJson.has("isSyncMsg")) {
                        cmdBody.setIsSyncMsg(extJson.getInt("isSyncMsg") == 1);
                    }
                    if (extJson.has("isOfflinePush")) {
                        cmdBody.setOffLineRule(ECCmdMessageBody.parserRule(extJson.getInt("isOfflinePush")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            message.setBody(cmdBody);
        } else if (this.msgType == 100) {
            // A friend notice whose domain is empty gets a body with no inner object set.
            ECFriendMessageBody friendBody = new ECFriendMessageBody();
            if (!StringUtil.isNullOrEmpty(this.domain)) {
                FriendInner friendInner = new FriendInner();
                try {
                    JSONObject friendJson = new JSONObject(this.domain);
                    if (friendJson.has("avatar")) {
                        friendInner.setAvatar(friendJson.getString("avatar"));
                    }
                    if (friendJson.has("dealState")) {
                        friendInner.setDealState(friendJson.getString("dealState"));
                    }
                    if (friendJson.has("friendAcc")) {
                        friendInner.setFriendAcc(friendJson.getString("friendAcc"));
                    }
                    if (friendJson.has("source")) {
                        friendInner.setSource(friendJson.getString("source"));
                    }
                    if (friendJson.has("msg")) {
                        friendInner.setMsg(friendJson.getString("msg"));
                    }
                    if (friendJson.has("subType")) {
                        String subType = friendJson.getString("subType");
                        // subType strings "0" to "4" give add, is-friendly, agree, refuse and
                        // delete notices; any other string gives NONE.
                        friendInner.setSubType("0".equals(subType) ? ECFriendMessageBody.FriendNoticeType.ADD_FRIEND : "1".equals(subType) ? ECFriendMessageBody.FriendNoticeType.IS_FRIENDLY : "2".equals(subType) ? ECFriendMessageBody.FriendNoticeType.AGREE_ADD_FRIEND : "3".equals(subType) ? ECFriendMessageBody.FriendNoticeType.REFUSE_ADD_FRIEND : "4".equals(subType) ? ECFriendMessageBody.FriendNoticeType.DELETE_FRIEND : ECFriendMessageBody.FriendNoticeType.NONE);
                    }
                    if (friendJson.has("nickName")) {
                        friendInner.setNickName(friendJson.getString("nickName"));
                    }
                    if (friendJson.has("remarkName")) {
                        friendInner.setRemarkName(friendJson.getString("remarkName"));
                    }
                } catch (JSONException e) {
                    Logger.error("ECPushMsgInner", "setInnerForFriendMsg found error");
                } finally {
                    // Runs in finally, so a partly filled inner object is still attached when a
                    // later key fails to parse.
                    friendBody.setInner(friendInner);
                }
            }
            message.setBody(friendBody);
        } else if (this.msgType == 5) {
            message.setBody(ECHandlePushMessageLogic.toLocationMessageBody(this.content));
        } else if (this.msgType == 12) {
            message.setBody(new ECUserStateMessageBody(this.content));
        } else if (this.msgType == 10) {
            ECCallMessageBody callBody = new ECCallMessageBody(this.content);
            // Call type is parsed only when media is supported; otherwise the call body keeps the
            // type it was created with.
            if (MediaSupport.isMediaSupported()) {
                callBody.setCallType(parseCallType(this.domain));
            }
            message.setBody(callBody);
        } else if (ECHandlePushMessageLogic.isMultimediaBody(message.getType())) {
            boolean remoteUrlSet = false;
            String remoteUrl = StringUtil.normalize(this.fileUrl);
            // A relative path gets the LVS server prefix, e.g. "/f/a.jpg" becomes server +
            // "/f/a.jpg"; a URL starting with "http" (also https) is kept as it is.
            if (!StringUtil.isNullOrEmpty(remoteUrl) && !remoteUrl.startsWith("http")) {
                remoteUrl = UserAgent.getLVSServer() + remoteUrl;
            }
            ECFileMessageBody fileBody = new ECFileMessageBody();
            // Only code 7 is marked uncompressed. Code 7 keeps this plain file body and gets no
            // extOpts handling.
            fileBody.setIsCompress(this.msgType != 7);
            if (this.msgType == 4) {
                ECImageMessageBody imageBody = new ECImageMessageBody();

                if (!StringUtil.isNullOrEmpty(this.extOpts)) {
                    try {
                        JSONObject extJson = new JSONObject(this.extOpts);
                        if (extJson.has("sizeH")) {
                            String sizeH = extJson.getString("sizeH");
                            int dotIndexH = sizeH.lastIndexOf(".");
                            // A decimal height keeps its integer part, e.g. "120.5" gives 120; a
                            // value such as "1.2.3" splits into three parts and sets no height.
                            // Integer.parseInt throws NumberFormatException, which this
                            // JSONException handler does not catch.
                            if (sizeH != null && dotIndexH != -1) {
                                String[] splitH = sizeH.split("\\.");
                                if (splitH != null && splitH.length == 2) {
                                    imageBody.setHeight(Integer.parseInt(splitH[0]));
                                }
                            } else {
                                imageBody.setHeight(Integer.parseInt(sizeH));
                            }
                        }
                        if (extJson.has("sizeW")) {
                            String sizeW = extJson.getString("sizeW");
                            int dotIndexW = sizeW.lastIndexOf(".");
                            if (sizeW != null && dotIndexW != -1) {
                                String[] splitW = sizeW.split("\\.");
                                if (splitW != null && splitW.length == 2) {
                                    imageBody.setWidth(Integer.parseInt(splitW[0]));
                                }
                            } else {
                                imageBody.setWidth(Integer.parseInt(sizeW));
                            }
                        }
                        if (extJson.has("isHD")) {
                            // isHD is a string parsed as an integer; any value above 0 marks the
                            // image as HD.
                            imageBody.setIsHPicture(Integer.parseInt(extJson.getString("isHD")) > 0);
                        }
                        if (extJson.has("isSave")) {
                            imageBody.setIsSave(extJson.getInt("isSave") == 1);
                        }
                        if (extJson.has("isHint")) {
                            imageBody.setIsHint(extJson.getInt("isHint") == 1);
                        }
                        if (extJson.has("isSyncMsg")) {
                            imageBody.setIsSyncMsg(extJson.getInt("isSyncMsg") == 1);
                        }
                        if (extJson.has("isOfflinePush")) {
                            imageBody.setOfflineRule(ECCmdMessageBody.parserRule(extJson.getInt("isOfflinePush")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A URL ending in "_thum" is the thumbnail, and the original is that URL minus its
                // 5-character suffix, e.g. "a.jpg_thum" gives "a.jpg".
                if (!StringUtil.isNullOrEmpty(remoteUrl) && remoteUrl.endsWith("_thum")) {
                    imageBody.setThumbnailFileUrl(remoteUrl);
                    remoteUrl = remoteUrl.substring(0, remoteUrl.length() - 5);
                }
                fileBody = imageBody;
                // An HD image keeps the stripped URL as its HD address and downloads the "_sd"
                // variant by default. For example, "x.jpg" gives a remote URL of "x.jpg_sd".
                // Setting remoteUrlSet stops the shared setRemoteUrl call below from overwriting it.
                remoteUrlSet = imageBody.isHPicture();
                if (remoteUrlSet) {
                    imageBody.sethDImageURL(remoteUrl);
                    imageBody.setRemoteUrl(imageBody.gethDImageURL() + "_sd");
                }
            } else if (this.msgType == 6) {
                // Only code 6 reads options; originFileLen is parsed with Long.parseLong, whose
                // NumberFormatException is not a JSONException.
                if (!StringUtil.isNullOrEmpty(this.extOpts)) {
                    try {
                        JSONObject extJson = new JSONObject(this.extOpts);
                        if (extJson.has("originFileLen")) {
                            fileBody.setOriginFileLength(Long.parseLong(extJson.getString("originFileLen")));
                        }
                        if (extJson.has("isSave")) {
                            fileBody.setIsSave(extJson.getInt("isSave") == 1);
                        }
                        if (extJson.has("isHint")) {
                            fileBody.setIsHint(extJson.getInt("isHint") == 1);
                        }
                        if (extJson.has("isSyncMsg")) {
                            fileBody.setIsSyncMsg(extJson.getInt("isSyncMsg") == 1);
                        }
                        if (extJson.has("isOfflinePush")) {
                            fileBody.setOfflineRule(ECCmdMessageBody.parserRule(extJson.getInt("isOfflinePush")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (this.msgType == 8) {
                ECPreviewMessageBody previewBody = new ECPreviewMessageBody();
                if (!StringUtil.isNullOrEmpty(this.extOpts)) {
                    try {
                        JSONObject extJson = new JSONObject(this.extOpts);
                        if (extJson.has("title")) {
                            previewBody.setTitle(extJson.getString("title"));
                        }
                        if (extJson.has("desc")) {
                            previewBody.setDescContent(extJson.getString("desc"));
                        }
                        if (extJson.has("url")) {
                            previewBody.setUrl(extJson.getString("url"));
                        }
                        // This thumbnail stripping sits inside the extOpts block, so a preview
                        // without options keeps a "_thum" URL unchanged.
                        if (!StringUtil.isNullOrEmpty(remoteUrl) && remoteUrl.endsWith("_thum")) {
                            previewBody.setThumbnailFileUrl(remoteUrl);
                            remoteUrl = remoteUrl.substring(0, remoteUrl.length() - 5);
                        }
                        String imgPath = extJson.getString("imgPath");
                        // imgPath replaces the file URL when there is no URL, or when imgPath is
                        // itself an http(s) address. getString throws if imgPath is absent, so the
                        // JSONException path leaves remoteUrl as it was. Title, desc and url set before
                        // that point are kept.
                        if (StringUtil.isNullOrEmpty(remoteUrl) || (!StringUtil.isNullOrEmpty(imgPath) && imgPath.startsWith("http"))) {
                            remoteUrl = imgPath;
                        }
                    } catch (JSONException e) {
                        Logger.printErrStackTrace("ECPushMsgInner", e, "get JSONException on parse ECPreviewMessageBody");
                    }
                }
                fileBody = previewBody;
            } else if (this.msgType == 2) {
                // The voice body receives the URL now and is given it again by the shared
                // setRemoteUrl call below.
                ECVoiceMessageBody voiceBody = new ECVoiceMessageBody(remoteUrl);
                if (!StringUtil.isNullOrEmpty(this.extOpts)) {
                    try {
                        JSONObject extJson = new JSONObject(this.extOpts);
                        if (extJson.has("isSave")) {
                            voiceBody.setIsSave(extJson.getInt("isSave") == 1);
                        }
                        if (extJson.has("isHint")) {
                            voiceBody.setIsHint(extJson.getInt("isHint") == 1);
                        }
                        if (extJson.has("isSyncMsg")) {
                            voiceBody.setIsSyncMsg(extJson.getInt("isSyncMsg") == 1);
                        }
                        if (extJson.has("isOfflinePush")) {
                            voiceBody.setOfflineRule(ECCmdMessageBody.parserRule(extJson.getInt("isOfflinePush")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                fileBody = voiceBody;
            } else if (this.msgType == 3) {
                ECVideoMessageBody videoBody = new ECVideoMessageBody();

                if (!StringUtil.isNullOrEmpty(this.extOpts)) {
                    try {
                        JSONObject extJson = new JSONObject(this.extOpts);
                        if (extJson.has("sizeH")) {
                            // Unlike images, video sizes are parsed directly, so "120.5" throws
                            // NumberFormatException, which this handler does not catch.
                            videoBody.setHeight(Integer.parseInt(extJson.getString("sizeH")));
                        }
                        if (extJson.has("sizeW")) {
                            videoBody.setWidth(Integer.parseInt(extJson.getString("sizeW")));
                        }
                        if (extJson.has("isSave")) {
                            videoBody.setIsSave(extJson.getInt("isSave") == 1);
                        }
                        if (extJson.has("isHint")) {
                            videoBody.setIsHint(extJson.getInt("isHint") == 1);
                        }
                        if (extJson.has("isSyncMsg")) {
                            videoBody.setIsSyncMsg(extJson.getInt("isSyncMsg") == 1);
                        }
                        if (extJson.has("isOfflinePush")) {
                            videoBody.setOfflineRule(ECCmdMessageBody.parserRule(extJson.getInt("isOfflinePush")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A "_thum" URL is split into thumbnail and original as for images; any other URL
                // is treated as the original and its thumbnail address is made by appending
                // "_thum".
                if (!StringUtil.isNullOrEmpty(remoteUrl) && remoteUrl.endsWith("_thum")) {
                    videoBody.setThumbnailUrl(remoteUrl);
                    remoteUrl = remoteUrl.substring(0, remoteUrl.length() - 5);
                } else {
                    videoBody.setThumbnailUrl(remoteUrl + "_thum");
                }
                fileBody = videoBody;
            }
            // Skipped only for HD images, whose remote URL was already set to the "_sd" variant.
            if (!remoteUrlSet) {
                fileBody.setRemoteUrl(remoteUrl);
            }
            fileBody.setLength(this.fileSize);
            fileBody.setFileName(this.fileName);
            // Every file-style body starts as not downloaded, whatever the push carried.
            fileBody.setDownloaded(false);
            String fileExt = StringUtil.getFileExtension(this.fileName);
            // A name such as "a.jpg_thum" can give an extension ending in "_thum"; the suffix is
            // removed, so "jpg_thum" becomes "jpg".
            if (!StringUtil.isNullOrEmpty(fileExt) && fileExt.endsWith("_thum")) {
                fileExt = fileExt.replace("_thum", "");
            }
            fileBody.setFileExt(fileExt);
            message.setBody(fileBody);
        } else {
            // Unsupported types become a text message with a fixed Chinese notice asking the user
            // to upgrade, so the caller still gets a displayable body.
            message.setType(ECMessage.Type.TXT);
            message.setBody(new ECTextMessageBody("不支持消息类型，请升级版本"));
        }
        message.setFrom(this.sender);
        message.setNickName(this.senderNick);
        message.setTo(this.receiver);
        // When no positive timestamp was parsed, the message time falls back to the moment of
        // conversion.
        message.setMsgTime(this.dateCreated > 0 ? this.dateCreated : StringUtil.currentTimeMillis());
        message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        // A message is outgoing when the sender is the current user, either as the bare user id or
        // as "appkey#userid", and isn't also the receiver. E.g. user "alice" sending to "bob" is
        // SEND, while "alice" to "alice" is RECEIVE, so a message to oneself is treated as
        // received.
        if (!StringUtil.isNullOrEmpty(this.sender) && (UserAgent.getUserid().equals(this.sender) || (UserAgent.getAppkey() + "#" + UserAgent.getUserid()).equals(this.sender)) && !this.sender.equals(this.receiver)) {
            message.setDirection(ECMessage.Direction.SEND);
        } else {
            message.setDirection(ECMessage.Direction.RECEIVE);
        }
        message.setMsgId(this.msgId);
        // A receiver starting with "G" or "g" is used as the session id; otherwise the session is
        // the other party: the receiver when the sender equals the bare user id, the sender in
        // every other case.
        message.setSessionId((this.receiver != null && this.receiver.toUpperCase().startsWith("G")) ? this.receiver : UserAgent.getUserid().equals(this.sender) ? this.receiver : this.sender);
        message.setVersion(this.version);
        message.setUserData(this.domain);
        return message;
    }
}
