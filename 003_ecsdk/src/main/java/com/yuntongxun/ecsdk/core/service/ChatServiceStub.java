/*
 * Bridges the native IM service to remote clients. Request methods forward to the
 * IMNativeServiceImpl given through setIMService. Results come back through onChatServiceCallback,
 * the voice-change callback and the recording callbacks, and each is turned into a call on the
 * static sCallbackProxy. That proxy reaches the registered IChatServiceCallback clients through
 * the callback list of the instance stored in INSTANCE by the constructor, so broadcasts are
 * dropped before construction and after destroy. Recording state is the single field
 * mRecordingSerialNumber: startVoiceRecording sets it, a failed start or a completion or timeout
 * reset it to -1, and isRecording reads it.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.core.IMNativeServiceImpl;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.base.im.AudioRecordManager;
import com.yuntongxun.ecsdk.core.base.im.InnerUploadProgress;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.filter.IFilter;
import com.yuntongxun.ecsdk.core.jni.ISoundTouch;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.exception.ECRecordException;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Core desc ：处理应用于服务层的回调处理
 */
public class ChatServiceStub extends IChatService.Stub implements IMNativeServiceImpl.OnChatServiceListener {

    private static final String TAG = ECLogger.getLogger(ChatServiceStub.class);
    /*********************************************messageTags*******************************************************/
    public static final int EVENT_MESSAGE_REPORT                    = 7; //消息接收或者回执
    /**
     * Upload and download reports share notifyFileSyncResult; comparing the flag with this value
     * is the only thing that marks a report as an upload.
     */
    public static final int EVENT_MESSAGE_UPLOAD_REPORT             = 20;//文件上传
    /**
     * Progress reports carry a data string that InnerUploadProgress parses into byte counts before
     * anything is broadcast.
     */
    private static final int EVENT_RATE_OF_PROGRESS_ATTACH          = 25;//文件上传下载进度
    public static final int EVENT_MESSAGE_FILE_DOWNLOAD_REPORT      = 28;//文件下载
    //删除消息回调
    private static final int EVENT_DELETE_MESSAGE                   = 33;
    /***************************************************************************************************/
    /**
     * 设置联系人置顶操作
     */
    public static final int EVENT_SET_CONTACT_TOP = 0x101;
    /**
     * 获取联系人置顶操作
     */
    public static final int EVENT_GET_CONTACT_TOP = 0x102;
    /**
     * 查询对方的状态接口
     */
    public static final int EVENT_QUERY_MESSAGE_RECEIPT = 0x104;

    /**
     * The data string for this flag is broadcast unchanged as the token, without the error code.
     */
    public static final int EVENT_RED_PACKET = 0x220;
    /**
     * 设置消息推送详情接口
     */
    public static final int EVENT_SET_DISPLAY_DETAIL_RESULT = 0x105;

	/**
	 * The constructor sets this to the newest instance and destroy clears it; the static
	 * sCallbackProxy reads it to find whose callback list to broadcast to.
	 */
	private static ChatServiceStub INSTANCE;
    /**
     * Created on the first changeVoice call, then reused; destroy closes and clears it.
     */
    private ISoundTouch mSoundTouchService;
    /**
     * Most forwarding methods dereference this without a null check; only initRecordManager and
     * destroy test it. So setIMService has to run before them.
     */
    private IMNativeServiceImpl mService;
    /**
     * Optional hook that may consume message reports before they reach clients; see
     * dispatchCoreControllerCommandOrMessage.
     */
    private OnControllerCommandListener mControllerCommandListener;

    /**
     * Client callbacks registered through setCallback. RemoteCallbackList drops entries whose
     * process has died, and destroy kills the whole list.
     */
    private final RemoteCallbackList<IChatServiceCallback> mCallbackList =
            new RemoteCallbackList<IChatServiceCallback>();

    /**
     * 获取
     */
    public IFilter getFilter() {
        return mService.getMessageFilter();
    }

    public ChatServiceStub() {
        super();
        // Only one instance is reachable from the static proxy. Constructing a second stub sends
        // all later broadcasts to the newer instance's clients.
        INSTANCE = this;
        ECLogger.d(TAG, "ChatServiceStub init");
    }

    /**
     * 设置
     */
    public void setIMService(IMNativeServiceImpl service) {
        this.mService = service;
    }

    /**
     * 设置
     */
    public void setVersion(int platform, int version) {
        mService.setVersion(platform , version);
    }

    public void notifyPush() {
        mService.notifyPush();
    }

    public void setOnControllerCommandListener(OnControllerCommandListener l) {
        this.mControllerCommandListener = l;
    }


    /**
     * Gives the listener the first chance at a message report: if it returns true, the report is
     * consumed. Otherwise every client gets onSendMessageComplete, with the native error code as
     * status and an empty description and request id.
     */
    protected void dispatchCoreControllerCommandOrMessage(int serialNumber, int notifyType) throws RemoteException {
        if(mControllerCommandListener != null && mControllerCommandListener.onHandleControllerCommand(serialNumber, notifyType)) {
            ECLogger.w(TAG, "onController command callback .");
            return ;
        }

        sCallbackProxy.onSendMessageComplete(serialNumber, notifyType, "", "");
    }

    public interface OnControllerCommandListener {
        boolean onHandleControllerCommand(int serialNumber , int notifyType);
    }

	/**
	 * Routes a native result to the matching broadcast by its flag. It returns false only for
	 * flags not listed here. Listed flags return true, even when a RemoteException is caught and
	 * logged.
	 */
	public boolean onChatServiceCallback(int flags, String data, int err, int serialNumber , String reqId) {
        try {
            switch (flags) {
                case EVENT_MESSAGE_REPORT:  //消息接收处理
                    dispatchCoreControllerCommandOrMessage(serialNumber , err);
                    break;

                case EVENT_MESSAGE_FILE_DOWNLOAD_REPORT:
                    // In this branch the comparison is false, so the report is handled as a
                    // download and data is read as a plain offset string.
                    notifyFileSyncResult(flags == EVENT_MESSAGE_UPLOAD_REPORT , data , err  , serialNumber, reqId);
                    break;

                case EVENT_MESSAGE_UPLOAD_REPORT:
                    // In this branch the comparison is true, so data is parsed as JSON that may
                    // carry offset and desc.
                    notifyFileSyncResult(flags == EVENT_MESSAGE_UPLOAD_REPORT , data , err  , serialNumber, reqId);
                    break;

                case EVENT_RATE_OF_PROGRESS_ATTACH:
                    notifyByteProgress(serialNumber, data);
                    break;
                case EVENT_DELETE_MESSAGE:
                     handleDelMessage(serialNumber , err);
                     break;
                case EVENT_SET_CONTACT_TOP:
                    //设置联系人置顶
                    handleSetContact(serialNumber , err);
                    break;
                case EVENT_GET_CONTACT_TOP:
                    //获取联系人置顶
                    handleGetContact(serialNumber , err , data);
                    break;
                case EVENT_QUERY_MESSAGE_RECEIPT:
                    //查询对方装填
                    handleQueryMessageReceipt(serialNumber , err , data);
                    break;
                case EVENT_SET_DISPLAY_DETAIL_RESULT:
                    handleSetPushDisplayDetail(serialNumber , err);
                    break;
                case EVENT_RED_PACKET:
                    handleGetRedPackToken(serialNumber , data);
                    break;
                default:
                    return false;
            }

            return true;
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on message send report");
        }

        return true;
    }

    private void handleGetRedPackToken(int requestId, String json) throws RemoteException {
        sCallbackProxy.onGetRedPacketToken(requestId, json);
    }

    private void handleQueryMessageReceipt(int requestId , int code , String json) throws RemoteException {
        sCallbackProxy.onQueryMessageReceipt(requestId, code , json);
    }

    private void handleGetContact(int requestId , int code , String contacts) throws RemoteException {
        sCallbackProxy.onGetContactResult(requestId , code , contacts);
    }

    private void handleSetContact(int requestId , int err) throws RemoteException {
        sCallbackProxy.onSetContactResult(requestId , err);
    }

    private void handleSetPushDisplayDetail(int requestId , int code) throws RemoteException {
        sCallbackProxy.onPushDisplayDetailResult(requestId, code);
    }

    /**
     * 发送消息sdk内部实现
     */
    public String sendMessage(ECMessage message) {
        return mService.sendMessage(message);
    }

    public String delMessage(String sessionId) {
        return mService.delMessage(sessionId);
    }

    public String operateMessage(String sessionId , int clear) {
        return mService.operateMessage(sessionId , clear);
    }

    /**
     * 发送上传设备信息服务
     */
    public void reportDeviceInfo(String deviceName , String mobileConf , String mobileType
            , String osName , String serial , String androidLevel , int width , int height) {
        // Goes straight to the native layer, so unlike the other request methods it does not
        // depend on mService.
        NativeInterface.reportDeviceInfo(deviceName, mobileConf, mobileType, osName, serial , androidLevel , width , height);
    }

	/**
     * 变音处理
     */
    public String changeVoice(Parameters parameter) {
        // The sound-touch helper is built once. Its callback broadcasts onChangeVoice with the
        // job's serial number and error code to every client.
        if(mSoundTouchService == null) {
            mSoundTouchService = new ISoundTouch(new ISoundTouch.OnSoundTouchCallback() {
                @Override
                public void onSoundTouch(int serialNumber, int errorCode) {
                    try {
                        sCallbackProxy.onChangeVoice(serialNumber, errorCode);
                    } catch (RemoteException e) {
                        ECLogger.printErrStackTrace(TAG, e, "get RemoteException on changeVoice ");
                    }
                }
            });
        }
        //当前正在处理变音请求 ，就不要再继续了。
        if(mSoundTouchService.getProcessSerialNum() != -1) {
            return RetValueSerialNumber.from(170022);
        }
        // Creates the output file's parent directory when it is missing. If that fails, an error
        // result is returned and no processing starts.
        File file = new File(parameter.outFileName);
        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            ECLogger.e(TAG, "mkdirs fail.");
            return RetValueSerialNumber.from(170011);
        }
        // The value returned by doProcessVoice is wrapped as the serial-number result handed back
        // to the caller.
        int ret = mSoundTouchService.doProcessVoice(parameter);
        return RetValueSerialNumber.fromSerialNum(ret);
    }
    /**
     * 开始录制语音处理
     */
    public String startVoiceRecording(String filename) {
        // Calls initRecordManager on every start, so the record manager's amplitude, completion
        // and timeout events are routed to mInnerCallback before recording begins.
        try {
            //record
            initRecordManager();

            // A positive stored serial means a recording is already running. A second start is
            // refused with an error result, and the running recording's serial is left in place.
            if(isRecording()) {
                ECLogger.e(TAG , "SDK is recording now.");
                return RetValueSerialNumber.from(170005);
            }
            // Stored before starting so the recording callbacks, which read this field, report
            // this serial. Cleared to -1 if the start call returns false or throws.
            int unique = NativeInterface.getSerialNumber();
            mRecordingSerialNumber = unique;
            boolean start = mService.startVoiceRecording(unique , filename);
            if(start) {
                return RetValueSerialNumber.fromSerialNum(unique);
            }
        } catch (ECRecordException e) {
            ECLogger.printErrStackTrace(TAG, e , "get ECRecordException on startVoiceRecording");
        }
        mRecordingSerialNumber = -1;

        // A start that returns false and one that throws ECRecordException both end here with the
        // same error result.
        return RetValueSerialNumber.from(170010);
    }

    /**
     * Only a positive serial counts as recording: the initial value 0 and the reset value -1 both
     * read as idle.
     */
    public boolean isRecording() {
        if(mRecordingSerialNumber > 0) {
            return true;
        }
        return false;
    }

	/**
     * 停止录制语音处理
     */
    public synchronized void stopVoiceRecording() throws RemoteException {
        // If nothing is recording, or the service fails to stop, clients still receive
        // onRecordingComplete with the stored serial so they are not left waiting. A successful
        // stop returns without broadcasting anything here.
        boolean nowRecording = isRecording();
        // 保护上层
        if(nowRecording) {
            boolean success = mService.stopVoiceRecording();
            if(success) {
                return ;
            }
            ECLogger.i(TAG , "stopVoiceRecording stopResult %b" , success);

        }
        ECLogger.i(TAG , "stopVoiceRecording fail ,isRecording %b" , nowRecording);

        // 回调回去 保护上层使用
        sCallbackProxy.onRecordingComplete(mRecordingSerialNumber);
    }

	/**
     * 注册core层服务回掉
     */
    public void setCallback(IChatServiceCallback cb) {
        // RemoteCallbackList.register returns false once destroy has killed the list, and that
        // result is ignored here.
        mCallbackList.register(cb);
    }
	
	 /**
     * 注销core层服务回掉
     */
    public void unregisterCallback(IChatServiceCallback cb) {
        mCallbackList.unregister(cb);
    }

    /**
     * 查询消息已读状态
     */
    public String queryMessageReadStatus(String sessionId , String msgid) {
        return mService.queryMessageReadStatus(sessionId , msgid);
    }

    /**
     * 消息已读操作
     */
    public String readedMessage(String sessionid , String msgId , int groupType) {
        return mService.readedMessage(sessionid , msgId , groupType);
    }

    public String setContactToTop(String sessionId, boolean top) {
        return mService.setContactToTop(sessionId , top);
    }

    public String getContactisTops() {
        return mService.getContact();
    }

    public void cancelSendMessage(final int sessionId) {
        mService.cancelSendMessage(sessionId);
    }

    public String getRedpacketToken() {
        return mService.getRedpacketToken();
    }

    public String setPushDisplayDetail(int detail) {
        return mService.setPushDisplayDetail(detail);
    }

    public String downloadMediaMessage(boolean autoReceive, final ECMessage message) {
        return mService.downloadMediaMessage(autoReceive, message);
    }

    /**
     * Parses the native progress string into total and transferred byte counts. When the parse
     * returns null, nothing is broadcast.
     */
    public void notifyByteProgress(int serialNumber, String str) throws RemoteException {
        InnerUploadProgress pro = InnerUploadProgress.setResult(str);
        if(pro == null) {
            return ;
        }

        notifyByteProgress(serialNumber, pro.totalByte, pro.progressByte);
    }

    /**
     * all is the total byte count and percent is the number of bytes transferred so far, not a
     * percentage.
     */
    private void notifyByteProgress(int serialNumber, long all , long percent ) throws RemoteException {
        ECLogger.d(TAG , "[notifyByteProgress] msgId :" + serialNumber + " , totalByte:" + all + " ,progressByte:" + percent );
        sCallbackProxy.notifyByteProgress(serialNumber, all , percent);
    }

    /**
     * Normalizes the status and extracts the offset and description from the native message before
     * broadcasting. reqId is passed as the proxy's path argument, where it may be turned into a
     * server address.
     */
    private void notifyFileSyncResult(boolean uploadData , String message , int status , int optId , String reqId) throws RemoteException {
        int offset = 0;
        int sync;
        // 0 和 200 都按 200 处理
        if(status == 0 || status == 200 ) {
            sync = 200;
        } else {
            // Any other status passes through unchanged; for example, 404 is broadcast as 404.
            sync = status;
        }

        String desc = "";
        if(uploadData) {
            // A missing key leaves offset at 0 or desc empty. A JSON parse failure keeps both
            // defaults and the result is still broadcast.
            try {
                JSONObject object = new JSONObject(message);
                if(object.has("offset")) {
                    offset = InnerUploadProgress.optOffset(object.getString("offset"));
                }
                if(object.has("desc")) {
                    desc = object.getString("desc");
                    ECLogger.d(TAG, "notifyFileSyncResult = " + desc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // For downloads, the whole message string is the offset text.
            offset = InnerUploadProgress.optOffset(message);
        }
        sCallbackProxy.notifyFileSyncResult(optId , uploadData , offset , sync ,reqId , desc);
        ECLogger.d(TAG, "[notifyByteProgress] serialNumber %d: ,status %d , %s , up %b " , optId , status , message , uploadData);
    }

    /******************************************************************
     * 	 以下部分是body逻辑解析 section part
     ********************************************************************/
    private void  handleDelMessage(int optId , int status) throws RemoteException {
        sCallbackProxy.onDeleteMessage(optId , status);
    }


    /**
     * Private static stub that the instance methods call directly to fan each result out to every
     * registered client. Each of its methods wraps a single client call in a
     * ServiceCallbackWrapper.
     */
    private static final IChatServiceCallback.Stub sCallbackProxy =
            new IChatServiceCallback.Stub() {
                // Synchronized because RemoteCallbackList allows only one broadcast at a time.
                // beginBroadcast takes a snapshot of the clients, and finishBroadcast must follow
                // it, which is why it sits in finally.
                private synchronized void broadcastCallback(ServiceCallbackWrapper wrapper) {

                    // INSTANCE is read once into a local. When there is no instance, the result is
                    // dropped without error.
                    final ChatServiceStub service = INSTANCE;
                    final RemoteCallbackList<IChatServiceCallback> callbacks =
                            service == null ? null : service.mCallbackList;
                    if (callbacks == null) {
                        return;
                    }

                    final int N = callbacks.beginBroadcast();
                    try {
                        for (int i = 0; i < N; ++i) {
                            try {
                                final IChatServiceCallback cb = callbacks.getBroadcastItem(i);

                                // A RemoteException from a dead client is ignored and a
                                // RuntimeException is logged, so one failing client does not stop
                                // delivery to the rest.
                                wrapper.call(cb);
                            } catch (RemoteException e) {
                                // The RemoteCallbackList will take care of removing
                                // the dead object for us.
                            } catch (RuntimeException e) {
                                ECLogger.e(TAG, "Caught RuntimeException in broadcast", e);
                            }
                        }
                    } finally {
                        callbacks.finishBroadcast();
                    }
                }

                public final void onSendMessageComplete(final int msgId , final int status,final String msgDesc ,final String reqId) {
                    broadcastCallback(new ServiceCallbackWrapper() {
                        @Override
                        public void call(IChatServiceCallback cb) throws RemoteException {
                            cb.onSendMessageComplete(msgId , status ,msgDesc ,reqId);
                        }
                    });
                }

                public final void onDownloadMessageComplete(final int sessionId, final int err) {
                    broadcastCallback(new ServiceCallbackWrapper() {
                        @Override
                        public void call(IChatServiceCallback cb) throws RemoteException {
                            cb.onDownloadMessageComplete(sessionId, err);
                        }
                    });
                }

                public final void onDeleteMessage(final int sessionId, final int err) {
                    broadcastCallback(new ServiceCallbackWrapper() {
                        @Override
                        public void call(IChatServiceCallback cb) throws RemoteException {
                            cb.onDeleteMessage(sessionId, err);
                        }
                    });
                }

                public final void notifyByteProgress(final int serialNumber
                        , final long totalByte , final long progressByte) {
                    ECLogger.d(TAG, "[notifyByteProgress] msgId :" + serialNumber + " , totalByte:" + totalByte + " ,progressByte:" + progressByte );
                    broadcastCallback(new ServiceCallbackWrapper() {
                        @Override
                        public void call(IChatServiceCallback cb) throws RemoteException {
                            cb.notifyByteProgress(serialNumber, totalByte, progressByte);
                        }
                    });
                }

                public final void notifyFileSyncResult(final int serialNumber, final boolean uploadRequest
                        , final int offset, final int errcode
                        , final String path, final String desc) {

                    broadcastCallback(new ServiceCallbackWrapper() {
                        @Override
                        public void call(IChatServiceCallback cb) throws RemoteException {
                            // A non-empty path that does not start with http is treated as
                            // relative and prefixed with UserAgent.getLVSServer(). For example,
                            // files/a.amr becomes the server address followed by files/a.amr. An
                            // empty path or one starting with http passes unchanged.
                            String url = path;
                            if(!ECSDKUtils.isNullOrNil(path) && !path.startsWith("http")) {
                                url = UserAgent.getLVSServer() + path;
                            }
                            cb.notifyFileSyncResult(serialNumber, uploadRequest, offset, errcode, url , desc);
                        }
                    });
                }

                public final void onRecordingTimeOut(final int msgId,final long filesize) {
                    broadcastCallback(new ServiceCallbackWrapper() {
                        @Override
                        public void call(IChatServiceCallback cb) throws RemoteException {
                            cb.onRecordingTimeOut(msgId, filesize);
                        }
                    });
                }

                public final void onRecordingAmplitude(final int msgId, final double amplitude) {
                    broadcastCallback(new ServiceCallbackWrapper() {
                        @Override
                        public void call(IChatServiceCallback cb) throws RemoteException {
                            cb.onRecordingAmplitude(msgId, amplitude);
                        }
                    });
                }

                public final void onRecordingComplete(final int msgId) {
                    broadcastCallback(new ServiceCallbackWrapper() {
                        @Override
                        public void call(IChatServiceCallback cb) throws RemoteException {
                            cb.onRecordingComplete(msgId);
                        }
                    });
                }

                public final void onChangeVoice(final int msgId , final int status) {
                    broadcastCallback(new ServiceCallbackWrapper() {
                        @Override
                        public void call(IChatServiceCallback cb) throws RemoteException {
                            cb.onChangeVoice(msgId , status);
                        }
                    });
                }

                public final void onSetContactResult(final int requestId , final int status) {
                    broadcastCallback(new ServiceCallbackWrapper() {
                        @Override
                        public void call(IChatServiceCallback cb) throws RemoteException {
                            cb.onSetContactResult(requestId , status);
                        }
                    });
                }

                public final void onGetContactResult(final int requestId , final int status , final String est) {
                    broadcastCallback(new ServiceCallbackWrapper() {
                        @Override
                        public void call(IChatServiceCallback cb) throws RemoteException {
                            cb.onGetContactResult(requestId , status , est);
                        }
                    });
                }

                public final void onQueryMessageReceipt(final int requestId , final int status , final String accountMsg) {
                    broadcastCallback(new ServiceCallbackWrapper() {
                        @Override
                        public void call(IChatServiceCallback cb) throws RemoteException {
                            cb.onQueryMessageReceipt(requestId , status , accountMsg);
                        }
                    });
                }

                public final void onGetRedPacketToken(final int requestId , final String token) {
                    broadcastCallback(new ServiceCallbackWrapper() {
                        @Override
                        public void call(IChatServiceCallback cb) throws RemoteException {
                            cb.onGetRedPacketToken(requestId , token);
                        }
                    });
                }

                public final void onPushDisplayDetailResult(final int requestId , final int status) {
                    broadcastCallback(new ServiceCallbackWrapper() {
                        @Override
                        public void call(IChatServiceCallback cb) throws RemoteException {
                            cb.onPushDisplayDetailResult(requestId , status);
                        }
                    });
                }

            };


    /**
     * Carries one client call so that broadcastCallback can apply it to each registered callback
     * while keeping the begin and finish bookkeeping in one place.
     */
    private interface ServiceCallbackWrapper {
        void call(IChatServiceCallback cb) throws RemoteException;
    }

    /**
     * 以下部分为录音逻辑管理处理  start section part
     */

    /**
     *  录音管理回掉
     */
    private final AudioRecordManager.AudioRecordInnerCallback mInnerCallback = new AudioRecordManager.AudioRecordInnerCallback() {

        @Override
        public void onRecordInit() {}


        // Each amplitude sample is tagged with the serial that startVoiceRecording stored.
        @Override
        public void onRecording(double amplitude) {
            try {
                sCallbackProxy.onRecordingAmplitude(mRecordingSerialNumber, amplitude);
            } catch (RemoteException e) {
                e.printStackTrace();
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException onRecordingAmplitude");
            }
        }

        @Override
        public void onRecordComplete() {
            try {
                // The serial is broadcast first and only then reset to -1, so clients see the
                // recording's own serial and isRecording turns false afterwards.
                sCallbackProxy.onRecordingComplete(mRecordingSerialNumber);
                // 手动关闭
                mRecordingSerialNumber = -1;
            } catch (RemoteException e) {
                e.printStackTrace();
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException onRecordingComplete");
            }
        }

        // The int time segment is widened into the long filesize argument of onRecordingTimeOut.
        // The serial is then cleared, just as on completion.
        public void onRecordTimeout(int timeSegment) {
            try {
                sCallbackProxy.onRecordingTimeOut(mRecordingSerialNumber, timeSegment);
                // 手动关闭
                mRecordingSerialNumber = -1;
            } catch (RemoteException e) {
                e.printStackTrace();
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException onRecordingTimeOut");
            }

        }
    };

    /**
     * Holds the serial from NativeInterface.getSerialNumber while a recording runs. It is 0 before
     * any recording and -1 after one ends or fails to start. isRecording and the record callbacks
     * read it.
     */
    private int mRecordingSerialNumber;

    /**
     * Does nothing without mService. It reuses the record manager kept by YuntxPushCore, or stores
     * the shared AudioRecordManager instance there on first use. It then points that manager's
     * callback at mInnerCallback and hands the manager to mService.
     */
    private void initRecordManager() {
        if(mService == null) {
            return ;
        }
        AudioRecordManager recordManager = YuntxPushCore.getRecordManager();
        if(recordManager == null) {
            recordManager = AudioRecordManager.getInstance();
            YuntxPushCore.setRecordManager(recordManager);
        }
        recordManager.setAudioRecordInnerCallback(mInnerCallback);
        mService.setRecordManager(recordManager);
    }

    /**
     * Kills the callback list so no client is reachable, destroys the native service and closes
     * the sound-touch helper. It clears INSTANCE so later proxy broadcasts are dropped; mService
     * itself stays set.
     */
    public void destroy() {
        if(mCallbackList != null) {
            mCallbackList.kill();
        }

        if(mService != null) {
            mService.destroy();
        }

        if(mSoundTouchService != null) {
            mSoundTouchService.close();
        }

        mSoundTouchService = null;
        INSTANCE = null;
        ECLogger.d(TAG , "ChatServiceStub destroy");
    }
}
