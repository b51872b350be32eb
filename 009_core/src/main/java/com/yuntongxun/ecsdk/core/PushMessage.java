/*
 * Turns one push payload into an SDK ECMessage in two steps. parse() reads the JSON into the
 * public fields and base64-decodes the content, domain and extOpts values. toECMessage() then uses
 * the numeric msgType (mapped by getMessageType) to build a body for that type, filling it from
 * the decoded fields and the extOpts JSON. It then sets the sender, time, direction and session.
 * parse() must run first, because toECMessage() only reads fields that parse() has filled.
 */
package com.yuntongxun.ecsdk.core;

import android.util.Base64;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.TextUtil;
import com.yuntongxun.ecsdk.core.util.HashUtil;
import com.yuntongxun.ecsdk.core.setup.FeatureConfig;
import com.yuntongxun.ecsdk.core.setup.AccountConfig;
import com.yuntongxun.ecsdk.im.ECCallMessageBody;
import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECUserStateMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息内部解析类
 */
public final class PushMessage {
 
	/**
	 * Read from "version"; it is also part of the fallback msgId and is copied onto the message.
	 */
	public int version;
	/**
	 * Wire type code, 0 when absent; codes with no mapping give Type.NONE and a placeholder text
	 * body.
	 */
	public int msgType;
	public String crc;
	
	/**
	 * Built by parse() as "dateCreated|serverId", e.g. 1000 and "abc" give "1000|abc".
	 */
	public String msgId;
	
	public String sender;
	public String senderNick;
	public String receiver;
	public long dateCreated;
	public String fileName;
	public String fileUrl;
	public long fileSize;
	public String picData;
	
	/**
	 * Base64-decoded "msgDomain"; for call messages it is read as JSON holding callType, and for
	 * every type it becomes the message user data.
	 */
	public String domain;
	public int mcmEvent;
	/**
	 * Decoded JSON of per-type options, such as isat, sizeH/sizeW, originFileLen or
	 * title/desc/url/imgPath.
	 */
	public String extOpts;
	public String content;
	public String rawJson;
	
	/**
	 * Starts from a TXT message and overrides its type, then picks the body by msgType. The common
	 * sender, time, direction and session fields are set after every branch.
	 */
	public final ECMessage toECMessage() {
		
		ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
		ECMessage.Type messageType = getMessageType();
		message.setType(messageType);

		// Codes 1 and 11 both map to TXT; extOpts may carry "isat" with value 1, which marks the
		// text as an at-mention.
		if(msgType == 1 
				|| msgType == 11) {
		    ECTextMessageBody body = new ECTextMessageBody(this.content);
		    message.setBody(body);

		    if(!TextUtil.isNullOrEmpty(extOpts)) {
		        try {
		            JSONObject extJson = new JSONObject(extOpts);
		            if(extJson.has("isat")) {
		                body.setIsAt(extJson.getInt("isat") == 1);
		            }
		        } catch (JSONException e) {
		            // A malformed extOpts is only printed; the text body is kept without the at
		            // flag.
		            e.printStackTrace();
		        }
		    }
		} else if(msgType == 12) {
		    message.setBody(new ECUserStateMessageBody(this.content));
		} else if(msgType == 5) {
            message.setBody(MessageBodyHelper.createLocationBody(this.content));
        } else if(msgType == 10) {
		    ECCallMessageBody body = new ECCallMessageBody(this.content);

            // When the feature is off, the call body keeps its default call type and domain is not
            // parsed.
            if(FeatureConfig.isCallTypeSupported()) {
                // 将domain透传字段转换为呼叫类型
                ECCallMessageBody.CallType ecCallType = parseCallType(this.domain);
                body.setCallType(ecCallType);
            }
		    message.setBody(body);
		} else if(msgType == 26) {
            // Each cmd flag is true only when its extOpts value is the integer 1; missing keys
            // leave the body's defaults.
            ECCmdMessageBody body = new ECCmdMessageBody(this.content);
            if(!TextUtil.isNullOrEmpty(extOpts)) {
                try {
                    JSONObject extJson = new JSONObject(extOpts);
                    if(extJson.has("isSave")) {
                        body.setIsSave(extJson.getInt("isSave") == 1);
                    }
                    if(extJson.has("isHint")) {
                        body.setIsHint(extJson.getInt("isHint") == 1);
                    }
                    if(extJson.has("isSyncMsg")) {
                        body.setIsSyncMsg(extJson.getInt("isSyncMsg") == 1);
                    }
                    if(extJson.has("isOfflinePush")) {
                        body.setIsOfflinePush(extJson.getInt("isOfflinePush") == 1);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            message.setBody(body);
		} else if(MessageBodyHelper.isFileType(message.getType())) {
		    String remoteUrl = TextUtil.formatUrl(fileUrl);
		    
			// A relative path such as "/f/a.jpg" is prefixed with the configured file server URL;
			// anything starting with "http" is kept as is.
			if(!TextUtil.isNullOrEmpty(remoteUrl) && !remoteUrl.startsWith("http")) {
			    remoteUrl = AccountConfig
			            .getFileServerUrl() + remoteUrl;
			}
			
			ECFileMessageBody body = new ECFileMessageBody();
			// The flag only survives on bodies that are not replaced below, so code 6 ends up
			// compressed and code 7 does not.
			body.setIsCompress(msgType != 7);
			
			if(msgType == 4) {
				body = new ECImageMessageBody();
				
                if(!TextUtil.isNullOrEmpty(extOpts)) {
                	try {
                		JSONObject extJson = new JSONObject(extOpts);
						// Sizes arrive as JSON strings and are converted with Integer.parseInt.
						if(extJson.has("sizeH")) {
							((ECImageMessageBody) body).setHeight(Integer.parseInt(extJson.getString("sizeH")));
						}
						
						if(extJson.has("sizeW")) {
							((ECImageMessageBody) body).setWidth(Integer.parseInt(extJson.getString("sizeW")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} 
                }

				// "_thum" is 5 characters long, so "a.jpg_thum" becomes the thumbnail URL and
				// "a.jpg" the original.
				if(!TextUtil.isNullOrEmpty(remoteUrl)
						&& remoteUrl.endsWith("_thum")) {
				    // 缩略图地址带压缩标签
					((ECImageMessageBody) body).setThumbnailFileUrl(remoteUrl);
					// 原图地址不带压缩标签
					int thumbIndex = remoteUrl.length() - 5;
					remoteUrl = remoteUrl.substring(0, thumbIndex);
				}
			} else if(msgType == 6) {
			    if(!TextUtil.isNullOrEmpty(extOpts)) {
                    try {
                        JSONObject extJson = new JSONObject(extOpts);
                        if(extJson.has("originFileLen")) {
                            // The original length arrives as a string and is parsed to a long.
                            body.setOriginFileLength(Long.parseLong(extJson.getString("originFileLen")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } 
                }
			} else  if(msgType == 8) {
                body = new ECPreviewMessageBody();

                if(!TextUtil.isNullOrEmpty(extOpts)) {
                    try {
                        // getString throws when title, desc, url or imgPath is missing. The rest
                        // of this block, including the thumbnail split, is then skipped and the
                        // error only logged.
                        JSONObject extJson = new JSONObject(extOpts);
                        ((ECPreviewMessageBody) body).setTitle(extJson.getString("title"));
                        ((ECPreviewMessageBody) body).setDescContent(extJson.getString("desc"));
                        ((ECPreviewMessageBody) body).setUrl(extJson.getString("url"));

                        if(!TextUtil.isNullOrEmpty(remoteUrl)
                                && remoteUrl.endsWith("_thum")) {
                            // 缩略图地址带压缩标签
                            ((ECPreviewMessageBody) body).setThumbnailFileUrl(remoteUrl);
                            // 原图地址不带压缩标签
                            int thumbIndex = remoteUrl.length() - 5;
                            remoteUrl = remoteUrl.substring(0, thumbIndex);
                        }
                        // 默认路径
                        String imgPath = extJson.getString("imgPath");
                        // imgPath replaces the URL when no URL came with the message or when
                        // imgPath is itself an absolute http address.
                        if(TextUtil.isNullOrEmpty(remoteUrl) || (!TextUtil.isNullOrEmpty(imgPath) && imgPath.startsWith("http"))) {
                            remoteUrl = imgPath;
                        }
                    } catch (JSONException e) {
                        Logger.error("ECPushMsgInner", e, "get JSONException on parse ECPreviewMessageBody");
                    }
                }
            
            } else if(msgType == 2) {
				// The voice body gets the URL here, and setRemoteUrl below sets it again.
				body = new ECVoiceMessageBody(remoteUrl);
			} else if(msgType == 3) {
			    body = new ECVideoMessageBody();
			    if(!TextUtil.isNullOrEmpty(extOpts)) {
			        try {
			            JSONObject extJson = new JSONObject(extOpts);
			            if(extJson.has("sizeH")) {
			                ((ECVideoMessageBody) body).setHeight(Integer.parseInt(extJson.getString("sizeH")));
			            }

			            if(extJson.has("sizeW")) {
			                ((ECVideoMessageBody) body).setWidth(Integer.parseInt(extJson.getString("sizeW")));
			            }
			        } catch (JSONException e) {
			            e.printStackTrace();
			        } 
			    }

			    // A URL ending in "_thum" is the thumbnail and is stripped for the video itself.
			    // Otherwise the thumbnail is derived by appending the suffix, so "v.mp4" gives
			    // "v.mp4_thum".
			    if(!TextUtil.isNullOrEmpty(remoteUrl)
                        && remoteUrl.endsWith("_thum")) {
			        ((ECVideoMessageBody) body).setThumbnailUrl(remoteUrl);
                    
			        int thumbIndex = remoteUrl.length() - 5;
                    remoteUrl = remoteUrl.substring(0, thumbIndex);
                } else {
                    ((ECVideoMessageBody) body).setThumbnailUrl(remoteUrl + "_thum");
                }
			}
			
			// These shared settings run after any type branch has replaced the body, so every file
			// body gets them. The file is marked as not downloaded because only its remote
			// location is known.
			body.setRemoteUrl(remoteUrl);
			body.setLength(fileSize);
			body.setFileName(fileName);
			body.setDownloaded(false);
            String fileExt = TextUtil.getFileExtension(fileName);
            
            if(!TextUtil.isNullOrEmpty(fileExt)
                    && fileExt.endsWith("_thum")
                    ) {
                // An extension taken from a thumbnail name, such as "jpg_thum", is cut back to
                // "jpg".
                fileExt = fileExt.replace("_thum", "");
            }
            
            body.setFileExt(fileExt);
			
			message.setBody(body);
		} else {
			// Codes outside every branch are shown as text with a fixed notice asking the user to
			// upgrade.
			message.setType(ECMessage.Type.TXT);
		    message.setBody(new ECTextMessageBody("不支持消息类型，请升级版本"));
		}
		
		message.setFrom(this.sender);
		message.setNickName(senderNick);
		message.setTo(this.receiver);
		// A missing or zero creation time falls back to the current time.
		message.setMsgTime(this.dateCreated > 0L ? this.dateCreated : TextUtil.currentTimeMillis());
		message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
		// The message counts as sent only when the sender is the current user and not also the
		// receiver; a message to oneself is treated as received.
		boolean isSend = !TextUtil.isNullOrEmpty(this.sender) 
		    && this.sender.equals(AccountConfig
		            .getUserId()) 
		    && !this.sender.equals(this.receiver);
		message.setDirection(isSend ? ECMessage.Direction.SEND : ECMessage.Direction.RECEIVE);
		message.setMsgId(this.msgId);
		// A receiver starting with "g" or "G" is a group. The group is then the session; otherwise
		// the session is the other party of the one-to-one chat.
		boolean isGroup = receiver != null && receiver.toUpperCase().startsWith("G");
		String session = isGroup ? this.receiver : this.sender.equals(AccountConfig.getUserId()) ? this.receiver : this.sender;
		message.setSessionId(session);
		message.setVersion(version);
		message.setUserData(domain);
		return message;
	}
	
	/**
	 * Maps wire codes to SDK types: 1 and 11 give TXT, 6 and 7 give FILE, and any unlisted code
	 * gives NONE.
	 */
	public final ECMessage.Type getMessageType() {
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
		default:
			return ECMessage.Type.NONE;
		}
	}
	
	/**
	 * Null or empty input returns at once and leaves every field unchanged. A missing key leaves
	 * its field at the prior value, while invalid JSON or wrongly typed ints throw JSONException.
	 */
	public final void parse(String json) throws JSONException {
	    if(TextUtil.isNullOrEmpty(json)) {
            return;
        }
	    
	    this.rawJson = json;
	    
        JSONObject jsonObj = new JSONObject(rawJson);
        
        // The time is read before msgId because msgId embeds it. An unparsable or non-positive
        // value becomes the current time, and an absent key leaves 0.
        if(jsonObj.has("msgDateCreated")) {
            dateCreated = TextUtil
                    .parseLong(jsonObj.getString("msgDateCreated"), 
                            TextUtil.currentTimeMillis());
            if(dateCreated <= 0L) {
                dateCreated = TextUtil.currentTimeMillis();
            }
        }
        
        if(jsonObj.has("version")) {
            version = jsonObj.getInt("version");
        }
        
        if(jsonObj.has("msgType")) {
            msgType = jsonObj.getInt("msgType");
        }
                    
        // 客户端生成MsgId
        this.msgId = jsonObj.has("msgId") ? this.dateCreated + "|" + jsonObj.getString("msgId")
                : HashUtil.hash(String.valueOf(version).getBytes()) + "|" + version;
        
        // 消息内容 base64
        if(jsonObj.has("msgContent")) {
            // Content, domain and extOpts are base64 on the wire and are stored decoded.
            content = decodeBase64(jsonObj.getString("msgContent"));
        }
        
        if(jsonObj.has("msgSender")) {
            sender = jsonObj.getString("msgSender");
        }
        
        if(jsonObj.has("msgSenderNick")) {
            senderNick = jsonObj.getString("msgSenderNick");
        }
        
        if(jsonObj.has("msgReceiver")) {
            receiver = jsonObj.getString("msgReceiver");
            String current = AccountConfig
                    .getUserId();
            // The raw receiver is resolved against the logged-in user id before it is stored.
            receiver = TextUtil
                    .resolveReceiver(receiver, current);
        }
        
        if(jsonObj.has("msgFileName")) {
            fileName = jsonObj.getString("msgFileName");
        }
        
        if(jsonObj.has("msgFileUrl")) {
            fileUrl = jsonObj.getString("msgFileUrl");
        }
        
        if(jsonObj.has("msgFileSize")) {
            fileSize = TextUtil
                    .parseLong(jsonObj.getString("msgFileSize"), 0L);
        }
        
        if(jsonObj.has("msgPicData")) {
            picData = jsonObj.getString("msgPicData");
        }
        
        if(jsonObj.has("msgDomain")) {
            domain = decodeBase64(jsonObj.getString("msgDomain"));
        }
        
        // Runs after both file keys are read, so a missing file name can be taken from the URL.
        if(TextUtil.isNullOrEmpty(fileName) 
                && !TextUtil.isNullOrEmpty(fileUrl)) {
            fileName = TextUtil
                    .getFileNameFromUrl(fileUrl);
        }

        if(jsonObj.has("msgCrc")) {
            crc = jsonObj.getString("msgCrc");
        }
        
        if(jsonObj.has("mcmEvent")) {
            mcmEvent = jsonObj.getInt("mcmEvent");
        }
        
        if(jsonObj.has("extOpts")) {
            extOpts = decodeBase64(jsonObj.getString("extOpts"));
        }
	}
	
	/**
	 * Flag 0 is Base64.DEFAULT, and the bytes become a String in the platform default charset.
	 * Null or empty input gives null, and malformed base64 makes Base64.decode throw
	 * IllegalArgumentException.
	 */
	private static String decodeBase64(String encoded) {
        if(!TextUtil.isNullOrEmpty(encoded)) {
            byte[] data = Base64.decode(encoded.getBytes(), 0);
            return new String(data);
        }
        return null;
    }
	
	/**
	 * Only callType 1 gives VIDEO; 0, any other number, a missing key, empty input or bad JSON all
	 * give VOICE.
	 */
	private static ECCallMessageBody.CallType parseCallType(String json) {
	    //{"callType":0}
        if(!TextUtil.isNullOrEmpty(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json);
               
                if(jsonObj.has("callType")) {
                    int callType = jsonObj.getInt("callType");
                    if(callType == 0) {
                        return  ECCallMessageBody.CallType.VOICE;
                    } else if( callType == 1) {
                        return ECCallMessageBody.CallType.VIDEO;
                    }
                    return  ECCallMessageBody.CallType.VOICE;
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
            } 
        }
        
        return  ECCallMessageBody.CallType.VOICE;
    }
}
