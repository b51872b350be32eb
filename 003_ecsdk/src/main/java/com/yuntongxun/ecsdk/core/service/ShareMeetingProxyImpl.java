/*
 * Bridges meeting requests and meeting events across an Android Binder boundary. Requests arrive
 * through the IShareMeetingProxy stub methods and are passed in the same order to static methods
 * of ShareMeetingImplWrappper, whose String or int result goes back to the caller unchanged.
 * Events enter the inner callback stub, either directly through getCallBack or through callBack
 * and pushConfEvent. Each event is sent to every client registered with setCallback. That send
 * reads the client list through the static sInatance, which the constructor sets, so events reach
 * the clients of the most recently constructed instance.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.ECPushMsgInner;
import com.yuntongxun.ecsdk.core.IMeeting;
import com.yuntongxun.ecsdk.core.ShareMeetingImplWrappper;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

/**
 * Each instance owns its own client list and event stub, but broadcasts from any instance's stub
 * use the list of whichever instance is held in sInatance. The request methods hold no state of
 * their own; all of them return whatever the wrapper returns.
 */
public class ShareMeetingProxyImpl extends IShareMeetingProxy.Stub implements IMeeting {
    /**
     * One log tag is shared by every log call here, including those made from inside the inner
     * event stub.
     */
    private final static String TAG = ECLogger.getLogger(ShareMeetingProxyImpl.class);

    /**
     * Holds the last constructed instance. The inner stub reads mCallbackList through this field
     * rather than through its enclosing object. While it is null, before any constructor has run,
     * every event is dropped without being delivered.
     */
    private static ShareMeetingProxyImpl sInatance = null;

    /**
     * Holds the clients added by setCallback. RemoteCallbackList keys entries by Binder, so
     * registering the same client twice keeps one entry. It also removes a client on its own when
     * that client's process dies, so no explicit unregister is needed in that case.
     */
    private final RemoteCallbackList<IShareMeetingRPCCallback> mCallbackList = new RemoteCallbackList<IShareMeetingRPCCallback>();

    /**
     * This stub is the single entry point for events. Each of its methods captures its arguments
     * in a ServiceCallbackWrapper and hands it to broadcastCallback, which calls that wrapper once
     * for each registered client. A new event follows the same pattern: override the AIDL method,
     * capture the final arguments, and call the matching client method inside call.
     */
    private final IShareMeetingRPCCallback callback = new IShareMeetingRPCCallback.Stub() {
        // Forwards an event to every registered remote callback.
        private synchronized void broadcastCallback(ServiceCallbackWrapper callbackWrapper) {
            // The method is synchronized on this stub object, so only one event walks the list at
            // a time. RemoteCallbackList allows just one active broadcast, and a second
            // beginBroadcast during an open one would throw. The lock also ensures that one event
            // reaches all clients before the next event starts.
            RemoteCallbackList<IShareMeetingRPCCallback> callbackList = null;
            // The list is taken from sInatance, not from the enclosing object. If no instance has
            // been constructed yet, callbackList stays null and the method returns before logging
            // anything.
            if (sInatance != null) {
                callbackList = sInatance.mCallbackList;
            }

            if (callbackList == null) {
                return;
            }

            ECLogger.d(TAG, "broadcastCallback -- IShareMeetingRPCCallback");
            // beginBroadcast takes a snapshot of the current clients and returns their count.
            // Clients that register or unregister while the loop runs do not change this pass;
            // they count from the next event onward.
            final int n = callbackList.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) {
                    // Each client gets its own try block, so one failure does not stop delivery to
                    // the rest. For example, with three clients where the second throws
                    // RemoteException, the first and third still receive the event and the second
                    // only produces a log entry.
                    try {
                        IShareMeetingRPCCallback item = callbackList
                                .getBroadcastItem(i);
                        // The wrapper decides which client method runs and with which captured
                        // values. The loop itself knows nothing about the kind of event.
                        callbackWrapper.call(item);
                    } catch (RemoteException e) {
                        ECLogger.printErrStackTrace(TAG, e,
                                "Caught RuntimeException in broadcast", e);
                    } catch (RuntimeException e) {
                        ECLogger.printErrStackTrace(TAG, e,
                                "Caught RuntimeException in broadcast", e);
                    }
                }
            } finally {
                // finishBroadcast must follow every beginBroadcast, so it sits in finally. Without
                // it the broadcast would stay open and the next event's beginBroadcast would
                // throw.
                callbackList.finishBroadcast();
            }
        }

        // serialNum, code and jsonString pass through to each client in the same order and are
        // never parsed here. They are final so the anonymous wrapper can capture them; a null
        // jsonString is forwarded as null.
        @Override
        public void onCreateMeeting(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onCreateMeeting(serialNum, code, jsonString);
                }
            });
        }

        // This follows the same three-value pattern as onCreateMeeting. The values are captured
        // once and the same references are handed to every client.
        @Override
        public void onDeleteMeeting(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onDeleteMeeting(serialNum, code, jsonString);
                }
            });
        }

        // This is the event side of extendDurationInConference. It carries the int serialNum and
        // code plus JSON to clients, while the request method of the same name further down takes
        // different arguments and returns a String.
        @Override
        public void extendDurationInConference(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.extendDurationInConference(serialNum, code, jsonString);
                }
            });
        }

        // This event is separate from the conferenceGetAppSetting request, which returns its value
        // straight to its caller. Clients receive this event only when something calls this stub
        // method.
        @Override
        public void onConferenceGetAppSetting(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceGetAppSetting(serialNum, code, jsonString);
                }
            });
        }

        // Forwards the three values unchanged. Nothing here checks code, so success and failure
        // results reach clients the same way.
        @Override
        public void onLockConference(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onLockConference(serialNum, code, jsonString);
                }
            });
        }

        // callBack passes its dtmfType and dataTime here under the names content and dataTime.
        // Clients therefore receive the request's string as content together with the same long
        // timestamp.
        @Override
        public void callBackContent(final String content, final long dataTime) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.callBackContent(content, dataTime);
                }
            });
        }

        // pushConfEvent passes its msg here, so a message sent into the proxy by its own Binder
        // caller goes back out to every registered client.
        @Override
        public void pushConfEventUI(final String msg) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.pushConfEventUI(msg);
                }
            });
        }

        // Uses the serial number, code and JSON pattern; the values go to each client in that
        // order.
        @Override
        public void onUpdateConference(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onUpdateConference(serialNum, code, jsonString);
                }
            });
        }

        // The first two values are named tcpMsgIdOut and reason here. They still go to the client
        // in the first and second positions, the same slots that serialNum and code fill in most
        // other events.
        @Override
        public void onGetConferenceRecordList(final int tcpMsgIdOut, final int reason, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetConferenceRecordList(tcpMsgIdOut, reason, jsonString);
                }
            });

        }

        // Follows the same tcpMsgIdOut, reason and JSON order as onGetConferenceRecordList.
        @Override
        public void onGetConferenceSummaryList(final int tcpMsgIdOut, final int reason, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetConferenceSummaryList(tcpMsgIdOut, reason, jsonString);
                }
            });
        }

        // The JSON is a plain String and is handed over without being read, so its structure is
        // set entirely by whoever fires the event.
        @Override
        public void onGetConferenceInfo(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetConferenceInfo(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onRejectInvite(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onRejectInvite(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onSetMemberRole(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onSetMemberRole(serialNum, code, jsonString);
                }
            });
        }

        // Forwards the result of a list query; any paging applied to the request is not visible
        // here, only the returned JSON.
        @Override
        public void onGetConferenceInfoList(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetConferenceInfoList(serialNum, code, jsonString);
                }
            });
        }

        // Join and quit events share this shape. Each one is delivered separately, in the order
        // the calls take the broadcast lock.
        @Override
        public void onMemberJoinConference(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onMemberJoinConference(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onMemberQuitConference(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onMemberQuitConference(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onUpdateConferenceMember(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onUpdateConferenceMember(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onGetConferenceMemberInfo(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetConferenceMemberInfo(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onGetConferenceMemberInfoList(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetConferenceMemberInfoList(serialNum, code, jsonString);
                }
            });
        }

        // The history member list follows the same three-value pattern as the current member list
        // above.
        @Override
        public void onGetHistoryConferenceMemberInfoList(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetHistoryConferenceMemberInfoList(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onConferenceInviteMember(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceInviteMember(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onConferenceKickoutMember(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceKickoutMember(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onConferenceMediaControl(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceMediaControl(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onConferenceRecord(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceRecord(serialNum, code, jsonString);
                }
            });
        }


        // Carries a boolean instead of a serial number and code. isCancel and the JSON are
        // forwarded in that order.
        @Override
        public void onhandleLogicMemberVideo(final boolean isCancel, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onhandleLogicMemberVideo(isCancel, jsonString);
                }
            });
        }

        // Audio play results use the same three-value shape as the publish events that follow.
        @Override
        public void onConferenceAudioPlay(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceAudioPlay(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onConferenceStartPublishVideo(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStartPublishVideo(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onConferenceStopPublishVideo(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStopPublishVideo(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onConferenceStartPublishVoice(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStartPublishVoice(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onConferenceStopPublishVoice(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStopPublishVoice(serialNum, code, jsonString);
                }
            });
        }

        // The JSON comes first and the int state second here. This is the reverse of the
        // code-then-JSON order used by most events.
        @Override
        public void onHandleNotification(final String jsonString, final int state) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onHandleNotification(jsonString, state);
                }
            });
        }

        // Forwards jsonString, callType and eventType in that order. There is no serial number, so
        // clients cannot match this event to a request by number.
        @Override
        public void onHandleThreeNotification(final String jsonString, final int callType, final int eventType) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onHandleThreeNotification(jsonString, callType, eventType);

                }
            });
        }

        // Carries only a JSON payload, with no serial number or code.
        @Override
        public void onReceiveSpeakingMembers(final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onReceiveSpeakingMembers(jsonString);
                }
            });
        }

        // The start and stop screen sharing events use the three-value shape, mirroring the
        // request methods of the same names below.
        @Override
        public void onConferenceStartScreenSharing(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStartScreenSharing(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onConferenceStopScreenSharing(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStopScreenSharing(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onGetConferenceRoomList(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetConferenceRoomList(serialNum, code, jsonString);
                }
            });
        }

        // Whiteboard start and stop events follow the same pattern as screen sharing.
        @Override
        public void onConferenceStartWhiteboardSharing(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStartWhiteboardSharing(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onConferenceStopWhiteboardSharing(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {


                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceStopWhiteboardSharing(serialNum, code, jsonString);
                }
            });
        }

        // The abstract update, list and delete events all forward serialNum, code and JSON
        // unchanged.
        @Override
        public void onUpdateConferenceAbstract(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onUpdateConferenceAbstract(serialNum, code, jsonString);
                }
            });
        }

        @Override
        public void onGetConferenceAbstractList(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onGetConferenceAbstractList(serialNum, code, jsonString);

                }
            });
        }

        @Override
        public void onDeleteConferenceAbstract(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onDeleteConferenceAbstract(serialNum, code, jsonString);
                }
            });
        }

        // Reports on updateHistoryConference requests in the same three-value form.
        @Override
        public void onUpdateHistoryConference(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onUpdateHistoryConference(serialNum, code, jsonString);
                }
            });
        }

        // Forwards the result tied to conferenceSendCmd, again as serial number, code and JSON.
        @Override
        public void onConferenceSendCmd(final int serialNum, final int code, final String jsonString) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceSendCmd(serialNum, code, jsonString);
                }
            });
        }

        // This event forwards the most values: serialNum, conf, reason, data and mode go to each
        // client in that order.
        @Override
        public void onConferenceLiveOperate(final int serialNum, final String conf, final int reason,
                                            final String data, final int mode) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConferenceLiveOperate(serialNum, conf, reason, data, mode);
                }
            });
        }

        // jniObject is an int that is only copied into the client call. Nothing here looks it up
        // or treats it as a handle.
        @Override
        public void onConfereceCommon(final int serialNum, final int jniObject, final String json) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override
                public void call(IShareMeetingRPCCallback callback) throws RemoteException {
                    callback.onConfereceCommon(serialNum, jniObject, json);
                }
            });
        }
    };

    /**
     * Represents one delivery to one client. broadcastCallback runs it once per registered client,
     * so an implementation must not assume it runs only once per event. It declares
     * RemoteException so the AIDL call inside needs no local try.
     */
    private interface ServiceCallbackWrapper {
        void call(IShareMeetingRPCCallback callback) throws RemoteException;
    }

    /**
     * Creating an instance overwrites sInatance. From then on, every broadcast, including those
     * fired through the stubs of older instances, goes to this instance's clients.
     */
    public ShareMeetingProxyImpl() {
        sInatance = this;
    }

    public void destory() {
    }

    /**
     * Adds the client to the broadcast list. Re-registering the same Binder keeps a single entry.
     * The client starts receiving from the next event, not from one already being broadcast.
     */
    @Override
    public void setCallback(IShareMeetingRPCCallback callback) {
        mCallbackList.register(callback);
    }

    /**
     * Removes the client so later broadcasts skip it. Unregistering a client that was never added
     * leaves the list as it was.
     */
    @Override
    public void unRegisterCallBack(IShareMeetingRPCCallback callback) {
        mCallbackList.unregister(callback);
    }

    @Override
    public void call(ECPushMsgInner remoteParams) {
    }

    /**
     * Feeds the value into the inner stub's callBackContent. The broadcast runs on the calling
     * thread, and this call returns only after broadcastCallback has walked every registered
     * client.
     */
    @Override
    public void callBack(String dtmfType, long dataTime) throws RemoteException {
        if (callback != null) {
            callback.callBackContent(dtmfType, dataTime);
        }
    }

    /**
     * Sends msg through pushConfEventUI on the inner stub. Like callBack, it waits on the
     * broadcast lock and for the full walk of the client list before returning.
     */
    @Override
    public void pushConfEvent(String msg) throws RemoteException {
        if (callback != null) {
            callback.pushConfEventUI(msg);
        }
    }

    /**
     * Passes all 26 arguments to the wrapper in the same order and returns its String unchanged.
     * Many neighbouring parameters share a type, so a parameter added in different positions on
     * the two sides would still compile while shifting the values.
     */
    @Override
    public String createConference(String userId,
                                   String subject, String conf, int openInvite,
                                   int numberType, int createConfMode, String phone,
                                   int charge, int duration, String beginTime,
                                   String endTime, String leader, int subConfSupport,
                                   int test, int delayTolerance, int notify, int invertalTime,
                                   int sipIapConf, int sipTcpConf, String pwd,
                                   int reserveConfType, String nonMemInfo, int tryNum,
                                   int mode, int type, int flag) {
        return ShareMeetingImplWrappper.createConference(userId, subject, conf, openInvite,
                numberType, createConfMode, phone, charge, duration, beginTime, endTime, leader,
                subConfSupport, test, delayTolerance, notify, invertalTime, sipIapConf, sipTcpConf,
                pwd, reserveConfType, nonMemInfo, tryNum, mode, type, flag);
    }

    /**
     * When called from another process, these request methods run on a Binder thread. Each one
     * holds that thread until the wrapper returns its result.
     */
    @Override
    public String deleteConference(String userId, String confId) {
        return ShareMeetingImplWrappper.deleteConference(userId, confId);
    }

    /**
     * Forwards the String serialNum and two ints in order. Its result returns to the caller
     * directly, separate from the extendDurationInConference event on the inner stub.
     */
    @Override
    public String extendDurationInConference(String serialNum, int jniObject, int reason) {
        return ShareMeetingImplWrappper.extendDurationInConference(serialNum, jniObject, reason);
    }

    /**
     * This method returns nothing, so the caller receives no status from the wrapper for this
     * setting.
     */
    @Override
    public void setConferenceCallType(int jniObject) {
        ShareMeetingImplWrappper.setConferenceCallType(jniObject);
    }

    /**
     * Forwards 21 arguments positionally. The same position rule as in createConference applies
     * when changing either signature.
     */
    @Override
    public String updateConference(String confId, String subject, String phone,
                                   String pwd, int numberType, int createConfMode,
                                   int subConfSupport, String phones, int test,
                                   int call, String leader, String sponsor,
                                   String agent, int openInvite, int charge, int duration,
                                   int delayTolerance, int notify, int invertalTime, String extension, int tryNum) {
        return ShareMeetingImplWrappper.updateConference(confId, subject, phone, pwd,
                numberType, createConfMode, subConfSupport, phones, test, call,
                leader, sponsor, agent, openInvite, charge, duration, delayTolerance, notify,
                invertalTime, extension, tryNum);
    }

    /**
     * Both strings go to the wrapper unchanged, and its String becomes the Binder reply.
     */
    @Override
    public String getConferenceInfo(String userId, String serialNime) {
        return ShareMeetingImplWrappper.getConferenceInfo(userId, serialNime);
    }

    /**
     * Takes no input. The wrapper's String is the only result this path gives the caller.
     */
    @Override
    public String conferenceGetAppSetting() {
        return ShareMeetingImplWrappper.conferenceGetAppSetting();
    }

    @Override
    public String lockConference(String userId, int reason) {
        return ShareMeetingImplWrappper.lockConference(userId, reason);
    }

    /**
     * Forwards 14 arguments in order. pageIndex and pageSize are passed without any range check,
     * so zero or negative values reach the wrapper as they are.
     */
    @Override
    public String getConferenceInfoList(String userId, String serialNum, String categoryType, int totalCount, int status,
                                        int role, int orderType, int needCoversion, int needFigures, int pageIndex, int pageSize,
                                        String startTime, String endTime, String keyword) {
        return ShareMeetingImplWrappper.getConferenceInfoList(userId, serialNum, categoryType, totalCount,
                status, role, orderType, needCoversion, needFigures, pageIndex, pageSize, startTime,
                endTime, keyword);
    }

    /**
     * Forwards 12 arguments in order. id and id1 are both ints and sit next to each other, so
     * their order matters even though swapping them would compile.
     */
    @Override
    public String getHistoryConferenceInfoList(String userId, String keyword, int year,
                                               int rowCount, int phones, int reason, String startTime, int role,
                                               int id, int id1, String endTime, String dept) {
        return ShareMeetingImplWrappper.getHistoryConferenceInfoList(userId, keyword, year, rowCount,
                phones, reason, startTime, role, id, id1, endTime, dept);
    }

    @Override
    public String memberJoinConference(String userId, String desc, String vendor,
                                       String uriServer, int syncMode, String reason,
                                       int conferenceType, String mode, int startTime,
                                       String endTime, String sponsor, String leader) {
        // setVideoView receives userId before the join request is forwarded, so the native layer
        // gets that value before the wrapper runs the join.
        IVoIPNative.setVideoView(userId);
        return ShareMeetingImplWrappper.memberJoinConference(userId, desc, vendor, uriServer,
                syncMode, reason, conferenceType, mode, startTime, endTime, sponsor, leader);
    }

    @Override
    public String memberQuitConference(String userId, String serialNum) {
        return ShareMeetingImplWrappper.memberQuitConference(userId, serialNum);
    }

    /**
     * Five values are forwarded; recFormat is the only int among them.
     */
    @Override
    public String updateConferenceMember(String userId, String serialNum,
                                         String recType, int recFormat, String ublic) {
        return ShareMeetingImplWrappper.updateConferenceMember(userId, serialNum, recType,
                recFormat, ublic);
    }

    @Override
    public String getConferenceMemberInfo(String userId, String serialNum,
                                          int isSilence, String phones) {
        return ShareMeetingImplWrappper.getConferenceMemberInfo(userId, serialNum, isSilence,
                phones);
    }

    /**
     * The member list query forwards conf, conferenceType, status and mode in order, and returns
     * the wrapper's String.
     */
    @Override
    public String getConferenceMemberInfoList(String conf, int conferenceType, int status,
                                              String mode) {
        return ShareMeetingImplWrappper.getConferenceMemberInfoList(conf, conferenceType, status,
                mode);
    }

    @Override
    public String getConferenceSummaryList(String nickName, int userRole, int confRole) {
        return ShareMeetingImplWrappper.getConferenceSummaryList(nickName, userRole, confRole);
    }

    /**
     * The three int arguments c, c2 and c3 are passed in that order. They share a type, so their
     * order is kept only by position.
     */
    @Override
    public String getConferenceRecordList(String conf, int c, int c2, int c3) {
        return ShareMeetingImplWrappper.getConferenceRecordList(conf, c, c2, c3);
    }

    /**
     * inviteType is an int while callType is a String here. Each is forwarded in its own position.
     */
    @Override
    public String conferenceInviteMember(String userId, int inviteType, String phones, String callType) {
        return ShareMeetingImplWrappper.conferenceInviteMember(userId, inviteType, phones, callType);
    }

    @Override
    public String conferenceKickoutMember(String userId, String phones, String conf) {
        return ShareMeetingImplWrappper.conferenceKickoutMember(userId, phones, conf);
    }

    @Override
    public String getHistoryConferenceMemberInfoList(String conf, String nickName, int num, int rowCount, int status, int call) {
        return ShareMeetingImplWrappper.getHistoryConferenceMemberInfoList(conf, nickName, num, rowCount, status, call);
    }

    /**
     * callBack here is an int argument handed to the wrapper. It has no link to the callback field
     * or the callBack method.
     */
    @Override
    public String conferenceMediaControl(String controlMediaDto, String callType, int cmd, int reasonCode, int callBack) {
        return ShareMeetingImplWrappper.conferenceMediaControl(controlMediaDto, callType, cmd, reasonCode, callBack);
    }

    @Override
    public String conferenceRecord(String serialNum, String userID, int action) {
        return ShareMeetingImplWrappper.conferenceRecord(serialNum, userID, action);
    }

    @Override
    public String conferenceAudioPlay(String confId, String audioFileId, int action) {
        return ShareMeetingImplWrappper.conferenceAudioPlay(confId, audioFileId, action);
    }

    /**
     * callType is a long here, while the voice methods below take an int. Each signature matches
     * its own wrapper method.
     */
    @Override
    public String  conferenceStartPublishVideo(String confId, long callType) {
        return ShareMeetingImplWrappper.conferenceStartPublishVideo(confId, callType);
    }

    @Override
    public String conferenceStopPublishVideo(String confId) {
        return ShareMeetingImplWrappper.conferenceStopPublishVideo(confId);

    }

    /**
     * The voice start and stop requests both take confId and an int callType.
     */
    @Override
    public String conferenceStartPublishVoice(String confId, int callType) {
        return ShareMeetingImplWrappper.conferenceStartPublishVoice(confId, callType);

    }

    @Override
    public String conferenceStopPublishVoice(String confId, int callType) {
        return ShareMeetingImplWrappper.conferenceStopPublishVoice(confId, callType);

    }

    /**
     * Forwards a single String. The matching start and stop events reach clients only through the
     * inner stub.
     */
    @Override
    public String conferenceStartScreenSharing(String num) {
        return ShareMeetingImplWrappper.conferenceStartScreenSharing(num);
    }

    @Override
    public String conferenceMemberRejectInvitation(String conf, String phones, String timeout) {
        // The three values are logged before forwarding. phones goes through ECSDKUtils.nullAsNil
        // for the log only; the wrapper receives the original phones value.
        ECLogger.d(TAG,"conferenceMemberRejectInvitation  confId %s ,inviteation %s , cause %s", conf,
                ECSDKUtils.nullAsNil(phones),timeout);
        return ShareMeetingImplWrappper.conferenceMemberRejectInvitation(conf, phones, timeout);
    }

    @Override
    public String conferenceStopScreenSharing(String conf) {
        return ShareMeetingImplWrappper.conferenceStopScreenSharing(conf);
    }

    @Override
    public String conferenceRequestMemberVideo(String confId, String password, String member, int mediaType) {
        return ShareMeetingImplWrappper.conferenceRequestMemberVideo(confId, password, member, mediaType);
    }

    /**
     * This forwards to the wrapper's stopRequestMemberVideo, not a method with this name. The four
     * arguments go across in the same order.
     */
    @Override
    public String conferenceCancelMemberVideo(String confId, String password, String member, int mediaType) {
        return ShareMeetingImplWrappper.stopRequestMemberVideo(confId, password, member, mediaType);
    }

    /**
     * dtmfType, conf and jniObj are forwarded in order, and the wrapper's String is returned.
     */
    @Override
    public String conferenceResetMemberView(String dtmfType, String conf, int jniObj) {
        return ShareMeetingImplWrappper.conferenceResetMemberView(dtmfType, conf,jniObj);
    }

    @Override
    public String getConferenceRoomList(String conf,int c, String conf2) {
        return ShareMeetingImplWrappper.getConferenceRoomList(conf,c,conf2);
    }

    /**
     * Returns the wrapper's int rather than a String. The call is logged at error level before it
     * is forwarded.
     */
    @Override
    public int conferenceRequestMemberVideoSSRC(String tcpMsgIdOut,String dtmfType, String conf,int dataTime,int  audioLocalSSRC,int videoLocalSSRC) {
        ECLogger.e(TAG,"conferenceRequestMemberVideoSSRC");
        return ShareMeetingImplWrappper.conferenceRequestMemberVideoSSRC(tcpMsgIdOut,dtmfType, conf,dataTime,audioLocalSSRC,videoLocalSSRC);
    }

    @Override
    public int conferenceCancelMemberVideoSSRC(String num,String confInfo,int dataTime) {
        ECLogger.e(TAG,"conferenceCancelMemberVideoSSRC");
        return ShareMeetingImplWrappper.conferenceCancelMemberVideoSSRC(num, confInfo, dataTime);
    }

    /**
     * Unlike its request and cancel counterparts, this SSRC method writes no log line before
     * forwarding.
     */
    @Override
    public int conferenceResetMemberViewSSRC(String dtmfType, String conf,String jsonString,int dataTime,int  audioLocalSSRC,int videoLocalSSRC) {
        return ShareMeetingImplWrappper.conferenceResetMemberViewSSRC(dtmfType, conf,jsonString,  dataTime,audioLocalSSRC,videoLocalSSRC);
    }

    /**
     * Logs the call, then forwards both strings, the int and path. The int result comes back from
     * the wrapper as it is.
     */
    @Override
    public int conferenceStartMemberRtpDump(String dtmfType, String conf2, int callType,String path) {
        ECLogger.e(TAG,"conferenceStartMemberRtpDump");
        return ShareMeetingImplWrappper.conferenceStartMemberRtpDump(dtmfType, conf2,callType,path);
    }

    @Override
    public int conferenceStopMemberRtpDump(String conf, String callType, int dataType) {
        ECLogger.e(TAG,"conferenceStopMemberRtpDump");
        return ShareMeetingImplWrappper.conferenceStopMemberRtpDump(conf, callType,dataType);
    }

    @Override
    public String startWhiteboardSharing(String timeoutId, String mode) {
        ECLogger.e(TAG,"conferenceStopMemberRtpDump");
        return ShareMeetingImplWrappper.startWhiteboardSharing(timeoutId,mode);
    }

    @Override
    public String stopWhiteboardSharing(String timeoutId, String mode) {
        ECLogger.e(TAG,"conferenceStopMemberRtpDump");
        return ShareMeetingImplWrappper.stopWhiteboardSharing(timeoutId, mode);
    }

    /**
     * The single char is forwarded as is, so any char value reaches the wrapper. Its int result is
     * returned directly.
     */
    @Override
    public int conferenceSendDTMF(String confId, char dtmf) {
        ECLogger.e(TAG,"conferenceSendDTMF");
        return ShareMeetingImplWrappper.conferenceSendDTMF(confId, dtmf);
    }

    /**
     * serialNum is the fourth argument and an int here, passed after type in the same order.
     */
    @Override
    public String setConferenceMemberRole(String conf, String num, int type, int serialNum) {
        return ShareMeetingImplWrappper.setConferenceMemberRole(conf, num, type,serialNum);
    }

    /**
     * Forwards seven values in order, with the two booleans in the middle. maxDelay is the last
     * one.
     */
    @Override
    public String confLiveOperate(String confNum, String phones, String mobile, boolean recordEnabled, boolean liveEnabled, String subject, int maxDelay) {
        return ShareMeetingImplWrappper.confLiveOperate(confNum,phones,mobile,recordEnabled,liveEnabled,subject, maxDelay);
    }

    @Override
    public String updateHistoryConference(String timeoutId, String userId, String temp) {
        ECLogger.e(TAG,"updateHistoryConference");
        return ShareMeetingImplWrappper.updateHistoryConference(timeoutId, userId,temp);
    }

    /**
     * q, jniObj and b are ints forwarded in order after num, and the wrapper's String is returned.
     */
    @Override
    public String getConferenceAbstractList(String num,int q,int jniObj, int b) {
        ECLogger.e(TAG,"getConferenceAbstractList");
        return ShareMeetingImplWrappper.getConferenceAbstractList(num,q,jniObj,b);

    }

    @Override
    public String updateConferenceAbstract(String num,int q,String phone,String pwd,int b ) {
        ECLogger.e(TAG,"updateHistoryConference");
        return ShareMeetingImplWrappper.updateConferenceAbstract(num,q,phone,pwd,b);
    }

    /**
     * Forwards phones, q and conf in that order, after a log line.
     */
    @Override
    public String deleteConferenceAbstract(String phones, int q, String conf) {
        ECLogger.e(TAG,"deleteConferenceAbstract");
        return ShareMeetingImplWrappper.deleteConferenceAbstract(phones,q,conf);
    }

    /**
     * duration is the only int among the four arguments and stays in second position.
     */
    @Override
    public String conferenceSendCmd(String num, int duration, String phones, String conference) {
        ECLogger.e(TAG,"conferenceSendCmd");
        return ShareMeetingImplWrappper.conferenceSendCmd(num,duration,phones,conference);
    }

    @Override
    public int conferenceStopMemberVideoSSRC(String confId, String member,int mediaType) {
        // Returns the wrapper's int for the stop request. Only confId, member and mediaType are
        // needed, while the start counterpart below takes nine values.
        return ShareMeetingImplWrappper.conferenceStopMemberVideoSSRC(confId, member,  mediaType);
    }

    @Override
    public int conferenceStartMemberVideoSSRC(String confId, String member, int streamType, String phone, int temp, int maxDelay, int time, String sponsor, String character) {
        // Forwards nine arguments in order. Several ints sit next to each other, so their
        // positions must match the wrapper's signature.
        return ShareMeetingImplWrappper.conferenceStartMemberVideoSSRC(confId, member, streamType, phone, temp, maxDelay,time,sponsor,character);
    }

    @Override
    public int setConferenceAutoMediaControl(boolean enable) {
        // Passes the flag and returns the wrapper's int status for the toggle.
        return ShareMeetingImplWrappper.setConferenceAutoMediaControl( enable);

    }

    @Override
    public int setConferenceAutoVoiceControl(boolean enable) {
        return ShareMeetingImplWrappper.setConferenceAutoVoiceControl(enable);
    }


    @Override
    public int setConferenceParticipantCallbackTimeInterVal(int time) {
        // time is forwarded without validation, so zero or negative values reach the wrapper
        // unchanged.
        return ShareMeetingImplWrappper.setConferenceParticipantCallbackTimeInterVal(time);
    }

    @Override
    public String commonConferenceByPath(String path, String pa) {
        // Both strings go straight to the wrapper. Its String becomes the reply, and nothing here
        // reads it.
        return ShareMeetingImplWrappper.commonConferenceByPath(path, pa);
    }

    @Override
    public void setVideoCodecManualMode(boolean enable) {
        // This method returns nothing, so the caller gets no status for the mode change.
        ShareMeetingImplWrappper.setVideoCodecManualMode(enable);
    }


    /**
     * Gives out the inner event stub so other code can push events into it. Calls on the stub
     * broadcast to the clients of sInatance, which is this instance unless another one has been
     * constructed since.
     */
    public IShareMeetingRPCCallback getCallBack(){
        return callback;
    }
}
