/*
 * Implements the meeting API by forwarding requests to a remote meeting service and routing its
 * replies back to caller listeners. Most requests validate their arguments, wrap the service's
 * return in RetValueSerialNumber and register the listener with CallBackMgr. The nested reply stub
 * later looks that entry up by serial number and posts the listener call to the UI thread. Input
 * errors, refused registration or a thrown RemoteException instead notify the listener at once on
 * the calling thread. Meeting notices go through a separate message stub to one stored
 * OnMeetingListener, and video-view requests keep their listeners in single fields.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoipAccount;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.DispatchController;
import com.yuntongxun.ecsdk.core.IListener;
import com.yuntongxun.ecsdk.core.IVoipBridge;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CallBackMgr;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.service.IMeetingMessageCallback;
import com.yuntongxun.ecsdk.core.service.IMeetingService;
import com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback;
import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECMeetingPageMatch;
import com.yuntongxun.ecsdk.meeting.ECShareDescriptor;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import java.util.List;

/**
 * Holds one service reference, one meeting listener and one listener slot per video-frame request
 * kind. destroy clears these, and methods that reach mService must not be called after it.
 */
public class MeetingController implements ECMeetingManager, IVoipBridge {

    private static final String TAG = ECLogger.getLogger(MeetingController.class);

    /**
     * {@link ECMeetingManager} 回调实例
     */
    protected OnMeetingListener mListener;
    /**
     * Remote meeting service; the constructor rejects null, and after that only destroy sets it to
     * null.
     */
    protected IMeetingService mService;
    /**
     * Obtained from the dispatch controller and cast to CallController; used to check video
     * support and to bind display views to accounts.
     */
    private CallController mCallController;

    /**
     * The controller cast runs before the service null check, so a controller of another type
     * fails with ClassCastException first. A RemoteException while registering the reply stub is
     * only logged, and construction still completes.
     */
    public MeetingController(DispatchController controller, IMeetingService aidl) {
        mCallController = (CallController) controller.getECVoIPCallManager();
        mService = aidl;
        if(mService == null) {
            throw new IllegalArgumentException("IMeetingService null");
        }
        try {
            mService.setCallback(mServiceCallback);
        } catch (RemoteException exception) {
            ECLogger.printErrStackTrace(TAG, exception, "get RemoteException setCallback ");
        }
    }

    /**
     * Unregisters the reply stub and detaches the message stub before dropping the service
     * reference. If either remote call throws, mService keeps its value, but the three listener
     * fields are cleared either way, so later video-frame replies and meeting notices find no
     * listener.
     */
    public void destroy() {
        if (mService != null) {
            try {
                mService.unregisterCallback(mServiceCallback);
                mService.setOnMeetingListener(null);
                mService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mRequestCallback = null;
        mCancelCallback = null;
        mListener = null;
    }

    /**
     * Receives the service's answers to serial-numbered requests. Each handler fetches the
     * CallBackMgr entry for the serial number, checks that its listener has the type this reply
     * expects, and posts the listener call to the UI thread. A missing entry or a listener of
     * another type is only logged and nothing is delivered.
     */
    protected final IMeetingServiceCallback mServiceCallback = new IMeetingServiceCallback.Stub() {

        // Only writes a debug log; it neither removes the CallBackMgr entry nor touches the
        // listener.
        private void notifyCallback(final int serialNum) {
            ECLogger.d(TAG, "notify UI success serialNum %s", serialNum);
        }

        // Type test used by onSelfVideoFrameChanged before it casts the stored listener.
        private boolean isSelfVideoFrameCallback(IListener listener) {
            return listener instanceof OnSelfVideoFrameChangedListener;
        }

        @Override
        public void onMeetingStart(final int serialNumber, final int reason, final String meetingNum) {
            // Create and join requests all register an OnCreateOrJoinMeetingListener, so this one
            // reply serves createMultiMeetingByType, joinMeetingByType and the three
            // createInterPhoneMeeting overloads.
            final CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber);
            if (callback != null && callback.listener instanceof OnCreateOrJoinMeetingListener) {
                final OnCreateOrJoinMeetingListener iMeetingCallback
                        = (OnCreateOrJoinMeetingListener) callback.listener;

                // The listener and reason are captured as finals, and the reason becomes an error
                // object inside the runnable, so buildError and the listener both run on the UI
                // thread.
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        iMeetingCallback.onCreateOrJoinMeeting(ECSDKUtils.buildError(reason), meetingNum);
                    }
                });
                notifyCallback(serialNumber);
            } else {
                ECLogger.e(TAG, "notify ui error , callback %s ", callback);
            }
        }

        @Override
        public void onMeetingOver(final int serialNumber, final int reason, final String meetingNo) {
            final CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber);
            // Dismiss replies serve deleteMultiMeetingByType and deleteInterPhoneMeeting, which
            // both register an OnDeleteMeetingListener; the meeting number reported is the one the
            // service sends, not the one stored in the entry.
            if (callback != null && callback.listener instanceof OnDeleteMeetingListener) {
                final OnDeleteMeetingListener iMeetingCallback
                        = (OnDeleteMeetingListener) callback.listener;

                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        iMeetingCallback.onMeetingDismiss(ECSDKUtils.buildError(reason), meetingNo);
                    }
                });
                notifyCallback(serialNumber);
            } else {
                ECLogger.e(TAG, "notify ui error , callback %s ", callback);
            }
        }

        // Carries no serial number: it answers the third-party member video calls, whose listener
        // sits in onThirdMemberVideoListener. The null check runs inside the runnable, so
        // whichever listener is stored when the post runs gets the result. The error log line is
        // written on every call, including deliveries that succeed.
        @Override
        public void onResult(final int reason) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    if (onThirdMemberVideoListener != null) {
                        onThirdMemberVideoListener.onResult(ECSDKUtils.buildError(reason));
                    }
                }
            });
            ECLogger.e(TAG, "onResult call ui error ");
        }

        // Answers both screenVideoPublish and screenVideoUnPublish. The flag passed to
        // onScreenResult is the one the service returns with the reply, not one kept from the
        // request.
        @Override
        public void onDataResult(final boolean result, final int reason, final int serialNum) {
            final CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNum);
            if (callback != null && callback.listener instanceof OnScreenVideoChangedListener) {
                final OnScreenVideoChangedListener iMeetingCallback
                        = (OnScreenVideoChangedListener) callback.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        iMeetingCallback.onScreenResult(result, ECSDKUtils.buildError(reason));
                    }
                });
                notifyCallback(serialNum);
            } else {
                ECLogger.e(TAG, "notify ui error , callback %s ", callback);
            }
        }

        // Replies to all three inviteMembersJoinToMeeting overloads and to
        // inviteMembersJoinToVoiceMeeting, since each of them registers an
        // OnInviteMembersJoinToMeetingListener.
        @Override
        public void onMeetingInvite(final int serialNumber, final int reason, final String meetingNo) {
            final CallBackMgr.ServiceCallbackEntry callback
                    = CallBackMgr.getServiceCallback(serialNumber);
            if (callback != null && callback.listener instanceof OnInviteMembersJoinToMeetingListener) {
                final OnInviteMembersJoinToMeetingListener iMeetingCallback
                        = (OnInviteMembersJoinToMeetingListener) callback.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        iMeetingCallback.onInviteMembersJoinToMeeting(
                                ECSDKUtils.buildError(reason), meetingNo);
                    }
                });
                notifyCallback(serialNumber);
            } else {
                ECLogger.e(TAG, "notify ui error , callback %s ", callback);
            }
        }

        // Only removeMemberFromMultiMeetingByType registers an OnRemoveMemberFromMeetingListener,
        // building its entry from the meeting number, the removed account and the listener.
        @Override
        public void onMeetingMemberRemove(final int serialNum, final int reason, final String meetingNo) {
            final CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNum);
            if (callback != null && callback.listener instanceof OnRemoveMemberFromMeetingListener) {
                final OnRemoveMemberFromMeetingListener iMeetingCallback
                        = (OnRemoveMemberFromMeetingListener) callback.listener;
                // The service answers with the meeting number; the removed member is the one
                // stored with the request.
                final String member = (String) callback.obj;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        iMeetingCallback.onRemoveMemberFromMeeting(
                                ECSDKUtils.buildError(reason), member);
                    }
                });
                notifyCallback(serialNum);
            } else {
                ECLogger.e(TAG, "notify ui error , callback %s ", callback);
            }
        }

        // The cast throws ClassCastException if the entry holds another listener type, so
        // onIntercomMicState checks the type before calling this.
        private void postControlIntercomMic(final CallBackMgr.ServiceCallbackEntry callback,
                                            final int reason, final String speaker) {
            final OnControlMicInInterPhoneListener iMeetingCallback
                    = (OnControlMicInInterPhoneListener) callback.listener;

            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    iMeetingCallback.onControlMicState(ECSDKUtils.buildError(reason),
                            speaker);
                }
            });
        }

        // Same contract as postControlIntercomMic: the caller must have confirmed the entry holds
        // an OnReleaseMicInInterPhoneListener.
        private void postReleaseIntercomMic(final CallBackMgr.ServiceCallbackEntry callback,
                                            final int reason) {
            final OnReleaseMicInInterPhoneListener iMeetingCallback
                    = (OnReleaseMicInInterPhoneListener) callback.listener;

            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    iMeetingCallback.onReleaseMicState(ECSDKUtils.buildError(reason));
                }
            });
        }

        // Control and release requests share this reply. The first guard drops entries holding
        // neither mic listener; isControl must then agree with the listener type. Example:
        // isControl true with an entry from releaseMicInInterPhoneMeeting holds an
        // OnReleaseMicInInterPhoneListener, so it falls to the final else and is only logged.
        @Override
        public void onIntercomMicState(int serialNum, final int reason, boolean isControl,
                                       final String speaker) {
            CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNum);
            if (callback == null || !isInterPhoneCallback(callback.listener)) {
                ECLogger.e(TAG, "notify ui error , callback null");
                return;
            }

            if (isControl && callback.listener instanceof OnControlMicInInterPhoneListener) {
                postControlIntercomMic(callback, reason, speaker);
                notifyCallback(serialNum);
            } else if (!isControl && callback.listener instanceof OnReleaseMicInInterPhoneListener) {
                postReleaseIntercomMic(callback, reason);
                notifyCallback(serialNum);
            } else {
                ECLogger.e(TAG, "notify UI error serialNum %s", serialNum);
            }
        }

        // True for either intercom mic listener type; matching against isControl happens in the
        // caller.
        private boolean isInterPhoneCallback(IListener listener) {
            if(listener instanceof OnControlMicInInterPhoneListener
                    || listener instanceof OnReleaseMicInInterPhoneListener) {
                return true;
            }
            return false;
        }

        // Replies to publishSelfVideoFrameInVideoMeeting and
        // cancelPublishSelfVideoFrameInVideoMeeting; isPublish comes from the service. This
        // handler posts the listener call without calling notifyCallback.
        @Override
        public void onSelfVideoFrameChanged(int serialNum, final int reason, final boolean isPublish) {

            final CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNum);
            if(callback == null ) {
                ECLogger.e(TAG , "notify ui error , callback null");
                return;
            }
            // Both failed checks log the same text, so in the log a type mismatch reads the same
            // as a missing entry.
            if(!isSelfVideoFrameCallback(callback.listener)) {
                ECLogger.e(TAG , "notify ui error , callback null");
                return;
            }

            final OnSelfVideoFrameChangedListener cb
                    = (OnSelfVideoFrameChangedListener) callback.listener;

            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onSelfVideoFrameChanged(isPublish, ECSDKUtils.buildError(reason));
                }
            });
        }

        // Not serial-numbered: isRequest picks the single mRequestCallback or mCancelCallback
        // slot, so only the latest listener of that kind is told. Example: two
        // requestMemberVideoInVideoMeeting calls in a row leave the second listener in the slot,
        // and replies for both accounts reach it, told apart only by conferenceId and account.
        @Override
        public void onObtainMemberVideoFrame(final int reason,final boolean isRequest,
                                             final String conferenceId , final String account) {

            final OnMemberVideoFrameChangedListener iCallback = getCallback(isRequest);
            if(iCallback == null) {
                ECLogger.e(TAG, "notify ui error , callback null");
                return;
            }
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    iCallback.onMemberVideoFrameChanged(isRequest,
                            ECSDKUtils.buildError(reason), conferenceId, account);
                }
            });
        }

        // Reads the outer fields when the reply arrives, not when the request was made, so after
        // destroy nulls both slots later replies stop at the null check.
        private OnMemberVideoFrameChangedListener getCallback(boolean isRequest) {
            if(isRequest) {
                return mRequestCallback;
            } else {
                return mCancelCallback;
            }
        }

        // Answers queryMeetingMembersByType. A null QueryResult gives a null member list, not an
        // empty one, so the listener can receive null on success as well as on failure.
        @Override
        public void onQueryMeetingMembers(int serialNum, final int reason, QueryResult result) {
            final CallBackMgr.ServiceCallbackEntry cb = CallBackMgr.getServiceCallback(serialNum);
            if(cb == null) {
                ECLogger.e(TAG, "notify ui error , callback %s ", cb);
                return;
            }

            if(!(cb.listener instanceof OnQueryMeetingMembersListener)) {
                ECLogger.e(TAG, "notify ui error , callback %s ", cb);
                return;
            }

            // getValue is read here, before the post, so the runnable captures the list itself
            // rather than the QueryResult.
            final List members = result != null ? result.getValue() : null;
            final OnQueryMeetingMembersListener iCallback
                    = (OnQueryMeetingMembersListener) cb.listener;

            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    iCallback.onQueryMeetingMembers(ECSDKUtils.buildError(reason), members);
                }
            });
        }

        // Shared by listPageMultiMeetingsByType and listAllMultiMeetingsByType, which call the
        // same service method; the two are told apart only by the stored listener's type, with the
        // page listener tested first.
        @Override
        public void onQueryMeetings(final int serialNumber, final int reason,
                                    final List<ECMeeting> meetings) {
            CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber);
            if(callback == null) {
                ECLogger.e(TAG, "notify ui error , callback %s ", callback);
                return;
            }

            // A paged listing gets the same reply; no paging totals come back with it.
            if(callback.listener instanceof OnListPageMeetingsListener) {
                final OnListPageMeetingsListener pageCb = (OnListPageMeetingsListener) callback.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        pageCb.onListAllMeetings(ECSDKUtils.buildError(reason), null, meetings);
                    }
                });
                // Returning here keeps a page listener from also being tested as an
                // OnListAllMeetingsListener, so a listener implementing both interfaces is called
                // once, through the page form.
                return;
            }

            if(!(callback.listener instanceof OnListAllMeetingsListener)) {
                ECLogger.e(TAG, "notify ui error , callback %s ", callback);
                return;
            }

            final OnListAllMeetingsListener cb = (OnListAllMeetingsListener) callback.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onListAllMeetings(ECSDKUtils.buildError(reason), meetings);
                }
            });
        }

        // Answers setMemberSpeakListen. The second listener argument is the entry's arg field as
        // CallBackMgr holds it, read when the runnable runs on the UI thread.
        @Override
        public void onSetMemberSpeakListen(int serialNumber, final int reason) {
            final CallBackMgr.ServiceCallbackEntry iCallback = CallBackMgr.getServiceCallback(serialNumber);
            if(iCallback == null) {
                ECLogger.e(TAG, "notify ui error , callback %s ", iCallback);
                return;
            }

            if(!(iCallback.listener instanceof OnSetMemberSpeakListenListener)) {
                ECLogger.e(TAG, "notify ui error , callback %s ", iCallback);
                return;
            }

            OnSetMemberSpeakListenListener cb = (OnSetMemberSpeakListenListener) iCallback.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onSetMemberSpeakListenResult(ECSDKUtils.buildError(reason), iCallback.arg);
                }
            });
        }

        // Handled exactly like onQueryMeetingMembers and delivered through the same listener
        // method, so a caller of queryMeetingMembersByType cannot tell which of the two reply
        // kinds it received.
        @Override
        public void onQueryVoiceMeetingMembers(int serialNum, final int reason,
                                               QueryResult result) {
            final CallBackMgr.ServiceCallbackEntry cb = CallBackMgr.getServiceCallback(serialNum);
            if(cb == null) {
                ECLogger.e(TAG, "notify ui error , callback %s ", cb);
                return;
            }

            if(!(cb.listener instanceof OnQueryMeetingMembersListener)) {
                ECLogger.e(TAG, "notify ui error , callback %s ", cb);
                return;
            }

            final List members = result != null ? result.getValue() : null;
            final OnQueryMeetingMembersListener iCallback
                    = (OnQueryMeetingMembersListener) cb.listener;

            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    iCallback.onQueryMeetingMembers(ECSDKUtils.buildError(reason), members);
                }
            });
        }
    };

    /**
     * Receives meeting notices once setOnMeetingListener has handed this stub to the service. Each
     * notice is forwarded to mListener on the UI thread; the listener is checked again inside
     * every runnable because destroy or another setOnMeetingListener call can change it before the
     * post runs.
     */
    protected final IMeetingMessageCallback sMessageCallback = new IMeetingMessageCallback.Stub() {

        @Override
        public void onReceiveMeetingMsg(String type, NoticeEntry entry) {
            // Checked before the type is parsed, so notices arriving before setOnMeetingListener
            // or after destroy are dropped with only a log line.
            if (mListener == null) {
                ECLogger.e(TAG, "notify ui fail , cb null");
                return;
            }

            ECMeetingType meetingType;
            if (ECSDKUtils.isNullOrNil(type)) {
                ECLogger.e(TAG, "meeting type null");
                return;
            } else {
                // valueOf needs the exact enum constant name, the same form requests send with
                // type.name(); a name that matches no constant throws IllegalArgumentException out
                // of this method.
                meetingType = ECMeetingType.valueOf(type);
            }

            // Each meeting type expects its own message class inside the entry, and MEETING_SHARED
            // notices are cast to the video message class; any other type is ignored without a
            // log.
            if(meetingType == ECMeetingType.MEETING_INTERCOM) {
                onReceiveInterPhoneMeetingMsg((ECInterPhoneMeetingMsg) entry.getValue());
            } else if(meetingType == ECMeetingType.MEETING_MULTI_VOICE) {
                onReceiveVoiceMeetingMsg((ECVoiceMeetingMsg) entry.getValue());
            } else if(meetingType == ECMeetingType.MEETING_MULTI_VIDEO
                    || meetingType == ECMeetingType.MEETING_SHARED) {
                onReceiveVideoMeetingMsg((ECVideoMeetingMsg) entry.getValue());
            }
        }

        // Passes the permission string straight to the listener; no type routing or entry lookup
        // applies.
        @Override
        public void onMeetingPermission(final String permission) {

            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    if (!isCallbackNil(mListener)) {
                        mListener.onMeetingPermission(permission);
                        ECLogger.d(TAG, "notify ui success");
                    }
                }
            });
        }

        // Ratio changes are forwarded the same way as permission notices, with the null check
        // inside the runnable.
        @Override
        public void onVideoRatioChanged(final VideoRatio sRatio) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    if (!isCallbackNil(mListener)) {
                        mListener.onVideoRatioChanged(sRatio);
                        ECLogger.d(TAG, "notify ui success");
                    }
                }
            });
        }

        // Reached through the type dispatch in onReceiveMeetingMsg, which has already cast the
        // entry value to the intercom message class.
        public void onReceiveInterPhoneMeetingMsg(final ECInterPhoneMeetingMsg msg) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    if (!isCallbackNil(mListener)) {
                        mListener.onReceiveInterPhoneMeetingMsg(msg);
                        ECLogger.d(TAG, "notify ui success");
                    }
                }
            });
        }

        public void onReceiveVoiceMeetingMsg(final ECVoiceMeetingMsg msg) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    if (!isCallbackNil(mListener)) {
                        mListener.onReceiveVoiceMeetingMsg(msg);
                        ECLogger.d(TAG, "notify ui success");
                    }
                }
            });
        }

        public void onReceiveVideoMeetingMsg(final ECVideoMeetingMsg msg) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    if (!isCallbackNil(mListener)) {
                        mListener.onReceiveVideoMeetingMsg(msg);
                        ECLogger.d(TAG, "notify ui success");
                    }
                }
            });
        }

        // Assigns and tests in one expression: nil is true for a null listener, which is also
        // logged, and the flag is returned in both cases.
        private boolean isCallbackNil(OnMeetingListener listener) {
            boolean nil;
            if (nil = listener == null) {
                ECLogger.e(TAG, "notify ui fail , cb null");
            }
            return nil;
        }
    };
    /**
     * Single slot for the third-party member video listener; each request or cancel call replaces
     * it, and onResult reads it when the service reports back.
     */
    private ECVoIPCallManager.OnThirdMemberVideoListener onThirdMemberVideoListener;

    /**
     * The tone is sent as its ordinal plus one, so the first ToneModeInterPhone constant goes out
     * as 1 and the second as 2. Success is reported later through onMeetingStart; every other
     * outcome is reported here with a null meeting number.
     */
    @Override
    public void createInterPhoneMeeting(final String[] members,
                                        final ECCreateMeetingParams.ToneModeInterPhone inphoneTone,
                                        final boolean isCalling,
                                        final OnCreateOrJoinMeetingListener listener) {
        // Only a null array is rejected, with code 170002 and a fixed message; an empty array is
        // sent to the service as it is.
        if(members == null) {
            ECLogger.e(TAG , "create Inter phone error ,members null ");
            if(isCallbackAvailable(listener)) {
                listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(170002, "会议成员为空"), null);
            }
            return;
        }

        // The -1 is always overwritten before use: by the service's return value when registration
        // is refused, or by 170013 when the remote call throws.
        int result = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.createInterPhoneMeeting(members, inphoneTone.ordinal() + 1 , isCalling));

            // When putServiceCallback returns true the method returns and the reply is expected
            // through onMeetingStart, which finds the entry by the same serial number. When it
            // returns false, control falls through and the RetValueSerialNumber's return value is
            // reported to the listener at once.
            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    ECMeetingType.MEETING_INTERCOM, listener))) {
                ECLogger.d(TAG , "create inter phone success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }
            result = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            result = 170013;
            ECLogger.printErrStackTrace(TAG , e , "get RemoteException on createInterPhoneMeeting");
        }
        // Failure callbacks on this path run synchronously on the caller's thread, while replies
        // from the service are posted to the UI thread by the reply stub.
        if(isCallbackAvailable(listener)) {
            listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(result), null);
        }
    }

    /**
     * Deletes through the generic delete call with the intercom type name; member is sent as the
     * meeting identifier and echoed back to the listener on every failure path. The dismiss reply
     * arrives in onMeetingOver.
     */
    @Override
    public void deleteInterPhoneMeeting(String member,
                                        final OnDeleteMeetingListener listener) {
        if(ECSDKUtils.isNullOrNil(member)) {
            if(isCallbackAvailable(listener)) {
                listener.onMeetingDismiss(ECSDKUtils.buildError(170002,
                        "会议类型或者会议号为空"), member);
            }
            return;
        }
        int result = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.deleteMultiMeetingByType(
                            ECMeetingType.MEETING_INTERCOM.name(), member));

            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    member, ECMeetingType.MEETING_INTERCOM, listener))) {
                ECLogger.d(TAG , "del multi meeting success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }
            result = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            result = 170013;
            ECLogger.printErrStackTrace(TAG , e, "get RemoteException on deleteInterphone");
        }
        if(isCallbackAvailable(listener)) {
            listener.onMeetingDismiss(ECSDKUtils.buildError(result), member);
        }
    }

    /**
     * The listener is stored before the remote call, so even if registering sMessageCallback
     * throws, the new listener is kept and serves any earlier registration of the same stub.
     * Passing null clears mListener, and the stub then drops incoming notices.
     */
    @Override
    public void setOnMeetingListener(OnMeetingListener listener) {
        try {
            mListener = listener;
            mService.setOnMeetingListener(sMessageCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
            ECLogger.printErrStackTrace(TAG , e, "get RemoteException on set MeetingListener");
        }
    }

    /**
     * True only for video or shared meeting types when the call controller reports no video
     * support. Example: MEETING_MULTI_VOICE makes the first operand false, so isSupportVideo is
     * never asked and the result is false.
     */
    private boolean isNotSupportVideoRequest(final ECMeetingType multiType) {
        return (multiType == ECMeetingType.MEETING_MULTI_VIDEO
                || multiType == ECMeetingType.MEETING_SHARED)
                && !mCallController.isSupportVideo();
    }

    /**
     * Checks run in order, null params first and then video support, reporting 170002 or 171005
     * synchronously with a null meeting number. Valid requests are sent with the type's enum name,
     * and the reply comes back through onMeetingStart.
     */
    @Override
    public void createMultiMeetingByType(final ECCreateMeetingParams params,
                                         final ECMeetingType type,
                                         final OnCreateOrJoinMeetingListener listener) {
        if(params == null) {
            ECLogger.e(TAG ,"create meeting error, params null");
            if(isCallbackAvailable(listener)) {
                listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(170002), null);
            }
            return;
        }

        if(isNotSupportVideoRequest(type)) {
            ECLogger.e(TAG ,"create meeting error, not support video");
            if(isCallbackAvailable(listener)) {
                listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(171005), null);
            }
            return;
        }
        int resultCode = -1;
        // The public params are turned into MeetingParams for the service; when no voice mode was
        // set, ONLY_BACKGROUND is filled in, so the service never gets a null voice mode from this
        // method.
        MeetingParams mParams = MeetingParams.create(params);
        if(mParams.getVoiceMod() == null) {
            mParams.setVoiceMod(ECCreateMeetingParams.ToneMode.ONLY_BACKGROUND);
        }
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.createMultiMeetingByType(mParams, type.name()));

            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    type, listener))) {
                ECLogger.d(TAG , "create multi success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }
            resultCode = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            resultCode = 170013;
            ECLogger.printErrStackTrace(TAG , e , "get RemoteException on createMultiMeetingByType");
        }

        if(isCallbackAvailable(listener)) {
            listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(resultCode), null);
        }
    }

    /**
     * Synchronous: returns the service's integer directly, or -1 when the remote call throws.
     */
    @Override
    public int setLocalShareDevice(String shareID, boolean share) {
        try {
            return mService.setLocalShareDevice(shareID, share);
        } catch (RemoteException e) {
            return -1;
        }
    }

    /**
     * No result reaches the caller, and a RemoteException is swallowed without even a log line, so
     * a failed call leaves no trace.
     */
    @Override
    public void setShare(String data) {
        try {
            mService.setShare(ECSDKUtils.nullAsNil(data));
        } catch (RemoteException e) {
        }
    }

    /**
     * A null or empty key returns null without any remote call; null is also returned when the
     * call throws, so callers cannot tell a missing value from a failed call.
     */
    @Override
    public String getMeetingValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return mService.getValue(key);
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * Same checks and reply path as createMultiMeetingByType, with the meeting number also stored
     * in the entry; meetingPass is not checked and may be null.
     */
    @Override
    public void joinMeetingByType(String meetingNo,
                                  String meetingPass,
                                  final ECMeetingType meetingType,
                                  final OnCreateOrJoinMeetingListener listener) {

        if(ECSDKUtils.isNullOrNil(meetingNo) || meetingType == null) {
            ECLogger.e(TAG ,"join meeting error, meetingNo %s , meetingType %s",meetingNo , meetingType);
            if(isCallbackAvailable(listener)) {
                listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(170002), null);
            }
            return;
        }

        if(isNotSupportVideoRequest(meetingType)) {
            ECLogger.e(TAG ,"join meeting error, not support video");
            if(isCallbackAvailable(listener)) {
                listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(171005), null);
            }
            return;
        }

        int resultCode = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.joinMeetingByType(meetingNo,meetingPass,meetingType.name()));

            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    meetingNo, meetingType, listener))) {
                ECLogger.d(TAG , "join multi success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }
            resultCode = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            resultCode = 170013;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on joinMeetingByType");
        }
        if(isCallbackAvailable(listener)) {
            listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(resultCode), null);
        }
    }

    /**
     * Delegates unchanged to the four-argument inviteMembersJoinToMeeting; nothing in the request
     * marks the meeting as a voice meeting.
     */
    @Override
    public void inviteMembersJoinToVoiceMeeting(String meetingNo, String[] members,
                                                boolean isCalling,
                                                final OnInviteMembersJoinToMeetingListener listener) {
        inviteMembersJoinToMeeting(meetingNo , members , isCalling , listener);
    }
    /**
     * Rejects a blank meeting number or a null member array with 170002, while an empty array is
     * sent. Replies arrive through onMeetingInvite, and every synchronous failure echoes meetingNo
     * back to the listener.
     */
    @Override
    public void inviteMembersJoinToMeeting(String meetingNo, String[] members,
                                           boolean isCalling,
                                           final OnInviteMembersJoinToMeetingListener listener) {

        if(ECSDKUtils.isNullOrNil(meetingNo) || members == null) {
            ECLogger.e(TAG ,"invite meeting member error, meetingNo %s , members %s",meetingNo , members);
            if(isCallbackAvailable(listener)) {
                listener.onInviteMembersJoinToMeeting(ECSDKUtils.buildError(170002), meetingNo);
            }
            return;
        }

        int resultCode = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.inviteMembersJoinToMeeting(meetingNo, members, isCalling));

            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    meetingNo, listener))) {
                ECLogger.d(TAG , "invite members success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }
            resultCode = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            resultCode = 170013;
            ECLogger.printErrStackTrace(TAG , e , "get RemoteException on inviteMembersJoinToMeeting");
        }

        if(isCallbackAvailable(listener)) {
            listener.onInviteMembersJoinToMeeting(ECSDKUtils.buildError(resultCode), meetingNo);
        }
    }

    /**
     * Same flow as the four-argument overload, but the request goes to
     * inviteMembersJoinToMeetingAfter together with the bell, wait, resource and alarm options,
     * none of which are checked here.
     */
    @Override
    public void inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean isCalling,
                                           boolean needBell, boolean needWait,
                                           String resource,
                                           String alarmbell , String alarmback,
                                           final OnInviteMembersJoinToMeetingListener listener) {

        if(ECSDKUtils.isNullOrNil(meetingNo) || members == null) {
            ECLogger.e(TAG ,"invite meeting member error, meetingNo %s , members %s",meetingNo , members);
            if(isCallbackAvailable(listener)) {
                listener.onInviteMembersJoinToMeeting(ECSDKUtils.buildError(170002), meetingNo);
            }
            return;
        }

        int resultCode = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.inviteMembersJoinToMeetingAfter(meetingNo, members, isCalling,needBell , needWait , resource , alarmbell , alarmback));

            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    meetingNo, listener))) {
                ECLogger.d(TAG , "invite members success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }
            resultCode = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            resultCode = 170013;
            ECLogger.printErrStackTrace(TAG , e , "get RemoteException on inviteMembersJoinToMeeting");
        }

        if(isCallbackAvailable(listener)) {
            listener.onInviteMembersJoinToMeeting(ECSDKUtils.buildError(resultCode), meetingNo);
        }
    }

    /**
     * Variant that sends the resource and alarm strings without the bell and wait flags, through
     * inviteMembersJoinToMeetingAddExtra; validation, return codes and reply routing match the
     * other invite overloads.
     */
    @Override
    public void inviteMembersJoinToMeeting(final String meetingNo, final String[] members,
                                           final boolean isCalling , final String resource,
                                           final String alarmbell, final String alarmback,
                                           OnInviteMembersJoinToMeetingListener listener) {
        if (ECSDKUtils.isNullOrNil(meetingNo) || members == null) {
            ECLogger.e(TAG, "invite meeting member error, meetingNo %s , " +
                    "members %s", meetingNo, members);
            if (isCallbackAvailable(listener)) {
                listener.onInviteMembersJoinToMeeting(ECSDKUtils.buildError(170002), meetingNo);
            }
            return;
        }

        int resultCode = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.inviteMembersJoinToMeetingAddExtra(meetingNo,
                            members, isCalling, resource, alarmbell, alarmback));

            if (CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    meetingNo, listener))) {
                ECLogger.d(TAG, "invite members success serialNumber %d ",
                        serialNumber.getSerialNum());
                return;
            }
            resultCode = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            resultCode = 170013;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on inviteMembersJoinToMeeting");
        }

        if (isCallbackAvailable(listener)) {
            listener.onInviteMembersJoinToMeeting(ECSDKUtils.buildError(resultCode), meetingNo);
        }
    }

    /**
     * Meeting number and type are both required. The service may answer through
     * onQueryMeetingMembers or onQueryVoiceMeetingMembers; either way the listener receives a raw
     * list, which is null on every synchronous failure.
     */
    @Override
    public void queryMeetingMembersByType(String meetingNo, final ECMeetingType meetingType,
                                          final OnQueryMeetingMembersListener<? extends ECMeetingMember> listener) {

        if(ECSDKUtils.isNullOrNil(meetingNo) || meetingType == null) {
            ECLogger.e(TAG ,"query meeting members error, meetingNo %s , meetingType %s",meetingNo , meetingType);
            if(isCallbackAvailable(listener)) {
                listener.onQueryMeetingMembers(ECSDKUtils.buildError(170002,
                        "会议类型或者会议号为空"), null);
            }
            return;
        }

        int resultCode = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.queryMeetingMembersByType(meetingNo, meetingType.name()));

            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    meetingNo, meetingType, listener))) {
                ECLogger.d(TAG , "query meeting members success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }
            resultCode = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            resultCode = 170013;
            ECLogger.printErrStackTrace(TAG , e, "get RemoteException on queryMeetingMembersByType");
        }
        if(isCallbackAvailable(listener)) {
            listener.onQueryMeetingMembers(ECSDKUtils.buildError(resultCode), null);
        }
    }

    /**
     * Checks type and page match but not meetingNo, which may be null and is forwarded as it is.
     * Page, size and order come from pageMatch and go to the same service call that
     * listAllMultiMeetingsByType uses. Synchronous failures pass null for both the paging data and
     * the list.
     */
    @Override
    public void listPageMultiMeetingsByType(String meetingNo,
                                            ECMeetingType meetingType,
                                            ECMeetingPageMatch pageMatch,
                                            final OnListPageMeetingsListener<? extends ECMeeting> listener) {
        if(meetingType == null || pageMatch == null) {
            ECLogger.e(TAG , "query meetings error,meetingType null");
            if(isCallbackAvailable(listener)) {
                listener.onListAllMeetings(ECSDKUtils.buildError(170002,
                        "会议类型或者会议号为空"), null , null);
            }
            return;
        }

        int page = pageMatch.getPage();
        int pageSize = pageMatch.getPageSize();
        boolean isAsc = pageMatch.isAsc();

        int resultCode = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.listAllMultiMeetingsByType(meetingNo, meetingType.name(), page, pageSize, isAsc));

            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    meetingType, listener))) {
                ECLogger.d(TAG , "query multi meetings success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }
            resultCode = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            resultCode = 170013;
            ECLogger.printErrStackTrace(TAG , e, "get RemoteException on listAllMultiMeetingsByType");
        }

        if(isCallbackAvailable(listener)) {
            listener.onListAllMeetings(ECSDKUtils.buildError(resultCode), null , null);
        }
    }

    /**
     * Sends page -1, page size -1 and ascending order in place of a page match. The reply arrives
     * in onQueryMeetings and reaches this listener only if it is not also an
     * OnListPageMeetingsListener.
     */
    @Override
    public void listAllMultiMeetingsByType(String meetingNo, ECMeetingType meetingType,
                                           OnListAllMeetingsListener<? extends ECMeeting> listener) {

        if(meetingType == null) {
            ECLogger.e(TAG , "query meetings error,meetingType null");
            if(isCallbackAvailable(listener)) {
                listener.onListAllMeetings(ECSDKUtils.buildError(170002,
                        "会议类型或者会议号为空"), null);
            }
            return;
        }

        int resultCode = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.listAllMultiMeetingsByType(meetingNo, meetingType.name(), -1, -1, true));

            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    meetingType, listener))) {
                ECLogger.d(TAG , "query multi meetings success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }
            resultCode = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            resultCode = 170013;
            ECLogger.printErrStackTrace(TAG , e, "get RemoteException on listAllMultiMeetingsByType");
        }

        if(isCallbackAvailable(listener)) {
            listener.onListAllMeetings(ECSDKUtils.buildError(resultCode), null);
        }
    }

    /**
     * Synchronous: returns the service's answer, or false for a null type or a remote failure, so
     * false alone does not tell which of the three happened.
     */
    @Override
    public boolean exitMeeting(ECMeetingType meetingType) {
        if(meetingType == null) {
            ECLogger.e(TAG , "exit meeting error,meetingType null");
            return false;
        }
        try {
            return mService.exitMeeting(meetingType.name());
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG , e, "get RemoteException on exitMeeting");
            return false;
        }
    }

    /**
     * Type and meeting number are both required and both go into the entry; the dismiss reply
     * arrives in onMeetingOver, and synchronous failures echo meetingNo.
     */
    @Override
    public void deleteMultiMeetingByType(final ECMeetingType meetingType,
                                         String meetingNo,
                                         final OnDeleteMeetingListener listener) {
        if(meetingType == null || ECSDKUtils.isNullOrNil(meetingNo)) {
            ECLogger.e(TAG , "query meetings error ,meetingNo %s , meetingType %s",meetingNo , meetingType);
            if(isCallbackAvailable(listener)) {
                listener.onMeetingDismiss(ECSDKUtils.buildError(170002,
                        "会议类型或者会议号为空"), meetingNo);
            }
            return;
        }

        int resultCode = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.deleteMultiMeetingByType(meetingType.name(), meetingNo));

            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    meetingNo, meetingType, listener))) {
                ECLogger.d(TAG , "del multi meeting success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }
            resultCode = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            resultCode = 170013;
            ECLogger.printErrStackTrace(TAG , e, "get RemoteException on deleteMultiMeetingByType");
        }

        if(isCallbackAvailable(listener)) {
            listener.onMeetingDismiss(ECSDKUtils.buildError(resultCode), meetingNo);
        }
    }

    /**
     * Type, meeting number and the account to remove must all be non-blank, each failure reporting
     * 170002 with that account. isCalling is forwarded without checks, and the entry keeps the
     * removed account for onMeetingMemberRemove.
     */
    @Override
    public void removeMemberFromMultiMeetingByType(final ECMeetingType meetingType,
                                                   String meetingNo, final String otherMember,
                                                   boolean isCalling,
                                                   final OnRemoveMemberFromMeetingListener listener) {
        if(meetingType == null || ECSDKUtils.isNullOrNil(meetingNo)
                || ECSDKUtils.isNullOrNil(otherMember)) {
            ECLogger.e(TAG , "query meetings error ,meetingNo %s , meetingType %s , removeMember %s ",meetingNo , meetingType , otherMember);
            if(isCallbackAvailable(listener)) {
                listener.onRemoveMemberFromMeeting(ECSDKUtils.buildError(170002,
                        "会议类型或者会议号为空"), otherMember);
            }
            return;
        }

        int resultCode = -1;

        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.removeMemberFromMultiMeetingByType(meetingType.name(),
                            meetingNo, otherMember, isCalling));

            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    meetingNo, otherMember, listener))) {
                ECLogger.d(TAG , "del multi meeting member success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }
            resultCode = serialNumber.getRetvalue();

        } catch (RemoteException e) {
            resultCode = 170013;
            ECLogger.printErrStackTrace(TAG , e, "get RemoteException on removeMemberFromMultiMeetingByType");
        }

        if(isCallbackAvailable(listener)) {
            listener.onRemoveMemberFromMeeting(ECSDKUtils.buildError(resultCode), otherMember);
        }
    }

    /**
     * Sends tone code 2 and isCalling true; 2 equals what the tone overloads send for the
     * ToneModeInterPhone constant at ordinal 1, since 1 + 1 = 2.
     */
    @Override
    public void createInterPhoneMeeting(final String[] members,
                                        final OnCreateOrJoinMeetingListener listener) {

        if(members == null) {
            ECLogger.e(TAG , "create Inter phone error ,members null ");
            if(isCallbackAvailable(listener)) {
                listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(170002, "会议成员为空"), null);
            }
            return;
        }

        int result = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.createInterPhoneMeeting(members, 2 , true));

            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    ECMeetingType.MEETING_INTERCOM, listener))) {
                ECLogger.d(TAG , "create inter phone success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }
            result = serialNumber.getRetvalue();
        } catch (RemoteException e) {

            result = 170013;
            ECLogger.printErrStackTrace(TAG , e , "get RemoteException on createInterPhoneMeeting");
        }
        if(isCallbackAvailable(listener)) {
            listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(result), null);
        }
    }

    /**
     * Same as the four-argument overload with isCalling fixed to true; the tone is still sent as
     * its ordinal plus one.
     */
    @Override
    public void createInterPhoneMeeting(final String[] members, final ECCreateMeetingParams.ToneModeInterPhone inphoneTone,
                                        final OnCreateOrJoinMeetingListener listener) {
        if(members == null) {
            ECLogger.e(TAG , "create Inter phone error ,members null ");
            if(isCallbackAvailable(listener)) {
                listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(170002, "会议成员为空"), null);
            }
            return;
        }

        int result = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.createInterPhoneMeeting(members, inphoneTone.ordinal() + 1, true));

            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    ECMeetingType.MEETING_INTERCOM, listener))) {
                ECLogger.d(TAG , "create inter phone success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }
            result = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            result = 170013;
            ECLogger.printErrStackTrace(TAG , e , "get RemoteException on createInterPhoneMeeting");
        }
        if(isCallbackAvailable(listener)) {
            listener.onCreateOrJoinMeeting(ECSDKUtils.buildError(result), null);
        }
    }

    /**
     * Asks for the intercom microphone with controlIntercomMic(true, ...); the reply comes through
     * onIntercomMicState with isControl set. The blank-input failure reports a null speaker, while
     * the registration and remote failures report interphoneNumber.
     */
    @Override
    public void controlMicInInterPhoneMeeting(String interphoneNumber,
                                              final OnControlMicInInterPhoneListener listener) {
        if(ECSDKUtils.isNullOrNil(interphoneNumber)) {
            ECLogger.e(TAG , "control Inter phone mic error ,meetingNo null ");
            if(isCallbackAvailable(listener)) {
                listener.onControlMicState(ECSDKUtils.buildError(170002), null);
            }
            return;
        }

        int result = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.controlIntercomMic(true, interphoneNumber));

            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    interphoneNumber, listener))) {
                ECLogger.d(TAG , "control inter phone mic success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }
            result = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            result = 170013;
            ECLogger.printErrStackTrace(TAG , e , "get RemoteException on controlMicInInterPhoneMeeting");
        }
        if(isCallbackAvailable(listener)) {
            listener.onControlMicState(ECSDKUtils.buildError(result), interphoneNumber);
        }
    }

    /**
     * Same remote call with false; the reply must come back with isControl false to reach this
     * listener, since onIntercomMicState matches the flag against the listener type.
     */
    @Override
    public void releaseMicInInterPhoneMeeting(String meetingNo,
                                              final OnReleaseMicInInterPhoneListener listener) {
        if(ECSDKUtils.isNullOrNil(meetingNo)) {
            ECLogger.e(TAG ,"control Inter phone mic error ,meetingNo null ");
            if(isCallbackAvailable(listener)) {
                listener.onReleaseMicState(ECSDKUtils.buildError(170002, "会议类型或者会议号为空"));
            }
            return;
        }

        int result = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.controlIntercomMic(false, meetingNo));

            if (CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    meetingNo, listener))) {
                ECLogger.d(TAG, "release inter phone mic success serialNumber %d ",
                        serialNumber.getSerialNum());
                return;
            }
            result = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            result = 170013;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on releaseMicInInterPhoneMeeting");
        }
        if (isCallbackAvailable(listener)) {
            listener.onReleaseMicState(ECSDKUtils.buildError(result));
        }
    }

    /**
     * Publishes the described share and stores the descriptor's meeting id with the listener; the
     * reply arrives in onDataResult. Synchronous failures report true as the first argument of
     * onScreenResult, the publish direction.
     */
    @Override
    public void screenVideoPublish(ECShareDescriptor desp,
                                   OnScreenVideoChangedListener listener) {

        if(desp == null) {
            if(isCallbackAvailable(listener)) {
                listener.onScreenResult(true , ECSDKUtils.buildError(170002));
            }
            return;
        }

        int result = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.publishData(desp));

            if (CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    desp.getMeetingId(), listener))) {
                ECLogger.d(TAG, "screenVideoPublish success serialNumber %d ",
                        serialNumber.getSerialNum());
                return;
            }
            result = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            result = 170013;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on screenVideoPublish");
        }

        if (isCallbackAvailable(listener)) {
            listener.onScreenResult(true, ECSDKUtils.buildError(result));
        }
    }

    /**
     * Mirror of screenVideoPublish built on cancelPublishData; its synchronous failures report
     * false as the first argument of onScreenResult.
     */
    @Override
    public void screenVideoUnPublish(ECShareDescriptor desp,
                                     OnScreenVideoChangedListener listener) {

        if(desp == null) {
            if(isCallbackAvailable(listener)) {
                listener.onScreenResult(false , ECSDKUtils.buildError(170002));
            }
            return;
        }

        int result = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.cancelPublishData(desp));

            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    desp.getMeetingId() , listener))) {
                ECLogger.d(TAG , "screenVideoUnPublish success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }
            result = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            result = 170013;
            ECLogger.printErrStackTrace(TAG , e, "get RemoteException on screenVideoUnPublish");
        }

        if(isCallbackAvailable(listener)) {
            listener.onScreenResult(false, ECSDKUtils.buildError(result));
        }
    }

    /**
     * Selects the publish direction of the shared helper below; the reply arrives through
     * onSelfVideoFrameChanged.
     */
    @Override
    public void publishSelfVideoFrameInVideoMeeting(String meetingNo,
                                                    OnSelfVideoFrameChangedListener listener) {
        obtainSelfVideoFrameInVideoMeeting(true, meetingNo, listener);
    }

    /**
     * Selects the cancel direction of the same helper, with identical validation and reply
     * routing.
     */
    @Override
    public void cancelPublishSelfVideoFrameInVideoMeeting(String meetingNo,
                                                          OnSelfVideoFrameChangedListener listener) {
        obtainSelfVideoFrameInVideoMeeting(false, meetingNo, listener);
    }

    /**
     * Sends the direction flag with the meeting number and registers the listener under the
     * returned serial number. Both synchronous failure paths pass true as the first listener
     * argument, whatever isPublish was.
     */
    private void obtainSelfVideoFrameInVideoMeeting(boolean isPublish, String meetingNo,
                                                    OnSelfVideoFrameChangedListener listener) {
        if(ECSDKUtils.isNullOrNil(meetingNo)) {
            ECLogger.e(TAG , "obtain self Video frame error , meetingNo %s " ,
                    meetingNo);
            if(isCallbackAvailable(listener)) {
                listener.onSelfVideoFrameChanged(true,
                        ECSDKUtils.buildError(170002, "会议类型或者会议号为空"));
            }
            return;
        }

        int result = -1;
        try {
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.obtainSelfVideoFrameInVideoMeeting(isPublish, meetingNo));

            if (CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    meetingNo, listener))) {
                ECLogger.d(TAG, "publish self video success serialNumber %d ",
                        serialNumber.getSerialNum());
                return;
            }

            result = serialNumber.getRetvalue();
        } catch (RemoteException e) {
            result = 170013;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on obtainSelfVideoFrameInVideoMeeting");
        }

        if (isCallbackAvailable(listener)) {
            listener.onSelfVideoFrameChanged(true, ECSDKUtils.buildError(result));
        }
    }

    /**
     * Returns an int instead of using CallBackMgr: -1 for invalid input, 170013 for a remote
     * failure, otherwise the service's own value. Example: port 0 or a blank ip returns -1 before
     * any view or listener is changed. The password is logged but not checked.
     */
    @Override
    public int requestMemberVideoInVideoMeeting(String meetingno, String meetingPwd,
                                                String userid, View displayView,
                                                String ip, int port,
                                                OnMemberVideoFrameChangedListener listener) {

        if(ECSDKUtils.isNullOrNil(userid) || displayView == null
                || ECSDKUtils.isNullOrNil(meetingno)
                || ECSDKUtils.isNullOrNil(ip) || port <= 0) {

            ECLogger.e(TAG ,"request member video error " +
                            "meetingNo %s ,meetingPwd %s ," +
                            "account %s , displayView %s ," +
                            "ip %s ,port %d",
                    meetingno , meetingPwd , userid , displayView , ip , port);
            return -1;
        }

        try {
            // The view is bound to the account and the listener stored before the remote call, so
            // both stay in place even when that call throws.
            changeDisplayView(userid , displayView);
            // Replaces any earlier request listener; onObtainMemberVideoFrame reads this field
            // when the service reports with isRequest true.
            this.mRequestCallback = listener;
            return mService.requestMemberVideoInVideoMeeting(meetingno, meetingPwd,
                    userid, ip, port);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on resetVideoMeetingWindow");
            return 170013;
        }
    }

    /**
     * Adds mediaKey and confId for requestMemberVideoInVideoMeetingCry; those two are forwarded
     * without checks, and validation, return codes and listener handling match the first overload.
     */
    @Override
    public int requestMemberVideoInVideoMeeting(String meetingno, String meetingPwd, String userid,
                                                View displayView, String ip, int port,
                                                String mediaKey, String confId,
                                                OnMemberVideoFrameChangedListener listener) {
        if(ECSDKUtils.isNullOrNil(userid) || displayView == null
                || ECSDKUtils.isNullOrNil(meetingno)
                || ECSDKUtils.isNullOrNil(ip) || port <= 0) {

            ECLogger.e(TAG ,"request member video error " +
                            "meetingNo %s ,meetingPwd %s ," +
                            "account %s , displayView %s ," +
                            "ip %s ,port %d",
                    meetingno , meetingPwd , userid , displayView , ip , port);
            return -1;
        }

        try {
            changeDisplayView(userid , displayView);
            this.mRequestCallback = listener;
            return mService.requestMemberVideoInVideoMeetingCry(meetingno, meetingPwd,
                    userid, ip, port, mediaKey, confId);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on resetVideoMeetingWindow");
            return 170013;
        }
    }

    /**
     * Binds the view under a combined key instead of the plain account, and passes both forms to
     * the service.
     */
    @Override
    public int requestMemberVideoInVideoMeeting(String meetingno, String meetingPwd, String userid,
                                                String multiinVideo, View displayView, String ip,
                                                int port, String mediaKey, String confId,
                                                OnMemberVideoFrameChangedListener listener) {
        if(ECSDKUtils.isNullOrNil(userid) || displayView == null
                || ECSDKUtils.isNullOrNil(meetingno)
                || ECSDKUtils.isNullOrNil(ip) || port <= 0) {

            ECLogger.e(TAG ,"request member video error " +
                            "meetingNo %s ,meetingPwd %s ," +
                            "account %s , displayView %s ," +
                            "ip %s ,port %d",
                    meetingno , meetingPwd , userid , displayView , ip , port);
            return -1;
        }

        try {
            // The key is the account with multiinVideo appended: for example "u1" and "_screen"
            // give "u1_screen", and a null multiinVideo appends the text "null". The service
            // receives both the plain userid and this key.
            String requestedAccount = userid + multiinVideo;
            changeDisplayView(userid + multiinVideo , displayView);
            this.mRequestCallback = listener;
            return mService.requestMemberVideoInVideoMeetingCryUseSpecifyView(meetingno, meetingPwd,
                    userid, requestedAccount , ip, port, mediaKey, confId);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on resetVideoMeetingWindow");
            return 170013;
        }
    }

    /**
     * Single listener slots read by onObtainMemberVideoFrame; each request or cancel call replaces
     * the previous listener of its kind, and destroy clears both.
     */
    OnMemberVideoFrameChangedListener mRequestCallback;
    OnMemberVideoFrameChangedListener mCancelCallback;

    /**
     * Needs only the account and meeting number, and no view is unbound here. The listener goes
     * into mCancelCallback before the remote call; replies use isRequest false. Return codes
     * follow the request overloads: -1, 170013 or the service's value.
     */
    @Override
    public int cancelRequestMemberVideoInVideoMeeting(String meetingno,String meetingPwd,
                                                      String userid,
                                                      OnMemberVideoFrameChangedListener listener) {

        if(ECSDKUtils.isNullOrNil(userid)
                || ECSDKUtils.isNullOrNil(meetingno)) {
            ECLogger.e(TAG ,"cancel member video error meetingNo %s ,meetingPwd %s ," +
                    "account %s " , meetingno , meetingPwd , userid);
            return -1;
        }

        try {
            this.mCancelCallback = listener;
            return mService.cancelRequestMemberVideoInVideoMeeting(meetingno,
                    meetingPwd, userid);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on resetVideoMeetingWindow");
            return 170013;
        }
    }

    /**
     * Share-video variant that also forwards mediaKey and ssrc unchecked; validation, listener
     * storage and return codes match cancelRequestMemberVideoInVideoMeeting.
     */
    @Override
    public int cancelRequestMemberShareVideoInVideoMeeting(String meetingno, String meetingPwd,
                                                           String userid, String mediaKey,
                                                           int ssrc,
                                                           OnMemberVideoFrameChangedListener listener) {
        if(ECSDKUtils.isNullOrNil(userid)
                || ECSDKUtils.isNullOrNil(meetingno)) {
            ECLogger.e(TAG ,"cancel member video error meetingNo %s ,meetingPwd %s ," +
                    "account %s " , meetingno , meetingPwd , userid);
            return -1;
        }

        try {
            this.mCancelCallback = listener;
            return mService.cancelRequestMemberShareVideoInVideoMeeting(meetingno,
                    meetingPwd, userid, mediaKey, ssrc);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on resetVideoMeetingWindow");
            return 170013;
        }
    }

    /**
     * Rebinds an account to a new view without contacting the service. Returns 0 even when
     * changeDisplayView finds no call controller, since its result is not read.
     */
    @Override
    public int resetVideoMeetingWindow(String userid, View displayView) {
        if(ECSDKUtils.isNullOrNil(userid) || displayView == null) {
            ECLogger.e(TAG , "reset video meeting window error account %s , displayView %s " ,
                    userid , displayView);
            return -1;
        }
        changeDisplayView(userid, displayView);
        return 0;
    }

    /**
     * Member, its account and the meeting number are checked in turn, each failure reporting
     * 170002 with the meeting number. Valid requests register the listener and are answered
     * through onSetMemberSpeakListen.
     */
    @Override
    public void setMemberSpeakListen(ECVoipAccount member,
                                     ECSpeakListenType type,
                                     String meetingNumber,
                                     ECMeetingType speakType, OnSetMemberSpeakListenListener listener) {

        if(member == null) {
            ECLogger.e(TAG,"setMemberSpeakListen found account is null");
            if (isCallbackAvailable(listener)) {
                listener.onSetMemberSpeakListenResult(ECSDKUtils.buildError(170002), meetingNumber);
            }
            return;
        }

        String userId = member.getAccount();
        if(ECSDKUtils.isNullOrNil(userId)) {
            ECLogger.e(TAG,"setMemberSpeakListen found userId is null");
            if (isCallbackAvailable(listener)) {
                listener.onSetMemberSpeakListenResult(ECSDKUtils.buildError(170002), meetingNumber);
            }
            return;
        }

        if(ECSDKUtils.isNullOrNil(meetingNumber)) {
            ECLogger.e(TAG,"setMemberSpeakListen found meetingnum is null");
            if (isCallbackAvailable(listener)) {
                listener.onSetMemberSpeakListenResult(ECSDKUtils.buildError(170002), meetingNumber);
            }
            return;
        }

        // Group code: MEETING_SHARED is sent as 6 and any other type as its ordinal plus one.
        // Example: a type at ordinal 2 is sent as 3.
        int group = speakType == ECMeetingType.MEETING_SHARED ? 6 : speakType.ordinal() + 1;

        int result = -1;
        try {
            // The speak/listen type is also sent as ordinal plus one, and the account's isVoip
            // flag goes along with userId.
            RetValueSerialNumber serialNumber = RetValueSerialNumber.from(
                    mService.setMemberSpeakListen(userId , type.ordinal() + 1 ,
                            meetingNumber, group, member.isVoip()));

            if(CallBackMgr.putServiceCallback(serialNumber, new CallBackMgr.ServiceCallbackEntry(
                    meetingNumber, listener))) {
                ECLogger.d(TAG , "setMemberSpeakListen success serialNumber %d ",serialNumber.getSerialNum());
                return;
            }

            result = serialNumber.getRetvalue();
        } catch (RemoteException e) {

            result = 170013;
            ECLogger.printErrStackTrace(TAG , e, "get RemoteException on setMemberSpeakListen");
        }
        if(isCallbackAvailable(listener)) {
            listener.onSetMemberSpeakListenResult(ECSDKUtils.buildError(result), meetingNumber);
        }
    }


    /**
     * Forwards the type as given without a range check; a remote failure is only logged and the
     * caller gets no result.
     */
    @Override
    public void setRtpprofiletype(int type) {
        try {
            mService.setRtpprofiletype(type);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e , "setRtpprofiletype Exception:");
        }
    }

    /**
     * Views that ECOpenGlView.UseOpenGL2 accepts are cast and registered as GL views, others as
     * plain views, and the account's surface renderer is reset afterwards. Returns false only when
     * there is no call controller, and none of the callers reads the result.
     */
    private boolean changeDisplayView(String userid, View displayView) {
        if (mCallController == null) {
            ECLogger.e(TAG, "CallController null");
            return false;
        }

        if (ECOpenGlView.UseOpenGL2(displayView)) {
            mCallController.setGLDisplayView(userid
                    , (ECOpenGlView) displayView);
        } else {
            mCallController.setDisplayView(userid , displayView);
        }
        mCallController.resetSurfaceRender(userid);
        return true;
    }

    /**
     * Guards the synchronous listener calls in this class so that a null listener skips the
     * callback, leaving only an error log line.
     */
    private boolean isCallbackAvailable(IListener listener) {
        if(listener == null) {
            ECLogger.e(TAG, "notify ui error , listener null");
            return false;
        }
        return true;
    }

    /**
     * Only a null surfaceView is rejected, with a log and no callback. The listener is stored
     * first, then the view bound, then the video requested with an empty password; the service's
     * return value is dropped and the outcome arrives later through onResult.
     */
    @Override
    public void requestCurrentThreePartMemberVideo(String roomId, String member,
                                                   String videoSource, int port,
                                                   String crypto, String cryptoKey, SurfaceView surfaceView,
                                                   ECVoIPCallManager.OnThirdMemberVideoListener listener) {
        if(surfaceView == null) {
            ECLogger.e(TAG, "request member video error para is null ");
            return;
        }
        try {
            this.onThirdMemberVideoListener = listener;
            changeDisplayView(member, surfaceView);
            mService.requestMemberVideo(roomId, "", member, videoSource, port, crypto, cryptoKey);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on requestCurrentThreePartMemberVideo");
        }
    }

    /**
     * Stores the listener for onResult and cancels through the share-video cancel call, passing
     * videoSource in the media-key position and port as the ssrc. Nothing is validated and no view
     * is unbound.
     */
    @Override
    public void cancelCurrentThreePartMemberVideo(String roomId, String member,
                                                  String videoSource, int port,
                                                  ECVoIPCallManager.OnThirdMemberVideoListener listener) {
        try {
            this.onThirdMemberVideoListener = listener;
            mService.cancelRequestMemberShareVideoInVideoMeeting(roomId, "", member,
                    videoSource, port);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on resetVideoMeetingWindow");
        }
    }
}
