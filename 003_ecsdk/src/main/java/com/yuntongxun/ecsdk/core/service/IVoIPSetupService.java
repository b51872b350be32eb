/*
 * Carries the app's requests to the call setup service over Binder: mute and speaker, gains,
 * codecs, SRTP, camera choice, ring tones, recording, snapshots, watermarking and statistics
 * queries. A Proxy in the calling process writes each argument into a parcel in declaration order
 * and sends it with the method's transaction code. Stub.onTransact in the service checks the
 * interface token, reads the fields back in that order, calls the implementation, and writes a
 * no-exception marker followed by the result. Most setters return an int status; queries return a
 * String, boolean, typed object or typed array; a dozen calls are void. Booleans always travel as
 * ints of 1 or 0, and both sides must share DESCRIPTOR, the code table and every field order.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;

import java.util.function.Function;

/**
 * Binder interface of the call setup service, implemented by CallSetupServiceStub and called by
 * CallController: audio and video settings of calls, ring tones, codecs, cameras, recording and
 * statistics.
 */
public interface IVoIPSetupService extends IInterface {
	/**
	 * Service side: an implementation extends this class and supplies the setup methods, and each
	 * incoming transaction becomes exactly one call on them.
	 */
	public abstract static class Stub extends Binder implements IVoIPSetupService {
		/**
		 * Interface token checked by enforceInterface and registered by attachInterface; a parcel
		 * headed by any other string is refused before dispatch.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IVoIPSetupService";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_setMute = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_setSipCallTimeout = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_setShieldMosaic = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_setReportEngineEnable = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_appendUserData = FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_setNetSize = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_setMagicSound = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_setAudiolevelStatus = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_setPlayoutGain = FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_setAudioMicrophoneGain = FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_enableLoudSpeaker = FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_inviteJoinThreePartConf = FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_sendCmdToRest = FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_getNativeCallId = FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_getStatsReports = FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_setSrtpEnable = FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_getLoudSpeakerStatus = FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_getMuteStatus = FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_enableVideoView = FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_setSrtpEnabled = FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_getCurrentCall = FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_stopIncomingMedia = FIRST_CALL_TRANSACTION + 21;
		static final int TRANSACTION_getCallType = FIRST_CALL_TRANSACTION + 22;
		static final int TRANSACTION_getCameraInfos = FIRST_CALL_TRANSACTION + 23;
		static final int TRANSACTION_startRecordPlayout = FIRST_CALL_TRANSACTION + 24;
		static final int TRANSACTION_stopRecordPlayout = FIRST_CALL_TRANSACTION + 25;
		static final int TRANSACTION_startRecordMicrophone = FIRST_CALL_TRANSACTION + 26;
		static final int TRANSACTION_stopRecordMicrophone = FIRST_CALL_TRANSACTION + 27;
		static final int TRANSACTION_startRecordSendVoice = FIRST_CALL_TRANSACTION + 28;
		static final int TRANSACTION_stopRecordSendVoice = FIRST_CALL_TRANSACTION + 29;
		static final int TRANSACTION_selectCamera = FIRST_CALL_TRANSACTION + 30;
		static final int TRANSACTION_openVideoPermissionInCall = FIRST_CALL_TRANSACTION + 31;
		static final int TRANSACTION_setVoIPCallUserInfo = FIRST_CALL_TRANSACTION + 32;
		static final int TRANSACTION_setCallRingToneUri = FIRST_CALL_TRANSACTION + 33;
		static final int TRANSACTION_setHangUpRingToneUri = FIRST_CALL_TRANSACTION + 34;
		static final int TRANSACTION_setAudioConfigEnabled = FIRST_CALL_TRANSACTION + 35;
		static final int TRANSACTION_getAudioConfig = FIRST_CALL_TRANSACTION + 36;
		static final int TRANSACTION_getAudioConfigMode = FIRST_CALL_TRANSACTION + 37;
		static final int TRANSACTION_setVideoBitRates = FIRST_CALL_TRANSACTION + 38;
		static final int TRANSACTION_setCodecEnabled = FIRST_CALL_TRANSACTION + 39;
		static final int TRANSACTION_getCodecEnabled = FIRST_CALL_TRANSACTION + 40;
		static final int TRANSACTION_getCallStatistics = FIRST_CALL_TRANSACTION + 41;
		static final int TRANSACTION_getNetworkStatistic = FIRST_CALL_TRANSACTION + 42;
		static final int TRANSACTION_getStreamType = FIRST_CALL_TRANSACTION + 43;
		static final int TRANSACTION_getLocalVideoSnapshot = FIRST_CALL_TRANSACTION + 44;
		static final int TRANSACTION_getRemoteVideoSnapshot = FIRST_CALL_TRANSACTION + 45;
		static final int TRANSACTION_queryCall = FIRST_CALL_TRANSACTION + 46;
		static final int TRANSACTION_setEasyMagicSound = FIRST_CALL_TRANSACTION + 47;
		static final int TRANSACTION_setAudioManagerMode = FIRST_CALL_TRANSACTION + 48;
		static final int TRANSACTION_setLevelIdc = FIRST_CALL_TRANSACTION + 49;
		static final int TRANSACTION_setSDPProfile = FIRST_CALL_TRANSACTION + 50;
		static final int TRANSACTION_setNatTraversal = FIRST_CALL_TRANSACTION + 51;
		static final int TRANSACTION_setRtpKeepaliveInterval = FIRST_CALL_TRANSACTION + 52;
		static final int TRANSACTION_setMTU = FIRST_CALL_TRANSACTION + 53;
		static final int TRANSACTION_setVideoWatermark = FIRST_CALL_TRANSACTION + 54;
		/**
		 * Last code in use. A new method must take offset 56 on both sides, because inserting one
		 * in the middle would renumber every later call.
		 */
		static final int TRANSACTION_initDeviceInApp = FIRST_CALL_TRANSACTION + 55;

		/**
		 * Turns a service binder into this interface; BinderCalls receives the descriptor and a
		 * Proxy constructor for wrapping a remote binder.
		 */
		public static IVoIPSetupService asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, IVoIPSetupService.class, Proxy::new);
		}

		/**
		 * Registers this object under DESCRIPTOR so that queryLocalInterface finds it within the
		 * same process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			// Returns itself, so passing asBinder() to a client exports this service object.
			return this;
		}

		/**
		 * Reads the arguments in the order the Proxy wrote them (Java evaluates them left to right).
		 * Void calls share the no-exception reply after the switch.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Served before the token check, because a descriptor query has no token in its
			// parcel.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// System codes such as ping and dump, and anything above LAST_CALL_TRANSACTION, go to
			// Binder's default handling without the token check.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_setMute: {
				// Cases with a return value write the no-exception marker and then the result, and
				// return at once instead of reaching the shared void reply. For example, mute true
				// arrives as 1 and becomes true, and the int status goes back unchanged for the
				// Proxy's Parcel::readInt.
				int _ret = setMute(data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setSipCallTimeout:
				// Void setters break to the shared reply after the switch, which writes only the
				// no-exception marker.
				setSipCallTimeout(data.readInt());
				break;
			case TRANSACTION_setShieldMosaic: {
				int _ret = setShieldMosaic(data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setReportEngineEnable: {
				int _ret = setReportEngineEnable(data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_appendUserData:
				// The key is read before the value; if the Proxy swapped its writes, the pair
				// would be stored reversed with no error.
				appendUserData(data.readString(), data.readString());
				break;
			case TRANSACTION_setNetSize:
				setNetSize(data.readFloat());
				break;
			case TRANSACTION_setMagicSound: {
				// Order: callSId, enable flag, type, waveCount. The two ints look alike on the
				// wire, so only this read sequence keeps them apart.
				int _ret = setMagicSound(data.readString(), data.readInt() != 0, data.readInt(),
						data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setAudiolevelStatus: {
				int _ret = setAudiolevelStatus(data.readInt() != 0, data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setPlayoutGain: {
				int _ret = setPlayoutGain(data.readString(), data.readFloat());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setAudioMicrophoneGain: {
				int _ret = setAudioMicrophoneGain(data.readString(), data.readFloat());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_enableLoudSpeaker: {
				int _ret = enableLoudSpeaker(data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_inviteJoinThreePartConf: {
				// Three strings in serial, callId, memeber order; the result string may be null,
				// since writeString carries null.
				String _ret = inviteJoinThreePartConf(data.readString(), data.readString(),
						data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_sendCmdToRest: {
				// The confType int comes first, then two strings; the String reply goes back for
				// Parcel::readString.
				String _ret = sendCmdToRest(data.readInt(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getNativeCallId: {
				String _ret = getNativeCallId();
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getStatsReports: {
				String _ret = getStatsReports();
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setSrtpEnable:
				// Two ints and no reply value. This is a different call from setSrtpEnabled below,
				// which takes a flag and strings and returns an int.
				setSrtpEnable(data.readInt(), data.readInt());
				break;
			case TRANSACTION_getLoudSpeakerStatus: {
				// Booleans in replies are written as 1 or 0, and the Proxy reads them back with !=
				// 0.
				boolean _ret = getLoudSpeakerStatus();
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_getMuteStatus: {
				boolean _ret = getMuteStatus();
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_enableVideoView: {
				// The remote flag comes first and the local flag second; the result is a String,
				// not a boolean.
				String _ret = enableVideoView(data.readInt() != 0, data.readInt() != 0);
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setSrtpEnabled: {
				int _ret = setSrtpEnabled(data.readInt() != 0, data.readString(), data.readInt(),
						data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_getCurrentCall: {
				String _ret = getCurrentCall();
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_stopIncomingMedia:
				// No arguments and no result: the request holds only the token, and the reply
				// holds only the marker.
				stopIncomingMedia();
				break;
			case TRANSACTION_getCallType: {
				String _ret = getCallType(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getCameraInfos: {
				CameraInfo[] _ret = getCameraInfos();
				reply.writeNoException();
				// PARCELABLE_WRITE_RETURN_VALUE tells each CameraInfo that it is being written as
				// a return value. writeTypedArray also carries a null array, which the Proxy's
				// createTypedArray turns back into null.
				reply.writeTypedArray(_ret, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			case TRANSACTION_startRecordPlayout: {
				int _ret = startRecordPlayout(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_stopRecordPlayout: {
				int _ret = stopRecordPlayout(data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_startRecordMicrophone: {
				int _ret = startRecordMicrophone(data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_stopRecordMicrophone: {
				int _ret = stopRecordMicrophone();
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_startRecordSendVoice: {
				int _ret = startRecordSendVoice(data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_stopRecordSendVoice: {
				int _ret = stopRecordSendVoice();
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_selectCamera:
				// Six fields: three ints (cameraId, rotate, fps), the internal string, the enable
				// flag, and a float bitRate, which comes last on both sides.
				selectCamera(data.readInt(), data.readInt(), data.readInt(), data.readString(),
						data.readInt() != 0, data.readFloat());
				break;
			case TRANSACTION_openVideoPermissionInCall: {
				int _ret = openVideoPermissionInCall(data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setVoIPCallUserInfo:
				// The user info may be null, since readTypedObject honours the presence marker the
				// Proxy writes.
				setVoIPCallUserInfo(data.readTypedObject(VoIPCallUserInfo.CREATOR));
				break;
			case TRANSACTION_setCallRingToneUri:
				// The flag comes before the url and name strings; setHangUpRingToneUri below uses
				// the same layout under its own code.
				setCallRingToneUri(data.readInt() != 0, data.readString(), data.readString());
				break;
			case TRANSACTION_setHangUpRingToneUri:
				setHangUpRingToneUri(data.readInt() != 0, data.readString(), data.readString());
				break;
			case TRANSACTION_setAudioConfigEnabled: {
				// Order: audioType, enabled flag, audioMode; an int status goes back.
				int _ret = setAudioConfigEnabled(data.readString(), data.readInt() != 0, data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_getAudioConfig: {
				boolean _ret = getAudioConfig(data.readString());
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_getAudioConfigMode: {
				String _ret = getAudioConfigMode(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setVideoBitRates:
				setVideoBitRates(data.readInt());
				break;
			case TRANSACTION_setCodecEnabled:
				setCodecEnabled(data.readString(), data.readInt() != 0);
				break;
			case TRANSACTION_getCodecEnabled: {
				boolean _ret = getCodecEnabled(data.readString());
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCallStatistics: {
				// The statistics object may be null: it is written behind a presence marker and
				// read back with readTypedObject on the Proxy side.
				CallStatisticsInfo _ret = getCallStatistics(data.readString(), data.readInt() != 0);
				reply.writeNoException();
				reply.writeTypedObject(_ret, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			case TRANSACTION_getNetworkStatistic: {
				NetworkStatistic _ret = getNetworkStatistic(data.readString());
				reply.writeNoException();
				reply.writeTypedObject(_ret, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			case TRANSACTION_getStreamType: {
				int _ret = getStreamType();
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_getLocalVideoSnapshot: {
				int _ret = getLocalVideoSnapshot(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_getRemoteVideoSnapshot: {
				int _ret = getRemoteVideoSnapshot(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_queryCall: {
				String _ret = queryCall();
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setEasyMagicSound: {
				int _ret = setEasyMagicSound(data.readString(), data.readInt() != 0, data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setAudioManagerMode: {
				int _ret = setAudioManagerMode(data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setLevelIdc: {
				// The float framerate sits between ints, and reading it as an int would
				// reinterpret its bits, so the sequence int, int, float, int must match the Proxy
				// exactly.
				int _ret = setLevelIdc(data.readInt(), data.readInt(), data.readFloat(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setSDPProfile: {
				int _ret = setSDPProfile(data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setNatTraversal:
				setNatTraversal(data.readInt() != 0);
				break;
			case TRANSACTION_setRtpKeepaliveInterval: {
				int _ret = setRtpKeepaliveInterval(data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setMTU: {
				int _ret = setMTU(data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setVideoWatermark: {
				// Eleven fields that interleave strings and ints. A watermark requested at xpos
				// 10, ypos 20 would arrive as 20, 10 if either side swapped those two reads, and
				// no error would be raised.
				int _ret = setVideoWatermark(data.readString(), data.readString(), data.readInt(),
						data.readString(), data.readInt(), data.readInt(), data.readString(),
						data.readString(), data.readInt(), data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_initDeviceInApp: {
				// Takes nothing and returns an int status; the request carries only the token.
				int _ret = initDeviceInApp();
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeNoException();
			return true;
		}

		/**
		 * Client side: each method writes its arguments in the order the Stub reads them and sends
		 * the matching code through the remote binder.
		 */
		private static class Proxy implements IVoIPSetupService {
			/**
			 * The service's binder; every call is sent through it, and asBinder returns it.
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
			 * A new parcel for each call, which must carry the token that enforceInterface checks.
			 */
			private static Parcel request() {
				return BinderCalls.request(DESCRIPTOR);
			}

			/**
			 * Every call ends here. The reader says how to take the result from the reply, and it
			 * is null for void calls, whose reply holds only the no-exception marker.
			 */
			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public int setMute(boolean mute) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(mute ? 1 : 0);
				// true is sent as 1, and the int status comes back through Parcel::readInt.
				return transact(Stub.TRANSACTION_setMute, _data, Parcel::readInt);
			}

			@Override
			public void setSipCallTimeout(int timeout) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(timeout);
				// Void: no reader is passed, so nothing is read from the reply.
				transact(Stub.TRANSACTION_setSipCallTimeout, _data, null);
			}

			@Override
			public int setShieldMosaic(boolean isShield) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(isShield ? 1 : 0);
				return transact(Stub.TRANSACTION_setShieldMosaic, _data, Parcel::readInt);
			}

			@Override
			public int setReportEngineEnable(boolean enable) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(enable ? 1 : 0);
				return transact(Stub.TRANSACTION_setReportEngineEnable, _data, Parcel::readInt);
			}

			@Override
			public void appendUserData(String key, String value) throws RemoteException {
				Parcel _data = request();
				_data.writeString(key);
				_data.writeString(value);
				transact(Stub.TRANSACTION_appendUserData, _data, null);
			}

			@Override
			public void setNetSize(float netSize) throws RemoteException {
				Parcel _data = request();
				_data.writeFloat(netSize);
				transact(Stub.TRANSACTION_setNetSize, _data, null);
			}

			@Override
			public int setMagicSound(String callSId, boolean enable, int type,
					int waveCount) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callSId);
				_data.writeInt(enable ? 1 : 0);
				_data.writeInt(type);
				_data.writeInt(waveCount);
				return transact(Stub.TRANSACTION_setMagicSound, _data, Parcel::readInt);
			}

			@Override
			public int setAudiolevelStatus(boolean openAudioRecord,
					boolean openRecordTimer) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(openAudioRecord ? 1 : 0);
				_data.writeInt(openRecordTimer ? 1 : 0);
				return transact(Stub.TRANSACTION_setAudiolevelStatus, _data, Parcel::readInt);
			}

			@Override
			public int setPlayoutGain(String callId, float volume) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callId);
				_data.writeFloat(volume);
				return transact(Stub.TRANSACTION_setPlayoutGain, _data, Parcel::readInt);
			}

			@Override
			public int setAudioMicrophoneGain(String callId, float gain) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callId);
				_data.writeFloat(gain);
				return transact(Stub.TRANSACTION_setAudioMicrophoneGain, _data, Parcel::readInt);
			}

			@Override
			public int enableLoudSpeaker(boolean isOn) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(isOn ? 1 : 0);
				return transact(Stub.TRANSACTION_enableLoudSpeaker, _data, Parcel::readInt);
			}

			@Override
			public String inviteJoinThreePartConf(String serial, String callId,
					String memeber) throws RemoteException {
				Parcel _data = request();
				_data.writeString(serial);
				_data.writeString(callId);
				_data.writeString(memeber);
				return transact(Stub.TRANSACTION_inviteJoinThreePartConf, _data, Parcel::readString);
			}

			@Override
			public String sendCmdToRest(int confType, String request, String param) throws RemoteException {
				// request() still calls the helper even though a parameter named request is in
				// scope, because Java keeps method and variable names apart; the request parameter
				// is written second, as a String.
				Parcel _data = request();
				_data.writeInt(confType);
				_data.writeString(request);
				_data.writeString(param);
				return transact(Stub.TRANSACTION_sendCmdToRest, _data, Parcel::readString);
			}

			@Override
			public String getNativeCallId() throws RemoteException {
				// No arguments: the token-only parcel from request() is sent, and the String
				// result is returned as read, possibly null.
				return transact(Stub.TRANSACTION_getNativeCallId, request(), Parcel::readString);
			}

			@Override
			public String getStatsReports() throws RemoteException {
				return transact(Stub.TRANSACTION_getStatsReports, request(), Parcel::readString);
			}

			@Override
			public void setSrtpEnable(int type, int cipherLen) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(type);
				_data.writeInt(cipherLen);
				transact(Stub.TRANSACTION_setSrtpEnable, _data, null);
			}

			@Override
			public boolean getLoudSpeakerStatus() throws RemoteException {
				// A reply int of 0 gives false, and any other value gives true.
				return transact(Stub.TRANSACTION_getLoudSpeakerStatus, request(), p -> p.readInt() != 0);
			}

			@Override
			public boolean getMuteStatus() throws RemoteException {
				return transact(Stub.TRANSACTION_getMuteStatus, request(), p -> p.readInt() != 0);
			}

			@Override
			public String enableVideoView(boolean remote, boolean local) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(remote ? 1 : 0);
				_data.writeInt(local ? 1 : 0);
				return transact(Stub.TRANSACTION_enableVideoView, _data, Parcel::readString);
			}

			@Override
			public int setSrtpEnabled(boolean enable, String mode, int type,
					String key) throws RemoteException {
				Parcel _data = request();
				// The enable flag goes as 1 or 0, then mode, type and key in that order.
				_data.writeInt(enable ? 1 : 0);
				_data.writeString(mode);
				_data.writeInt(type);
				_data.writeString(key);
				return transact(Stub.TRANSACTION_setSrtpEnabled, _data, Parcel::readInt);
			}

			@Override
			public String getCurrentCall() throws RemoteException {
				return transact(Stub.TRANSACTION_getCurrentCall, request(), Parcel::readString);
			}

			@Override
			public void stopIncomingMedia() throws RemoteException {
				transact(Stub.TRANSACTION_stopIncomingMedia, request(), null);
			}

			@Override
			public String getCallType(String sessionId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(sessionId);
				return transact(Stub.TRANSACTION_getCallType, _data, Parcel::readString);
			}

			@Override
			public CameraInfo[] getCameraInfos() throws RemoteException {
				// createTypedArray rebuilds the array with CameraInfo.CREATOR and gives null when
				// the service returned null.
				return transact(Stub.TRANSACTION_getCameraInfos, request(),
						p -> p.createTypedArray(CameraInfo.CREATOR));
			}

			@Override
			public int startRecordPlayout(String callId, String filePath) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callId);
				_data.writeString(filePath);
				return transact(Stub.TRANSACTION_startRecordPlayout, _data, Parcel::readInt);
			}

			@Override
			public int stopRecordPlayout(String callId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callId);
				return transact(Stub.TRANSACTION_stopRecordPlayout, _data, Parcel::readInt);
			}

			@Override
			public int startRecordMicrophone(String filePath) throws RemoteException {
				Parcel _data = request();
				_data.writeString(filePath);
				return transact(Stub.TRANSACTION_startRecordMicrophone, _data, Parcel::readInt);
			}

			@Override
			public int stopRecordMicrophone() throws RemoteException {
				return transact(Stub.TRANSACTION_stopRecordMicrophone, request(), Parcel::readInt);
			}

			@Override
			public int startRecordSendVoice(String filePath) throws RemoteException {
				Parcel _data = request();
				_data.writeString(filePath);
				return transact(Stub.TRANSACTION_startRecordSendVoice, _data, Parcel::readInt);
			}

			@Override
			public int stopRecordSendVoice() throws RemoteException {
				return transact(Stub.TRANSACTION_stopRecordSendVoice, request(), Parcel::readInt);
			}

			@Override
			public void selectCamera(int cameraId, int rotate, int fps, String internal, boolean enable,
					float bitRate) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(cameraId);
				_data.writeInt(rotate);
				_data.writeInt(fps);
				// internal sits between the int fields and the flag, matching the Stub's
				// readString at that position.
				_data.writeString(internal);
				_data.writeInt(enable ? 1 : 0);
				_data.writeFloat(bitRate);
				transact(Stub.TRANSACTION_selectCamera, _data, null);
			}

			@Override
			public int openVideoPermissionInCall(String callSId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callSId);
				return transact(Stub.TRANSACTION_openVideoPermissionInCall, _data, Parcel::readInt);
			}

			@Override
			public void setVoIPCallUserInfo(VoIPCallUserInfo userData) throws RemoteException {
				Parcel _data = request();
				// Writes a presence marker, so a null userData arrives as null.
				_data.writeTypedObject(userData, 0);
				transact(Stub.TRANSACTION_setVoIPCallUserInfo, _data, null);
			}

			@Override
			public void setCallRingToneUri(boolean switchPoint, String url,
					String name) throws RemoteException {
				Parcel _data = request();
				// The switchPoint flag leads, then url and name, matching the Stub's read order.
				_data.writeInt(switchPoint ? 1 : 0);
				_data.writeString(url);
				_data.writeString(name);
				transact(Stub.TRANSACTION_setCallRingToneUri, _data, null);
			}

			@Override
			public void setHangUpRingToneUri(boolean switchPoint, String url,
					String name) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(switchPoint ? 1 : 0);
				_data.writeString(url);
				_data.writeString(name);
				transact(Stub.TRANSACTION_setHangUpRingToneUri, _data, null);
			}

			@Override
			public int setAudioConfigEnabled(String audioType, boolean enabled,
					String audioMode) throws RemoteException {
				Parcel _data = request();
				_data.writeString(audioType);
				_data.writeInt(enabled ? 1 : 0);
				_data.writeString(audioMode);
				return transact(Stub.TRANSACTION_setAudioConfigEnabled, _data, Parcel::readInt);
			}

			@Override
			public boolean getAudioConfig(String audioType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(audioType);
				return transact(Stub.TRANSACTION_getAudioConfig, _data, p -> p.readInt() != 0);
			}

			@Override
			public String getAudioConfigMode(String audioType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(audioType);
				return transact(Stub.TRANSACTION_getAudioConfigMode, _data, Parcel::readString);
			}

			@Override
			public void setVideoBitRates(int bitRate) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(bitRate);
				transact(Stub.TRANSACTION_setVideoBitRates, _data, null);
			}

			@Override
			public void setCodecEnabled(String codec, boolean enabled) throws RemoteException {
				Parcel _data = request();
				_data.writeString(codec);
				_data.writeInt(enabled ? 1 : 0);
				transact(Stub.TRANSACTION_setCodecEnabled, _data, null);
			}

			@Override
			public boolean getCodecEnabled(String codec) throws RemoteException {
				Parcel _data = request();
				_data.writeString(codec);
				return transact(Stub.TRANSACTION_getCodecEnabled, _data, p -> p.readInt() != 0);
			}

			@Override
			public CallStatisticsInfo getCallStatistics(String callId,
					boolean isVideo) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callId);
				_data.writeInt(isVideo ? 1 : 0);
				// readTypedObject returns null when the service wrote a null result.
				return transact(Stub.TRANSACTION_getCallStatistics, _data,
						p -> p.readTypedObject(CallStatisticsInfo.CREATOR));
			}

			@Override
			public NetworkStatistic getNetworkStatistic(String netWorkType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(netWorkType);
				return transact(Stub.TRANSACTION_getNetworkStatistic, _data,
						p -> p.readTypedObject(NetworkStatistic.CREATOR));
			}

			@Override
			public int getStreamType() throws RemoteException {
				return transact(Stub.TRANSACTION_getStreamType, request(), Parcel::readInt);
			}

			@Override
			public int getLocalVideoSnapshot(String callid, String path) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callid);
				_data.writeString(path);
				return transact(Stub.TRANSACTION_getLocalVideoSnapshot, _data, Parcel::readInt);
			}

			@Override
			public int getRemoteVideoSnapshot(String callid, String path) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callid);
				_data.writeString(path);
				return transact(Stub.TRANSACTION_getRemoteVideoSnapshot, _data, Parcel::readInt);
			}

			@Override
			public String queryCall() throws RemoteException {
				return transact(Stub.TRANSACTION_queryCall, request(), Parcel::readString);
			}

			@Override
			public int setEasyMagicSound(String callid, boolean isoutgoing,
					int zhuanyin) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callid);
				_data.writeInt(isoutgoing ? 1 : 0);
				_data.writeInt(zhuanyin);
				// zhuanyin is written last as a plain int, after callid and the isoutgoing flag.
				return transact(Stub.TRANSACTION_setEasyMagicSound, _data, Parcel::readInt);
			}

			@Override
			public int setAudioManagerMode(int mode) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(mode);
				return transact(Stub.TRANSACTION_setAudioManagerMode, _data, Parcel::readInt);
			}

			@Override
			public int setLevelIdc(int levelIdc, int profile, float framerate,
					int packetSize) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(levelIdc);
				_data.writeInt(profile);
				// framerate is written as a float in third place, where the Stub calls readFloat.
				_data.writeFloat(framerate);
				_data.writeInt(packetSize);
				return transact(Stub.TRANSACTION_setLevelIdc, _data, Parcel::readInt);
			}

			@Override
			public int setSDPProfile(int sdpProfileHead, int sdpProfileAll) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(sdpProfileHead);
				_data.writeInt(sdpProfileAll);
				return transact(Stub.TRANSACTION_setSDPProfile, _data, Parcel::readInt);
			}

			@Override
			public void setNatTraversal(boolean enable) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(enable ? 1 : 0);
				transact(Stub.TRANSACTION_setNatTraversal, _data, null);
			}

			@Override
			public int setRtpKeepaliveInterval(int rtpKeepAlive, int interval) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(rtpKeepAlive);
				_data.writeInt(interval);
				return transact(Stub.TRANSACTION_setRtpKeepaliveInterval, _data, Parcel::readInt);
			}

			@Override
			public int setMTU(int mtu) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(mtu);
				return transact(Stub.TRANSACTION_setMTU, _data, Parcel::readInt);
			}

			@Override
			public int setVideoWatermark(String filefolder, String filename, int addposition,
					String filecolor, int xpos, int ypos, String xstring, String ystring, int xpos2,
					int ypos2, int type) throws RemoteException {
				Parcel _data = request();
				_data.writeString(filefolder);
				_data.writeString(filename);
				_data.writeInt(addposition);
				_data.writeString(filecolor);
				_data.writeInt(xpos);
				_data.writeInt(ypos);
				_data.writeString(xstring);
				_data.writeString(ystring);
				_data.writeInt(xpos2);
				_data.writeInt(ypos2);
				// type is the eleventh and last field. Adding a field means appending it here and
				// in the Stub's read list together.
				_data.writeInt(type);
				return transact(Stub.TRANSACTION_setVideoWatermark, _data, Parcel::readInt);
			}

			@Override
			public int initDeviceInApp() throws RemoteException {
				return transact(Stub.TRANSACTION_initDeviceInApp, request(), Parcel::readInt);
			}
		}
	}

	/**
	 * The returned int is written by the Stub exactly as the implementation returns it, and the
	 * Proxy adds no interpretation.
	 */
	public int setMute(boolean mute) throws RemoteException;
	/**
	 * Void methods here get a reply that carries only the no-exception marker.
	 */
	public void setSipCallTimeout(int timeout) throws RemoteException;
	public int setShieldMosaic(boolean isShield) throws RemoteException;
	public int setReportEngineEnable(boolean enable) throws RemoteException;
	public void appendUserData(String key, String value) throws RemoteException;
	public void setNetSize(float netSize) throws RemoteException;
	public int setMagicSound(String callSId, boolean enable, int type, int waveCount) throws RemoteException;
	public int setAudiolevelStatus(boolean openAudioRecord, boolean openRecordTimer) throws RemoteException;
	public int setPlayoutGain(String callId, float volume) throws RemoteException;
	public int setAudioMicrophoneGain(String callId, float gain) throws RemoteException;
	public int enableLoudSpeaker(boolean isOn) throws RemoteException;
	public String inviteJoinThreePartConf(String serial, String callId,
			String memeber) throws RemoteException;
	public String sendCmdToRest(int confType, String request, String param) throws RemoteException;
	public String getNativeCallId() throws RemoteException;
	public String getStatsReports() throws RemoteException;
	public void setSrtpEnable(int type, int cipherLen) throws RemoteException;
	public boolean getLoudSpeakerStatus() throws RemoteException;
	public boolean getMuteStatus() throws RemoteException;
	public String enableVideoView(boolean remote, boolean local) throws RemoteException;
	public int setSrtpEnabled(boolean enable, String mode, int type, String key) throws RemoteException;
	public String getCurrentCall() throws RemoteException;
	public void stopIncomingMedia() throws RemoteException;
	public String getCallType(String sessionId) throws RemoteException;
	/**
	 * May return null; both the array and each element cross with null markers.
	 */
	public CameraInfo[] getCameraInfos() throws RemoteException;
	public int startRecordPlayout(String callId, String filePath) throws RemoteException;
	public int stopRecordPlayout(String callId) throws RemoteException;
	public int startRecordMicrophone(String filePath) throws RemoteException;
	public int stopRecordMicrophone() throws RemoteException;
	public int startRecordSendVoice(String filePath) throws RemoteException;
	public int stopRecordSendVoice() throws RemoteException;
	public void selectCamera(int cameraId, int rotate, int fps, String internal, boolean enable,
			float bitRate) throws RemoteException;
	public int openVideoPermissionInCall(String callSId) throws RemoteException;
	public void setVoIPCallUserInfo(VoIPCallUserInfo userData) throws RemoteException;
	public void setCallRingToneUri(boolean switchPoint, String url, String name) throws RemoteException;
	public void setHangUpRingToneUri(boolean switchPoint, String url, String name) throws RemoteException;
	public int setAudioConfigEnabled(String audioType, boolean enabled,
			String audioMode) throws RemoteException;
	public boolean getAudioConfig(String audioType) throws RemoteException;
	public String getAudioConfigMode(String audioType) throws RemoteException;
	public void setVideoBitRates(int bitRate) throws RemoteException;
	public void setCodecEnabled(String codec, boolean enabled) throws RemoteException;
	public boolean getCodecEnabled(String codec) throws RemoteException;
	public CallStatisticsInfo getCallStatistics(String callId, boolean isVideo) throws RemoteException;
	public NetworkStatistic getNetworkStatistic(String netWorkType) throws RemoteException;
	public int getStreamType() throws RemoteException;
	public int getLocalVideoSnapshot(String callid, String path) throws RemoteException;
	public int getRemoteVideoSnapshot(String callid, String path) throws RemoteException;
	public String queryCall() throws RemoteException;
	public int setEasyMagicSound(String callid, boolean isoutgoing, int zhuanyin) throws RemoteException;
	public int setAudioManagerMode(int mode) throws RemoteException;
	public int setLevelIdc(int levelIdc, int profile, float framerate, int packetSize) throws RemoteException;
	public int setSDPProfile(int sdpProfileHead, int sdpProfileAll) throws RemoteException;
	public void setNatTraversal(boolean enable) throws RemoteException;
	public int setRtpKeepaliveInterval(int rtpKeepAlive, int interval) throws RemoteException;
	public int setMTU(int mtu) throws RemoteException;
	/**
	 * Parameters of the same type can be reordered and still compile on both sides, yet the values
	 * would be swapped on the wire unless the Proxy writes and the Stub reads move with them.
	 */
	public int setVideoWatermark(String filefolder, String filename, int addposition, String filecolor,
			int xpos, int ypos, String xstring, String ystring, int xpos2, int ypos2,
			int type) throws RemoteException;
	public int initDeviceInApp() throws RemoteException;
}
