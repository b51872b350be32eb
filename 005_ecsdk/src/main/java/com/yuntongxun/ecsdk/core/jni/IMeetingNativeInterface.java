/*
 * Declares the Java entry points into the native meeting layer; every member is a static native
 * method, so the library defining them must be loaded before the first call.
 * setMeetingCallBackParams passes the native side a callback object together with a name and a
 * method string. Most requests return a String from the native side, while the settings return an
 * int status.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.view.View;

public class IMeetingNativeInterface {

	public native static void setMeetingCallBackParams(final Object callback,
			String callbackName, String callbackMethod);
	
	/**
	 * The two createMultimediaMeeting forms differ in length. This one takes eleven arguments
	 * ending with members, memberCount and ticket; the other takes twelve. Java picks the overload
	 * by argument count and types.
	 */
	public native static String createMultimediaMeeting(int mediaType, String meetingName,
			String password, String announcement, int meetingScale, int autoclose, boolean voiceMod,
			boolean publish, String members, int memberCount, String ticket);

	/**
	 * The form NativeMeetingCoreServiceImpl.createMultiMeetingByType calls: the meeting's domain,
	 * call-back mode, user data and privacy instead of a member list.
	 */
	public native static String createMultimediaMeeting(int mediaType, String meetingName,
			String password, String keywords, int voiceMod, int square, boolean autoClose,
			boolean autoDelete, String domain, int callBackMode, String userData, boolean isPrivate);
	
	public native static String  queryMeetingMembers(int meetingType, String meetingNo);
	
	public native static String dismissMultiMediaMeeting(int type, String meetingNo);
	
	public native static String queryMultiMediaMeetings(int requst, String ticket, int type, int page, boolean queryMember);
	
	/**
	 * Takes seven arguments; the other inviteJoinMultiMediaMeeting form takes eight, ending with
	 * the server json data.
	 */
	public native static String inviteJoinMultiMediaMeeting(String meetingNo,
			String members, boolean confirm, boolean voiceMod, String meetNumberTag, String subDomain, String password);

	/**
	 * The form the meeting service calls, with the server json data last.
	 */
	public native static String inviteJoinMultiMediaMeeting(String meetingNo,
			String members, boolean confirm, boolean voiceMod, String memberName, String domain, String userData,
			String serverJsonData);
	
	public native static String deleteMemberMultiMediaMeeting(int type, String meetingNo, String member, boolean confirm);
	
	public native static int setScreenShareActivity(String activityName);
	
	public native static int setLocalShareDevice(String evc, boolean enable);
	
	public native static String startData(int type, String meetingId, String userAccount);
	
	public native static String cancelData(int type, String meetingId, String userAccount);
	
	/**
	 * The member array and its count go to native code as separate arguments; the other form
	 * replaces the count with an expiry and adds the loudspeaker flag.
	 */
	public native static String createInterphoneMeeting(String[] members, int membersCount);

	/**
	 * The form the meeting service calls: the members with the expiry and the loudspeaker switch.
	 */
	public native static String createInterphoneMeeting(String[] members, int expires, boolean isLoudSpeaker);
	
	public native static String controlInterphoneMic(boolean recommand, String cookie);
	
	public native static String obtainVideo(boolean enable, String meetingNo);
	
	public native static int setVideoMeetingAddr(String webAddr);
	
	public native static int setVideoConferenceLocalNamePrefix(String nickName);
	
	/**
	 * 请求会议成员视频数据
	 */
	public native static int requestMemberVideo(String meetingNo, String name,
			String cookie, String resolution, String setup, int quality, String debug, String fm);
	
	/**
	 * 停止请求会议成员视频数据
	 */
	public native static int stopMemberVideo(String meetingNo, String name,
			String cookie, String resolution, int setup);
	
	
	/**
	 * Unlike the other calls here, this one passes an android View object into native code along
	 * with the name.
	 */
	public native static int resetVideoMeetingWindow(String name, View view);
	
	public native static int releaseVideoConference(String cookie);

	public native static String setMemberSpeakListen(int eclp, String meetingNo, String member, boolean suspend, int dataFlowTag);
}
