/*
 * Bundles what the conference manager's member-video calls need to find and show one member's
 * stream: conference id, video tag, account, source type and a drawing target given as a
 * RenderSink or an Android View. It is a plain mutable holder with no Parcel support and no checks
 * in its setters.
 */
package com.yuntongxun.ecsdk;

import android.view.View;

import com.yuntongxun.ecsdk.core.media.RenderSink;

/**
 *会议视频角色信息
 */
public class ECConferenceVideoInfo {

	
	/**
	 * 渲染surface对象
	 */
	private RenderSink renderSink;
	/**
	 * 会议ID
	 */
	private String conferenceId;
	/**
	 * 训在会议中的视频的用户名称
	 */
	private String videoTag;
	/**
	 * 加入时是否需要密码 0为默认 1为密码
	 */
	private String password;
	/**
	 * 视频类型
	 */
	private ECConferenceEnums.ECConferenceSourceType sourceType = ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video;
	/**
	 * 用户id以及name信息
	 */
	private ECAccountInfo member;
	/**
	 * 视频窗口是屏显示的宽高
	 */
	public int defaultWidth = 195;
	/**
	 * Width and height start at 195 and 330 and are public, so setting them directly or through
	 * their setters has the same effect.
	 */
	public int defaultHeight = 330;
    private View view;
	/**
	 * 横纵切换 手机横竖屏切换时的参数 默认竖屏
	 */
	public int multiple = 1;
	/**
	 * multiple and divisor have no accessors and are read and written only as public fields.
	 */
	public int divisor = 1;
	
	
	public RenderSink getRenderSink() {
		return renderSink;
	}
	
	public void setRenderSink(RenderSink renderSink) {
		this.renderSink = renderSink;
	}
	
	
	public String getVideoTag() {
		return videoTag;
	}
	
	public void setVideoTag(String videoTag) {
		this.videoTag = videoTag;
	}
	
	public int getDefaultWidth() {
		return defaultWidth;
	}
	
	public void setDefaultWidth(int defaultWidth) {
		this.defaultWidth = defaultWidth;
	}
	
	public int getDefaultHeight() {
		return defaultHeight;
	}
	
	public void setDefaultHeight(int defaultHeight) {
		this.defaultHeight = defaultHeight;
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
	
	/**
	 * Returns the Video source type unless setSourceType replaced it.
	 */
	public ECConferenceEnums.ECConferenceSourceType getSourceType() {
		return sourceType;
	}
	
	public void setSourceType(ECConferenceEnums.ECConferenceSourceType sourceType) {
		this.sourceType = sourceType;
	}
	
	public ECAccountInfo getMember() {
		return member;
	}
	
	public void setMember(ECAccountInfo member) {
		this.member = member;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}
