/*
 * Parses a JSON live-chat payload into public fields, Base64-decoding three of them, then builds a
 * text ECMessage from those fields. Call parseMessage before getMessage, because getMessage only
 * reads what parsing stored. Any key missing from the JSON leaves its field null or zero.
 */
package com.yuntongxun.ecsdk.parser;

import android.util.Base64;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ECLiveMsg {
    public String msgDomain;
    public String msgSenderNick;
    public String msgSender;
    public String msgReceiver;
    public long msgDateCreated;
    public String msgContent;
    public String extOpts;
    public String srcContent;
    public int msgType;
    private static final String TAG = "ECLiveMsg";

    public ECLiveMsg() {
    }

    /**
     * A key missing from the JSON leaves its field unchanged. Malformed JSON or a non-integer
     * msgType throws JSONException, but srcContent and any fields read before the failure stay
     * set.
     */
    public void parseMessage(String json) throws JSONException {
        if (ECSDKUtils.isNullOrNil(json)) {
            return;
        }
        this.srcContent = json;
        JSONObject jsonObject = new JSONObject(json);
        if (containsKey(jsonObject, "msgDateCreated")) {
            // The current time is passed as getLong's fallback, and a result of zero or less is
            // replaced with the current time below.
            this.msgDateCreated = ECSDKUtils.getLong(jsonObject.getString("msgDateCreated"), ECSDKUtils.nowMilliSecond());
            if (this.msgDateCreated <= 0L) {
                this.msgDateCreated = ECSDKUtils.nowMilliSecond();
            }
        }
        if (containsKey(jsonObject, "msgType")) {
            this.msgType = jsonObject.getInt("msgType");
        }
        if (containsKey(jsonObject, "msgContent")) {
            // msgContent, msgDomain and extOpts are stored Base64-decoded, while the sender, nick
            // and receiver are stored as given.
            this.msgContent = toBase64Encode(jsonObject.getString("msgContent"));
        }
        if (containsKey(jsonObject, "msgSender")) {
            this.msgSender = jsonObject.getString("msgSender");
        }
        if (containsKey(jsonObject, "msgSenderNick")) {
            this.msgSenderNick = jsonObject.getString("msgSenderNick");
        }
        if (containsKey(jsonObject, "msgReceiver")) {
            this.msgReceiver = jsonObject.getString("msgReceiver");
        }
        if (containsKey(jsonObject, "msgDomain")) {
            this.msgDomain = toBase64Encode(jsonObject.getString("msgDomain"));
        }
        if (containsKey(jsonObject, "extOpts")) {
            this.extOpts = toBase64Encode(jsonObject.getString("extOpts"));
        }

    }

    public boolean isNoticeMsg() {
        // True only for msgType 14; getMessage does not check this.
        return this.msgType == 14;
    }

    /**
     * Decodes Base64 with flag 0 (DEFAULT) and builds a String with the platform default charset.
     * Null or empty input returns null.
     */
    private String toBase64Encode(String base64) {
        if (!ECSDKUtils.isNullOrNil(base64)) {
            byte[] decode = Base64.decode(base64.getBytes(), 0);
            return new String(decode);
        } else {
            return null;
        }
    }

    private boolean containsKey(JSONObject obj, String key) {
        return obj != null && obj.has(key);
    }

    public ECMessage getMessage() {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setType(ECMessage.Type.TXT);
        // Only msgType 1 gets a text body from the decoded msgContent; other types get no body
        // here.
        if (this.msgType == 1) {
            ECTextMessageBody body = new ECTextMessageBody(this.msgContent);
            msg.setBody(body);
        }

        msg.setFrom(this.msgSender);
        msg.setNickName(this.msgSenderNick);
        msg.setTo(this.msgReceiver);
        // If msgDateCreated was absent, the field is still 0, so the current time is used.
        msg.setMsgTime(this.msgDateCreated > 0L ? this.msgDateCreated : ECSDKUtils.nowMilliSecond());
        msg.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        this.setDirection(msg);
        msg.setUserData(this.msgDomain);
        return msg;
    }

    private void setDirection(ECMessage msg) {
        // SEND only when the sender is non-empty, equals the current user id and differs from the
        // receiver, so a message to oneself counts as RECEIVE.
        if (!ECSDKUtils.isNullOrNil(this.msgSender) && this.msgSender.equals(UserAgent.getUserid()) && !this.msgSender.equals(this.msgReceiver)) {
            msg.setDirection(ECMessage.Direction.SEND);
        } else {
            msg.setDirection(ECMessage.Direction.RECEIVE);
        }

    }
}
