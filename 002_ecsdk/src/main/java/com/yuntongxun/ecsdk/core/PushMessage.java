/*
 * Holds one pushed IM event: parse fills the public fields from a JSON string, and toECMessage
 * turns those fields into an ECMessage. parse must run first, because toECMessage builds its
 * result from the fields that parse sets. Fields whose keys are absent keep their defaults, null
 * or 0. The receiver is formatted with the app key from ECCoreControlManager, the domain is
 * Base64-decoded, and relative file URLs are later prefixed with ServerConfig's base URL. msgType
 * is matched against PushMessageType ordinals to choose between a text body and a file-style body.
 */
package com.yuntongxun.ecsdk.core;

import android.util.Base64;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.platformtools.HashUtil;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * C平台推送的IM事件封装对象：解析推送的json数据，
 * 并可转换成对应的{@link ECMessage}。
 */
public final class PushMessage {
    
    /**
     * IM 消息类型
     * @see #PE_NONE    空内容类型
     * @see #PE_TEXT    文本类型
     * @see #PE_VOICE   语音类型
     * @see #PE_VIDEO   视频类型
     * @see #PE_PIC     图片类型
     * @see #PE_LOCATION 位置信息类型
     * @see #PE_FILE    文件类型
     * @see #PE_GROUP_NOTICE 群组通知
     */
    public enum PushMessageType {
        /**
         * The ordinal is the wire code, since msgType is compared to ordinal(): PE_TEXT is 1,
         * PE_VOICE 2, PE_VIDEO 3, PE_PIC 4, PE_LOCATION 5, PE_FILE 6 and PE_GROUP_NOTICE 9. PE_7
         * and PE_8 hold places 7 and 8, and inserting or reordering constants would remap every
         * code.
         */
        PE_NONE,
        PE_TEXT,
        PE_VOICE,
        PE_VIDEO,
        PE_PIC,
        PE_LOCATION,
        PE_FILE,
        PE_7,
        PE_8,
        PE_GROUP_NOTICE
    }

    /**
     * 消息类型 (PushMessageType under the names the main version's callers use); msgType is
     * compared against these ordinals, so PUSHTYPE_GROUP_NOTICE stays at 9.
     */
    public enum PushType {
        /**
         * Each constant shares its ordinal with the PushMessageType constant in the same position,
         * so both enums must keep the same order.
         */
        PUSH_MSG_NONE,
        PUSHTYPE_TEXT,
        PUSHTYPE_VOICE,
        PUSHTYPE_VIDEO,
        PUSHTYPE_PIC,
        PUSHTYPE_LOCATION,
        PUSHTYPE_FILE,
        PUSHTYPE_7,
        PUSHTYPE_8,
        PUSHTYPE_GROUP_NOTICE
    }
    
    /** 版本号 */
    public int version;
    
    /**
     * 服务器推送消息类型（参考PushMessageType定义）
     * <p></p> msgType
     */
    public int msgType;
    
    /**
     * 消息唯一标示，缺省时由版本号生成
     * <p></p>msgId
     */
    public String msgId;
    
    /**
     * 消息发送者
     * <p></p>msgSender
     */
    public String sender;
    
    /** 
     * 消息接收者
     * <p></p>msgReceiver
     * */
    public String receiver;
    
    /**
     * 消息内容
     * <p></p>msgContent
     */
    public String content;
    
    /** 文件下载地址
     * <p></p>msgFileUrl
     */
    public String fileUrl;
    
    /** 文件名称
     * <p></p>msgFileName
     */
    public String fileName;
    
    /** 消息创建时间戳
     * <p></p>msgDateCreated
     */
    public long dateCreated;
    
    /** 扩展字段或者自定义消息内容
     * <p></p>msgDomain
     */
    public String domain;
    
    /** 消息校验CRC
     * <p></p>msgCrc
     */
    public String crc;
    
    /** 原始json数据 */
    public String rawJson;
    
    /** 图片消息时图片数据
     * <p>msgPicData</p>
     */
    public String picData;
    
    /** 事件类型，53 为客服消息
     * <p></p>mcmEvent
     * */
    public int mcmEvent;
    
    /*-------------- 原始/结构 分割线 ------------*/
    
    public PushMessage() {
    }
    
    
    /**
     * 解析调用出json数据再次组装成对象返回
     * @param rawData
     */
    public void parse(String rawData) throws JSONException {
        // Empty or null input returns with every field untouched, including rawJson.
        if(StringUtil.isEmpty(rawData)) {
            return;
        }
        this.rawJson = rawData;
        // Malformed JSON throws here after rawJson is already stored, and every field read later
        // stays at its default.
        JSONObject jsonObject = new JSONObject(rawData);
        if(jsonObject.has("version")) {
            this.version = jsonObject.getInt("version");
        }
        if(jsonObject.has("msgType")) {
            msgType = jsonObject.getInt("msgType");
        }
        if(jsonObject.has("msgId")) {
            msgId = jsonObject.getString("msgId");
        } else {
            // The fallback id is the hash of the version's decimal text, an underscore, then the
            // version, so version 12 gives "<hash of "12">_12". It relies on version having been
            // read above, and messages with the same version and no msgId get the same id.
            msgId = new StringBuilder(String.valueOf(HashUtil.hash(String.valueOf(version).getBytes()))).append("_").append(version).toString();
        }
        
        if(jsonObject.has("msgContent")) {
            content = jsonObject.getString("msgContent");
        }
        if(jsonObject.has("msgSender")) {
            sender = jsonObject.getString("msgSender");
        }
        if(jsonObject.has("msgReceiver")) {
            receiver = jsonObject.getString("msgReceiver");
            // This needs ECCoreControlManager.instance and its initParams to be set before a
            // payload with msgReceiver is parsed; the app key is handed to formatAccount as the
            // separator.
            String separator = ECCoreControlManager.instance.initParams.getAppKey();
            receiver = StringUtil.formatAccount(receiver, separator);
        }
        if(jsonObject.has("msgFileName")) {
            fileName = jsonObject.getString("msgFileName");
        }
        if(jsonObject.has("msgFileUrl")) {
            fileUrl = jsonObject.getString("msgFileUrl");
        }
        if(jsonObject.has("msgDateCreated")) {
            String msgDataString = jsonObject.getString("msgDateCreated");
            // The current time is passed to parseLong as the fallback for text it cannot read as a
            // number.
            dateCreated = StringUtil.parseLong(msgDataString, StringUtil.currentTimeMillis());
        }
        if(jsonObject.has("msgPicData")) {
            picData = jsonObject.getString("msgPicData");
        }
        if(jsonObject.has("msgDomain")) {
            domain = jsonObject.getString("msgDomain");
            /// domain 数据为base64格式，需要解码
            if(!StringUtil.isEmpty(domain)) {
                // msgDomain arrives Base64-encoded, and the decoded bytes become text in the
                // platform default charset; an empty domain is kept as is.
                byte[] bytes = Base64.decode(domain.getBytes(), Base64.DEFAULT);
                domain = new String(bytes);
            }
        }
        // This runs after both file keys are read, so an explicit msgFileName wins and the URL
        // supplies a name only when it is missing.
        if(StringUtil.isEmpty(fileName) && !StringUtil.isEmpty(fileUrl)) {
            fileName = StringUtil.getFileName(fileUrl);
        }
        if(jsonObject.has("msgCrc")) {
            crc = jsonObject.getString("msgCrc");
        }
        
        // 53 is the value dispatchMessage checks to send the message to onReceiveDeskMessage.
        if(jsonObject.has("mcmEvent")) {
            mcmEvent = jsonObject.getInt("mcmEvent");
        }
    }
    
    /**
     * 组装ECMessage数据
     * @return  返回解析转型后对应的ECMessage
     */
    public ECMessage toECMessage() {
        // The message starts as TXT, and the non-text branch overwrites the type below.
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        
        // Only msgType 1 (PE_TEXT) builds a text body; every other code, including 0, location and
        // group notice, takes the file branch.
        if(msgType == PushMessageType.PE_TEXT.ordinal()) {
            msg.setBody(new ECTextMessageBody(content));
        } else {
            String fileDown = StringUtil.formatUrl(fileUrl);
            if(!StringUtil.isEmpty(fileDown) && !fileDown.startsWith("http")) {
                fileDown = ServerConfig.getBaseUrl() + fileDown;
            }
            
            ECFileMessageBody body = new ECFileMessageBody();
            // Location, file and any unlisted code keep the plain ECFileMessageBody.
            if(msgType == PushMessageType.PE_PIC.ordinal()) {
                body = new ECImageMessageBody();
                // A URL ending in "_thum" is the thumbnail: it is stored as such and the suffix is
                // cut off to get the full image, so "x.jpg_thum" gives thumbnail "x.jpg_thum" and
                // remote "x.jpg".
                if(!StringUtil.isEmpty(fileDown) && fileDown.endsWith("_thum")) {
                    ((ECImageMessageBody)body).setThumbnailFileUrl(fileDown);
                    fileDown = fileDown.substring(0, fileDown.length() - "_thum".length());
                }
            } else if(msgType == PushMessageType.PE_VOICE.ordinal()) {
                body = new ECVoiceMessageBody(fileDown);
            } else if(msgType == PushMessageType.PE_VIDEO.ordinal()) {
                body = new ECVideoMessageBody();
            }
            body.setRemoteUrl(fileDown);
            // The message type is picked by position: msgType goes through clampIndex with the
            // Type count, so ECMessage.Type's declaration order must line up with the msgType
            // codes.
            int index = StringUtil.clampIndex(ECMessage.Type.values().length, msgType);
            msg.setType(ECMessage.Type.values()[index]);
            body.setFileName(fileName);
            body.setDownloaded(false);
            /// set file_ext field value.
            String fileExt = StringUtil.getFileExtension(fileName);
            // Every "_thum" in the extension is removed, so "jpg_thum" becomes "jpg", matching the
            // URL trimmed above.
            if(!StringUtil.isEmpty(fileExt) && fileExt.endsWith("_thum")) {
                fileExt = fileExt.replace("_thum", "");
            }
            body.setFileExt(fileExt);
            msg.setBody(body);
        }
        
        msg.setForm(sender);
        msg.setTo(receiver);
        // A dateCreated of 0 or less, as when msgDateCreated was absent, is replaced by the
        // current time.
        msg.setMsgTime(dateCreated > 0 ? dateCreated : StringUtil.currentTimeMillis());
        msg.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        msg.setDirection(ECMessage.Direction.RECEIVE);
        msg.setMsgId(msgId);
        // A receiver starting with g or G marks a group chat, whose session is the receiver;
        // otherwise the session is the sender. Receiver "g100" gives session "g100", while
        // receiver "u1" gives the sender.
        boolean isGroupChat = receiver != null && receiver.toUpperCase().startsWith("G");
        msg.setSessionId(isGroupChat ? receiver : sender);
        msg.setVersion(version);
        // The Base64-decoded domain becomes the message's user data.
        msg.setUserData(domain);
        return msg;
    }
    
    
}
