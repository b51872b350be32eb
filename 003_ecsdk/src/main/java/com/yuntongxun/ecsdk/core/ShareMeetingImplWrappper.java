package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.CShareMeetingCore;
import com.yuntongxun.ecsdk.core.media.V3MediaImpl;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import org.webrtc.VideoSink;

/**
 * Static pass-through to CShareMeetingCore with no state of its own. String and int results are
 * returned exactly as the core gives them. Some methods normalise or log their arguments before
 * the call, and the video SSRC methods also manage sinks in V3MediaImpl.
 */
public final class ShareMeetingImplWrappper {

	private static final String TAG = ECLogger.getLogger(ShareMeetingImplWrappper.class);

	
	
	/**
	 * 创建会议 
	 * <p></p>
	 * @param ownerPwd   主持人密码
	 * @param pwd        成员密码
	 * @param confName   会议主题 ，UTF-8编码，字符数最大256
	 * @param confType   会议类型：0为 可用语音和视频，1为语音，2为视频   <p>
	 * @param maxMember  会议最大成员数，<=300
	 * @param voiceMode  会议语音模式，1为静音，2为自由讲话（MCU方式），3为自由讲话（HUB方式）
	 * @param appData    应用层自定义数据，云通讯后台只存储不修改
	 * @return
	 */
	public static String createConference(String ownerPwd ,String pwd, String confName,int confType,int maxMember,int voiceMode,String appData
			,int startTime,int endTime,String meetingTopic,String meetingMemo,String addresName,
			int isRecord,int ismute,int isMutelookpage,int isLockConference,int isVideoOn,int isDispalayPhone,int isVideoPanel,
			String confPasswd,int waitting,String date,int seting,int period,int repeat_month,int repeat_week){
		// These string arguments are run through nullAsNil before they cross to the core.
		// meetingTopic, meetingMemo, addresName and date are passed as given.
		ownerPwd = ECSDKUtils.nullAsNil(ownerPwd);
		pwd = ECSDKUtils.nullAsNil(pwd);
		confName = ECSDKUtils.nullAsNil(confName);
		appData = ECSDKUtils.nullAsNil(appData);
		
		confPasswd = ECSDKUtils.nullAsNil(confPasswd);
		
		
		// The log runs after normalisation, so it shows the values actually sent.
		ECLogger.d(TAG, "createConference by owerPwd is %s,pwd is %s ,confName is %s ,appData is %s",
				ownerPwd,pwd,confName,appData);
		return CShareMeetingCore.createConference(ownerPwd,pwd,confName,confType,maxMember,voiceMode,appData
				,startTime,endTime,meetingTopic,meetingMemo,addresName,isRecord,ismute,isMutelookpage,isLockConference,
				isVideoOn,isDispalayPhone,isVideoPanel,confPasswd,waitting,date,seting,period,repeat_month,repeat_week);
	}
	
	
	/**
	 * 延长会议(会议主持人操作) <p></p>
	 * @param conferenceId 会议ID
	 * @param tryMinDuration  延长时间（分钟）
	 * @param tryMaxDuration  每次请求前最大可续时间（分钟）
	 * @return
	 */
	public static String extendDurationInConference(String conferenceId ,int tryMinDuration, int tryMaxDuration) {
		// Here the log runs before normalisation, so it shows the raw conferenceId.
		ECLogger.d(TAG, "extendDurationInConference by conferenceId is %s,tryMinDuration is %d ,tryMaxDuration is %d",
				conferenceId,tryMinDuration,tryMaxDuration);
		conferenceId = ECSDKUtils.nullAsNil(conferenceId);
		tryMinDuration = ECSDKUtils.nullAsNil(Integer.valueOf(tryMinDuration));
		tryMaxDuration = ECSDKUtils.nullAsNil(Integer.valueOf(tryMaxDuration));
		
		return CShareMeetingCore.extendDurationInConference(conferenceId,tryMinDuration,tryMaxDuration);
	}
	
	
	
	
	/**
	 * 删除会议  （会议主持人操作）
	 * <p></p>
	 * @param confId  会议唯一编号
	 * @param appData 应用层自定义数据，云通讯后台只存储不修改
	 * @return
	 */
	public static String deleteConference(String confId, String appData) {
		// Both strings are normalised before logging and the call.
		confId = ECSDKUtils.nullAsNil(confId);
		appData = ECSDKUtils.nullAsNil(appData);
		ECLogger.d(TAG, "deleteConference by confId is %s ,appData is %s", confId,appData);
		
		return CShareMeetingCore.deleteConference(confId,appData);
	}
	
	
	/**
	 * 修改会议 （会议的主持人操作）<p>
	 * @param confId   会议唯一编号
	 * @param ownerPassword  主持人密码（呼入会议时验证密码）
	 * @param password     成员密码（呼入会议时验证密码）
	 * @param confName 会议主题（现在修改时没用到的传空值）
	 * @param confType  会议类型(现在修改时没用的的传空值,目前设置为-1)
	 * @param maxMember 会议最大成员数,<=300
	 * @param voiceMode 会议语音模式(现在修改时没用到的传空值,设置为-1)
	 * @param appData  应用层自定义数据，云通讯后台只存储不修改
	 * @param startTime 会议开始时间(1970年1月1日为起始值的系统时间(单位:毫秒))）
	 * @param endTime   会议结束时间(1970年1月1日为起始值的系统时间(单位:毫秒))）
	 * @param meetingTopic 会议的主题，UTF-8编码
	 * @param meetingMemo 会议描述,UTF-8编码
	 * @param addresName 会议地点，UTF-8编码
	 * @param isRecord  是否自动录制语音和视频（1：是 0否）
	 * @param ismute 入会是否自动静音（1：是 0否）
	 * @param isMutelookpage 是否禁止观看会议桌面共享信息（1：是 0否）
	 * @param isLockConference 是否锁定会议（1：是 0否）
	 * @param isVideoOn 视频入会是否同时打开摄像头（1：是 0否）
	 * @param isDispalayPhone 是否显示会议成员号码或联系方式（1：是 0否）
	 * @param repeat 重复的方式（-1：不重复，0每天重复时间没有,0~6------------每周循环），datformat为1970年1月1日为起始值的系统时间（单位：毫秒）
	 * @return	
	 */
	public static String updateConference(String confId,String ownerPassword,String password,String confName, 
			int confType,int maxMember,int voiceMode,String appData,
			int startTime,int endTime,String meetingTopic,String meetingMemo,String addresName,
			int isRecord,int ismute,int isMutelookpage,int isLockConference,int isVideoOn,int isDispalayPhone,
			String repeat,int autVideoControl) {
		
		// Only repeat is normalised, and it is normalised inline in the call. The log covers only
		// the first eight parameters.
		ECLogger.d(TAG, "updateConference param confId is %s ,ownerPassword is %s ,password is %s, confName is %s ,confType is %d,maxMember is %d,voiceMode is %d,appData is %s",
					confId,ownerPassword,password,confName,confType,maxMember,voiceMode,appData);
		
		// autVideoControl goes last, after the normalised repeat, matching the core's argument
		// order.
		return CShareMeetingCore.updateConference(confId,ownerPassword,password,confName,confType,maxMember,voiceMode,
				appData,startTime,endTime,meetingTopic,meetingMemo,addresName,isRecord,ismute,isMutelookpage,isLockConference,
				isVideoOn,isDispalayPhone,ECSDKUtils.nullAsNil(repeat),autVideoControl);
	}
	
	
	
	/**
	 * 获取四方配置信息 
	 * @return
	 */
	public static String conferenceGetAppSetting(){
		ECLogger.d(TAG , "getConferenceAppSetting");
		return CShareMeetingCore.conferenceGetAppSetting();
	}
	
	
	/**
	 * 查询指定会议纪要
	 * @param confId  会议唯一编号
	 * @param appData     应用层自定义数据，云通讯后台只存储不修改
	 * @return
	 */
	public static String getConferenceInfo(String confId,String appData){	
		// Unlike deleteConference, confId and appData are forwarded without nullAsNil.
		ECLogger.d(TAG , "getConferenceInfo by confId is %s ,appData is %s" ,confId,appData);
		return CShareMeetingCore.getConferenceInfo(confId,appData);
	}
	
	

	/**
	 * 查询会议列表
	 * <p></p>
	 * @param beginTime  开始时间（会议的创建时间开始 ，不包括本身)(1970年1月1日为起始值的系统时间(单位:毫秒))
	 * @param endTime  结束时间（会议的创建时间结束 ，不包括本身)，为空时用当前时间,(1970年1月1日为起始值的系统时间(单位:毫秒))
	 * @param ownerName 创建者名称
	 * @param confType <=0查询所有 ，>0指定查询（包括个人会议）
	 * @param status  0 未完成；1进行中 、 2：结束
	 * @param pageNo 分页查询的页码，0无效
	 * @param pageSize 分页查询的每页记录条数，0无效
	 * @return
	 */
	public static String getConferenceInfoList(String beginTime, String endTime,String ownerName,
			int confType ,int status, int startTime , int pageNo , int pageSize,int res1,int res2,int res3,String res4,String res5,String res6){
		ECLogger.d(TAG , "getConferenceInfoList param createTimeBegin is %s ,createTimeEnd is %s ,confType is %d,pageNo is %d,pageSize is %d,appData is %s" ,
				beginTime,endTime,status,pageNo,pageSize,res4,res2);
		// startTime sits between status and pageNo in the core's order. res1 to res6 are forwarded
		// unchanged.
		return CShareMeetingCore.getConferenceInfoList(beginTime, endTime, ownerName, confType, status,startTime, pageNo, pageSize,res1,res2,res3,res4,res5,res6);
	}
	
	
	/**
	 * The core takes its arguments in a different order from this method. roomId goes first and is
	 * the only normalised value, and confRoom goes before pageSize.
	 */
	public static String getHistoryConferenceInfoList(String beginTime, String endTime,int confType,
			int status, int starttime , int pageNo , String roomId ,int confRoom,int pageSize,int confRoomId ,String conrefname,String confid){
		// The core receives (roomId, beginTime, endTime, confType, status, starttime, pageNo,
		// confRoom, pageSize, confRoomId, conrefname, confid).
		return CShareMeetingCore.getHistoryConferenceInfoList(ECSDKUtils.nullAsNil(roomId), beginTime, endTime, confType, status,starttime, pageNo, confRoom,pageSize,confRoomId,conrefname,confid);
	}
	
	
	
	/**
	 * 会议成员加入会议（同第三方APP进行身份验证）
	 * <p></p>
	 * @param confId   会议唯一编号
	 * @param pwd  会议密码  
	 * @param userName	会议中显示的成员名称 （如果成员已经在会议内，信息是否修改）
	 * @param voip 成员的voip账号（账号是否合法性验证）
	 * @param appData 应用层自定义数据，云通讯后台只存储不修改
	 * @param memberType 成员类型1主持人2嘉宾3普通成员
	 * @return
	 */
	public static String memberJoinConference(String confId, String pwd,String userName, String voip , int memberType, String appData ,int type,String phone
												,int host,String voiceVerify,String res2,String appdata){
		// appData (sixth) and appdata (last) are separate arguments and both reach the core. Of
		// all the strings, only phone is normalised.
		ECLogger.d(TAG , "memberJoinConference by confId is %s,pwd is %s ,userName is %s ,inviter is %s,appData is %s", confId, pwd, userName,voip,appData);
		return CShareMeetingCore.memberJoinConference(confId, pwd, userName, voip, memberType , appData , type , ECSDKUtils.nullAsNil(phone) , host ,voiceVerify ,res2 ,appdata);
	}
	
	
	
	/**
	 * 会议成员退出会议，主动退出，会议强制结束，会议主持人将某成员人踢出会议等（T）
	 * <p></p>
	 * @param confid  会议唯一编号
	 * @param voip 成员账号
	 * @return
	 */
	public static String memberQuitConference(String confid, String voip){
		ECLogger.d(TAG , "memberQuitConference by confId is %s ,appData is %s" ,confid,voip);
		return CShareMeetingCore.memberQuitConference(confid, voip);
	}
	
	
	/**
	 * 设置会议成员状态（会议主持人修改成员名称、权限、录制状态、上麦操作，下麦操作时调用）
	 * <p></p>
	 * @param confId   会议唯一编号
	 * @param username  被修改的成员账号
	 * @param userid    用户名（需要跟注册时的用户名匹配）
	 * @param status  成员状态，举例：0无效，1上麦，2下麦（其他对方自义定）
	 * @param appData 应用层自定义数据，云通讯后台只存储不修改
	 * @return
	 */
	public static String updateConferenceMember(String confId, String username,String userid, int status, String appData) { 
		ECLogger.d(TAG , "updateConferenceMember by confId is %s,memberId is %s ,userName is %s ,idType is %d,appData is %s" , confId, username,userid, status,appData);
		return CShareMeetingCore.updateConferenceMember(confId, username, userid, status, appData);
	}
	
	
	
	/**
	 * 查询会议成员信息(T)
	 * <p></p>
	 * @param confid 会议唯一编号
	 * @param voip  成员账号
	 * @param status 成员状态，举例：0无效，1上麦，2下麦（其他对方自义定）
	 * @param appData  应用层自定义数据，云通讯后台只存储不修改
	 * @return
	 */
	public static String getConferenceMemberInfo(String confid,
			String voip,int status,String appData){
		
		ECLogger.d(TAG , "getConferenceMemberInfo by confId is %s, memberId is %s ,idType is %d ,appData is %s", confid, voip,status, appData);
		return CShareMeetingCore.getConferenceMemberInfo(confid, voip , status , appData);
	}
	
	
	
	
	
	
	/**
	 * 查询会议成员列表+是否在线（分页）
	 * @param confid 会议唯一编号
	 * @param pagesize   获取的条数
	 * @param page     页数
	 * @param appData app自定义数据
	 * @return
	 */
	public static String getConferenceMemberInfoList(String confid,int pagesize, int page, String appData){
		ECLogger.d(TAG , "getConferenceMemberInfoList by confId is %s, pageNo is %d ,pageSize is %d ,appData is %s", confid, pagesize, page,appData);
		return CShareMeetingCore.getConferenceMemberInfoList(confid, pagesize, page,appData);
	}
	
	
	
	/**
	 * 会议主持人邀请会议成员 <p></p>
	 * @param confid  会议唯一编号
	 * @param inviteType  会议方式 1视频会议 2语音会议
	 * @param voip    被邀请人列表 例如：account1,user1;account2,user2 （voip,username;voip,username）
	 * @param appData    应用层自定义数据，云通讯只存储不修改
	 * @return
	 */
	public static String conferenceInviteMember(String confid, int inviteType ,String voip,String appData ){
		ECLogger.d(TAG , "conferenceInviteMember by confId is %s, callImmediately is %d ,inviteMembers is %s ,appData is %s", confid, inviteType, voip,appData);
		return CShareMeetingCore.conferenceInviteMember(confid, inviteType, voip, appData);
	}

	

	/**
	 * 会议主持人踢人
	 * <p></p>
	 * @param confId  会议唯一编号
	 * @param memberId  被踢人的voip账号 
	 * @param appData 应用层自定义数据，云通讯后台只存储不修改
	 * @return
	 */
	public static String conferenceKickoutMember(String confId, String memberId,String appData){
		ECLogger.d(TAG , "conferenceKickoutMember by confId is %s, member is %s ,appData is %s", confId, memberId,appData);
		return CShareMeetingCore.conferenceKickoutMember(confId, memberId, appData);
	}
	
	
	
	/**
	 * 会议主持人主动打开/禁止指定成员的视频/语音（主动申请某讲话人发视频/语音）
	 * <p></p>
	 * @param confid  会议唯一编号
	 * @param voip  被操作人的voip账号
	 * @param status 禁止/打开成员视频 0：打开 1：禁止视频 2禁止语音详见如下 （主持人操作对方语音）
	 * @param changeable 是否对当前关闭的视频的会议成员，允许其自行打开 0不允许成员自行打开 1允许成员自行打开（该值不填时，直接打开视频）
	 * @return
	 */
	public static String conferenceMediaControl(String confid,String voip,int allcontrolId,int status , int changeable  ){
		ECLogger.d(TAG , "conferenceMediaControl by confId is %s, members is %s ,bAllMember is %d ,action is %d,unchangable is %d", confid, voip,allcontrolId,status,changeable);
		return CShareMeetingCore.conferenceMediaControl(confid, voip,allcontrolId ,status , changeable);
		
	}
	
	
	
	
	/**
	 * 会议录制
	 * <p></p>
	 * @param confId  会议唯一编号
	 * @param appData     应用层自定义数据，云通讯后台只存储不修改
	 * @param status      0不录 ，1录制，开始录制与停止录制要成对操作
	 * @return
	 */
	public static String conferenceRecord(String confId , String appData, int status){
		return CShareMeetingCore.conferenceRecord(confId, appData , status);
	}

	public static String conferenceAudioPlay(String confId , String audioFileId, int action){
		return CShareMeetingCore.conferenceAudioPlay(confId, audioFileId , action);
	}
	
	
	
	
	
	/**
	 * 申请本地视频发布
	 * <p></p>
	 * @param confId  会议唯一编号
	 * @param id       标记（可以是和自己的VOIP无关的一个ID）
	 * @return
	 */
	public static String conferenceStartPublishVideo(String confId, long id){
		ECLogger.d(TAG , "conferenceStartPublishVideo by confId is %s", confId);
		return CShareMeetingCore.conferenceStartPublishVideo(confId, id);
	}
	
	
	
	
	
	/**
	 * 停止发布本地视频
	 * <p></p>
	 * @param confId  会议唯一编号
	 * @return
	 */
	public static String conferenceStopPublishVideo(String confId){
		ECLogger.d(TAG , "conferenceStopPublishVideo by confId is %s", confId);
		return CShareMeetingCore.conferenceStopPublishVideo(confId);
	}
	
	
	
	
	
	/**
	 * 开始语音通话申请上麦,禁言自动失效
	 * <p></p>
	 * @param confId  会议唯一编号 
	 * @param isVideo  视频通话0 语音通话1
	 * @return
	 */
	public static String conferenceStartPublishVoice(String confId, int isVideo){
		ECLogger.d(TAG , "conferenceStartPublishVoice by confId is %s", confId);
		return CShareMeetingCore.conferenceStartPublishVoice(confId, isVideo);
	}
	
	
	
	
	
	/**
	 * 停止语音通话释放麦权 
	 * <p></p>
	 * @param confId  会议唯一编号
	 * @param isvideo  视频通话0 语音通话1
	 * @return
	 */
	public static String conferenceStopPublishVoice(String confId , int isvideo){
		ECLogger.d(TAG , "conferenceStopPublishVoice by confId is %s", confId);
		return CShareMeetingCore.conferenceStopPublishVoice(confId , isvideo);
	}
	
	
	
	
	/**
	 * 开始共享屏幕桌面
	 * <p></p>
	 * @param confId  会议唯一编号
	 * @return
	 */
	public static String conferenceStartScreenSharing(String confId){
		ECLogger.d(TAG , "conferenceStartScreenSharing by confId is %s", confId);
		return CShareMeetingCore.conferenceStartScreenSharing(confId);
	}
	
	
	
	
	
	/**
	 * 停止共享屏幕桌面
	 * <p></p>
	 * @param confId  会议唯一编号
	 * @return 
	 */
	public static String conferenceStopScreenSharing(String confId){
		ECLogger.d(TAG , "conferenceStopScreenSharing by confId is %s", confId);
		return CShareMeetingCore.conferenceStopScreenSharing(confId);	
	}
	
	
	
	
	/**
	 * 取消接收指定成员的音频或视频（成员主动调用）
	 * <p></p>
	 * @param confId  会议唯一编号
	 * @param voip 发布者账号（取消看谁的）
	 * @param stopvoip 删除的voip（音频或视频）
	 * @param type  取消音频还是视频 0:取消视频 1：取消音频
	 * @return
	 */
	public static String stopRequestMemberVideo(String confId , String voip, String stopvoip,int type){
		ECLogger.d(TAG , "stopRequestMemberVideo confId is %s,confPasswd is%s ,member is %s ,mediatype is %d",
				confId, voip, stopvoip, type);
		// The core method behind this wrapper is conferenceCancelMemberVideo, not a method named
		// stopRequestMemberVideo.
		return CShareMeetingCore.conferenceCancelMemberVideo(confId, voip, stopvoip, type);
	}
	
	
	
	/**
	 * 请求接收指定成员的音频或视频（成员调用）
	 * <p></p>
	 * @param confId  会议唯一编号
	 * @param voip  自己的账号ID
	 * @param createVoip 创建的voip（音频或视频） 
	 * @param type 发布视频还是音频 0:视频 1：音频
	 * @return
	 */
	public static String conferenceRequestMemberVideo(String confId,String voip, String createVoip,int type){
		ECLogger.d(TAG , "conferenceRequestMemberVideo confId is %s,confPasswd is%s ,member is %s ,mediatype is %d", 
				confId, voip, createVoip, type);
		return CShareMeetingCore.conferenceRequestMemberVideo(confId,voip, createVoip, type);
	}
	
	
	
	
	
	
	/**
	 * 请求会场列表（暂不使用）
	 * <p></p>
	 * @param confId  会议唯一编号
	 * @param roomtype  0:是全部 -1：回声类型 -2：混音类型
	 * @param voip   自己的账号ID
	 * @return
	 */
	public static String getConferenceRoomList(String confId,int roomtype,String voip){
		// The core takes roomtype first, then confId, then voip, which differs from this method's
		// order.
		return CShareMeetingCore.getConferenceRoomList(roomtype, confId,voip);
	}
	
	
	
	
	
	/**
	 * 增加/减少指定video单元显示的成员
	 * <p></p>
	 * @param confId  会议唯一编号
	 * @param voip  会议成员的voip账号 
	 * @param type 事件按钮 0：减少观看者 ，1增加观看者
	 * @return
	 */
	public static String conferenceResetMemberView(String confId , String voip, int type){
		ECLogger.d(TAG , "conferenceResetMemberView confId is %s,member is %s ,mediatype is %d", 
				confId, voip, type);
		return CShareMeetingCore.conferenceResetMemberView(confId, voip, type);
	}
	
	
	
	/**
	 * 拒绝加入会议（成员本身操作）
	 * <p></p>
	 * @param confId   会议唯一编号
	 * @param voip      成员voip账号 
	 * @param createid  拒绝人的id
	 * @return
	 */
	public static String conferenceMemberRejectInvitation(String confId , String voip, String createid ){
		return CShareMeetingCore.conferenceMemberRejectInvitation(confId, voip, createid);
	}
	
	
	
	
	
	
	
	
	/**
	 * V3请求会议视频，绑定视频发布voip和取消视频发布voip，从而拉取视频流 <p></p>
	 * @param confId  会议唯一编号
	 * @param fanVoip   粉丝voip
	 * @param voip     会议成员voip账号
	 * @param streamType  视频流类型0：摄像头视频或者媒体文件 1：屏幕共享的媒体流
	 * @return
	 */
	public static int conferenceRequestMemberVideoSSRC(String confId , String fanVoip, String voip,
			int streamType , int videoRmb , int videoResolution){
		
		// The sink is looked up by fanVoip and streamType and handed to the core with the request.
		// conferenceCancelMemberVideoSSRC removes it by memberId and mediaType, so the cancel must
		// use the same member and type.
		VideoSink sinkProxy = V3MediaImpl.getInstance().getSinkProxy(fanVoip, streamType);
		// In this log videoRmb is labelled width and videoResolution is labelled height.
		ECLogger.e(TAG, "conferenceRequestMemberVideoSSRC  confId = "+confId+"--member ="+fanVoip+"tag == " +voip+"" +
				"width is "+videoRmb+" type is "+streamType+"height is "+videoResolution+"rendersink = "+sinkProxy);
		return CShareMeetingCore.conferenceRequestMemberVideoSSRC (confId, fanVoip , voip, streamType,videoRmb,videoResolution,sinkProxy );
	} 
	
	
	
	
	//取消接收指定成员的视频
	public static int conferenceCancelMemberVideoSSRC(String confId ,String memberId ,int mediaType){
		
		// The core is called first, and the proxy sink is dropped only when it returns 0. On any
		// non-zero result the sink stays registered in V3MediaImpl, so a retry still finds it.
		int conferenceCancelMemberVideoSSRC = CShareMeetingCore.conferenceCancelMemberVideoSSRC(confId, memberId, mediaType);
		if(conferenceCancelMemberVideoSSRC ==0){
			V3MediaImpl.getInstance().removeProxySink(memberId, mediaType);
		}
		return conferenceCancelMemberVideoSSRC;
		
	}
	
	
	
	
	/**
	 * This fetches the sink the same way as conferenceRequestMemberVideoSSRC, and nothing is
	 * removed from V3MediaImpl.
	 */
	public static int conferenceResetMemberViewSSRC(String confId , String fanVoip, String voip, int streamType ,int videoRmb , int videoResolution){
		VideoSink sinkProxy = V3MediaImpl.getInstance().getSinkProxy(fanVoip, streamType);
		ECLogger.e(TAG, "conferenceResetMemberViewSSRC" +" ,confId is %s, member %s mediaType %d width %d height %d", confId,
				fanVoip,streamType,videoRmb,videoResolution);
		return CShareMeetingCore.conferenceResetMemberViewSSRC(confId, fanVoip , voip, streamType,videoRmb,videoResolution,sinkProxy);
	}
	
	
	
	
	
	/**
	 * Start and stop are matched by confId, member and mediaSourceType. Only the start call takes
	 * a file name.
	 */
	public static int conferenceStartMemberRtpDump(String confId , String member, int mediaSourceType,String fileName){
		
		ECLogger.e(TAG, "conferenceResetMemberViewSSRC" +" ,confId is %s, member %s, mediaSourceType %d , fileName %s", confId,
				member,mediaSourceType,fileName);
		return CShareMeetingCore.conferenceStartMemberRtpDump(confId, member, mediaSourceType, fileName);
	}
	
	
	
	public static int conferenceStopMemberRtpDump(String confId , String member, int mediaSourceType){
		ECLogger.e(TAG, "conferenceResetMemberViewSSRC" +" ,confId is %s, member %s, mediaSourceType %d", confId,
				member,mediaSourceType);
		return CShareMeetingCore.conferenceStopMemberRtpDump(confId, member, mediaSourceType);
	}
	
	
	
	
	public static String getHistoryConferenceMemberInfoList(String confid, String checkedData , int checked,int pagesize, int pageNo ,int page){
		return CShareMeetingCore.getHistoryConferenceMemberInfoList(confid, checkedData, checked, pagesize, pageNo,page);
	}
	
	
	
	
	public static String lockConference(String confId , int lock){
		return CShareMeetingCore.lockConference(confId, lock);
	}
	
	
	
	
	public static String stopWhiteboardSharing(String confId , String res){
		return CShareMeetingCore.stopWhiteboardSharing(confId, res);
	}
	
	
	public static String startWhiteboardSharing(String confId , String res){
		return CShareMeetingCore.startWhiteboardSharing(confId, res);
	}
	
	
	
	
	
	/**
	 * The key is passed as a Java char, unchanged.
	 */
	public static int conferenceSendDTMF(String confId , char key){
		return CShareMeetingCore.conferenceSendDTMF(confId, key);
	}
	
	
	
	
	public static String updateHistoryConference(String confId , String confName , String memo){
		ECLogger.e(TAG, "updateHistoryConference" +" ,confId is %s, confTopic %s ", confId,
				confName);
		return CShareMeetingCore.updateHistoryConference(confId, confName, memo);
	}
	
	
	
	public static String getConferenceAbstractList(String confId ,int type , int pageNo,int pageSize){
		
		ECLogger.e(TAG, "getConferenceAbstractList" +" ,confId is %s, historyConf %d, pageNo %d pageSize %d", confId,
				type,pageNo,pageSize);
		return CShareMeetingCore.getConferenceAbstractList(confId , type , pageNo , pageSize);
		
	}
	
	
	public static String deleteConferenceAbstract(String confId ,int type , String abstractId){
		
		ECLogger.e(TAG, "deleteConferenceAbstract" +" ,confId is %s, historyConf %d, abstractId %s", confId,
				type,abstractId);
		return CShareMeetingCore.deleteConferenceAbstract(confId , type , abstractId);
		
	}
	
	
	
	
	public static String updateConferenceAbstract(String confId ,int type , String abstractId, String abstractData , int abstractType){
		
		ECLogger.e(TAG, "updateConferenceAbstract" +" ,confId is %s, historyConf %d, abstractId %s  abstractData %s abstractType %d", confId,
				type,abstractId,abstractData,abstractType);
		return CShareMeetingCore.updateConferenceAbstract(confId , type , abstractId,abstractData,abstractType);
		
	}
	
	
	
	
	/**
	 * allMember is an int flag, logged as bAllMember. member holds the destination members.
	 */
	public static String conferenceSendCmd(String confId ,int allMember , String member , String cmdData){
		ECLogger.e(TAG, "conferenceSendCmd" +" ,confId is %s, bAllMember %d, dstMembers %s  cmdData %s ", confId,
				allMember,member,cmdData);
		return CShareMeetingCore.conferenceSendCmd(confId,allMember,member,cmdData);
	}
	
	
	/**
	 * V3停止请求会议视频，通知流媒体不需要推送视频流（该接口不需要验证conference的存在）<p></p>
	 * @param confId  会议唯一编号
	 * @param voip     音频成员voip账号
	 * @param discardType  丢弃媒体流类型0:摄像头媒体流 1：屏幕共享/媒体文件流
	 * @return
	 */
	public static int conferenceStopMemberVideoSSRC(String confId,String voip ,int discardType){
		// Unlike conferenceCancelMemberVideoSSRC, this never touches the sinks held by
		// V3MediaImpl.
		ECLogger.d(TAG , "conferenceStopMemberVideoSSRC by confId is %s, member is %s ,mediaType is %d", confId, voip, discardType);
		return CShareMeetingCore.conferenceStopMemberVideoSSRC(confId, voip , discardType);
	}
	
	
	
	/**
	 * No sink lookup and no logging here. All nine values go straight to the core in the order
	 * received.
	 */
	public static int conferenceStartMemberVideoSSRC(String confId , String fanVoip,int streamType ,String sourceVoip,
			int videoRmb,int videoResolution,int videoFormat,String ssc , String recv){
		return CShareMeetingCore.conferenceStartMemberVideoSSRC(confId, fanVoip, streamType, sourceVoip, videoRmb, videoResolution, videoFormat, ssc, recv);
	}
	
	
	
	
	// 设置是否启动V3视频设置自动模式，由底层根据会议成员的权限自动设置发布与接收视频源
	public static int setConferenceAutoMediaControl(boolean enable){
		// The core takes an int, so true becomes 1 and false becomes 0.
		return CShareMeetingCore.setConferenceAutoMediaControl(enable?1:0);
	}
	
	
	
	public static int setConferenceAutoVoiceControl(boolean enable){
		// The same mapping applies here: true becomes 1, false becomes 0.
		return CShareMeetingCore.setConferenceAutoVoiceControl(enable?1:0);
	}
	
	
	
	public static int setConferenceParticipantCallbackTimeInterVal(int interVal){
		return CShareMeetingCore.setConferenceParticipantCallbackTimeInterVal(interVal);
	}
	
	
	
	
	public static String commonConferenceByPath(String path , String appData){
		return CShareMeetingCore.commonConferenceByPath(path, appData);
	}
	
	
	/**
	 * live and record reach the core as booleans, unlike the enable flags above, which are
	 * converted to ints.
	 */
	public static String confLiveOperate(String confId , String oAtion , String videoName , boolean live , boolean record , String appData ,int screenType){
		return CShareMeetingCore.confLiveOperate(confId, oAtion, videoName, live, record, appData,screenType);
	}
	
	
	public static void setConferenceCallType(int type){
		CShareMeetingCore.setConferenceCallType(type);
	}
	
	
	public static String setConferenceMemberRole(String confId , String voip , int role , int key){
		return CShareMeetingCore.setConferenceMemberRole(confId, voip, role,key);
	}
	
	
	public static String getConferenceSummaryList(String confId,int pageSize,int pageNo){
		return CShareMeetingCore.getConferenceSummaryList(confId, pageSize, pageNo);
	}
	

	public static String getConferenceRecordList(String confId,int pageSize,int pageNo,int type){
		return CShareMeetingCore.getConferenceRecordList(confId, pageSize, pageNo,type);
	}
	
	public static void setVideoCodecManualMode(boolean isOpen){
		CShareMeetingCore.setVideoCodecManualMode(isOpen);
	}
}
