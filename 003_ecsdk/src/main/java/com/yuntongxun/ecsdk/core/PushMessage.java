/*
 * Holds one pushed message decoded from JSON and converts it into an ECMessage for the receive
 * path. parseJson must run first: it fills the public fields from whichever keys are present and
 * derives a few values, such as the receiver fallback, the decoded group-notice domain and a file
 * name taken from the URL. toEcMessage then reads those fields, picks a text or file body by
 * msgType, and marks the result as a successfully received message.
 */
package com.yuntongxun.ecsdk.core;

import android.util.Base64;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.platformtools.ECSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送的json消息解析
 */
public final class PushMessage {

	
	/**
	 * 消息类型
	 */
	public enum PushType {
		/**
		 * 推送空消息
		 */
		PUSH_MSG_NONE,
		/**
		 * 文本消息
		 */
		PUSHTYPE_TEXT,
		/**
		 * 语音消息
		 */
		PUSHTYPE_VOICE,
		/**
		 * 视频消息
		 */
		PUSHTYPE_VIDEO,
		/**
		 * 图片消息
		 */
		PUSHTYPE_PIC,
		/**
		 * 位置消息
		 */
		PUSHTYPE_LOCATION,
		/**
		 * 文件消息
		 */
		PUSHTYPE_FILE,
		/**
		 * These two constants keep PUSHTYPE_GROUP_NOTICE at ordinal 9, which is the msgType value
		 * parseJson compares against. Removing or reordering constants changes that mapping.
		 */
		PUSHTYPE_7,
		PUSHTYPE_8,
		/**
		 * 群组通知
		 */
		PUSHTYPE_GROUP_NOTICE
	};
	
	/**
	 * 消息版本号
	 */
	public int version;
	
	/**
	 * 推送类型： <br></br>
	 * M_NONE = 0: 推送空消息<br></br>
	 * M_TEXT = 1: 文本消息<br></br>
	 * M_VOICE = 2: 语音消息<br></br>
	 * M_VIDEO = 3: 视频消息<br></br>
	 * M_PIC = 4: 图片消息<br></br>
	 * M_LOCAL = 5: 位置消息<br></br>
	 * M_FILE = 6: 文件消息<br></br>
	 */
	public int msgType;
	
	/**
	 * 消息ID
	 */
	public String msgId;
	
	/**
	 * 消息体内容
	 */
	public String msgContent;
	
	/**
	 * 消息发送者
	 */
	public String msgSender;
	
	/**
	 * 消息接收者
	 */
	public String msgReceiver;
	
	/**
	 * 文件名
	 */
	public String msgFileName;
	
	/**
	 * 文件URL
	 */
	public String msgFileUrl;
	
	/**
	 * 消息创建时间
	 */
	public long msgDateCreated;
	
	/*
	 * 消息关联字段
	 */
	public String msgDomain;
	
	/**
	 * 消息CRC校验
	 */
	public String msgCrc;
	
	/**
	 * MCM事件
	 */
	public int mcmEvent;
	
	public String rawJson;
	
	public String msgPicData;
	
	public final void parseJson(String json) throws JSONException {
	    // Empty input returns before anything is set, so all fields and rawJson keep their earlier
	    // values. The same applies to any key that is absent.
	    if(ECSDKUtils.isEmptyString(json)) {
	        return;
	    }
	    rawJson = json;
	    
	    JSONObject jsonObject = new JSONObject(json);
	    
	    if(jsonObject.has("version")) {
	        version = jsonObject.getInt("version");
	    }
	    
	    if(jsonObject.has("msgType")) {
	        msgType = jsonObject.getInt("msgType");
	    }
	    
	    if(jsonObject.has("msgId")) {
	        msgId = jsonObject.getString("msgId");
	    }
	    
	    if(jsonObject.has("msgContent")) {
	        msgContent = jsonObject.getString("msgContent");
	    }
	    
	    if(jsonObject.has("msgSender")) {
	        msgSender = jsonObject.getString("msgSender");
	    }
	    
	    if(jsonObject.has("msgReceiver")) {
	        msgReceiver = jsonObject.getString("msgReceiver");
	        // An empty receiver falls back to the current user's id from the core config, which
	        // needs ECCoreControlManager.instance to be set up.
	        msgReceiver = ECSDKUtils.stringOrDefault(msgReceiver, ECCoreControlManager.instance.config.getUserId());
	    }
	    
	    if(jsonObject.has("msgFileName")) {
	        msgFileName = jsonObject.getString("msgFileName");
	    }
	    
	    if(jsonObject.has("msgFileUrl")) {
	        msgFileUrl = jsonObject.getString("msgFileUrl");
	    }
	    
	    if(jsonObject.has("msgDateCreated")) {
	        // The date is read as a string. A value that cannot be parsed becomes the current time
	        // instead of failing.
	        msgDateCreated = ECSDKUtils.parseLongOrDefault(jsonObject.getString("msgDateCreated"), ECSDKUtils.getCurrentTimeMillis());
	    }
	    
	    if(jsonObject.has("msgPicData")) {
	        msgPicData = jsonObject.getString("msgPicData");
	    }
	    
	    if(jsonObject.has("msgDomain")) {
	        msgDomain =	jsonObject.getString("msgDomain");
	        // Relies on msgType having been read above. Only group notices have their domain
	        // Base64-decoded, and the bytes are turned back into text with the platform default
	        // charset.
	        if(!ECSDKUtils.isEmptyString(msgDomain) && msgType == PushType.PUSHTYPE_GROUP_NOTICE.ordinal()) {
	            byte[] bytes = msgDomain.getBytes();
	            bytes = Base64.decode(bytes, Base64.DEFAULT);
	            msgDomain = new String(bytes);
	        }
	    }
	    // Runs after both file fields are read. With no name given, a URL like ".../files/a.amr"
	    // gives "a.amr".
	    if(ECSDKUtils.isEmptyString(msgFileName)) {
	        if(!ECSDKUtils.isEmptyString(msgFileUrl)) {
	            msgFileName = ECSDKUtils.getNameAfterLastSlash(msgFileUrl);
	        }
	    }
	    if(jsonObject.has("msgCrc")) {
	        msgCrc = jsonObject.getString("msgCrc");
	    } 
	    if(jsonObject.has("mcmEvent")) {
	        mcmEvent = jsonObject.getInt("mcmEvent");
	    }
	}
	
	public final ECMessage toEcMessage() {
	    ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
	    // Every msgType other than 1 takes the file branch, including location and group notices.
	    boolean isTxt = (msgType == PushType.PUSHTYPE_TEXT.ordinal());
	    if(!isTxt) {
	        String remoteUrl = msgFileUrl;
	        // Relative URLs get the server base URL as a prefix. Anything starting with "http",
	        // which includes "https", is kept as it is.
	        if(!ECSDKUtils.isEmptyString(remoteUrl) && !remoteUrl.startsWith("http")) {
	            remoteUrl = ServerConfig.getServerUrl()+msgFileUrl;
	        }
	        String fileName =msgFileName;
	        ECFileMessageBody fileMessageBody = new ECFileMessageBody();
	        boolean isImg = (msgType == PushType.PUSHTYPE_PIC.ordinal());
	        if(isImg) {
	            ECImageMessageBody imageMessageBody = null;
	            fileMessageBody = imageMessageBody = new ECImageMessageBody();
	            // For example, ".../p.jpg_thum" becomes the thumbnail URL and ".../p.jpg", five
	            // characters shorter, becomes the original. Without the suffix, the image body
	            // gets no remote URL.
	            if(!ECSDKUtils.isEmptyString(remoteUrl) && remoteUrl.endsWith("_thum")) {
	                imageMessageBody.setThumbnailFileUrl(remoteUrl);
	                // 原图地址为缩略图地址去掉"_thum"后缀
	                fileMessageBody.setRemoteUrl(remoteUrl.substring(0, remoteUrl.length()-5));
	            }
	        } else {
	            boolean isVoice = (msgType == PushType.PUSHTYPE_VOICE.ordinal());
	            if(isVoice) {
	                fileMessageBody = new ECVoiceMessageBody(remoteUrl);
	            }
	            fileMessageBody.setRemoteUrl(remoteUrl);
	        }
	        // msgType is used directly as an index into ECMessage.Type.values(), so this relies on
	        // the ordinals matching. A value outside that range throws.
	        ecMessage.setType(ECMessage.Type.values()[msgType]);
	        fileMessageBody.setFileName(fileName);
	        fileMessageBody.setDownloaded(false);
	        // The extension is taken from the full resolved URL, including any "_thum" suffix.
	        fileMessageBody.setFileExt(ECSDKUtils.getNameAfterLastDot(remoteUrl));
	        ecMessage.setBody(fileMessageBody);
	    } else {
	        ecMessage.setBody(new ECTextMessageBody(msgContent));
	    }
	    // Sender and receiver also decide the session id below. A receiver starting with "G" in
	    // either case marks a group session; otherwise the sender's id is used.
	    ecMessage.setForm(msgSender);
	    ecMessage.setTo(msgReceiver);
	    // A missing or non-positive creation time falls back to the current time.
	    ecMessage.setMsgTime(msgDateCreated>0?msgDateCreated:ECSDKUtils.getCurrentTimeMillis());
	    
        //  设置消息状态
        ecMessage.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        //  设置消息方向
        ecMessage.setDirection(ECMessage.Direction.RECEIVE);
        //设置消息ID
        ecMessage.setMsgId(msgId);
        //设置会话ID
        String sessionId = (msgReceiver != null && msgReceiver.toUpperCase().startsWith("G")) ? msgReceiver : msgSender;
        
        //  设置会话ID
        ecMessage.setSessionId(sessionId);
        //  设置消息版本号
        ecMessage.setVersion(version);
        // The message's user data is msgDomain as it was after parseJson, so for group notices it
        // is the decoded text.
        ecMessage.setUserData(msgDomain);
	    return ecMessage;
	}
}
