/*
 * Implements the live-stream manager by forwarding each call to an ILiveStreamService binder and
 * turning degrees and status codes into the forms each side expects. The constructor registers a
 * callback stub with the service. Network status events come back through that stub and are
 * converted by getState before they reach the listener set by setOnLiveStreamListener.
 * setLiveStream pairs a display view with a stream through a random nine-character key given to
 * both the CallController and the service. When the binder throws RemoteException, each forwarding
 * method logs it and returns its default: 0 from createLiveStream and -1 from the rest.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECLiveStreamManager;
import com.yuntongxun.ecsdk.OnLiveStreamListener;
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.service.ILiveStreamService;
import com.yuntongxun.ecsdk.core.service.ILiveStreamServiceCallBack;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import java.util.Random;

public class LiveStreamController implements ECLiveStreamManager {

	private static final String TAG = ECLogger.getLogger(LiveStreamController.class);
	
	/**
	 * Binder proxy to the stream service; destory sets it to null.
	 */
	private ILiveStreamService iLiveStreamService;
	private OnLiveStreamListener listener;
	/**
	 * Used to attach GL display views under the key that setLiveStream generates.
	 */
	private CallController callController;

	public LiveStreamController(DispatchController services, ILiveStreamService iLiveStreamSer){
		try {
			this.iLiveStreamService  = iLiveStreamSer;
			// Cast from the manager returned by DispatchController, so that manager must be a
			// CallController or the constructor throws ClassCastException.
			this.callController = (CallController) services.getECVoIPCallManager();;
			// The check comes after the fields are assigned; a null service throws
			// IllegalArgumentException out of the constructor, because only RemoteException is
			// caught.
			if(iLiveStreamService == null ){
				throw new IllegalArgumentException("ILiveStreamService null");
			}
			// cb is a field initialiser, which Java runs before this constructor body, so it is
			// already built here.
			this.iLiveStreamService.setCallback(cb);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on init LiveStreamController");
		}
	}
	
	/**
	 * Unregisters the callback, then drops the service and the listener; if unregistering throws,
	 * both references are kept.
	 */
	public void destory(){
		if(iLiveStreamService!=null){ 
			try {
				iLiveStreamService.unRegisterCallBack(cb);
				iLiveStreamService = null;
				listener = null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 实时音视频相关回调
	 */
	private final ILiveStreamServiceCallBack cb = new ILiveStreamServiceCallBack.Stub() {
		
		@Override
		public void onLiveStreamNetworkStatus(long liveID, int status)
				throws RemoteException {
			// Events that arrive before a listener is set, or after destory, are logged and
			// dropped.
			if (listener == null) {
				ECLogger.e(TAG,"notify ui error found OnLiveStreamListener is null "
								+ "onLiveStreamNetworkStatus");
				return;
			}
			listener.onLiveStreamNetWorkStatus(liveID, getState(status));
		}
	};
	
	@Override
	public void setOnLiveStreamListener(OnLiveStreamListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 状态转换
	 * 
	 * @param status
	 * @return
	 */
	private ECLiveStreamStatusCode getState(int status) {
		// Starts at Disconnected, so any status outside 0–8 also maps to Disconnected; for
		// example, status 9 falls to default and gives the same result as 8.
		ECLiveStreamStatusCode code = ECLiveStreamStatusCode.Disconnected;
		switch (status) {
		case 0:
			code = ECLiveStreamStatusCode.Connecting;
			break;
		case 1:
			code = ECLiveStreamStatusCode.ConnectSuccess;
			break;
		case 2:
			code = ECLiveStreamStatusCode.ConnectFailed;
			break;
		case 3:
			code = ECLiveStreamStatusCode.TimeOut;
			break;
		case 4:
			code = ECLiveStreamStatusCode.PushSuccess;
			break;
		case 5:
			code = ECLiveStreamStatusCode.PushFailed;
			break;
		case 6:
			code = ECLiveStreamStatusCode.PlaySuccess;
			break;
		case 7:
			code = ECLiveStreamStatusCode.PlayFailed;
			break;
		case 8:
			code = ECLiveStreamStatusCode.Disconnected;
			break;
		default:
			break;
		}
		return code;
	}
	
	/**
	 * Maps the rotation enum to degrees; null or any other value gives 0, the same as
	 * ECLiveFrameDegree_0.
	 */
	private int getDegree(ECLiveStreamDegree frameDegree) {
		if (frameDegree == ECLiveStreamDegree.ECLiveFrameDegree_0) {
			return 0;
		}else if (frameDegree == ECLiveStreamDegree.ECLiveFrameDegree_90) {
			return 90;
			
		}else if (frameDegree == ECLiveStreamDegree.ECLiveFrameDegree_180) {
			return 180;
			
		}else if (frameDegree == ECLiveStreamDegree.ECLiveFrameDegree_270) {
			return 270;
		}
		return 0;
	}
	
	
	/**
	 * Builds length characters, each drawn from 36 lowercase letters and digits, using a new
	 * java.util.Random on every call.
	 */
	public String getRandomString(int length){		
        String chars="abcdefghijklmnopqrstuvwxyz0123456789";		      		         
        Random random=new Random();     
        StringBuffer sb=new StringBuffer(); 
        for(int i=0;i<length;i++){      
           int number=random.nextInt(chars.length());         
           sb.append(chars.charAt(number)); 
        }     
        return sb.toString(); 
     } 
	
	@Override
	public long createLiveStream() {
		long liveStreamID = 0;
		try {
			ECLogger.i(TAG, "createLiveStream ");
			liveStreamID = iLiveStreamService.createLiveStream();
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on createLiveStream");
		}
		return liveStreamID;
	}

	@Override
	public int setLiveStream(long liveStreamID, ECOpenGlView view) {

		int result = -1;
		try {
			// A new random key on each call; 9 characters from 36 symbols give 36^9, about 1.0e14,
			// possible keys.
			String string = getRandomString(9);
			ECLogger.i(TAG, "setLiveStream string "+string);
			ECLogger.d(TAG, "setLiveStream liveStreamID "+liveStreamID+" view "+view);
			// Registers the view under the key before handing the same key to the service, so both
			// sides refer to the view by that string.
			callController.setGLDisplayView(string, view);
			result = iLiveStreamService.setLiveStream(liveStreamID, string);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setLiveStream");
		}
		return result;
	}

	@Override
	public int playLiveStream(long liveStreamID, String rtmp) {
		int result = -1;
		try {
			ECLogger.d(TAG, "playLiveStream liveStreamID "+liveStreamID+" url "+rtmp);
			result = iLiveStreamService.playLiveStream(liveStreamID, rtmp);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on playLiveStream");
		}
		return result;
	}

	@Override
	public int pushLiveStream(long liveStreamID, String rtmp) {
		int result = -1;
		try {
			ECLogger.d(TAG, "pushLiveStream liveStreamID "+liveStreamID+" url "+rtmp);
			result = iLiveStreamService.pushLiveStream(liveStreamID, rtmp);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on pushLiveStream");
		}
		return result;
	}

	@Override
	public int stopLiveStream(long liveStreamID) {
		int result = -1;
		try {
			ECLogger.d(TAG, "stopLiveStream liveStreamID "+liveStreamID);
			result = iLiveStreamService.stopLiveStream(liveStreamID);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on stopLiveStream");
		}
		return result;
	}

	@Override
	public int releaseLiveStream(long liveStreamID) {
		int result = -1;
		try {
			ECLogger.d(TAG, "releaseLiveStream liveStreamID "+liveStreamID);
			result = iLiveStreamService.releaseLiveStream(liveStreamID);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on releaseLiveStream");
		}
		return result;
	}

	@Override
	public int setLiveStreamConfig(long liveStreamID, int cameraIndex, int maxFps,boolean connectRel,	int bitrate, ECLiveStreamDegree frameDegree) {
		int result = -1;
		try {
			// The enum becomes 0, 90, 180 or 270 before crossing the binder, which carries the
			// rotation as an int.
			int frmaeDegree = getDegree(frameDegree);
			// The log labels differ from the parameter names: maxFps is logged as fps, connectRel
			// as autoBitrate and bitrate as resolution.
			ECLogger.d(TAG, "setLiveStreamConfig liveStreamID "+liveStreamID+" cameraIndex "+cameraIndex+" fps "+maxFps
					+" autoBitrate "+connectRel+" resolution "+bitrate+" frmaeDegree "+frmaeDegree);
			result = iLiveStreamService.setLiveStreamConfig(liveStreamID, cameraIndex, maxFps, connectRel,
					bitrate, frmaeDegree);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setLiveStreamConfig");
		}
		return result;
	}


	@Override
	public int setLiveStreamConfig(long liveStreamID, int cameraIndex , int maxFps,boolean connectRel,
								   int bitrate) {
		// Overload without rotation; it passes ECLiveFrameDegree_0, which getDegree turns into 0.
		return setLiveStreamConfig(liveStreamID, cameraIndex, maxFps, connectRel,
				bitrate, ECLiveStreamDegree.ECLiveFrameDegree_0);
	}

	@Override
	public int switchLiveStreamCamera(long liveStreamID, int cameraIndex) {
		int result = -1;
		try {
			ECLogger.d(TAG, "switchLiveStreamCamera liveStreamID "+liveStreamID+" cameraIndex "+cameraIndex);
			result = iLiveStreamService.switchLiveStreamCamera(liveStreamID, cameraIndex);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on switchLiveStreamCamera");
		}
		return result;
	}

	@Override
	public int setLiveVideoFrameDegree(long liveStreamID, ECLiveStreamDegree frameDegree) {
		int result = -1;
		try {
			// Converted the same way as in setLiveStreamConfig, so an unrecognised or null
			// rotation is sent as 0.
			int degree = getDegree(frameDegree);
			ECLogger.d(TAG, "setLiveVideoFrameDegree liveStreamID "+liveStreamID+" degree "+degree);
			result = iLiveStreamService.setLiveVideoFrameDegree(liveStreamID, degree);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setLiveVideoFrameDegree");
		}
		return result;
	}

}
