/*
 * Carries dispatcher calls across the Binder boundary between app-side callers and the SDK
 * service. A caller turns the service's IBinder into an IDispatcher with Stub.asInterface; each
 * Proxy method opens a parcel through BinderCalls.request with DESCRIPTOR, writes its arguments
 * and sends them under a fixed code. On the service side Stub.onTransact checks the descriptor,
 * reads the arguments back, calls the implementing subclass and replies with a no-exception header
 * followed by any result. The service getters return further binders that the Proxy wraps with
 * each service's own Stub.asInterface, which makes this interface the entry point to all of them.
 */
package com.yuntongxun.ecsdk.core.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.service.BinderCalls;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.core.service.IChatService;
import com.yuntongxun.ecsdk.core.service.ICooperateService;
import com.yuntongxun.ecsdk.core.service.ICustomerService;
import com.yuntongxun.ecsdk.core.service.IGroupService;
import com.yuntongxun.ecsdk.core.service.ILiveChatRoom;
import com.yuntongxun.ecsdk.core.service.ILiveStreamService;
import com.yuntongxun.ecsdk.core.service.IMeetingService;
import com.yuntongxun.ecsdk.core.service.IShareMeetingProxy;
import com.yuntongxun.ecsdk.core.service.IVoIPService;
import com.yuntongxun.ecsdk.core.service.IVoIPSetupService;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;

import java.util.function.Function;

/**
 * Binder interface of the SDK service, implemented by YuntxAutoAuth inside ECClientService and
 * called by DispatchController and ECSDKController on the app side: connection and login, server
 * and transport settings, presence and person info, and the getters of the other service binders.
 * Stub and Proxy marshal each method with the same transaction code and argument order.
 */
public interface IDispatcher extends IInterface {
	/**
	 * The service side extends this class and fills in the IDispatcher methods; because a Stub is
	 * itself a Binder, the same object is the local implementation and the handle given to other
	 * processes.
	 */
	public abstract static class Stub extends Binder implements IDispatcher {
		/**
		 * Interface token that every request must carry and that enforceInterface checks; the
		 * constructor also registers the Stub under it, and the INTERFACE_TRANSACTION reply
		 * returns it.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.network.IDispatcher";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_isAvailable = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_connect = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_disConnect = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_queryErrorDescribe = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_getInitError = FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_getChatService = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_getGroupService = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_getCallService = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_getCallSetupService = FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_getVideoCaptureService = FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_getCustomerService = FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_getMeetingService = FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_getCooperateService = FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_getLiveChatRoom = FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_Disturb = FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_muteNotify = FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_getLiveStreamService = FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_reportHuaWeiToken = FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_reportDeviceTokenForce = FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_getShareMeetingService = FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_setServiceCallback = FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_unregisterCallback = FIRST_CALL_TRANSACTION + 21;
		static final int TRANSACTION_setServerAddr = FIRST_CALL_TRANSACTION + 22;
		static final int TRANSACTION_setCycleKeepAlive = FIRST_CALL_TRANSACTION + 23;
		static final int TRANSACTION_androidFrontToBack = FIRST_CALL_TRANSACTION + 24;
		static final int TRANSACTION_hasValue = FIRST_CALL_TRANSACTION + 25;
		static final int TRANSACTION_buildRedPacketData = FIRST_CALL_TRANSACTION + 26;
		static final int TRANSACTION_getKey = FIRST_CALL_TRANSACTION + 27;
		static final int TRANSACTION_getUserState = FIRST_CALL_TRANSACTION + 28;
		static final int TRANSACTION_getOnlineMultiDevice = FIRST_CALL_TRANSACTION + 29;
		static final int TRANSACTION_setPersonInfo = FIRST_CALL_TRANSACTION + 30;
		static final int TRANSACTION_setAppInfo = FIRST_CALL_TRANSACTION + 31;
		static final int TRANSACTION_getPersonInfo = FIRST_CALL_TRANSACTION + 32;
		static final int TRANSACTION_initNotifyOptions = FIRST_CALL_TRANSACTION + 33;
		static final int TRANSACTION_setPresenceType = FIRST_CALL_TRANSACTION + 34;
		static final int TRANSACTION_setOnlineSubState = FIRST_CALL_TRANSACTION + 35;
		static final int TRANSACTION_setPushDisplayDetail = FIRST_CALL_TRANSACTION + 36;
		static final int TRANSACTION_setInternalDNS1 = FIRST_CALL_TRANSACTION + 37;
		static final int TRANSACTION_setKeepAliveTimeout = FIRST_CALL_TRANSACTION + 38;
		static final int TRANSACTION_setMediaPacketTimeout = FIRST_CALL_TRANSACTION + 39;
		static final int TRANSACTION_setTimeOutAckResp = FIRST_CALL_TRANSACTION + 40;
		static final int TRANSACTION_setTimeOutFileResp = FIRST_CALL_TRANSACTION + 41;
		static final int TRANSACTION_isOnline = FIRST_CALL_TRANSACTION + 42;
		static final int TRANSACTION_setPrivateCloud = FIRST_CALL_TRANSACTION + 43;
		static final int TRANSACTION_setHttpsPort = FIRST_CALL_TRANSACTION + 44;
		static final int TRANSACTION_enableSecureTansport = FIRST_CALL_TRANSACTION + 45;
		static final int TRANSACTION_setNetworkProxy = FIRST_CALL_TRANSACTION + 46;
		static final int TRANSACTION_setCLog = FIRST_CALL_TRANSACTION + 47;
		static final int TRANSACTION_isSupportMedia = FIRST_CALL_TRANSACTION + 48;
		static final int TRANSACTION_isSupportVideo = FIRST_CALL_TRANSACTION + 49;
		static final int TRANSACTION_isSupportMeeting = FIRST_CALL_TRANSACTION + 50;
		static final int TRANSACTION_isSupportCooper = FIRST_CALL_TRANSACTION + 51;
		static final int TRANSACTION_switchServerEvn = FIRST_CALL_TRANSACTION + 52;
		static final int TRANSACTION_setPullAllVersionRule = FIRST_CALL_TRANSACTION + 53;
		static final int TRANSACTION_setCurrentDeviceType = FIRST_CALL_TRANSACTION + 54;
		/**
		 * setMode holds the highest code in use; codes above it still pass the range check in
		 * onTransact, because that check uses LAST_CALL_TRANSACTION, and then end in the switch's
		 * default.
		 */
		static final int TRANSACTION_setMode = FIRST_CALL_TRANSACTION + 55;

		/**
		 * Hands the wrapping to BinderCalls with this DESCRIPTOR and Proxy::new as the factory for
		 * a binder that has to be reached through transactions.
		 */
		public static IDispatcher asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, IDispatcher.class, Proxy::new);
		}

		/**
		 * attachInterface registers this object under DESCRIPTOR, so
		 * Binder.queryLocalInterface(DESCRIPTOR) returns it instead of null when asked in the same
		 * process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The Stub is its own Binder, so the object that crosses process boundaries is this
		 * instance.
		 */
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
			// The framework's descriptor query gets only the DESCRIPTOR string and is answered
			// before the token check.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside the user range, such as the framework's ping and dump codes, go
			// straight to Binder's handling without enforceInterface.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			// Every case must read exactly what the matching Proxy method wrote, value for value
			// and type for type; a mismatch shifts every later read in the parcel rather than
			// failing cleanly.
			switch (code) {
			// Booleans cross as int 1 or 0 in both directions, and a reader treats any nonzero int
			// as true.
			case TRANSACTION_isAvailable: {
				boolean _ret = isAvailable();
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_connect: {
				// readTypedObject first reads the null marker that writeTypedObject wrote, so a
				// null authParameters arrives here as null instead of breaking the read.
				boolean _ret = connect(data.readTypedObject(YuntxAuthParameters.CREATOR));
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			// disConnect has no result, so it breaks out to the shared no-exception reply below
			// the switch.
			case TRANSACTION_disConnect:
				disConnect(data.readString());
				break;
			case TRANSACTION_queryErrorDescribe: {
				String _ret = queryErrorDescribe(data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getInitError: {
				String _ret = getInitError();
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			// writeStrongInterface puts the service's binder into the reply, or a null binder when
			// the getter returns null; the Proxy rewraps it with IChatService.Stub.asInterface.
			case TRANSACTION_getChatService: {
				IChatService _ret = getChatService();
				reply.writeNoException();
				reply.writeStrongInterface(_ret);
				return true;
			}
			case TRANSACTION_getGroupService: {
				IGroupService _ret = getGroupService();
				reply.writeNoException();
				reply.writeStrongInterface(_ret);
				return true;
			}
			case TRANSACTION_getCallService: {
				IVoIPService _ret = getCallService();
				reply.writeNoException();
				reply.writeStrongInterface(_ret);
				return true;
			}
			case TRANSACTION_getCallSetupService: {
				IVoIPSetupService _ret = getCallSetupService();
				reply.writeNoException();
				reply.writeStrongInterface(_ret);
				return true;
			}
			// This getter's binder is typed ICallService, unlike getCallService, which returns
			// IVoIPService; the Stub here and the Proxy's asInterface must name the same type.
			case TRANSACTION_getVideoCaptureService: {
				ICallService _ret = getVideoCaptureService();
				reply.writeNoException();
				reply.writeStrongInterface(_ret);
				return true;
			}
			case TRANSACTION_getCustomerService: {
				ICustomerService _ret = getCustomerService();
				reply.writeNoException();
				reply.writeStrongInterface(_ret);
				return true;
			}
			case TRANSACTION_getMeetingService: {
				IMeetingService _ret = getMeetingService();
				reply.writeNoException();
				reply.writeStrongInterface(_ret);
				return true;
			}
			case TRANSACTION_getCooperateService: {
				ICooperateService _ret = getCooperateService();
				reply.writeNoException();
				reply.writeStrongInterface(_ret);
				return true;
			}
			case TRANSACTION_getLiveChatRoom: {
				ILiveChatRoom _ret = getLiveChatRoom();
				reply.writeNoException();
				reply.writeStrongInterface(_ret);
				return true;
			}
			// Reads the user id string first and then the flag as an int, the order Proxy.Disturb
			// writes them.
			case TRANSACTION_Disturb: {
				String _ret = Disturb(data.readString(), data.readInt() != 0);
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_muteNotify: {
				String _ret = muteNotify(data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getLiveStreamService: {
				ILiveStreamService _ret = getLiveStreamService();
				reply.writeNoException();
				reply.writeStrongInterface(_ret);
				return true;
			}
			case TRANSACTION_reportHuaWeiToken:
				reportHuaWeiToken(data.readString());
				break;
			case TRANSACTION_reportDeviceTokenForce:
				reportDeviceTokenForce(data.readString());
				break;
			case TRANSACTION_getShareMeetingService: {
				IShareMeetingProxy _ret = getShareMeetingService();
				reply.writeNoException();
				reply.writeStrongInterface(_ret);
				return true;
			}
			// The caller's callback crosses as a binder and is rewrapped as IServiceCallback,
			// which lets the service call back into the caller's process.
			case TRANSACTION_setServiceCallback:
				setServiceCallback(IServiceCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			// As with setServiceCallback, the object given to the implementation is rebuilt from
			// the binder in the parcel, not the caller's own wrapper object.
			case TRANSACTION_unregisterCallback:
				unregisterCallback(IServiceCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			// No arguments are read; the parcel holds only the interface token already checked
			// above.
			case TRANSACTION_setServerAddr:
				setServerAddr();
				break;
			// Unlike most setters here, this one replies with an int result after the no-exception
			// header.
			case TRANSACTION_setCycleKeepAlive: {
				int _ret = setCycleKeepAlive(data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_androidFrontToBack:
				androidFrontToBack(data.readInt() != 0);
				break;
			case TRANSACTION_hasValue: {
				boolean _ret = hasValue(data.readString());
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_buildRedPacketData: {
				String _ret = buildRedPacketData();
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getKey: {
				String _ret = getKey();
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getUserState: {
				// createStringArray mirrors the Proxy's writeStringArray, so a null user list
				// written there comes back here as null.
				String _ret = getUserState(data.createStringArray());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getOnlineMultiDevice: {
				String _ret = getOnlineMultiDevice();
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			// PersonInfo travels as a typed parcelable with a null marker, decoded by
			// PersonInfo.CREATOR.
			case TRANSACTION_setPersonInfo: {
				String _ret = setPersonInfo(data.readTypedObject(PersonInfo.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setAppInfo: {
				int _ret = setAppInfo(data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_getPersonInfo: {
				String _ret = getPersonInfo(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_initNotifyOptions:
				initNotifyOptions(data.readTypedObject(ECNotifyOptions.CREATOR));
				break;
			case TRANSACTION_setPresenceType: {
				String _ret = setPresenceType(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setOnlineSubState: {
				String _ret = setOnlineSubState(data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setPushDisplayDetail: {
				String _ret = setPushDisplayDetail(data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			// Four values in Proxy order: mode, dns string, port, then the recheck flag as an int;
			// with ints on both sides of the string, a reordering would misread the values without
			// any error.
			case TRANSACTION_setInternalDNS1: {
				int _ret = setInternalDNS1(data.readInt(), data.readString(), data.readInt(),
						data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setKeepAliveTimeout:
				setKeepAliveTimeout(data.readInt(), data.readInt());
				break;
			case TRANSACTION_setMediaPacketTimeout:
				setMediaPacketTimeout(data.readInt());
				break;
			case TRANSACTION_setTimeOutAckResp:
				setTimeOutAckResp(data.readInt(), data.readInt());
				break;
			case TRANSACTION_setTimeOutFileResp:
				setTimeOutFileResp(data.readInt());
				break;
			case TRANSACTION_isOnline: {
				boolean _ret = isOnline();
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_setPrivateCloud:
				setPrivateCloud(data.readString(), data.readString());
				break;
			case TRANSACTION_setHttpsPort: {
				int _ret = setHttpsPort(data.readInt(), data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			// Three flags as ints in the order isEnable, isAuthpeer, isAuthHost; swapping two of
			// them still parses but sets the wrong flag.
			case TRANSACTION_enableSecureTansport: {
				int _ret = enableSecureTansport(data.readInt() != 0, data.readInt() != 0,
						data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			// Six values in Proxy order: host, port, type, username, password, timeout; strings
			// and ints interleave, so the reads must follow exactly the order of the writes.
			case TRANSACTION_setNetworkProxy: {
				int _ret = setNetworkProxy(data.readString(), data.readInt(), data.readInt(),
						data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			// The on/off flag is read before the level, matching Proxy.setCLog.
			case TRANSACTION_setCLog:
				setCLog(data.readInt() != 0, data.readInt());
				break;
			case TRANSACTION_isSupportMedia: {
				boolean _ret = isSupportMedia();
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_isSupportVideo: {
				boolean _ret = isSupportVideo();
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_isSupportMeeting: {
				boolean _ret = isSupportMeeting();
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_isSupportCooper: {
				boolean _ret = isSupportCooper();
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_switchServerEvn:
				switchServerEvn(data.readInt() != 0);
				break;
			case TRANSACTION_setPullAllVersionRule:
				setPullAllVersionRule(data.readInt() != 0);
				break;
			case TRANSACTION_setCurrentDeviceType:
				setCurrentDeviceType(data.readString());
				break;
			case TRANSACTION_setMode:
				setMode(data.readInt());
				break;
			// Only codes in the call range with no case get here, for example a code added on the
			// Proxy side without a matching case.
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			// Every void case ends here: the reply holds only the no-exception header and no
			// result after it.
			reply.writeNoException();
			return true;
		}

		/**
		 * Client side of the interface: each method builds a request parcel, writes its arguments
		 * in the order the matching Stub case reads them, and hands code, parcel and reply reader
		 * to BinderCalls.transact.
		 */
		private static class Proxy implements IDispatcher {
			/**
			 * The remote binder that every call goes through; asBinder returns it so the proxy can
			 * be handed on as a binder.
			 */
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Each outgoing parcel comes from BinderCalls.request with DESCRIPTOR, the token that
			 * Stub.onTransact enforces.
			 */
			private static Parcel request() {
				return BinderCalls.request(DESCRIPTOR);
			}

			/**
			 * reader turns the reply parcel into the method's result; void methods pass null
			 * because their reply has nothing after the no-exception header.
			 */
			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public boolean isAvailable() throws RemoteException {
				// The reply's int is turned back into a boolean, with any nonzero value read as
				// true.
				return transact(Stub.TRANSACTION_isAvailable, request(), p -> p.readInt() != 0);
			}

			@Override
			public boolean connect(YuntxAuthParameters authParameters) throws RemoteException {
				Parcel _data = request();
				// Flag 0 sets no parcelable write flags; writeTypedObject also writes a null
				// marker, so a null authParameters reaches the Stub as null.
				_data.writeTypedObject(authParameters, 0);
				return transact(Stub.TRANSACTION_connect, _data, p -> p.readInt() != 0);
			}

			@Override
			public void disConnect(String mode) throws RemoteException {
				Parcel _data = request();
				_data.writeString(mode);
				// A null reader: the call only waits for the reply and reads no value from it.
				transact(Stub.TRANSACTION_disConnect, _data, null);
			}

			@Override
			public String queryErrorDescribe(int error) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(error);
				return transact(Stub.TRANSACTION_queryErrorDescribe, _data, Parcel::readString);
			}

			@Override
			public String getInitError() throws RemoteException {
				return transact(Stub.TRANSACTION_getInitError, request(), Parcel::readString);
			}

			@Override
			public IChatService getChatService() throws RemoteException {
				// The reply holds a binder, which IChatService.Stub.asInterface wraps so the
				// caller can talk to the chat service directly.
				return transact(Stub.TRANSACTION_getChatService, request(),
						p -> IChatService.Stub.asInterface(p.readStrongBinder()));
			}

			@Override
			public IGroupService getGroupService() throws RemoteException {
				return transact(Stub.TRANSACTION_getGroupService, request(),
						p -> IGroupService.Stub.asInterface(p.readStrongBinder()));
			}

			@Override
			public IVoIPService getCallService() throws RemoteException {
				return transact(Stub.TRANSACTION_getCallService, request(),
						p -> IVoIPService.Stub.asInterface(p.readStrongBinder()));
			}

			@Override
			public IVoIPSetupService getCallSetupService() throws RemoteException {
				return transact(Stub.TRANSACTION_getCallSetupService, request(),
						p -> IVoIPSetupService.Stub.asInterface(p.readStrongBinder()));
			}

			@Override
			public ICallService getVideoCaptureService() throws RemoteException {
				// Wraps the reply with ICallService.Stub.asInterface because the Stub writes an
				// ICallService here, not the IVoIPService returned by getCallService.
				return transact(Stub.TRANSACTION_getVideoCaptureService, request(),
						p -> ICallService.Stub.asInterface(p.readStrongBinder()));
			}

			@Override
			public ICustomerService getCustomerService() throws RemoteException {
				return transact(Stub.TRANSACTION_getCustomerService, request(),
						p -> ICustomerService.Stub.asInterface(p.readStrongBinder()));
			}

			@Override
			public IMeetingService getMeetingService() throws RemoteException {
				return transact(Stub.TRANSACTION_getMeetingService, request(),
						p -> IMeetingService.Stub.asInterface(p.readStrongBinder()));
			}

			@Override
			public ICooperateService getCooperateService() {
				try {
					return transact(Stub.TRANSACTION_getCooperateService, request(),
							p -> ICooperateService.Stub.asInterface(p.readStrongBinder()));
				} catch (RemoteException e) {
					// Declared without RemoteException (callers do not catch it), so a failed call
					// surfaces unchecked.
					throw new IllegalStateException(e);
				}
			}

			@Override
			public ILiveChatRoom getLiveChatRoom() throws RemoteException {
				return transact(Stub.TRANSACTION_getLiveChatRoom, request(),
						p -> ILiveChatRoom.Stub.asInterface(p.readStrongBinder()));
			}

			@Override
			public String Disturb(String userid, boolean iSopen) throws RemoteException {
				Parcel _data = request();
				_data.writeString(userid);
				// The flag goes in as 1 or 0 after the user id, the order the Stub reads them.
				_data.writeInt(iSopen ? 1 : 0);
				return transact(Stub.TRANSACTION_Disturb, _data, Parcel::readString);
			}

			@Override
			public String muteNotify(String userid, int notifycation) throws RemoteException {
				Parcel _data = request();
				_data.writeString(userid);
				_data.writeInt(notifycation);
				return transact(Stub.TRANSACTION_muteNotify, _data, Parcel::readString);
			}

			@Override
			public ILiveStreamService getLiveStreamService() {
				try {
					return transact(Stub.TRANSACTION_getLiveStreamService, request(),
							p -> ILiveStreamService.Stub.asInterface(p.readStrongBinder()));
				} catch (RemoteException e) {
					// Declared without RemoteException (callers do not catch it), so a failed call
					// surfaces unchecked.
					throw new IllegalStateException(e);
				}
			}

			@Override
			public void reportHuaWeiToken(String token) throws RemoteException {
				Parcel _data = request();
				_data.writeString(token);
				transact(Stub.TRANSACTION_reportHuaWeiToken, _data, null);
			}

			@Override
			public void reportDeviceTokenForce(String token) throws RemoteException {
				Parcel _data = request();
				_data.writeString(token);
				transact(Stub.TRANSACTION_reportDeviceTokenForce, _data, null);
			}

			@Override
			public IShareMeetingProxy getShareMeetingService() {
				try {
					return transact(Stub.TRANSACTION_getShareMeetingService, request(),
							p -> IShareMeetingProxy.Stub.asInterface(p.readStrongBinder()));
				} catch (RemoteException e) {
					// Declared without RemoteException (callers do not catch it), so a failed call
					// surfaces unchecked.
					throw new IllegalStateException(e);
				}
			}

			@Override
			public void setServiceCallback(IServiceCallback serviceCallback) throws RemoteException {
				Parcel _data = request();
				// Sends the callback's binder rather than a copy, so the service's later calls on
				// it run in this process.
				_data.writeStrongInterface(serviceCallback);
				transact(Stub.TRANSACTION_setServiceCallback, _data, null);
			}

			@Override
			public void unregisterCallback(IServiceCallback serviceCallback) throws RemoteException {
				Parcel _data = request();
				_data.writeStrongInterface(serviceCallback);
				transact(Stub.TRANSACTION_unregisterCallback, _data, null);
			}

			@Override
			public void setServerAddr() {
				try {
					// Sends a parcel that holds only the interface token.
					transact(Stub.TRANSACTION_setServerAddr, request(), null);
				} catch (RemoteException e) {
					// Declared without RemoteException (callers do not catch it), so a failed call
					// surfaces unchecked.
					throw new IllegalStateException(e);
				}
			}

			@Override
			public int setCycleKeepAlive(boolean isenable) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(isenable ? 1 : 0);
				// Unlike the void setters, this one reads an int result from the reply.
				return transact(Stub.TRANSACTION_setCycleKeepAlive, _data, Parcel::readInt);
			}

			@Override
			public void androidFrontToBack(boolean isBack) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(isBack ? 1 : 0);
				transact(Stub.TRANSACTION_androidFrontToBack, _data, null);
			}

			@Override
			public boolean hasValue(String key) throws RemoteException {
				Parcel _data = request();
				_data.writeString(key);
				return transact(Stub.TRANSACTION_hasValue, _data, p -> p.readInt() != 0);
			}

			@Override
			public String buildRedPacketData() throws RemoteException {
				return transact(Stub.TRANSACTION_buildRedPacketData, request(), Parcel::readString);
			}

			@Override
			public String getKey() throws RemoteException {
				return transact(Stub.TRANSACTION_getKey, request(), Parcel::readString);
			}

			@Override
			public String getUserState(String[] userlist) throws RemoteException {
				Parcel _data = request();
				// writeStringArray handles a null array as well, and the Stub's createStringArray
				// gets back null.
				_data.writeStringArray(userlist);
				return transact(Stub.TRANSACTION_getUserState, _data, Parcel::readString);
			}

			@Override
			public String getOnlineMultiDevice() throws RemoteException {
				return transact(Stub.TRANSACTION_getOnlineMultiDevice, request(), Parcel::readString);
			}

			@Override
			public String setPersonInfo(PersonInfo personInfo) throws RemoteException {
				Parcel _data = request();
				// Typed write with a null marker, read back on the other side through
				// PersonInfo.CREATOR.
				_data.writeTypedObject(personInfo, 0);
				return transact(Stub.TRANSACTION_setPersonInfo, _data, Parcel::readString);
			}

			@Override
			public int setAppInfo(String appid) throws RemoteException {
				Parcel _data = request();
				_data.writeString(appid);
				return transact(Stub.TRANSACTION_setAppInfo, _data, Parcel::readInt);
			}

			@Override
			public String getPersonInfo(String userId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(userId);
				return transact(Stub.TRANSACTION_getPersonInfo, _data, Parcel::readString);
			}

			@Override
			public void initNotifyOptions(ECNotifyOptions notifyOptions) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(notifyOptions, 0);
				transact(Stub.TRANSACTION_initNotifyOptions, _data, null);
			}

			@Override
			public String setPresenceType(String state) throws RemoteException {
				Parcel _data = request();
				_data.writeString(state);
				return transact(Stub.TRANSACTION_setPresenceType, _data, Parcel::readString);
			}

			@Override
			public String setOnlineSubState(int state) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(state);
				return transact(Stub.TRANSACTION_setOnlineSubState, _data, Parcel::readString);
			}

			@Override
			public String setPushDisplayDetail(int state) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(state);
				return transact(Stub.TRANSACTION_setPushDisplayDetail, _data, Parcel::readString);
			}

			@Override
			public int setInternalDNS1(int mode, String dns, int port,
					boolean enableRecheck) throws RemoteException {
				// Written in the order mode, dns, port, flag, which the Stub case reads back one
				// value at a time.
				Parcel _data = request();
				_data.writeInt(mode);
				_data.writeString(dns);
				_data.writeInt(port);
				_data.writeInt(enableRecheck ? 1 : 0);
				return transact(Stub.TRANSACTION_setInternalDNS1, _data, Parcel::readInt);
			}

			@Override
			public void setKeepAliveTimeout(int heartBeatType, int timeout) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(heartBeatType);
				_data.writeInt(timeout);
				transact(Stub.TRANSACTION_setKeepAliveTimeout, _data, null);
			}

			@Override
			public void setMediaPacketTimeout(int time) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(time);
				transact(Stub.TRANSACTION_setMediaPacketTimeout, _data, null);
			}

			@Override
			public void setTimeOutAckResp(int timeout, int ackout) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(timeout);
				_data.writeInt(ackout);
				transact(Stub.TRANSACTION_setTimeOutAckResp, _data, null);
			}

			@Override
			public void setTimeOutFileResp(int timeout) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(timeout);
				transact(Stub.TRANSACTION_setTimeOutFileResp, _data, null);
			}

			@Override
			public boolean isOnline() throws RemoteException {
				return transact(Stub.TRANSACTION_isOnline, request(), p -> p.readInt() != 0);
			}

			@Override
			public void setPrivateCloud(String addr, String host) throws RemoteException {
				Parcel _data = request();
				_data.writeString(addr);
				_data.writeString(host);
				transact(Stub.TRANSACTION_setPrivateCloud, _data, null);
			}

			@Override
			public int setHttpsPort(int transport, int port, int type) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(transport);
				_data.writeInt(port);
				_data.writeInt(type);
				return transact(Stub.TRANSACTION_setHttpsPort, _data, Parcel::readInt);
			}

			@Override
			public int enableSecureTansport(boolean isEnable, boolean isAuthpeer,
					boolean isAuthHost) throws RemoteException {
				// Order is isEnable, isAuthpeer, isAuthHost; all three are plain ints on the wire,
				// so only their position tells them apart.
				Parcel _data = request();
				_data.writeInt(isEnable ? 1 : 0);
				_data.writeInt(isAuthpeer ? 1 : 0);
				_data.writeInt(isAuthHost ? 1 : 0);
				return transact(Stub.TRANSACTION_enableSecureTansport, _data, Parcel::readInt);
			}

			@Override
			public int setNetworkProxy(String host, int port, int type, String username, String password,
					int timeout) throws RemoteException {
				// Six values in the same order the Stub reads them; the two credential strings sit
				// between type and timeout.
				Parcel _data = request();
				_data.writeString(host);
				_data.writeInt(port);
				_data.writeInt(type);
				_data.writeString(username);
				_data.writeString(password);
				_data.writeInt(timeout);
				return transact(Stub.TRANSACTION_setNetworkProxy, _data, Parcel::readInt);
			}

			@Override
			public void setCLog(boolean iopen, int level) throws RemoteException {
				Parcel _data = request();
				// The on/off flag is written before the level.
				_data.writeInt(iopen ? 1 : 0);
				_data.writeInt(level);
				transact(Stub.TRANSACTION_setCLog, _data, null);
			}

			@Override
			public boolean isSupportMedia() throws RemoteException {
				return transact(Stub.TRANSACTION_isSupportMedia, request(), p -> p.readInt() != 0);
			}

			@Override
			public boolean isSupportVideo() throws RemoteException {
				return transact(Stub.TRANSACTION_isSupportVideo, request(), p -> p.readInt() != 0);
			}

			@Override
			public boolean isSupportMeeting() throws RemoteException {
				return transact(Stub.TRANSACTION_isSupportMeeting, request(), p -> p.readInt() != 0);
			}

			@Override
			public boolean isSupportCooper() {
				try {
					return transact(Stub.TRANSACTION_isSupportCooper, request(), p -> p.readInt() != 0);
				} catch (RemoteException e) {
					// Declared without RemoteException (callers do not catch it), so a failed call
					// surfaces unchecked.
					throw new IllegalStateException(e);
				}
			}

			@Override
			public void switchServerEvn(boolean sandBox) throws RemoteException {
				Parcel _data = request();
				// The boolean crosses as 1 or 0 and is read back with != 0.
				_data.writeInt(sandBox ? 1 : 0);
				transact(Stub.TRANSACTION_switchServerEvn, _data, null);
			}

			@Override
			public void setPullAllVersionRule(boolean iopen) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(iopen ? 1 : 0);
				transact(Stub.TRANSACTION_setPullAllVersionRule, _data, null);
			}

			@Override
			public void setCurrentDeviceType(String devicetype) throws RemoteException {
				Parcel _data = request();
				_data.writeString(devicetype);
				transact(Stub.TRANSACTION_setCurrentDeviceType, _data, null);
			}

			@Override
			public void setMode(int onlinemode) throws RemoteException {
				// The single int is the whole payload after the interface token.
				Parcel _data = request();
				_data.writeInt(onlinemode);
				transact(Stub.TRANSACTION_setMode, _data, null);
			}
		}
	}

	/**
	 * Each method here needs a transaction code, a Stub case and a Proxy method that agree on
	 * argument order and types.
	 */
	public boolean isAvailable() throws RemoteException;
	public boolean connect(YuntxAuthParameters authParameters) throws RemoteException;
	public void disConnect(String mode) throws RemoteException;
	public String queryErrorDescribe(int error) throws RemoteException;
	public String getInitError() throws RemoteException;
	public IChatService getChatService() throws RemoteException;
	public IGroupService getGroupService() throws RemoteException;
	public IVoIPService getCallService() throws RemoteException;
	public IVoIPSetupService getCallSetupService() throws RemoteException;
	public ICallService getVideoCaptureService() throws RemoteException;
	public ICustomerService getCustomerService() throws RemoteException;
	public IMeetingService getMeetingService() throws RemoteException;
	/**
	 * Like getLiveStreamService, getShareMeetingService, setServerAddr and isSupportCooper,
	 * declared without RemoteException, so callers need no catch but can get IllegalStateException
	 * from the Proxy.
	 */
	public ICooperateService getCooperateService();
	public ILiveChatRoom getLiveChatRoom() throws RemoteException;
	public String Disturb(String userid, boolean iSopen) throws RemoteException;
	public String muteNotify(String userid, int notifycation) throws RemoteException;
	public ILiveStreamService getLiveStreamService();
	public void reportHuaWeiToken(String token) throws RemoteException;
	public void reportDeviceTokenForce(String token) throws RemoteException;
	public IShareMeetingProxy getShareMeetingService();
	/**
	 * Sent as a binder, so the registered callback stays in the caller's process and the service
	 * calls into it there.
	 */
	public void setServiceCallback(IServiceCallback serviceCallback) throws RemoteException;
	public void unregisterCallback(IServiceCallback serviceCallback) throws RemoteException;
	public void setServerAddr();
	public int setCycleKeepAlive(boolean isenable) throws RemoteException;
	public void androidFrontToBack(boolean isBack) throws RemoteException;
	public boolean hasValue(String key) throws RemoteException;
	public String buildRedPacketData() throws RemoteException;
	public String getKey() throws RemoteException;
	public String getUserState(String[] userlist) throws RemoteException;
	public String getOnlineMultiDevice() throws RemoteException;
	public String setPersonInfo(PersonInfo personInfo) throws RemoteException;
	public int setAppInfo(String appid) throws RemoteException;
	public String getPersonInfo(String userId) throws RemoteException;
	/**
	 * The options cross as a typed parcelable, and the call replies with nothing but the
	 * no-exception header.
	 */
	public void initNotifyOptions(ECNotifyOptions notifyOptions) throws RemoteException;
	public String setPresenceType(String state) throws RemoteException;
	public String setOnlineSubState(int state) throws RemoteException;
	public String setPushDisplayDetail(int state) throws RemoteException;
	public int setInternalDNS1(int mode, String dns, int port, boolean enableRecheck) throws RemoteException;
	public void setKeepAliveTimeout(int heartBeatType, int timeout) throws RemoteException;
	public void setMediaPacketTimeout(int time) throws RemoteException;
	public void setTimeOutAckResp(int timeout, int ackout) throws RemoteException;
	public void setTimeOutFileResp(int timeout) throws RemoteException;
	public boolean isOnline() throws RemoteException;
	public void setPrivateCloud(String addr, String host) throws RemoteException;
	public int setHttpsPort(int transport, int port, int type) throws RemoteException;
	/**
	 * Three booleans that cross as ints; their declared order is the wire order on both sides.
	 */
	public int enableSecureTansport(boolean isEnable, boolean isAuthpeer,
			boolean isAuthHost) throws RemoteException;
	public int setNetworkProxy(String host, int port, int type, String username, String password,
			int timeout) throws RemoteException;
	public void setCLog(boolean iopen, int level) throws RemoteException;
	public boolean isSupportMedia() throws RemoteException;
	public boolean isSupportVideo() throws RemoteException;
	public boolean isSupportMeeting() throws RemoteException;
	public boolean isSupportCooper();
	public void switchServerEvn(boolean sandBox) throws RemoteException;
	public void setPullAllVersionRule(boolean iopen) throws RemoteException;
	public void setCurrentDeviceType(String devicetype) throws RemoteException;
	public void setMode(int onlinemode) throws RemoteException;
}
