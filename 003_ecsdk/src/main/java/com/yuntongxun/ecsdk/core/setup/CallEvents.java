/*
 * Parcelable holder for one VoIP call event. The setters fill a VoIPCall created in the
 * constructor, writeToParcel flattens it, and CREATOR rebuilds the holder on the receiving side,
 * where event() hands the VoIPCall on. Writing and reading must keep the same order: three
 * strings, then three enum names, then the reason int.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * One call event as it crosses from the SDK service to the app: the call it is about and its new
 * state, carried in a {@link ECVoIPCallManager.VoIPCall}.
 */
public class CallEvents implements Parcelable {

	/**
	 * Never null: both constructors create it, so the setters and event() need no check.
	 */
	private final ECVoIPCallManager.VoIPCall call;

	public CallEvents() {
		call = new ECVoIPCallManager.VoIPCall();
	}

	/**
	 * Reads the fields in the order writeToParcel writes them. Enums travel by name, a null enum
	 * as a null string.
	 */
	protected CallEvents(Parcel in) {
		this();
		call.callId = in.readString();
		call.caller = in.readString();
		call.called = in.readString();
		String direct = in.readString();
		// valueOf throws IllegalArgumentException for a name the receiving enum lacks, so both
		// sides need the same enum constants.
		call.direct = direct != null ? ECVoIPCallManager.ECCallDirect.valueOf(direct) : null;
		String state = in.readString();
		call.callState = state != null ? ECVoIPCallManager.ECCallState.valueOf(state) : null;
		String type = in.readString();
		call.callType = type != null ? ECVoIPCallManager.CallType.valueOf(type) : null;
		// Read last because it is written last; a field added to writeToParcel must be read at the
		// same position here.
		call.reason = in.readInt();
	}

	public void setCallId(String callId) {
		call.callId = callId;
	}

	public void setCaller(String caller) {
		call.caller = caller;
	}

	public void setCalled(String called) {
		call.called = called;
	}

	public void setCallType(ECVoIPCallManager.CallType callType) {
		call.callType = callType;
	}

	public void setDirect(ECVoIPCallManager.ECCallDirect direct) {
		call.direct = direct;
	}

	public void setCallState(ECVoIPCallManager.ECCallState callState) {
		call.callState = callState;
	}

	public void setReason(int reason) {
		call.reason = reason;
	}

	public ECVoIPCallManager.ECCallState getCallState() {
		return call.callState;
	}

	/**
	 * @return the call this event reports, as the app's listener receives it
	 */
	public ECVoIPCallManager.VoIPCall event() {
		// Returns the held object itself, so setters called afterwards change what the receiver of
		// this object sees.
		return call;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(call.callId);
		dest.writeString(call.caller);
		dest.writeString(call.called);
		// Enums are written by name(), not ordinal(), so reordering enum constants keeps the
		// parcel readable, while renaming one does not.
		dest.writeString(call.direct != null ? call.direct.name() : null);
		dest.writeString(call.callState != null ? call.callState.name() : null);
		dest.writeString(call.callType != null ? call.callType.name() : null);
		dest.writeInt(call.reason);
	}

	public static final Parcelable.Creator<CallEvents> CREATOR = new Creator<CallEvents>() {

		@Override
		public CallEvents createFromParcel(Parcel source) {
			return new CallEvents(source);
		}

		@Override
		public CallEvents[] newArray(int size) {
			return new CallEvents[size];
		}
	};
}
