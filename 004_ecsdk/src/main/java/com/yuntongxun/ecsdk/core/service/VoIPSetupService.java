/*
 * Defines a remote interface for driving a VoIP engine across processes, together with both ends
 * of its Binder marshalling. Callers pass an IBinder to Stub.asInterface. They get the Stub itself
 * when the service lives in the same process, or a Proxy otherwise; the Proxy packs each call's
 * arguments into a Parcel, sends it under a numbered transaction code and unpacks the reply. On
 * the serving side, Stub.onTransact switches on that code, checks the interface token, reads the
 * arguments in the order the Proxy wrote them, calls the concrete implementation, then writes a
 * status header and any result. The two sides share only the descriptor string and the
 * TRANSACTION_ constants, so argument order, argument types and codes must change on both sides
 * together.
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

/**
 * SDK Service
 */
public interface VoIPSetupService extends IInterface {

	/**
	 * Server-side base: a Binder that is also a VoIPSetupService. A concrete service extends it,
	 * fills in the abstract methods and hands the instance out as an IBinder. Incoming
	 * transactions reach onTransact, which decodes them into calls on those methods. The nested
	 * Proxy and the TRANSACTION_ codes live here, so both ends of the wire format sit side by
	 * side.
	 */
	abstract class Stub extends Binder  implements VoIPSetupService {
		/**
		 * Registers this object under the descriptor string so that queryLocalInterface on the
		 * same binder returns it; asInterface relies on that registration to skip the Proxy for
		 * in-process callers.
		 */
		public Stub() {
			attachInterface(this, "com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
		}
		
		/**
		 * Turns an IBinder into a usable VoIPSetupService. A null binder yields null rather than a
		 * Proxy, so callers must check the result before use.
		 */
		public static VoIPSetupService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}

			// queryLocalInterface returns the object attached in the constructor only when the
			// binder lives in this process; for a binder from another process it returns null.
			IInterface localInterface = binder.queryLocalInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
			// When the local object is found it is returned as is, so in-process calls go straight
			// to the implementation with no Parcel work at all.
			if ((localInterface != null) && (localInterface instanceof VoIPSetupService)) {
				return (VoIPSetupService) localInterface;
			}
			// Any other binder is wrapped so that each method call becomes a transact round trip.
			// A new Proxy is built on every call here; it holds nothing but the binder, so several
			// wrappers around one binder behave alike.
			return new Proxy(binder);
		}

		/**
		 * The Stub is itself the binder, so it returns itself; this lets it be passed wherever an
		 * IBinder is expected.
		 */
		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Decodes one incoming call. For every method code the steps run in the same order: check
		 * the token, read the arguments exactly as the matching Proxy method wrote them, call the
		 * implementation, write the status header, then write the result if there is one.
		 * Returning true tells Binder the code was handled.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

			// Codes are the TRANSACTION_ constants declared at the end of Stub; a code with no
			// case in this switch falls through to super.onTransact.
			switch (code) {
            // One boolean in, one int out; later cases of this shape follow the same steps.
            case TRANSACTION_enableSpeaker:{
                // enforceInterface reads the descriptor token that the Proxy wrote first and
                // throws a SecurityException if it differs, so a Parcel meant for another
                // interface is rejected before any argument is read. Every case except
                // INTERFACE_TRANSACTION starts this way.
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                // Booleans travel as ints: the Proxy writes 1 or 0, and any nonzero value is read
                // as true.
                final boolean enable = (0 != data.readInt());
                // The int result comes straight from the implementation; this switch does not
                // interpret it, and the Proxy returns it unchanged.
                final int value = enableSpeaker(enable);
                // writeNoException writes the status header that the Proxy consumes with
                // readException before it reads the payload; writing the result first would make
                // the Proxy take the result for the header.
                reply.writeNoException();
                reply.writeInt(value);
                return true;
            }
            // Same layout as enableSpeaker: one boolean in, one int out.
            case TRANSACTION_setMicrophoneMute:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final boolean mute = (0 != data.readInt());
                final int value = setMicrophoneMute(mute);
                reply.writeNoException();
                reply.writeInt(value);
                return true;
            }
            // setVolume returns void, so the reply carries only the status header and the Proxy
            // reads nothing after readException.
            case TRANSACTION_setVolume:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                // readFloat matches the Proxy's writeFloat; reading the same four bytes with
                // readInt would reinterpret the float's bits as an integer.
                final float volume = data.readFloat();
                setVolume(volume);
                reply.writeNoException();
                return true;
            }
            // Four values in this order: destination string, mix flag as 0 or 1, sample rate,
            // channel count. The Parcel carries no field names, so swapping the two readInt lines
            // would silently exchange sample rate and channel count.
            case TRANSACTION_startVoiceRecord:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final String dest = data.readString();
                final boolean isMix = (0 != data.readInt());
                final int sampleRate = data.readInt();
                final int numChannels = data.readInt();
                final int value = startVoiceRecord(dest, isMix, sampleRate, numChannels);
                reply.writeNoException();
                reply.writeInt(value);
                return true;
            }
            // Two booleans, aec then ns; both are ints on the wire, so their order is the only
            // thing that tells them apart.
            case TRANSACTION_setAudioProcessing:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final boolean aec = (0 != data.readInt());
                final boolean ns = (0 != data.readInt());
                final int value = setAudioProcessing(aec, ns);
                reply.writeNoException();
                reply.writeInt(value);
                return true;
            }
            // String then float. setCodecGain below has the same layout, and only the transaction
            // code decides which implementation method runs.
            case TRANSACTION_setPayloadGain:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final String payload = data.readString();
                final float gain = data.readFloat();
                final int value = setPayloadGain(payload, gain);
                reply.writeNoException();
                reply.writeInt(value);
                return true;
            }
            // Same string-then-float layout as setPayloadGain, dispatched to setCodecGain instead.
            case TRANSACTION_setCodecGain:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final String codecName = data.readString();
                final float gain = data.readFloat();
                final int value = setCodecGain(codecName, gain);
                reply.writeNoException();
                reply.writeInt(value);
                return true;
            }
            // One boolean in, one int result out.
            case TRANSACTION_setVideoEnabled:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final boolean enable = (0 != data.readInt());
                final int value = setVideoEnabled(enable);
                reply.writeNoException();
                reply.writeInt(value);
                return true;
            }
			case TRANSACTION_queryDeviceInfo:{	
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				// The three strings are read inside the argument list. Java evaluates arguments
				// left to right, so the first readString fills type, the second category and the
				// third info, which matches the Proxy's write order.
				final String msg = queryDeviceInfo(data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(msg);
				return true;
			}
			case TRANSACTION_queryCallParam:{	
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				// An int followed by two strings, read left to right in the argument list; a null
				// result string is carried through as null by writeString and readString.
				final String msg = queryCallParam(data.readInt(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(msg);
				return true;
			}
            // No arguments: the request holds only the token, and the reply holds the header plus
            // one string.
            case TRANSACTION_getSdkVersion:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final String sdkVersion = getSdkVersion();
                reply.writeNoException();
                reply.writeString(sdkVersion);
                return true;
            }
            case TRANSACTION_setVideoResolution:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                // The two ints are read left to right in the argument list, so the first value
                // written becomes the first parameter of setVideoResolution. The reply holds only
                // the header.
                setVideoResolution(data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isVoipRunning:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final boolean result = isVoipRunning();
                reply.writeNoException();
                // The boolean result is sent as 1 or 0; the Proxy turns it back into a boolean
                // with a nonzero test.
                reply.writeInt(result ? 1 : 0);

                return true;
            }
            // Same layout as isVoipRunning: no arguments, boolean result sent as an int.
            case TRANSACTION_isCalling:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final boolean result = isCalling();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
			// Four values: video flag, phone string, an int, then an extra string. The int is
			// called initState here and callType in the Proxy and the interface; only its position
			// links them, so the third value written is the third value read.
			case TRANSACTION_startCall:{
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				final boolean isVideo = (0 != data.readInt());
				final String phone = data.readString();
				final int initState = data.readInt();
				final String extra = data.readString();
				final int value = startCall(isVideo, phone, initState, extra);
				reply.writeNoException();
				reply.writeInt(value);
				return true;
			}
			// No arguments; replies with the current call id string, which may be null.
			case TRANSACTION_getCallId: {
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				final String callId = getCallId();
				reply.writeNoException();
				reply.writeString(callId);
				return true;
			}
            // Void with no arguments: the reply holds only the status header, and the caller's
            // blocking transact returns once resetState has finished here.
            case TRANSACTION_resetState:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                resetState();
                reply.writeNoException();
                return true;
            }
            // No arguments; the token string is returned exactly as the implementation gives it,
            // null included.
            case TRANSACTION_getToken: {
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final String token = getToken();
                reply.writeNoException();
                reply.writeString(token);
                return true;
            }
			// One string in, one string out.
			case TRANSACTION_getCodecName: {
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				final String name = getCodecName(data.readString());
				reply.writeNoException();
				reply.writeString(name);
				return true;
			}
			// The array goes back through writeTypedArray, which writes a length and then each
			// element; a null array is written as length -1, and the Proxy's createTypedArray
			// turns that back into null.
			case TRANSACTION_getCameraInfos: {
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				final CameraInfo[] cameras = getCameraInfos();
				reply.writeNoException();
				// PARCELABLE_WRITE_RETURN_VALUE tells each CameraInfo it is being written as a
				// return value; whether that changes its output depends on
				// CameraInfo.writeToParcel.
				reply.writeTypedArray(cameras, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			// Two strings in, int out; the first string maps to the first parameter of
			// setCallParam.
			case TRANSACTION_setCallParam: {
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				final int result = setCallParam(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			// One string in, int out.
			case TRANSACTION_setDeviceName: {
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				final int result = setDeviceName(data.readString());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			// checkPermission returns an int code, unlike hasPermission further down, which
			// returns a boolean sent as 1 or 0.
			case TRANSACTION_checkPermission: {
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				final int result = checkPermission(data.readString());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			// No arguments; int count out.
			case TRANSACTION_getCameraCount: {
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				final int count = getCameraCount();
				reply.writeNoException();
				reply.writeInt(count);
				return true;
			}
			// Picks a camera by string; setCameraIndex below picks one by int instead.
			case TRANSACTION_selectCamera: {
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				final int result = selectCamera(data.readString());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			// No arguments; int state out, passed along without interpretation.
			case TRANSACTION_getCallState: {
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final int state = getCallState();
				reply.writeNoException();
				reply.writeInt(state);
				return true;
			}
			case TRANSACTION_setVideoParams:{	
				data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				// Six values read inline: three ints, a string, a 0/1 boolean, then a float.
				// Because they are read inside the argument list, the order of this call's
				// arguments is the wire order and must stay width, height, fps, codec, skipSet,
				// scaleRate, as the Proxy writes them.
				setVideoParams(data.readInt(), data.readInt(), data.readInt(), data.readString(), (0 != data.readInt()), data.readFloat());
				reply.writeNoException();
				return true;
			}
			// Call id string in, int status out.
			case TRANSACTION_queryMediaStatus: {
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final int status = queryMediaStatus(data.readString());
				reply.writeNoException();
				reply.writeInt(status);
				return true;
			}
            case TRANSACTION_setCallUserInfo:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                // userInfo stays null unless the presence marker read next is nonzero.
                VoIPCallUserInfo userInfo = null;
                // The Proxy writes 1 before a non-null VoIPCallUserInfo and 0 for null. On 0 no
                // object data follows, so createFromParcel is skipped and the implementation
                // receives null.
                if (0 != data.readInt()) {
                    userInfo = VoIPCallUserInfo.CREATOR.createFromParcel(data);
                }
                setCallUserInfo(userInfo);
                reply.writeNoException();
                return true;
            }
            // Boolean, then call id, then a JSON string. The interface names the boolean screenOn,
            // while both ends here call it audio; only its position matters.
            case TRANSACTION_notifyPeerStatus:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final boolean audio = (0 != data.readInt());
                final String callId = data.readString();
                final String json = data.readString();
                notifyPeerStatus(audio, callId, json);
                reply.writeNoException();
                return true;
            }
            // Same three-field layout as notifyPeerStatus; the two differ only in their
            // transaction code and the implementation method they reach.
            case TRANSACTION_updatePeerStatus:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final boolean audio = (0 != data.readInt());
                final String callId = data.readString();
                final String json = data.readString();
                updatePeerStatus(audio, callId, json);
                reply.writeNoException();
                return true;
            }
            // Room id, a 0/1 flag, then a tag string; int result.
            case TRANSACTION_joinRoom:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final String roomId = data.readString();
                final boolean micphone = (0 != data.readInt());
                final String tag = data.readString();
                final int result = joinRoom(roomId, micphone, tag);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Room id in; boolean result sent as 1 or 0.
            case TRANSACTION_isRoomOpen:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final String roomId = data.readString();
                final boolean result = isRoomOpen(roomId);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            // Room id in; string result, possibly null.
            case TRANSACTION_getRoomInfo:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final String roomId = data.readString();
                final String result = getRoomInfo(roomId);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            // One int in, no result beyond the header.
            case TRANSACTION_setNetworkMode:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final int netMode = data.readInt();
                setNetworkMode(netMode);
                reply.writeNoException();
                return true;
            }
            // String first, boolean second; void.
            case TRANSACTION_setDeviceFlag:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final String device = data.readString();
                final boolean enable = (0 != data.readInt());
                setDeviceFlag(device, enable);
                reply.writeNoException();
                return true;
            }
            // Permission string in; boolean result sent as 1 or 0.
            case TRANSACTION_hasPermission:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final String permission = data.readString();
                final boolean result = hasPermission(permission);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            // Call id then a 0/1 flag; the result is an optional CallStatisticsInfo.
            case TRANSACTION_getCallStatistics:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final String callId = data.readString();
                final boolean isVideo = (0 != data.readInt());
                final CallStatisticsInfo result = getCallStatistics(callId, isVideo);
                reply.writeNoException();
                // A 1 marker precedes a present object and a 0 stands for null, which mirrors the
                // Proxy's check. The marker comes after writeNoException because the Proxy reads
                // the header first and the marker second.
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            // Same optional-object pattern as getCallStatistics, keyed by a role string.
            case TRANSACTION_getNetworkStatistic:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final String role = data.readString();
                final NetworkStatistic result = getNetworkStatistic(role);
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            // Two flags, isReload then removeBlank; string result.
            case TRANSACTION_getConfigString:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final boolean isReload = (0 != data.readInt());
                final boolean removeBlank = (0 != data.readInt());
                final String result = getConfigString(isReload, removeBlank);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            // One boolean in; no result beyond the header.
            case TRANSACTION_setHardwareAcceleration:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final boolean enable = (0 != data.readInt());
                setHardwareAcceleration(enable);
                reply.writeNoException();
                return true;
            }
            // No arguments; int result.
            case TRANSACTION_getLastError:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final int result = getLastError();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Two strings in order. The second is named accountType here, displayName in the Proxy
            // and xgAccount in the interface, but the wire holds only two strings, matched by
            // position.
            case TRANSACTION_bindAccount:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                String account = data.readString();
                String accountType = data.readString();
                int result = bindAccount(account, accountType);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Two strings in the order iosToken, xgToken; int result.
            case TRANSACTION_setPushToken:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                String iosToken = data.readString();
                String xgToken = data.readString();
                int result = setPushToken(iosToken, xgToken);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // No arguments; string result, possibly null.
            case TRANSACTION_getUserId:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                String userId = getUserId();
                reply.writeNoException();
                reply.writeString(userId);
                return true;
            }
            // Call id string, a 0/1 flag, then an int level; int result.
            case TRANSACTION_enableRecording:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                String callId = data.readString();
                boolean enable = (0 != data.readInt());
                int recLevel = data.readInt();
                
                int result = enableRecording(callId, enable, recLevel);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // One int in; int result.
            case TRANSACTION_setAudioStream:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                final int usage = data.readInt();
                int result = setAudioStream(usage);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Width and height come before the frame rate, and the bitrate comes after it, which
            // matches the Proxy's write order; int result.
            case TRANSACTION_setEncodeParams:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                // The third value is a float and must be read with readFloat.
                int width = data.readInt();
                int height = data.readInt();
                float framerate = data.readFloat();
                int bitrate = data.readInt();
                int result = setEncodeParams(width, height, framerate, bitrate);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Two ints, start bitrate then maximum bitrate; int result.
            case TRANSACTION_setVideoBitrate:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                int startBitrate = data.readInt();
                int maxBitrate = data.readInt();
                int result = setVideoBitrate(startBitrate, maxBitrate);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Two ints passed in read order to setVideoSize, whose Proxy parameters are localW and
            // localH.
            case TRANSACTION_setVideoSize:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                int intData = data.readInt();
                int intData1 = data.readInt();
                int result = setVideoSize(intData, intData1);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Camera index as an int; int result.
            case TRANSACTION_setCameraIndex:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                int camera = data.readInt();
                int result = setCameraIndex(camera);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Eleven values in a fixed sequence: string, string, int, string, int, int, string,
            // string, int, int, int. The local names here differ from the Proxy's parameter names
            // at every position, but the types line up one for one, and only each value's position
            // links the two sides.
            case TRANSACTION_initVoipEngine:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                String soPath = data.readString();
                String libPath = data.readString();
                int videoZoomIn = data.readInt();
                String subMichDir = data.readString();
                int audioSessionId = data.readInt();
                int xRecordBuffSize = data.readInt();
                String dns1 = data.readString();
                String dns2 = data.readString();
                int flag = data.readInt();
                int maxRtpPort = data.readInt();
                int minRtpPort = data.readInt();
                // Values reach initVoipEngine in the order they were read. For example, the tenth
                // wire value, read here as maxRtpPort, lands in the implementation's tenth
                // parameter, which the interface names maxRateA.
                int result = initVoipEngine(soPath, libPath, videoZoomIn, subMichDir, audioSessionId, xRecordBuffSize, dns1, dns2, flag, maxRtpPort, minRtpPort);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // No arguments; int state, passed along without interpretation.
            case TRANSACTION_getEngineState:{
                data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                int state = getEngineState();
                reply.writeNoException();
                reply.writeInt(state);
                return true;
            }
			// Answers the framework's descriptor query with the same string the constructor
			// registered. It has no token check and no status header, because this code has its
			// own reply format, which IBinder.getInterfaceDescriptor reads on the calling side.
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
				return true;
			}
			}
			// Codes not matched above go to Binder's default handling, which serves the other
			// system codes and returns false for unknown ones.
			return super.onTransact(code, data, reply, flags);
		}
		
		/**
		 * Client-side implementation for a service in another process. Each method obtains a
		 * request Parcel and a reply Parcel, writes the token and the arguments, makes a blocking
		 * transact with the method's code, checks the status header, reads the result, and
		 * recycles both Parcels in finally.
		 */
		private static final class Proxy implements VoIPSetupService {
			/**
			 * The remote binder that every call goes through; it is set once in the constructor
			 * and never reassigned.
			 */
			private IBinder binder;

			/**
			 * Only asInterface creates Proxies here. The binder is taken as given; whether it
			 * serves this interface is checked only when the far side's enforceInterface runs on
			 * the first call.
			 */
			Proxy(IBinder binder) {
				this.binder = binder;
			}

            /**
             * Returns the wrapped remote binder, not this object, so handing it to another process
             * still refers to the original service.
             */
            @Override
            public final IBinder asBinder() {
                return binder;
            }

            /**
             * The steps used by the Proxy methods below are: token, arguments, transact,
             * readException, result, recycle. The boolean is sent as 1 or 0 to match the Stub's
             * nonzero test.
             */
            @Override
            public final int enableSpeaker(final boolean enable) throws RemoteException {
                // Parcels come from a shared pool; both are handed back by recycle in finally, so
                // they are released even when transact or readException throws.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    // The token must be the first field written, because the Stub's
                    // enforceInterface reads it before anything else.
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeInt(enable ? 1 : 0);
                    // Flags 0 makes this a two-way call: the thread blocks until the service's
                    // onTransact has returned and filled reply. The boolean returned by transact
                    // is ignored; the outcome is taken from reply.
                    binder.transact(Stub.TRANSACTION_enableSpeaker, data, reply, 0);
                    // readException consumes the status header. If the service side reported an
                    // exception, it is rethrown here and the result read below is skipped.
                    reply.readException();
                    // The result is read only after the header, matching the Stub's
                    // writeNoException-then-writeInt order.
                    return reply.readInt();
                } finally {
                    // Neither Parcel may be touched after recycle, which is why every result is
                    // read inside the try before finally runs.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same shape as enableSpeaker, with the mute flag sent as 1 or 0.
             */
            @Override
            public final int setMicrophoneMute(final boolean mute) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeInt(mute ? 1 : 0);
                    binder.transact(Stub.TRANSACTION_setMicrophoneMute, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Void method: readException is still called so a service-side exception reaches the
             * caller, even though there is no result to read.
             */
            @Override
            public final void setVolume(final float volume) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeFloat(volume);
                    binder.transact(Stub.TRANSACTION_setVolume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes four values in the order the Stub reads them: dest, isMix as 1 or 0,
             * sampleRate, numChannels.
             */
            @Override
            public final int startVoiceRecord(final String dest, final boolean isMix, final int sampleRate, final int numChannels) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeString(dest);
                    data.writeInt(isMix ? 1 : 0);
                    data.writeInt(sampleRate);
                    data.writeInt(numChannels);
                    binder.transact(Stub.TRANSACTION_startVoiceRecord, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * aec is written before ns, and the Stub reads them in that order.
             */
            @Override
            public final int setAudioProcessing(final boolean aec, final boolean ns) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeInt(aec ? 1 : 0);
                    data.writeInt(ns ? 1 : 0);
                    binder.transact(Stub.TRANSACTION_setAudioProcessing, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * writeFloat for gain matches readFloat on the Stub side.
             */
            @Override
            public final int setPayloadGain(final String payload, final float gain) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeString(payload);
                    data.writeFloat(gain);
                    binder.transact(Stub.TRANSACTION_setPayloadGain, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same string-then-float layout as setPayloadGain, under its own transaction code.
             */
            @Override
            public final int setCodecGain(final String codecName, final float gain) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeString(codecName);
                    data.writeFloat(gain);
                    binder.transact(Stub.TRANSACTION_setCodecGain, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One boolean as 1 or 0; int result.
             */
            @Override
            public final int setVideoEnabled(final boolean enable) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeInt(enable ? 1 : 0);
                    binder.transact(Stub.TRANSACTION_setVideoEnabled, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

			/**
			 * Three strings written as type, category, info; the Stub reads them inline in that
			 * same order.
			 */
			@Override
			public final String queryDeviceInfo(String type, String category, String info) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					data.writeString(type);
					data.writeString(category);
					data.writeString(info);
					binder.transact(Stub.TRANSACTION_queryDeviceInfo, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			/**
			 * key is written as an int before the two strings, so changing its type would shift
			 * every field after it.
			 */
			@Override
			public final String queryCallParam(int key, String phone, String info) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					data.writeInt(key);
					data.writeString(phone);
					data.writeString(info);
					binder.transact(Stub.TRANSACTION_queryCallParam, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			/**
			 * Sends only the token; the reply string may be null.
			 */
			@Override
			public final String getSdkVersion() throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					binder.transact(Stub.TRANSACTION_getSdkVersion, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			/**
			 * angle is written before hwAngle, matching the first and second readInt in the Stub's
			 * argument list.
			 */
			@Override
			public final void setVideoResolution(final int angle, final int hwAngle) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					data.writeInt(angle);
					data.writeInt(hwAngle);
					binder.transact(Stub.TRANSACTION_setVideoResolution, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			/**
			 * Turns the 1/0 reply back into a boolean; any nonzero value counts as true.
			 */
			@Override
			public final boolean isVoipRunning() throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();

				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					binder.transact(Stub.TRANSACTION_isVoipRunning, data, reply, 0);
					reply.readException();
					return 0 != reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public final boolean isCalling() throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();

				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					binder.transact(Stub.TRANSACTION_isCalling, data, reply, 0);
					reply.readException();
					return 0 != reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			/**
			 * callType goes third, between phone and extra, and arrives in the Stub as initState.
			 */
			@Override
			public final int startCall(boolean isVideo, String phone, int callType, String extra) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					data.writeInt(isVideo ? 1 : 0);
					data.writeString(phone);
					data.writeInt(callType);
					data.writeString(extra);
					binder.transact(Stub.TRANSACTION_startCall, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final String getCallId() throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					binder.transact(Stub.TRANSACTION_getCallId, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

            /**
             * Even with no arguments and no result, the call blocks until the service's resetState
             * has returned.
             */
            @Override
            public final void resetState() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    binder.transact(Stub.TRANSACTION_resetState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getToken() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    binder.transact(Stub.TRANSACTION_getToken, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
			
			@Override
			public final String getCodecName(String payload) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					data.writeString(payload);
					binder.transact(Stub.TRANSACTION_getCodecName, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

            /**
             * createTypedArray reads the length and elements written by writeTypedArray; a length
             * of -1 gives null, so callers must handle a null array as well as an empty one.
             */
            @Override
			public final CameraInfo[] getCameraInfos() throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					binder.transact(Stub.TRANSACTION_getCameraInfos, data, reply, 0);
					reply.readException();
					return reply.createTypedArray(CameraInfo.CREATOR);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			/**
			 * name then param, both strings; the interface calls them param and value, and only
			 * their order links them.
			 */
			@Override
			public final int setCallParam(String name, String param) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					data.writeString(name);
					data.writeString(param);
					binder.transact(Stub.TRANSACTION_setCallParam, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public final int setDeviceName(String name) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					data.writeString(name);
					binder.transact(Stub.TRANSACTION_setDeviceName, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public final int checkPermission(String param) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					data.writeString(param);
					binder.transact(Stub.TRANSACTION_checkPermission, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public final int getCameraCount() throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					binder.transact(Stub.TRANSACTION_getCameraCount, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public final int selectCamera(String name) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					data.writeString(name);
					binder.transact(Stub.TRANSACTION_selectCamera, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public final int getCallState() throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					binder.transact(Stub.TRANSACTION_getCallState, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Six fields in the order width, height, fps, codec, skipSet as 1 or 0, and scaleRate
			 * as a float; the Stub reads them inline in the same order.
			 */
			@Override
			public final void setVideoParams(int width, int height, int fps, String codec, boolean skipSet, float scaleRate) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					data.writeInt(width);
					data.writeInt(height);
					data.writeInt(fps);
					data.writeString(codec);
					data.writeInt(skipSet ? 1 : 0);
					data.writeFloat(scaleRate);
					binder.transact(Stub.TRANSACTION_setVideoParams, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final int queryMediaStatus(String callId) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
					data.writeString(callId);
					binder.transact(Stub.TRANSACTION_queryMediaStatus, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

            /**
             * A 1 or 0 presence marker goes before the object so the Stub can tell a null userInfo
             * from a written one.
             */
            @Override
            public final void setCallUserInfo(final VoIPCallUserInfo userInfo) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");

                    if (userInfo != null) {
                        data.writeInt(1);
                        // Flags 0 is used because the object is written as an argument, not as a
                        // return value.
                        userInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    binder.transact(Stub.TRANSACTION_setCallUserInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The audio flag, callId and jsonStr are written in that order; updatePeerStatus below
             * uses the same layout under a different code.
             */
            @Override
            public final void notifyPeerStatus(final boolean audio, final String callId, final String jsonStr) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeInt(audio ? 1 : 0);
                    data.writeString(callId);
                    data.writeString(jsonStr);
                    binder.transact(Stub.TRANSACTION_notifyPeerStatus, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same three-field layout as notifyPeerStatus, sent with the updatePeerStatus code.
             */
            @Override
            public final void updatePeerStatus(final boolean audio, final String callId, final String jsonStr) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeInt(audio ? 1 : 0);
                    data.writeString(callId);
                    data.writeString(jsonStr);
                    binder.transact(Stub.TRANSACTION_updatePeerStatus, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * roomId, micphone as 1 or 0, then tag; int result.
             */
            @Override
            public final int joinRoom(final String roomId, final boolean micphone, final String tag) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeString(roomId);
                    data.writeInt(micphone ? 1 : 0);
                    data.writeString(tag);
                    binder.transact(Stub.TRANSACTION_joinRoom, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * roomId in; the 1/0 reply is turned back into a boolean with a nonzero test.
             */
            @Override
            public final boolean isRoomOpen(final String roomId) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeString(roomId);
                    binder.transact(Stub.TRANSACTION_isRoomOpen, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getRoomInfo(final String roomId) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeString(roomId);
                    binder.transact(Stub.TRANSACTION_getRoomInfo, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setNetworkMode(final int netMode) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeInt(netMode);
                    binder.transact(Stub.TRANSACTION_setNetworkMode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setDeviceFlag(final String device, final boolean enable) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeString(device);
                    data.writeInt(enable ? 1 : 0);
                    binder.transact(Stub.TRANSACTION_setDeviceFlag, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean hasPermission(final String permission) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeString(permission);
                    binder.transact(Stub.TRANSACTION_hasPermission, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends callId and the flag, then reads a presence marker: 1 means a
             * CallStatisticsInfo follows and is built from reply, and 0 means the result is null.
             */
            @Override
            public final CallStatisticsInfo getCallStatistics(final String callId, final boolean isVideo) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                // This is declared outside try so it can be returned after the parcels are
                // recycled. The object is fully built from reply before finally runs recycle.
                CallStatisticsInfo result;
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeString(callId);
                    data.writeInt(isVideo ? 1 : 0);
                    binder.transact(Stub.TRANSACTION_getCallStatistics, data, reply, 0);
                    reply.readException();
                    // The marker is read after the header, in the order the Stub wrote them.
                    if (0 != reply.readInt()) {
                        result = CallStatisticsInfo.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }

                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Same optional-result pattern as getCallStatistics, for a NetworkStatistic keyed by
             * role.
             */
            @Override
            public final NetworkStatistic getNetworkStatistic(final String role) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                NetworkStatistic result;
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeString(role);
                    binder.transact(Stub.TRANSACTION_getNetworkStatistic, data, reply, 0);
                    reply.readException();

                    if (0 != reply.readInt()) {
                        result = NetworkStatistic.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            /**
             * isReload then removeBlank, each as 1 or 0; string result.
             */
            @Override
            public final String getConfigString(final boolean isReload, final boolean removeBlank) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeInt(isReload ? 1 : 0);
                    data.writeInt(removeBlank ? 1 : 0);
                    binder.transact(Stub.TRANSACTION_getConfigString, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setHardwareAcceleration(final boolean enable) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeInt(enable ? 1 : 0);
                    binder.transact(Stub.TRANSACTION_setHardwareAcceleration, data, reply, 0);
                    reply.readException();
				} finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * result starts at -1, but that value never reaches a caller on failure: if transact
             * or readException throws, the exception leaves the method after finally and the
             * return is skipped. On success it holds whatever int the service wrote.
             */
            @Override
            public final int getLastError() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int result = -1;
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    binder.transact(Stub.TRANSACTION_getLastError, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            /**
             * account goes first and displayName second; the Stub reads them as account and
             * accountType.
             */
            @Override
            public final int bindAccount(final String account, final String displayName) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int result = -1;
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeString(account);
                    data.writeString(displayName);
                    binder.transact(Stub.TRANSACTION_bindAccount, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            /**
             * Two strings in the order iosToken, xgToken; int result.
             */
            @Override
            public final int setPushToken(final String iosToken, final String xgToken) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int result = -1;
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeString(iosToken);
                    data.writeString(xgToken);
                    binder.transact(Stub.TRANSACTION_setPushToken, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            /**
             * result starts as null and is replaced by the reply string, which may itself be null.
             */
            @Override
            public final String getUserId() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    binder.transact(Stub.TRANSACTION_getUserId, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            
            /**
             * callId, then usePcm as 1 or 0, then recordLevel; the Stub names the flag enable.
             */
            @Override
            public final int enableRecording(final String callId, final boolean usePcm, final int recordLevel) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int result = -1;
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeString(callId);
                    data.writeInt(usePcm ? 1 : 0);
                    data.writeInt(recordLevel);
                    binder.transact(Stub.TRANSACTION_enableRecording, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final int setAudioStream(final int usage) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int result = -1;
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeInt(usage);
                    binder.transact(Stub.TRANSACTION_setAudioStream, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * framerate is the only float and is written third with writeFloat, between the width
             * and height ints and the bitrate int.
             */
            @Override
            public final int setEncodeParams(final int width, final int height, final float framerate, final int bitrate) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int result = -1;
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeInt(width);
                    data.writeInt(height);
                    data.writeFloat(framerate);
                    data.writeInt(bitrate);
                    binder.transact(Stub.TRANSACTION_setEncodeParams, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final int setVideoBitrate(final int startBitrate, final int maxBitrate) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int result = -1;
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeInt(startBitrate);
                    data.writeInt(maxBitrate);
                    binder.transact(Stub.TRANSACTION_setVideoBitrate, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final int setVideoSize(final int localW, final int localH) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int result = -1;
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeInt(localW);
                    data.writeInt(localH);
                    binder.transact(Stub.TRANSACTION_setVideoSize, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final int setCameraIndex(final int index) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int result = -1;
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeInt(index);
                    binder.transact(Stub.TRANSACTION_setCameraIndex, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Writes eleven values in parameter order, and the Stub reads them back by position
             * into differently named locals. Adding or moving a parameter therefore means changing
             * this method, the Stub case and the interface declaration together.
             */
            @Override
            public final int initVoipEngine(final String pkgName, final String version, final int channelId,
                                            final String serverIp, final int tcpPort, final int udpPort, final String keyValue,
                                            final String path, final int dataUploadPeriod, final int maxRateA, final int maxRateV) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int result = -1;
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    data.writeString(pkgName);
                    data.writeString(version);
                    data.writeInt(channelId);
                    data.writeString(serverIp);
                    data.writeInt(tcpPort);
                    data.writeInt(udpPort);
                    data.writeString(keyValue);
                    data.writeString(path);
                    data.writeInt(dataUploadPeriod);
                    data.writeInt(maxRateA);
                    data.writeInt(maxRateV);
                    binder.transact(Stub.TRANSACTION_initVoipEngine, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * No arguments; int state.
             */
            @Override
            public final int getEngineState() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int result = -1;
                try {
                    data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    binder.transact(Stub.TRANSACTION_getEngineState, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
		}

		/**
		 * Alias for the framework's descriptor-query code, used by the case that replies with the
		 * descriptor string.
		 */
		static final int INTERFACE_TRANSACTION = IBinder.INTERFACE_TRANSACTION;
        /**
         * Method codes start at 1, which equals IBinder.FIRST_CALL_TRANSACTION, and run
         * consecutively to 53. Proxy and Stub both use these constants, and the code alone selects
         * the method on the far side, so client and service must be built with the same numbering.
         */
        static final int TRANSACTION_enableSpeaker = 1;
        static final int TRANSACTION_setMicrophoneMute = 2;
        static final int TRANSACTION_setVolume = 3;
        static final int TRANSACTION_startVoiceRecord = 4;
        static final int TRANSACTION_setAudioProcessing = 5;
        static final int TRANSACTION_setPayloadGain = 6;
        static final int TRANSACTION_setCodecGain = 7;
        static final int TRANSACTION_setVideoEnabled = 8;
        static final int TRANSACTION_queryDeviceInfo = 9;
		static final int TRANSACTION_queryCallParam = 10;
        static final int TRANSACTION_getSdkVersion = 11;
		static final int TRANSACTION_setVideoResolution = 12;
		static final int TRANSACTION_isVoipRunning = 13;
		static final int TRANSACTION_isCalling = 14;
		static final int TRANSACTION_startCall = 15;
		static final int TRANSACTION_getCallId = 16;
        static final int TRANSACTION_resetState = 17;
        static final int TRANSACTION_getToken = 18;
        static final int TRANSACTION_getCodecName = 19;
        static final int TRANSACTION_getCameraInfos = 20;
		static final int TRANSACTION_setCallParam = 21;
		static final int TRANSACTION_setDeviceName = 22;
		static final int TRANSACTION_checkPermission = 23;
		static final int TRANSACTION_getCameraCount = 24;
		static final int TRANSACTION_selectCamera = 25;
		static final int TRANSACTION_getCallState = 26;
		static final int TRANSACTION_setVideoParams = 27;
		static final int TRANSACTION_queryMediaStatus = 28;
		static final int TRANSACTION_setCallUserInfo = 29;
		static final int TRANSACTION_notifyPeerStatus = 30;
		static final int TRANSACTION_updatePeerStatus = 31;
		static final int TRANSACTION_joinRoom = 32;
        static final int TRANSACTION_isRoomOpen = 33;
        static final int TRANSACTION_getRoomInfo = 34;
        static final int TRANSACTION_setNetworkMode = 35;
        static final int TRANSACTION_setDeviceFlag = 36;
        static final int TRANSACTION_hasPermission = 37;
        static final int TRANSACTION_getCallStatistics = 38;
        static final int TRANSACTION_getNetworkStatistic = 39;
        static final int TRANSACTION_getConfigString = 40;
        static final int TRANSACTION_setHardwareAcceleration = 41;
        static final int TRANSACTION_getLastError = 42;
        static final int TRANSACTION_bindAccount = 43;
        static final int TRANSACTION_setPushToken = 44;
        static final int TRANSACTION_getUserId = 45;
        static final int TRANSACTION_enableRecording = 46;
        static final int TRANSACTION_setAudioStream = 47;
        static final int TRANSACTION_setEncodeParams = 48;
        static final int TRANSACTION_setVideoBitrate = 49;
        static final int TRANSACTION_setVideoSize = 50;
        static final int TRANSACTION_setCameraIndex = 51;
        static final int TRANSACTION_initVoipEngine = 52;
        /**
         * Highest method code; a new method needs a fresh number here, a case in onTransact and a
         * Proxy method.
         */
        static final int TRANSACTION_getEngineState = 53;
	}

    /** 设置扬声器状态 */
	public abstract int enableSpeaker(boolean enable) throws RemoteException;

	/**
	 * Implemented by the concrete service that extends Stub; the int it returns is sent back to
	 * remote callers unchanged.
	 */
	public abstract int setMicrophoneMute(boolean mute) throws RemoteException;
	
	/**
	 * void: a remote caller learns only whether an exception was reported.
	 */
	public abstract void setVolume(float volume) throws RemoteException;

	public abstract int startVoiceRecord(String dest, boolean isMix, int sampleRate, int numChannels) throws RemoteException;
	
	public abstract int setAudioProcessing(boolean aec, boolean ns) throws RemoteException;
	
	public abstract int setPayloadGain(String payload, float gain) throws RemoteException;
	
	public abstract int setCodecGain(String codecName, float gain) throws RemoteException;
	
	public abstract int setVideoEnabled(boolean enable) throws RemoteException;
	
	/**
	 * Strings may be null on either side, since writeString and readString carry null through.
	 */
	public abstract String queryDeviceInfo(String type, String category, String info) throws RemoteException;
	public abstract String queryCallParam(int key, String phone, String info) throws RemoteException;
	public abstract String getSdkVersion() throws RemoteException;
	public abstract void setVideoResolution(int angle, int hwAngle) throws RemoteException;
	public abstract boolean isVoipRunning()  throws RemoteException;
	public abstract boolean isCalling()  throws RemoteException;	
	/**
	 * The third argument is named callType here and in the Proxy, and initState in the Stub; the
	 * wire binds it by position alone.
	 */
	public abstract int startCall(boolean isVideo, String phone, int callType, String extra)  throws RemoteException;
	public abstract String getCallId()  throws RemoteException;
    public abstract void resetState() throws RemoteException;
    public abstract String getToken() throws RemoteException;
	public abstract String getCodecName(String payloadName)  throws RemoteException;
	/**
	 * May return null; the Stub writes it with writeTypedArray and the Proxy returns null when it
	 * reads a -1 length.
	 */
	public abstract CameraInfo[] getCameraInfos()  throws RemoteException;
	public abstract int setCallParam(String param, String value)   throws RemoteException;
	public abstract int setDeviceName(String deviceName)   throws RemoteException;	
	public abstract int checkPermission(String param)   throws RemoteException;
	public abstract int getCameraCount()   throws RemoteException;
	public abstract int selectCamera(String camera)   throws RemoteException;
	public abstract int getCallState()  throws RemoteException;
	public abstract void setVideoParams(int width, int height, int fps, String codec, boolean skipSet, float scaleRate)   throws RemoteException;
	public abstract int queryMediaStatus(String callId)   throws RemoteException;
    /**
     * Accepts null; the Proxy sends a 0 marker and the Stub passes null to the implementation.
     */
    public abstract void setCallUserInfo(VoIPCallUserInfo userInfo) throws RemoteException;
    public abstract void notifyPeerStatus(boolean screenOn, String callId, String jsonStr) throws RemoteException;
    public abstract void updatePeerStatus(boolean screenOn, String callId, String jsonStr) throws RemoteException;
    public abstract int joinRoom(String roomId, boolean useChat, String tag) throws RemoteException;
    public abstract boolean isRoomOpen(String roomId) throws RemoteException;
    public abstract String getRoomInfo(String roomId) throws RemoteException;
    public abstract void setNetworkMode(int netMode) throws RemoteException;
    public abstract void setDeviceFlag(String device, boolean isAvailable) throws RemoteException;
    public abstract boolean hasPermission(String permission) throws RemoteException;
    /**
     * May return null; a 0 marker carries the null across to the Proxy.
     */
    public abstract CallStatisticsInfo getCallStatistics(String callId, boolean localInfo) throws RemoteException;
    /**
     * May return null, carried across with the same 0 marker as getCallStatistics.
     */
    public abstract NetworkStatistic getNetworkStatistic(String role) throws RemoteException;
    public abstract String getConfigString(boolean isReload, boolean removeBlank) throws RemoteException;
    public abstract void setHardwareAcceleration(boolean mode) throws RemoteException;
    public abstract int getLastError() throws RemoteException;
    public abstract int bindAccount(String iosAccount, String xgAccount) throws RemoteException;
    public abstract int setPushToken(String iosToken, String xgToken) throws RemoteException;
    public abstract String getUserId() throws RemoteException;
    public abstract int enableRecording(String dest, boolean usePcm, int recordLevel) throws RemoteException;
    public abstract int setAudioStream(int usage) throws RemoteException;
    public abstract int setEncodeParams(int width, int height, float framerate, int bitrate) throws RemoteException;
    public abstract int setVideoBitrate(int startBitrate, int maxBitrate) throws RemoteException;
    public abstract int setVideoSize(int localW, int localH) throws RemoteException;
    public abstract int setCameraIndex(int camera) throws RemoteException;
    /**
     * Eleven parameters; the Proxy forwards them in this order, and the Stub delivers them in the
     * same order under its own local names.
     */
    public abstract int initVoipEngine(String pkgName, String version, int channelId, String serverIp, int tcpPort, int udpPort, String keyValue, String path, int dataUploadPeriod, int maxRateA, int maxRateV) throws RemoteException;
    public abstract int getEngineState() throws RemoteException;
}
