/*
 * Carries meeting results from the service process back to the app over Binder. The sending side
 * holds a Proxy, which packs each call's arguments into a parcel in declaration order and
 * transacts it under that method's code. The receiving side subclasses Stub, whose onTransact
 * reads the arguments back in the same order and invokes the abstract method. Both sides depend on
 * the shared DESCRIPTOR and TRANSACTION codes, and booleans travel as the ints 1 or 0. Every
 * method is void, so a reply holds only the no-exception header.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import java.util.List;

import java.util.function.Function;

/**
 * Callback of the meeting service to the app side (implemented in MeetingController, called by
 * NativeMeetingCoreServiceImpl through MeetingServiceStub): results of meeting requests keyed by
 * serial number.
 */
public interface IMeetingServiceCallback extends IInterface {
	public abstract static class Stub extends Binder implements IMeetingServiceCallback {
		/**
		 * Interface token checked by enforceInterface and returned for descriptor queries. Both
		 * processes must use the identical string, or every call fails the token check before any
		 * argument is read.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_onMeetingStart = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onMeetingOver = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onResult = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onDataResult = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_onMeetingInvite = FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_onMeetingMemberRemove = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_onIntercomMicState = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_onSelfVideoFrameChanged = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_onObtainMemberVideoFrame = FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_onQueryMeetingMembers = FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_onQueryVoiceMeetingMembers = FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_onQueryMeetings = FIRST_CALL_TRANSACTION + 11;
		/**
		 * Highest code in use. With FIRST_CALL_TRANSACTION equal to 1 this is 13, so a new
		 * callback takes FIRST_CALL_TRANSACTION + 13 in both the switch and its Proxy method.
		 */
		static final int TRANSACTION_onSetMemberSpeakListen = FIRST_CALL_TRANSACTION + 12;

		/**
		 * Wraps a binder received from the other process as this interface. It passes the Proxy
		 * constructor so that a remote binder is driven through Proxy's marshalling.
		 */
		public static IMeetingServiceCallback asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, IMeetingServiceCallback.class, Proxy::new);
		}

		/**
		 * Registering this object under DESCRIPTOR lets a lookup for that descriptor on this
		 * binder return the Stub itself rather than a Proxy.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Reads the arguments in the order the Proxy wrote them (Java evaluates them left to right).
		 * Void calls share the no-exception reply after the switch.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// INTERFACE_TRANSACTION lies outside the call range, so it is answered here with the
			// descriptor before the range check below would pass it on.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes below FIRST_CALL_TRANSACTION or above LAST_CALL_TRANSACTION are system
			// transactions. They go to Binder without the token check or any argument read.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			// A code inside the call range but without a case, such as FIRST_CALL_TRANSACTION +
			// 13, reaches the default branch.
			switch (code) {
			case TRANSACTION_onMeetingStart:
				onMeetingStart(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onMeetingOver:
				onMeetingOver(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onResult:
				onResult(data.readInt());
				break;
			case TRANSACTION_onDataResult:
				// The flag is true for any nonzero int, so the Proxy's 1 becomes true and 0
				// becomes false; a 2 from another writer would also read as true.
				onDataResult(data.readInt() != 0, data.readInt(), data.readInt());
				break;
			case TRANSACTION_onMeetingInvite:
				onMeetingInvite(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onMeetingMemberRemove:
				onMeetingMemberRemove(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onIntercomMicState:
				// The boolean sits third, between the result int and the speaker string, matching
				// the Proxy's write order. Moving it on one side only shifts every later field.
				onIntercomMicState(data.readInt(), data.readInt(), data.readInt() != 0, data.readString());
				break;
			case TRANSACTION_onSelfVideoFrameChanged:
				onSelfVideoFrameChanged(data.readInt(), data.readInt(), data.readInt() != 0);
				break;
			case TRANSACTION_onObtainMemberVideoFrame:
				// This call has no reason field: the first int read is result, unlike the
				// reason-first layout of the other callbacks.
				onObtainMemberVideoFrame(data.readInt(), data.readInt() != 0, data.readString(),
						data.readString());
				break;
			case TRANSACTION_onQueryMeetingMembers:
				// readTypedObject pairs with the Proxy's writeTypedObject, so a null QueryResult
				// sent across arrives here as null and the implementation must accept it.
				onQueryMeetingMembers(data.readInt(), data.readInt(),
						data.readTypedObject(QueryResult.CREATOR));
				break;
			case TRANSACTION_onQueryVoiceMeetingMembers:
				onQueryVoiceMeetingMembers(data.readInt(), data.readInt(),
						data.readTypedObject(QueryResult.CREATOR));
				break;
			case TRANSACTION_onQueryMeetings:
				// createTypedArrayList mirrors writeTypedList, so a null list from the Proxy
				// arrives as null, not as an empty list.
				onQueryMeetings(data.readInt(), data.readInt(), data.createTypedArrayList(ECMeeting.CREATOR));
				break;
			case TRANSACTION_onSetMemberSpeakListen:
				onSetMemberSpeakListen(data.readInt(), data.readInt());
				break;
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeNoException();
			return true;
		}

		/**
		 * Used when the callback object lives in another process. Each method builds a parcel,
		 * writes its arguments and sends the matching code.
		 */
		private static class Proxy implements IMeetingServiceCallback {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * onTransact enforces the interface token before reading any argument, so the parcel
			 * returned here must already carry DESCRIPTOR.
			 */
			private static Parcel request() {
				return BinderCalls.request(DESCRIPTOR);
			}

			/**
			 * Every callback passes a null reader because the Stub answers these codes with the
			 * no-exception header only, leaving no value to read.
			 */
			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public void onMeetingStart(int reason, int result, String conferenceId) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(reason);
				_data.writeInt(result);
				_data.writeString(conferenceId);
				transact(Stub.TRANSACTION_onMeetingStart, _data, null);
			}

			@Override
			public void onMeetingOver(int reason, int result, String conferenceId) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(reason);
				_data.writeInt(result);
				_data.writeString(conferenceId);
				transact(Stub.TRANSACTION_onMeetingOver, _data, null);
			}

			@Override
			public void onResult(int result) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(result);
				transact(Stub.TRANSACTION_onResult, _data, null);
			}

			@Override
			public void onDataResult(boolean isStart, int reason, int result) throws RemoteException {
				Parcel _data = request();
				// Encodes the boolean as 1 or 0 to match the Stub's nonzero test.
				_data.writeInt(isStart ? 1 : 0);
				_data.writeInt(reason);
				_data.writeInt(result);
				transact(Stub.TRANSACTION_onDataResult, _data, null);
			}

			@Override
			public void onMeetingInvite(int reason, int result, String account) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(reason);
				_data.writeInt(result);
				_data.writeString(account);
				transact(Stub.TRANSACTION_onMeetingInvite, _data, null);
			}

			@Override
			public void onMeetingMemberRemove(int reason, int result,
					String meetingId) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(reason);
				_data.writeInt(result);
				_data.writeString(meetingId);
				transact(Stub.TRANSACTION_onMeetingMemberRemove, _data, null);
			}

			@Override
			public void onIntercomMicState(int reason, int result, boolean bControl,
					String speaker) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(reason);
				_data.writeInt(result);
				_data.writeInt(bControl ? 1 : 0);
				_data.writeString(speaker);
				transact(Stub.TRANSACTION_onIntercomMicState, _data, null);
			}

			@Override
			public void onSelfVideoFrameChanged(int reason, int result,
					boolean bControl) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(reason);
				_data.writeInt(result);
				_data.writeInt(bControl ? 1 : 0);
				transact(Stub.TRANSACTION_onSelfVideoFrameChanged, _data, null);
			}

			@Override
			public void onObtainMemberVideoFrame(int result, boolean bControl, String member,
					String mstrSessionId) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(result);
				_data.writeInt(bControl ? 1 : 0);
				_data.writeString(member);
				_data.writeString(mstrSessionId);
				transact(Stub.TRANSACTION_onObtainMemberVideoFrame, _data, null);
			}

			@Override
			public void onQueryMeetingMembers(int reason, int result,
					QueryResult queryResult) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(reason);
				_data.writeInt(result);
				// Flags of 0 mark an ordinary write, paired with readTypedObject on the receiving
				// end.
				_data.writeTypedObject(queryResult, 0);
				transact(Stub.TRANSACTION_onQueryMeetingMembers, _data, null);
			}

			@Override
			public void onQueryVoiceMeetingMembers(int reason, int result,
					QueryResult queryResult) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(reason);
				_data.writeInt(result);
				_data.writeTypedObject(queryResult, 0);
				transact(Stub.TRANSACTION_onQueryVoiceMeetingMembers, _data, null);
			}

			@Override
			public void onQueryMeetings(int reason, int result,
					List<ECMeeting> queryResult) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(reason);
				_data.writeInt(result);
				_data.writeTypedList(queryResult);
				transact(Stub.TRANSACTION_onQueryMeetings, _data, null);
			}

			@Override
			public void onSetMemberSpeakListen(int reason, int result) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(reason);
				_data.writeInt(result);
				transact(Stub.TRANSACTION_onSetMemberSpeakListen, _data, null);
			}
		}
	}

	/**
	 * Declaration order here does not set the wire codes; those come only from the TRANSACTION
	 * constants. Methods may be reordered here, but the codes may not change.
	 */
	public void onMeetingStart(int reason, int result, String conferenceId) throws RemoteException;
	public void onMeetingOver(int reason, int result, String conferenceId) throws RemoteException;
	public void onResult(int result) throws RemoteException;
	public void onDataResult(boolean isStart, int reason, int result) throws RemoteException;
	public void onMeetingInvite(int reason, int result, String account) throws RemoteException;
	public void onMeetingMemberRemove(int reason, int result, String meetingId) throws RemoteException;
	public void onIntercomMicState(int reason, int result, boolean bControl,
			String speaker) throws RemoteException;
	public void onSelfVideoFrameChanged(int reason, int result, boolean bControl) throws RemoteException;
	public void onObtainMemberVideoFrame(int result, boolean bControl, String member,
			String mstrSessionId) throws RemoteException;
	public void onQueryMeetingMembers(int reason, int result, QueryResult queryResult) throws RemoteException;
	public void onQueryVoiceMeetingMembers(int reason, int result,
			QueryResult queryResult) throws RemoteException;
	public void onQueryMeetings(int reason, int result, List<ECMeeting> queryResult) throws RemoteException;
	public void onSetMemberSpeakListen(int reason, int result) throws RemoteException;
}
