/*
 * Streams Android camera preview frames to a local frame callback and to a remote call service.
 * The preview target can be an ECCaptureView holder, a plain SurfaceView holder, the
 * SurfaceTexture of a TextureView, or a SurfaceTexture this class creates itself. StartCapture
 * records the requested size and rate in a CaptureEntry, then tryStartCapture sets camera
 * parameters, queues preview buffers and starts the preview. Each filled buffer comes back through
 * onPreviewFrame, is forwarded, and is queued again. When a surface appears or changes, the
 * surface callbacks stop a running preview and restart it from the stored CaptureEntry.
 * captureLock serialises start and restart; previewBufferLock keeps frame delivery consistent with
 * isCaptureRunning and expectedFrameSize.
 */
package com.yuntongxun.ecsdk.core.video;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.RemoteException;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import com.yuntongxun.ecsdk.core.voip.CaptureCapabilityAndroid;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class RPCVideoCaptureAndroid implements Camera.PreviewCallback,
		SurfaceHolder.Callback {
	
	private static final String TAG = ECLogger.getLogger(RPCVideoCaptureAndroid.class);
	/**
	 * Texture name given to every SurfaceTexture this class creates itself, when no view supplies
	 * one.
	 */
	private static final int MAGIC_TEXTURE_ID = 10;
	private int id = 0;
	private long context = 0;
	private int mRotation = 0;
	/**
	 * The bits per pixel of this format set the buffer size; for NV21 (12 bpp) a 640x480 frame
	 * takes 460800 bytes.
	 */
	private int PIXEL_FORMAT = ImageFormat.NV21;
	PixelFormat pixelFormat = new PixelFormat();

	/**
	 * Number of buffers queued with the camera on each successful start.
	 */
	private final int numCaptureBuffers = 3;
	/**
	 * Held across StartCapture and the surface callbacks, so a restart never interleaves with a
	 * start.
	 */
	private ReentrantLock captureLock = new ReentrantLock();	
	/**
	 * Guards isCaptureRunning and expectedFrameSize against onPreviewFrame, which reads them while
	 * holding this lock.
	 */
	public ReentrantLock previewBufferLock = new ReentrantLock();	
	private Camera camera;
	private SurfaceHolder mSurfaceHolder;
	private SurfaceTexture mSurfaceTexture;
	/**
	 * Frames whose byte length differs from this value are dropped in passCameraData.
	 */
	private int expectedFrameSize = 0;
	/**
	 * Set once the buffered preview callback is registered; from then on each accepted frame's
	 * array is returned to the camera.
	 */
	private boolean ownsBuffers = false;
	/**
	 * True after tryStartCapture sets up the preview and false once StopCapture runs; frames are
	 * forwarded only while it is true.
	 */
	private boolean isCaptureRunning = false;
	private boolean isSurfaceReady = false;
	private ICallService mCallService;
	private SurfaceView mCaptureSurfaceView;
	private TextureView mTextureView;
	/**
	 * Gates only the local OnCameraPreviewFrameCallback; the call service still gets frames when
	 * this is false.
	 */
	private boolean mNeedCapture = true;
	/**
	 * Gates forwarding to the call service; release sets it back to true.
	 */
	private boolean isTransRemote = true;
	private CaptureEntry mCaptureEntry;
	private OnCameraPreviewFrameCallback mOnPreviewFrameCallback;
	/**
	 * Records that a capture was requested and not stopped, so the surface callbacks know whether
	 * to restart.
	 */
	private boolean isCaptureStarted = false;
	private AndroidVideoCaptureDevice currentDevice = null;
	
	public void setUseFilterRender(boolean useFilterRender) {
		mUseFilterRender = useFilterRender;
	}

	/**
	 * When true, StartCapture skips initSurfaceHolder, the preview goes to vieSurfaceTexture, and
	 * no frame callback is registered.
	 */
	private boolean mUseFilterRender = false;
	
	private SurfaceTexture vieSurfaceTexture = null;
	
	public void setIsTransRemote(boolean isTransRemote) {
		this.isTransRemote = isTransRemote;
	}

	/**
	 * The camera is kept until release, and context goes with every frame sent to the call
	 * service.
	 */
	public RPCVideoCaptureAndroid(int id, long context, Camera camera,AndroidVideoCaptureDevice currentDevice,ICallService callService) {
		this.id = id;
		this.context = context;
		this.camera = camera;
		this.currentDevice = currentDevice;
		mCallService = callService;
	}
	
	public boolean isSurfaceReady(){
		return isSurfaceReady;
	}

	public void initCaptureSurface(SurfaceView svCaptureView){
		mCaptureSurfaceView = svCaptureView;
		initSurfaceHolder();
	}
	
	/**
	 * If a SurfaceView was also given, initSurfaceHolder still uses the SurfaceView branch.
	 */
	public void initCaptureSurface(TextureView tvCaptureView){
		mTextureView = tvCaptureView;
		initSurfaceHolder();
	}
	
	public void setOnCameraPreviewFrameCallback(OnCameraPreviewFrameCallback callback){
		mOnPreviewFrameCallback = callback;
	}

	private int StartCapture(int width, int height, int frameRate) {
		return StartCapture(width, height, frameRate, true);
	}

	public void markSurfaceReady(){
		isSurfaceReady = true;
	}

	/**
	 * Holds captureLock while it stores the request and calls tryStartCapture; returns 0 on
	 * success and -1 otherwise. Each call replaces mCaptureEntry, so later restarts use these
	 * values.
	 */
	public int StartCapture(int width, int height, int frameRate, boolean needCapture) {
		ECLogger.d(TAG, "StartCapture " + "width " + width + " height " + height + " frame rate " + frameRate);
		if(!mUseFilterRender){	
			initSurfaceHolder();
		}		
		captureLock.lock();		
		mNeedCapture = needCapture;
		isCaptureStarted = true;
		mCaptureEntry = new CaptureEntry();
		mCaptureEntry.width = width;
		mCaptureEntry.height = height;
		mCaptureEntry.frameRate = frameRate;
		int ret = tryStartCapture();
		captureLock.unlock();
		return ret;
	}

	/**
	 * Picks the preview target. An ECCaptureView reports holder changes to mCallback and gives its
	 * own readiness. A plain SurfaceView registers this object as the holder callback and, under
	 * OpenGL2 on API 11+, gets a private SurfaceTexture. A TextureView has no holder, and its
	 * texture comes later through mOnTextureChangeCallback or setTextureViewAvailable. With no
	 * view, an offscreen SurfaceTexture is created on API 11+.
	 */
	private void initSurfaceHolder() {
		if (mCaptureSurfaceView != null) {
			if(mCaptureSurfaceView instanceof ECCaptureView){
				ECLogger.i(TAG,"initSurfaceHolder mCaptureSurfaceView instanceof ECCaptureView");
				ECCaptureView ecCaptureView = (ECCaptureView)mCaptureSurfaceView;
				ecCaptureView.setSurfaceChangeCallback(mCallback);
				mSurfaceHolder = ecCaptureView.getSurfaceHolder();
				isSurfaceReady = ecCaptureView.isSurfaceCreate();
			}
			else{
				ECLogger.i(TAG,"initSurfaceHolder mCaptureSurfaceView not instanceof ECCaptureView");
				mSurfaceHolder = mCaptureSurfaceView.getHolder();
				this.mSurfaceHolder.addCallback(this);
				if(ECOpenGlView.UseOpenGL2(mCaptureSurfaceView)){
					if(Build.VERSION.SDK_INT >= 11){
						mSurfaceTexture = new SurfaceTexture(MAGIC_TEXTURE_ID);
					}
				}
			}
		} else if(mTextureView != null){
			ECLogger.i(TAG,"initSurfaceHolder mCaptureSurfaceView is null mTextureView isn't null");
			mSurfaceHolder = null;
			if(mTextureView instanceof ObservableTextureView){
				((ObservableTextureView)mTextureView).setTextureChangeCallback(mOnTextureChangeCallback);
			}
		}
		else{
			ECLogger.i(TAG,"initSurfaceHolder mCaptureSurfaceView is null mTextureView is null");
			mSurfaceHolder = null;
			if(Build.VERSION.SDK_INT >= 11){
				mSurfaceTexture = new SurfaceTexture(MAGIC_TEXTURE_ID);
			}
		}
	}

	/**
	 * On a new surface, any running capture is stopped and then restarted with the last requested
	 * size and rate, if one was requested and not stopped since.
	 */
	private final OnSurfaceHolderChangedCallback mCallback = new OnSurfaceHolderChangedCallback() {

		@Override
		public void onSurfaceHolderChanged(SurfaceHolder holder) {
			ECLogger.d(TAG,"onSurfaceHolderChanged");
			captureLock.lock();
			isSurfaceReady = true;
			mSurfaceHolder = holder;
			// Read before StopCapture, because StopCapture clears isCaptureStarted and the restart
			// check below would then always fail.
			boolean wasStarted = isCaptureStarted;
			if(isCaptureRunning){
				StopCapture();
			}
			if(mCaptureEntry != null && wasStarted){
				// Set again because StopCapture just cleared it.
				isCaptureStarted = true;
				tryStartCapture();
			}
			captureLock.unlock();

		}
	};
	
	/**
	 * Same stop-and-restart rule as mCallback, but it stores the new texture so that
	 * tryStartCapture binds the preview with setPreviewTexture.
	 */
	private ObservableTextureView.OnTextureChangeCallback mOnTextureChangeCallback = new ObservableTextureView.OnTextureChangeCallback() {
		
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture texture) {
			captureLock.lock();
			isSurfaceReady = true;
			mSurfaceTexture = texture;
			boolean wasStarted = isCaptureStarted;
			if(isCaptureRunning){
				StopCapture();
			}
			if(mCaptureEntry != null && wasStarted){
				isCaptureStarted = true;
				tryStartCapture();
			}
			captureLock.unlock();
			
		}
	};

	/**
	 * Clears isCaptureRunning under previewBufferLock before stopping, so a frame already in
	 * flight is dropped. If the camera throws, it returns -1, isCaptureStarted keeps its value and
	 * isCaptureRunning stays false.
	 */
	public int StopCapture() {		
		ECLogger.d(TAG, "StopCapture");
		try {
			previewBufferLock.lock();
			isCaptureRunning = false;
			previewBufferLock.unlock();
			camera.stopPreview();
			camera.setPreviewCallbackWithBuffer(null);
		} catch (Exception ex) {
			ECLogger.e(TAG, "Failed to stop camera");
			return -1;
		}
		isCaptureStarted = false;
		return 0;
	}

	/**
	 * Does nothing while capture is both running and started. Otherwise it sets the camera display
	 * orientation, and mRotation, which travels with each local frame. For example, rotation 90
	 * gives mRotation 270; on an Android23 front camera the display also gets 270.
	 */
	public void SetPreviewRotation(int rotation) {
		ECLogger.v(TAG, "SetPreviewRotation:" + rotation);
		if(isCaptureRunning && isCaptureStarted){
			ECLogger.v(TAG, "SetPreviewRotation: then return");
			return;
		}		
		if (camera != null) {
			previewBufferLock.lock();
			int width = 0;
			int height = 0;
			int frameRate = 0;
			// The last size and rate are read only when a preview is running, so that it can be
			// restarted with them below.
			if(isCaptureRunning){
				if(mCaptureEntry != null){
					width = mCaptureEntry.width;
					height = mCaptureEntry.height;
					frameRate = mCaptureEntry.frameRate;
				}
			}
			int resultRotation = 0;
			if(currentDevice.frontCameraType == RPCVideoCaptureDeviceInfoAndroid.FrontFacingCameraType.Android23){
				//前置摄像头而且版本大于6.0
				resultRotation = (360 - rotation) % 360;
				mRotation = (360 - rotation) % 360;	
				if(Build.MODEL.trim().equalsIgnoreCase("Nexus 6P")){
					ECLogger.e(TAG,"6p");
					// This model gets a fixed display orientation of 270, unless CustomeRa
					// overrides it.
					resultRotation = 270;
				}
				if(CustomeRa != -1){
					resultRotation = CustomeRa;
					ECLogger.d(TAG,"SetPreviewRotation custom " + CustomeRa);																				
				}
			}

			else{
				resultRotation = rotation;
				if(Build.BRAND.equalsIgnoreCase("rockchip")){
				}
				if(Build.BRAND.equalsIgnoreCase("lovekids")){
					mRotation = 0;
				}	
				
				if(Build.BRAND.equalsIgnoreCase("Evolver")){
					mRotation = 0;
					resultRotation = 0;
				}
				// mRotation is set from the rotation on every branch here.
				mRotation = (360 - rotation) % 360;	
				if(CustomeRa != -1){
					resultRotation = CustomeRa;
					ECLogger.d(TAG,"SetPreviewRotation custom2 " + CustomeRa);																	
				}
			}						
			camera.setDisplayOrientation(resultRotation);
			ECLogger.d(TAG,"SetPreviewRotation after " + mRotation);									
			ECLogger.d(TAG,"SetPreviewRotation after2 " + resultRotation);									
			
			if(isCaptureRunning){
				// Calls StartCapture while previewBufferLock is held, so captureLock is taken
				// inside it.
				StartCapture(width, height, frameRate);
			}
			previewBufferLock.unlock();
		}
	}
	
	/**
	 * Static and shared by all instances; -1 means no override, and any other value replaces the
	 * display orientation on both branches.
	 */
	public static int CustomeRa = -1;

	/**
	 * Once the camera is nulled, tryStartCapture returns -1 and setCapture returns at once.
	 */
	public void release() {
		ECLogger.d(TAG,"camera release begin");
		mCaptureSurfaceView = null;
		isTransRemote = true;
		if (null != camera) {
			camera.release();
			camera = null;
			ECLogger.d(TAG,"camera release end");
		}
		
		context = 0;
	}
	
	private int sCount = 0;
	
	@Override
	public void onPreviewFrame(byte[] data, Camera arg1) {
		if(data == null){
			return;
		}
		++sCount;
		previewBufferLock.lock();	
		data[0] = (byte) (data[0] & 0xfe);
		passCameraData(data,data.length);
		previewBufferLock.unlock();

	}

	/**
	 * Accepts a frame only while running and only at exactly expectedFrameSize. A buffer that is
	 * rejected is not queued to the camera again.
	 */
	private void passCameraData(byte[] data,int length) {		
		if(isCaptureRunning){
			if (length == expectedFrameSize) {
				if (mOnPreviewFrameCallback != null && mNeedCapture) {
					mOnPreviewFrameCallback.onPreviewFrame(data,mCaptureEntry.width,mCaptureEntry.height,mRotation);				
				}
				if (mCallService != null && isTransRemote) {
					try {
						// Example: length 2147483600 gives times 2 and lastLength 54, so two
						// 1073741773-byte chunks are flagged true and 54 bytes flagged false;
						// every call passes the full length.
						if(length >= 2147483547){
							// Very large frames are sent in fixed-size chunks, the last one flagged false
							int splitLen = 1073741773;
							int times = length / splitLen;
							int lastLength = length - splitLen * times;
							for(int i=0;i< times;i++){
								byte[] splitData = new byte[splitLen];
								System.arraycopy(data, splitLen * i, splitData, 0, splitLen);									
								mCallService.onProvideCameraFrame(splitData, length, context, true);
							}
							byte[] lastData = new byte[lastLength];
							System.arraycopy(data, splitLen * times, lastData, 0, lastLength);									
							mCallService.onProvideCameraFrame(lastData,length, context, false);
						}
						else{
							mCallService.onProvideCameraFrame(data, length, context, false);
						}
					} catch (RemoteException e) {
						ECLogger.e(TAG,"onPreviewFrame found an exception byte size is" + expectedFrameSize);
						ECLogger.printErrStackTrace(TAG, e,"onPreviewFrame RemoteException :" );
					}
				}
				if (ownsBuffers && null != camera) {
					// Give the video buffer to the camera service again.
					camera.addCallbackBuffer(data);
				}
			}
		}
	}
	
	
	/**
	 * Last requested capture settings; -1 means the value was never set.
	 */
	public static class CaptureEntry{
		int width = -1;;
		int height = -1;
		int frameRate = -1;
	}

	/**
	 * Builds a transposed Y plane by reading each source column top to bottom; for a 4x2 image the
	 * output starts data[0], data[4], data[1], data[5]. Chroma pairs are copied column pair by
	 * column pair, then the whole result is rotated by 180. The output holds width*height*3/2
	 * bytes.
	 */
	private byte[] rotateYUV420Degree270(byte[] data, int imageWidth, int imageHeight)
   {
       byte [] yuv = new byte[imageWidth*imageHeight*3/2];
       // Rotate the Y luma
       
       int i = 0;
       int startPos = 0;
       int uvHeight = 0;
       // startPos and uvHeight stay 0 only when both dimensions are 0.
       if (imageWidth != 0 || imageHeight != 0){
    	    startPos = imageWidth * imageHeight;
    	    uvHeight = imageHeight >> 1; // uvHeight = height / 2
       }
       
       for(int x = 0; x < imageWidth; x++)
       {
           int offset = 0;
           for(int y = 0;y < imageHeight; y++)
           {
               yuv[i] = data[offset + x];
               i++;
               offset += imageWidth;
           }
       }
       
       for(int x = 0; x < imageWidth; x+=2)
       {
           int offset = startPos;
           for(int y = 0;y < uvHeight; y++)
           {
               yuv[i] = data[offset+ x];
               yuv[i + 1] = data[offset  + x + 1];
               i+=2;
               offset += imageWidth;
              
           }
       }
       
       yuv = rotateYUV420Degree180(yuv, imageWidth, imageHeight);
       return yuv;
   }
   
	
	/**
	 * Reverses the Y plane byte by byte. It then walks the interleaved chroma from the end two
	 * bytes at a time, copying each pair in its original order; chroma bytes a b c d become c d a
	 * b.
	 */
	public byte[] rotateYUV420Degree180(byte[] data, int imageWidth, int imageHeight)
	   {
	       byte[] yuv = new byte[imageWidth*imageHeight*3/2];
	       int i = 0;
	       for(int x = imageWidth*imageHeight - 1; x >= 0; x--)
	       {
	           yuv[i] = data[x];
	           i++;
	       }
	   //   u = imageWidth*imageHeight*3/2-1 , v = u-1 
	       for(int x = imageWidth*imageHeight*3/2 - 1; x >= imageWidth*imageHeight; x-=2)
	       {
	           yuv[i++] = data[x-1];
	           yuv[i++] = data[x];
	       }
	       return yuv;
	   }
	
	/**
	 * Ceiling division of expectedFrameSize: 460800 split 7 ways gives quotient 65828 and
	 * remainder 4, so 65829. A count of 0 throws ArithmeticException.
	 */
	private int getSplitLength(int splitCount){
		int left = expectedFrameSize % splitCount;
		int quotient = expectedFrameSize / splitCount;
		return left > 0 ? quotient + 1 : quotient;
	}

	/**
	 * Readiness and restart are handled in surfaceChanged instead, through mCallback.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void setNeedCapture(boolean mNeedCapture) {
		this.mNeedCapture = mNeedCapture;
	}
	
	/**
	 * Takes the texture of a TextureView that is already available, replacing any SurfaceTexture
	 * stored before.
	 */
	private void setTextureViewAvailable(){
		if(mTextureView != null){
			if(mTextureView.isAvailable()){
				mSurfaceTexture = mTextureView.getSurfaceTexture();
			}
		}
	}

	/**
	 * Callers hold captureLock. Returns -1 when the camera or the request is missing, or when any
	 * camera call throws, and 0 after startPreview.
	 */
	private int tryStartCapture() {
		if (camera == null || mCaptureEntry == null) {
			ECLogger.e(TAG,"Camera not initialized %d" + id);
			return -1;
		}
		if(Build.VERSION.SDK_INT >= 14){
			// TextureView.isAvailable needs API 14.
			setTextureViewAvailable();
		}
		int width = mCaptureEntry.width;
		int height = mCaptureEntry.height;
		int frameRate = mCaptureEntry.frameRate;
		ECLogger.d(TAG,"tryStartCapture width: " + width + ",height:"+ height + ",frame rate:" + frameRate +",isCaptureRunning:" + isCaptureRunning
				+ ",isSurfaceReady:" + isSurfaceReady + ",isCaptureStarted:" + isCaptureStarted);			
		try {
			if(!mUseFilterRender){	
				// A stored SurfaceTexture takes precedence over the SurfaceHolder.
				if(mSurfaceTexture != null && Build.VERSION.SDK_INT >= 11){
					camera.setPreviewTexture(mSurfaceTexture);
				}
				else{
					camera.setPreviewDisplay(mSurfaceHolder);
				}
			}
			else{
				camera.setPreviewTexture(vieSurfaceTexture);

			}
			CaptureCapabilityAndroid capability = new CaptureCapabilityAndroid();
			capability.width = width;
			capability.height = height;
			capability.maxFPS = frameRate;			
			PixelFormat.getPixelFormatInfo(PIXEL_FORMAT, pixelFormat);

			Camera.Parameters parameters = camera.getParameters();
			
			parameters.setPreviewSize(capability.width, capability.height);			
			parameters.setPreviewFormat(PIXEL_FORMAT);			
			parameters.setPreviewFrameRate(capability.maxFPS);					
					
			ECLogger.i(TAG, "set rotation:" + currentDevice.orientation);
			parameters.setRotation(currentDevice.orientation);
			parameters.set("orientation", "portrait");
			parameters.set("rotation", currentDevice.orientation);
			
			// The list holds the supported focus modes; continuous video focus is set only when
			// frontCameraType is None.
			List<String> flashModes = parameters.getSupportedFocusModes();
			if (flashModes != null && flashModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) && Build.VERSION.SDK_INT >= 14) {
				if(currentDevice.frontCameraType == RPCVideoCaptureDeviceInfoAndroid.FrontFacingCameraType.None){
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
					camera.cancelAutoFocus();				
				}

			}
			camera.setParameters(parameters);

			// (width * height * bpp / 8) is the byte size of the frame
			int sz = (width * height * pixelFormat.bitsPerPixel / 8);			
			
			for (int i = 0; i < numCaptureBuffers; i++) {
				byte[] cameraBuffer = new byte[sz];
				camera.addCallbackBuffer(cameraBuffer);
			}
			// The size and the running flag change together under the lock, so onPreviewFrame
			// never sees a new flag with an old size.
			previewBufferLock.lock();
			expectedFrameSize = sz;
			ECLogger.i(TAG,"expectedFrameSize=" + expectedFrameSize);

			isCaptureRunning = true;
			previewBufferLock.unlock();
			if (!mUseFilterRender){
				camera.setPreviewCallbackWithBuffer(this);
				ownsBuffers = true;
			}
			else{
				// Filter rendering uses four bytes per pixel, so 640x480 gives 1228800.
				expectedFrameSize = width * height * 4;
				
			}
			ECLogger.i(TAG,"camera.startPreview");				
			camera.startPreview();
		} catch (Exception ex) {
			ECLogger.printErrStackTrace(TAG,ex,"Failed to start camera");
			return -1;
		}
		isCaptureRunning = true;
		return 0;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Forwards to mCallback, which marks the surface ready and restarts capture that was
		// requested.
		if (mCallback != null) {
            mCallback.onSurfaceHolderChanged(holder);
        }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag; a running preview is not stopped here.
		isSurfaceReady = false;
	}

	
	/**
	 * Enabling needs an earlier StartCapture, because the size and rate come from mCaptureEntry.
	 */
	public void setCapture(boolean enable) {
		if(camera == null){
			return;
		}
		ECLogger.i(TAG, "setCapture enable = " + enable);
		if(enable){	
			StartCapture(mCaptureEntry.width,mCaptureEntry.height,mCaptureEntry.frameRate);
		}
		else{	
			StopCapture();			
		}
	}
	

	
   /**
    * Rotates the Y plane clockwise by reading each source column from the bottom row up. Chroma is
    * filled from the end backwards, one source pair per step, keeping the byte order inside each
    * pair; for an even width, x takes w-1, w-3, down to 1.
    */
   private byte[] rotateYUV420Degree90(byte[] data, int imageWidth, int imageHeight)
   {
       byte [] yuv = new byte[imageWidth*imageHeight*3/2];
       // Rotate the Y luma
       int i = 0;
       for(int x = 0; x < imageWidth; x++)
       {
           for(int y = imageHeight-1; y >=0; y--)
           {
               yuv[i] = data[y*imageWidth+x];
               i++;
           }
       }
       // Rotate the U and V color components 
       int uvHeight = imageHeight >> 1; // uvHeight = height / 2

       i = imageWidth*imageHeight*3/2-1;
       for(int x = imageWidth-1; x > 0; x=x-2)
       {
           for(int y = 0; y < uvHeight; y++)
           {
               yuv[i] = data[imageWidth*imageHeight + y*imageWidth + x];
               i--;
               yuv[i] = data[imageWidth*imageHeight + y*imageWidth + (x-1)];
               i--;
           }
       }
       return yuv;
   }
}
