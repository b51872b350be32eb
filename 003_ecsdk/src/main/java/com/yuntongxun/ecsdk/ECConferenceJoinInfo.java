/*
 * Carries the parameters for joining a conference as plain fields with getters and setters and no
 * validation. Every String starts null and joinState starts at -1.
 */
package com.yuntongxun.ecsdk;

/**
 * 参加会议信息
 * */
@SuppressWarnings("unused")
public class ECConferenceJoinInfo {
	/**
	 * Setters store the references exactly as given, including null; nothing here checks that
	 * conferenceId or password has been set.
	 */
	private String conferenceId;
	private String password;
	private String userName;
	private String inviter;
	private String appData;
	/**
	 * The only field with a non-default starting value, -1, matching how joinState starts in
	 * ECConferenceInfo. setJoinState accepts any int.
	 */
	private int joinState = -1;
	private String phoneNum;
	private String deviceUserId;
	private String masterUserId;
	private String terminalUA;

	public String getTerminalUA() {
		return terminalUA;
	}

	public void setTerminalUA(String terminalUA) {
		this.terminalUA = terminalUA;
	}

	public int getJoinState() {
		return joinState;
	}
	public void setJoinState(int joinState) {
		this.joinState = joinState;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getDeviceUserId() {
		return deviceUserId;
	}
	public void setDeviceUserId(String deviceUserId) {
		this.deviceUserId = deviceUserId;
	}
	public String getMasterUserId() {
		return masterUserId;
	}
	public void setMasterUserId(String masterUserId) {
		this.masterUserId = masterUserId;
	}
	public String getConferenceId() {
		return conferenceId;
	}
	public void setConferenceId(String conferenceId) {
		this.conferenceId = conferenceId;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getInviter() {
		return inviter;
	}

	public void setInviter(String inviter) {
		this.inviter = inviter;
	}
	public String getAppData() {
		return appData;
	}

	public void setAppData(String appData) {
		this.appData = appData;
	}
}
