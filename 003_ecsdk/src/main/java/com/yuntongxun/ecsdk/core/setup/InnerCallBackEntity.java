/*
 * Holds the numbers, serial numbers, user data and maximum call time for a callback call.
 * Instances are built from an ECVoIPCallManager.CallBackEntity through init and passed between
 * processes as a Parcelable. writeToParcel and the Parcel constructor must handle the six fields
 * in the same order, and CREATOR ties them together when Android rebuilds an object.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

/**
 * 回拨实体
 */
public class InnerCallBackEntity implements Parcelable {

	private String caller;
	private String called;
	private String callerSerNum;
	private String calledSerNum;
	private String userData;
	private int maxCallTime;
	

	/**
	 * Reachable only through init, so every instance built outside a Parcel starts with just the
	 * called number set and every other field null or zero.
	 */
	private InnerCallBackEntity(String called) {
		this.called = called;
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them: caller, called, the two
	 * serial numbers, userData, then maxCallTime. Changing one side alone shifts every later
	 * value.
	 */
	protected InnerCallBackEntity(Parcel in) {
		caller = in.readString();
		called = in.readString();
		callerSerNum = in.readString();
		calledSerNum = in.readString();
		userData = in.readString();
		maxCallTime = in.readInt();
	}

	public String getCaller() {
		return caller;
	}
	public void setCaller(String caller) {
		this.caller = caller;
	}
	public String getCalled() {
		return called;
	}

	public void setCalled(String called) {
		this.called = called;
	}

	public String getCallerSerNum() {
		return callerSerNum;
	}
	public void setCallerSerNum(String callerSerNum) {
		this.callerSerNum = callerSerNum;
	}
	public String getCalledSerNum() {
		return calledSerNum;
	}
	public void setCalledSerNum(String calledSerNum) {
		this.calledSerNum = calledSerNum;
	}
	public String getUserData() {
		return userData;
	}
	public void setUserData(String userData) {
		this.userData = userData;
	}
	public int getMaxCallTime() {
		return maxCallTime;
	}
	public void setMaxCallTime(int maxCallTime) {
		this.maxCallTime = maxCallTime;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(caller);
		dest.writeString(called);
		dest.writeString(callerSerNum);
		dest.writeString(calledSerNum);
		dest.writeString(userData);
		dest.writeInt(maxCallTime);
	}

	public static final Parcelable.Creator<InnerCallBackEntity> CREATOR = new Creator<InnerCallBackEntity>() {

		@Override
		public InnerCallBackEntity createFromParcel(Parcel source) {
			return new InnerCallBackEntity(source);
		}

		@Override
		public InnerCallBackEntity[] newArray(int size) {
			return new InnerCallBackEntity[size];
		}
	};

	/**
	 * 初始化回拨实体
	 *
	 * @param callBackEntity
	 * 			{@link com.yuntongxun.ecsdk.ECVoIPCallManager.CallBackEntity}
	 * @return 回拨实体
	 */
	public static InnerCallBackEntity init(ECVoIPCallManager.CallBackEntity callBackEntity) {
		// userData and maxCallTime are not copied here, so they stay null and 0 unless set
		// afterwards.
		InnerCallBackEntity entity = new InnerCallBackEntity(callBackEntity.called);
		// A null or empty caller is skipped, which leaves the field null rather than empty; the
		// two serial numbers below are copied as they are, empty or not.
		if(!ECSDKUtils.isNullOrNil(callBackEntity.caller)) {
			entity.setCaller(callBackEntity.caller);
		}

		entity.setCalledSerNum(callBackEntity.calledSerNum);
		entity.setCallerSerNum(callBackEntity.callerSerNum);
		return entity;
	}
}
