/*
 * Wraps the native IM layer in IMNativeInterface behind static helpers that turn message
 * parameters into native calls and wrap each returned string with RetValueSerialNumber.from. The
 * build*Opt methods and buildAtParams produce the JSON strings that callers pass as extData. The
 * send methods hand a numeric type code, recipient, content, user data, receipt flag and that
 * extData to the native sendMessage. Uploads run through a chain of uploadFile overloads that
 * normalise arguments, add account credentials from UserAgent and, for video, add pixel size and
 * rotation read from the file. Other helpers create message IDs, drive the AMR-NB encoder and
 * convert strings or ints.
 */
package com.yuntongxun.ecsdk.core.base.im;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.base.SDKVersionUtils;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.MD5;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMNativeObject {
	
	private static final String TAG = ECLogger.getLogger(IMNativeObject.class);
	
	/**
	 * The ordinal of the chosen constant is passed to the native upload call, so the order of
	 * these constants is part of what native receives: NONE is 0, YTX 1, MCUSERSIDE 2 and
	 * MCCHANNELSIDE 3.
	 */
	public enum MCMType {
		
		NONE,
		YTX,
		MCUSERSIDE, //Mcm user side
		MCCHANNELSIDE //Mcm Channel side
	}

	/**
	 * Creates the native AMR-NB encoder and then initialises it with 0, so creation must come
	 * first. Both return codes are only logged, so a failure here shows only in the log and in
	 * later AmrNBEncode results.
	 */
	public static void initIMNative() {
		int retCreate = IMNativeInterface.AmrNBCreateEnc();
		int retInit = IMNativeInterface.AmrNBEncoderInit(0);
		
		ECLogger.i(TAG, "[initIMNative] retCreate: " + retCreate + " , retInit:" + retInit);
		
	}
	
	/**
	 * Returns whatever length the native encoder reports. The log line shows the output buffer
	 * capacity, or 0 when output is null, next to that length.
	 */
	public static int AmrNBEncode(byte[] input, int inputLen, byte[] output, int outputLen) {
		int relLen = IMNativeInterface.AmrNBEncode(input, inputLen, output, outputLen);
		ECLogger.i(TAG, "[AmrNBEncode] inputLen: " + inputLen + " , "
				+ "outLen:" + ((output != null) ? output.length : 0)
		+ " , relLen:" + relLen);
		return relLen;
	}
	
	/**
     * 设置群组是否匿名
     * @param groupId
     * @param isAnonymity
     */
    public static RetValueSerialNumber setIsAnonymity(String groupId , boolean isAnonymity) {
        // Builds {"groupid": groupId, "anonymity": 1 or 0} and sends it as a controller command
        // addressed to the group itself. If a put fails, the error is logged and whatever the JSON
        // holds so far is still sent.
        final String atTag = "groupid";
        final String anTag = "anonymity";
        JSONObject json = new JSONObject();
        try {
            json.put(atTag, groupId);
            json.put(anTag, (isAnonymity ? 1 : 0));
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on setIsAnonymity");
        }
        return setControllerCommand(groupId
                , json.toString());
    }
    
    public static String buildShareOpt(ECPreviewMessageBody fileBody , String apsAlert) {
		// Each field goes through nullAsNil, so null getters become empty values, and apsalert is
		// added only when non-empty. A JSON failure yields "" rather than partial JSON.
		JSONObject json = new JSONObject();
		try {
			json.put("title", ECSDKUtils.nullAsNil(fileBody.getTitle()));
			json.put("desc", ECSDKUtils.nullAsNil(fileBody.getDescContent()));
			json.put("url", ECSDKUtils.nullAsNil(fileBody.getUrl()));
			json.put("imgPath", ECSDKUtils.nullAsNil(fileBody.getRemoteUrl()));
			
			if (FileUtils.isNotEmpty(apsAlert)) {
				json.put("apsalert", apsAlert);
			}
			
			return json.toString();
		} catch (JSONException e) {
			ECLogger.printErrStackTrace(TAG, e , "get JSONException on send ECPreviewMessageBody");
		}
		return "";
	}
	
	public static String buildVideoOpt(ECVideoMessageBody fileBody , String apsAlert) {
		String sizeH = "";
		String sizeW = "";
		
		JSONObject exopts = new JSONObject();
		// With a null body no file is read and sizeH and sizeW stay empty strings. Otherwise they
		// hold the width and height strings that the metadata retriever reads from the local file.
		if (fileBody != null) {
			MediaMetadataRetriever retr = new MediaMetadataRetriever();
			
			retr.setDataSource(fileBody.getLocalUrl());
			
			sizeW = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			sizeH = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			
		}
		
		try {
			exopts.put("sizeH", sizeH);
			exopts.put("sizeW", sizeW);

			if (FileUtils.isNotEmpty(apsAlert)) {
				exopts.put("apsalert", apsAlert);
			}

		} catch (JSONException e) {
			ECLogger.printErrStackTrace(TAG, e , "get JSONException on build exopts for ECVideoMessageBody");
			return "";
		}
		return exopts.toString();
	}
	
	
	public static String buildVoiceOpt(ECVoiceMessageBody fileBody , String apsAlert) {
		// fileBody is not read. The result is "{}" when apsAlert is empty, otherwise an object
		// holding only apsalert.
		JSONObject exopts = new JSONObject();
		
		try {
			if (!TextUtils.isEmpty(apsAlert)) {
				exopts.put("apsalert", apsAlert);
			}
		} catch (JSONException e) {
			ECLogger.printErrStackTrace(TAG, e , "get JSONException on build exopts for buildVoiceOpt");
			return "";
		}
		
		return exopts.toString();
	}
	
	public static String buildImgOpt(ECImageMessageBody fileBody , String apsAlert) {
		String height = "";
		String width = "";
		boolean isHd = false;
		
		JSONObject exopts = new JSONObject();
		// Sizes come from the decoded bounds of the local image and stay empty when
		// getImageOptions returns null, while isHD is still taken from the body. For an 800 by 600
		// image the result holds sizeH "600", sizeW "800" and isHD "1" or "0".
		if (fileBody != null) {
			isHd = fileBody.isHPicture();
			
			BitmapFactory.Options options = ECSDKUtils.getImageOptions(fileBody.getLocalUrl());
			if (options != null) {
				height = options.outHeight + "";
				width = options.outWidth + "";
			}
		}
		
		try {
			exopts.put("sizeH", height);
			exopts.put("sizeW", width);
			exopts.put("isHD", isHd ? "1" : "0");
			if (FileUtils.isNotEmpty(apsAlert)) {
				exopts.put("apsalert", apsAlert);
			}
		} catch (JSONException e) {
			ECLogger.printErrStackTrace(TAG, e , "get JSONException on build exopts for ECImageMessageBody");
			return "";
		}
		
		return exopts.toString();
	}

	public static String buildFileOpt(ECFileMessageBody fileBody , String apsAlert) {
		// Returns "" instead of JSON when there is no body or local path, so the caller gets no
		// originFileLen in that case.
		if (fileBody == null || fileBody.getLocalUrl() == null) {
			return "";
		}
		
		JSONObject exopts = new JSONObject();
		
		try {
			exopts.put("originFileLen", FileUtils.getFileLength(fileBody.getLocalUrl()));
			if (FileUtils.isNotEmpty(apsAlert)) {
				exopts.put("apsalert", apsAlert);
			}
		} catch (JSONException e) {
			ECLogger.printErrStackTrace(TAG, e , "get JSONException on build buildFileOpt for ECFileMessageBody");
			return "";
		}
		return exopts.toString();
	}
	
	
	public static RetValueSerialNumber setControllerCommand(String to, String message) {
		// Type code 22 is the default for controller commands, and setIsAnonymity goes through
		// here.
		return setControllerCommand(22, to, message);
	}
	
	
	public static RetValueSerialNumber setControllerCommand(int msgType, String to, String message) {
		// The fixed string "Com" fills the content slot while the JSON command travels in the
		// user-data slot, with no receipt and empty extData.
		String retValue = IMNativeInterface.sendMessage(msgType, to, "Com", message, false,"");
		ECLogger.d(TAG, "[setControllerCommand] msgType: 22 ,message: %s", message);
		return RetValueSerialNumber.from(retValue);
	}
	
	
	
	public static RetValueSerialNumber sendTextMessage(String to, String message, String userData) {
		// Defaults to no read receipt.
		return sendTextMessage(to, message, userData, false);
	}
	
	public static RetValueSerialNumber sendTextMessage(String to, String message, String userData , boolean receipt) {
		// Sends empty extData, and the native type code is the TXT ordinal.
		return sendMessage(to, message, ECMessage.Type.TXT, userData , receipt , "");
	}
	
	/**
	 * 发送文本消息
	 * @param to 接收方
	 * @param message 消息内容
	 * @param userData 用户数据
	 * @param receipt 是否需已读回执
	 * @param apsAlert
	 * @return 返回 Native 返回值
	 */
	public static RetValueSerialNumber sendTextMessageApss(String to, String message, String userData , boolean receipt , String apsAlert) {
		// Unlike sendTextMessage, extData here is always a JSON object, which is "{}" when
		// apsAlert is empty.
		return sendMessageAps(to, message, ECMessage.Type.TXT, userData , receipt , apsAlert);
	}
	
	/**
	 * 发送at人文本消息
	 * @param to 接收方
	 * @param message 消息内容
	 * @param userData 用户数据
	 * @param receipt 是否需已读回执
	 * @param uids
	 * @param apsAlert
	 * @return 返回 Native 返回值
	 */
	public static RetValueSerialNumber sendAtTextMessage(String to, String message, String userData , boolean receipt , String[] uids , String apsAlert) {
		// Type code 11 is sent for this message. extData carries the ids under "at", so uids
		// {"a","b"} become {"at":["a","b"]}, plus apsalert when it is given.
		String extData = buildAtParams(uids , apsAlert);
		int msgType = 11;
		String retValue = IMNativeInterface.sendMessage(msgType, to, message, userData, receipt,extData);
		ECLogger.d(TAG, "[sendAtTextMessage] msgType: " + ECMessage.Type.TXT.name() + " , to: %s ,message: %s ,userdata: %s ", to, message, userData);
		return RetValueSerialNumber.from(retValue);
	}
	
	/**
	 * 发送自定义状态消息
	 * @param to 接收方
	 * @param message 消息内容
	 * @param userData 用户数据
	 * @param receipt 是否已读回执
	 * @param extData 消息推送扩展字段 json串 
	 */
	public static RetValueSerialNumber sendUserStateMessage(String to, String message, String userData , boolean receipt , String extData) {
		// Type code 12 is sent to native while the log names STATE. extData is passed through
		// unchanged.
		int msgType = 12;
		String retValue = IMNativeInterface.sendMessage(msgType, to, message, userData, receipt,extData);
		ECLogger.d(TAG, "[sendUserStateMessage] msgType: " + ECMessage.Type.STATE.name() + " , to: %s ,message: %s ,userdata: %s ", to, message, userData);
		return RetValueSerialNumber.from(retValue);
	}
	
	/**
	 * 发送自定义命令消息
	 * @param to 接收方
	 * @param message 消息内容
	 * @param userData 用户数据
	 * @param receipt 是否已读回执
	 * @param extData 消息推送扩展字段 json串 
	 */
	public static RetValueSerialNumber sendCmdMessage(String to, String message, String userData , boolean receipt , String extData) {
		// Type code 26 is sent, with extData passed through unchanged.
		int msgType = 26;
		String retValue = IMNativeInterface.sendMessage(msgType, to, message, userData, receipt,extData);
		ECLogger.d(TAG, "[sendCmdMessage] msgType: " + ECMessage.Type.CMD.name() + " , to: %s ,message: %s ,userdata: %s ", to, message, userData);
		return RetValueSerialNumber.from(retValue);
	}
	
	
	/**
	 * Each uid is added in array order. On a JSON failure the stack trace is printed and "" is
	 * returned.
	 */
	private static String buildAtParams(String[] uids , String apsAlert){
		JSONObject param = new JSONObject();
		try {
			JSONArray ids = new JSONArray();
			for (String id : uids) {
				ids.put(id);
			}
			param.put("at", ids);

			if (FileUtils.isNotEmpty(apsAlert)) {
				param.put("apsalert", apsAlert);
			}

			String result = param.toString();
			ECLogger.d(TAG , "buildAtParams result " + result);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	
	public static RetValueSerialNumber sendMessage(String to, String message, ECMessage.Type type, String userData , boolean receipt , String extData) {
		// The native type code is the ECMessage.Type ordinal, so reordering that enum changes what
		// is sent.
		String retValue = IMNativeInterface.sendMessage(type.ordinal(), to, message, userData, receipt, extData);
		ECLogger.d(TAG, "[sendTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s", type.name(), to, message, userData);
		return RetValueSerialNumber.from(retValue);
	}
	
	public static RetValueSerialNumber sendMessageAps(String to, String message, ECMessage.Type type, String userData , boolean receipt , String apsAlert) {
		JSONObject param = new JSONObject();
		// A failed put is ignored and leaves the object empty, so extData is always a JSON object
		// string.
		if (FileUtils.isNotEmpty(apsAlert)) {
			try {
				param.put("apsalert", apsAlert);
			} catch (JSONException e) {
			}
		}
		String extData = param.toString();
		
		String retValue = IMNativeInterface.sendMessage(type.ordinal(), to, message, userData, receipt, extData);
		ECLogger.d(TAG, "[sendTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s", type.name(), to, message, userData);
		return RetValueSerialNumber.from(retValue);
	}
	
	/**
	 * 上传消息文件
	 * @param fileName
	 * @param to
	 * @param userData
	 * @param msgtype
	 * @param receipt
	 * @param uuid
	 */
	public static RetValueSerialNumber upLoadMsgFile(String fileName, String to, final String userData, int msgtype, boolean receipt , String uuid) {
		// Uses an empty upload address and video codec 0. The shorter uploadFile overload
		// normalises nulls and fixes MCMType.YTX with empty extData and display name.
		String retValue = uploadFile("", fileName, to, userData, msgtype, 0, receipt , uuid);
		ECLogger.d(TAG, "[upLoadMsgFile] " + retValue + " , pathName:" + fileName);
		return RetValueSerialNumber.from(retValue);
	}
	
	
	public static RetValueSerialNumber upLoadMsgFile(String fileName, String to, final String userData, int msgtype, boolean receipt , String extData , String displayName , int videoCodec , String uuid) {
		// Same as the overload above, but the caller's video codec, extData and display name are
		// passed through.
		String retValue = uploadFile("", fileName, to, userData, msgtype, videoCodec, receipt, extData , displayName , uuid);
		ECLogger.d(TAG, "[upLoadMsgFile] " + retValue + " , pathName:" + fileName);
		return RetValueSerialNumber.from(retValue);
	}
	
	public static RetValueSerialNumber upLoadMsgFile(String fileName, String to, final String userData, int msgtype, MCMType type , String uuid) {
		// Calls the full overload directly, so nullAsNil is not applied to the path, recipient or
		// user data here. Receipt is false, and extData and display name are empty.
		String retValue = uploadFile("", fileName, to, userData, msgtype, 0, type, false, "", "", uuid);
        ECLogger.d(TAG, "[upLoadMsgFile] " + (retValue) + " , pathName:" + fileName);
        return RetValueSerialNumber.from(retValue);
	}
	
	private static String uploadFile(String url, String fileName, String to, final String userData, int msgtype, int videoCodec , boolean receipt , String uuid) {
		// Each string argument except uuid is null-normalised before the full call, and the
		// account type is fixed to YTX.
		return uploadFile(ECSDKUtils.nullAsNil(url), ECSDKUtils.nullAsNil(fileName), 
				ECSDKUtils.nullAsNil(to), ECSDKUtils.nullAsNil(userData), msgtype, videoCodec, MCMType.YTX, receipt, "" , "" , uuid);
	}
	
	private static String uploadFile(String url, String fileName, String to, final String userData, int msgtype, int videoCodec , boolean receipt , String extData , String displayName , String uuid) {
		return uploadFile(ECSDKUtils.nullAsNil(url), ECSDKUtils.nullAsNil(fileName), 
				ECSDKUtils.nullAsNil(to), ECSDKUtils.nullAsNil(userData), msgtype, 
				videoCodec, MCMType.YTX, receipt, extData , displayName , uuid);
	}
	
	private static String uploadFile(String uploadAddress, String mLocalUrl, String destinationId, final String body, int msgtype, int videoCodec, MCMType MCMType, boolean receipt , String extData , String displayName , String uuid) {
		// A null or empty uuid is replaced by a random UUID, so every native upload receives an
		// id.
		if (ECSDKUtils.isNullOrNil(uuid)) {
				uuid = UUID.randomUUID().toString();
		}
        
        String transFileName = mLocalUrl;
        // Company id, password and link id are read from UserAgent at call time. The password is
        // masked as "******" in the log but passed to native as read.
        String appKey = UserAgent.getCompanyId();
        String appToken = UserAgent.getCompanyPwd();
        String accountId = UserAgent.getLinkId();
        String pixels = ECSDKUtils.nullAsNil(getPixels(msgtype, transFileName));
        ECLogger.d(TAG, "url %s , " +
        		"uuid %s " +
        		",companyId %s " +
        		",companyPwd %s " +
        		",fileName %s " +
        		",to %s " +
        		", reserved %s " +
        		", type %d " +
        		"linkId %s " +
        		",displayName %s" , 
        		uploadAddress, uuid, appKey, "******", transFileName, destinationId, body , msgtype, accountId , ECSDKUtils.nullAsNil(displayName));
        // Pixels and rotation are computed only for video messages. For other types they are ""
        // and 0.
        int rotate = getRotate(msgtype, transFileName);
        return IMNativeInterface.uploadFile(uploadAddress, uuid, appKey, appToken, transFileName, destinationId, body , msgtype, videoCodec , MCMType.ordinal(), accountId , pixels, rotate, receipt , extData , displayName);
	}

	
	private static String getPixels(int msgtype, String transFileName) {
		// Reads width and height from the file's metadata, so 1280 and 720 give "1280*720".
		// Returns "" if either is missing, on any exception, below API 14, or for a non-video
		// type.
		if (SDKVersionUtils.isGreaterorEqual(14) && msgtype == ECMessage.Type.VIDEO.ordinal()) {
			try {
				MediaMetadataRetriever mediaMetaData = new MediaMetadataRetriever();
				mediaMetaData.setDataSource(transFileName);
				String width = mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				String height = mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
				ECLogger.d(TAG, "getPixels[ width : %s ,height : %s]", width, height);
				if (ECSDKUtils.isNullOrNil(width) || ECSDKUtils.isNullOrNil(height)) {
					return "";
				}
				return width + "*" + height;
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, " getPixels");
			}
		}
		return "";
	}
	
	private static  int getRotate(int msgtype, String transFileName) {
		// Parses the rotation metadata with a default of 0, so "90" gives 90 and a missing or
		// unparsable value gives 0. Any exception, an API level below 10 or a non-video type also
		// gives 0.
		if (SDKVersionUtils.isGreaterorEqual(10) && msgtype == ECMessage.Type.VIDEO.ordinal()) {
			try {
				MediaMetadataRetriever retr = new MediaMetadataRetriever();
				retr.setDataSource(transFileName);
				String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
				ECLogger.d(TAG, "[getRotate] rotation :" + rotation);
				return ECSDKUtils.getInt(rotation, 0);
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, " getRotate");
			}
		}
		return 0;
	}

	
	/**
	 * 生成messageid
	 * @param id
	 * @return
	 */
	public static String getUniqueID(String id) {
		// Hashes the current millisecond time concatenated with id, so two calls with the same id
		// in the same millisecond give the same digest.
		return  MD5.getMessageDigest((System.currentTimeMillis() + id).getBytes());
	}
	
	
	public static String getUniqueID(int id) {
		// When a link id is present the result is "linkId|id", so link id "u1" and id 7 give
		// "u1|7". Otherwise it falls back to the time-based MD5.
		String accountId = UserAgent.getLinkId();
    	if (!ECSDKUtils.isNullOrNil(accountId)) {
    		return accountId + "|" + id;
    	}
		return getUniqueID(id + "");
	}
	
	public static String getUniqueIdForLongKey(long id) {
		
		// Reads the link id only when UserAgent reports ready. If it is not ready, or the id is
		// empty, this falls back to the time-based MD5 of the number.
		if (UserAgent.isReady()) {
			String accountId = UserAgent.getLinkId();
			if (!ECSDKUtils.isNullOrNil(accountId)) {
				return accountId + "|" + id;
			}
		}
		return getUniqueID(String.valueOf(id));

	}
	
	public static RetValueSerialNumber downFileRequest(String uploadAddress, String uuid, String mLocalUrl, int stratRate, int total) {
		String relValue = IMNativeInterface.downloadFile(uploadAddress, uuid, mLocalUrl, stratRate, total);
		ECLogger.d(TAG, "[downFileRequest] " + relValue + " , pathName:" + mLocalUrl);
		return RetValueSerialNumber.from(relValue);
	}
	
	/**
	 * 获取字符串 unicode 码
	 * @param value
	 * @return
	 */
	private static int[] toCodePointArray(String value) {
		char[] chars = value.toCharArray();
		
		// The array is sized by code point count, not char count. The loop advances i by 1 or 2
		// chars, depending on whether the code point just stored needs a surrogate pair, which
		// keeps j and i in step.
		int[] result = new int[Character.codePointCount(chars, 0, chars.length)];
		for (int i = 0, j = 0; i < chars.length; i += Character.charCount(result[j++])) {
			result[j] = Character.codePointAt(chars, i);
		}
		return result;
	}
	
	
	/**
	 * int to byte array
	 * @param res
	 * @return
	 */
	public static byte[] int2byte(int res) {
		// Bytes are in little-endian order, so 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}. The
		// top byte uses an unsigned shift.
		byte[] targets = new byte[4];

		targets[0] = (byte) (res & 0xff);// 最低位
		targets[1] = (byte) ((res >> 8) & 0xff);// 次低位
		targets[2] = (byte) ((res >> 16) & 0xff);// 次高位
		targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。
		return targets;
	}
	
	
	public static String utf8ToUnicode(String inStr) {
		char[] myBuffer = inStr.toCharArray();

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < inStr.length(); i++) {
			Character.UnicodeBlock ub = Character.UnicodeBlock.of(myBuffer[i]);
			if (ub == Character.UnicodeBlock.BASIC_LATIN) {
				// 英文及数字等
				sb.append(myBuffer[i]);
			} else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
				// 全角半角字符
				int halfWidth = myBuffer[i] - 65248;
				// Subtracting 65248 maps fullwidth forms to ASCII, so fullwidth '１' (65297)
				// becomes '1' (49).
				sb.append((char) halfWidth);
			} else {
				// 其他字符转为 \\u 形式
				short s = (short) myBuffer[i];
				String hexS = Integer.toHexString(s & 0xffff);
				String unicode = "\\u" + hexS;
				sb.append(unicode.toLowerCase());
			}
		}
		return sb.toString();
	}
}
