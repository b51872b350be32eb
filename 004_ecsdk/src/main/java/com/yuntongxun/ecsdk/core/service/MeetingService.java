/*
 * Exposes meeting operations to other processes through a Binder stub and fans meeting events out
 * to registered remote listeners. Requests enter through the IMeeting and stub methods and go to
 * static MeetingNative calls. Each String or int result goes straight back to the caller, with no
 * checking or translation in between. Events flow the other way: code holding the object from
 * getCallback, or a remote caller of postMessage, invokes a method on the inner listener stub.
 * That stub wraps the arguments in a CallbackDispatcher and broadcasts them to the listener list
 * reached through the static instance field, which the constructor sets to the newest service.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.ConferenceData;
import com.yuntongxun.ecsdk.core.IMeeting;
import com.yuntongxun.ecsdk.core.MeetingNative;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

public class MeetingService extends IShareMeetingService.Stub implements IMeeting {

    /**
     * RemoteCallbackList keys each entry by its binder and drops it when the hosting process dies,
     * so listeners from crashed clients are not called. Only registerCallback and
     * unregisterCallback change it. broadcast reads it through the static instance field rather
     * than through an outer reference.
     */
    final RemoteCallbackList<ShareMeetingListener> listeners = new RemoteCallbackList<ShareMeetingListener>();

    /**
     * Shared by every log call in the class, including those made inside the anonymous listener
     * stub.
     */
    static final String TAG = Logger2.getTag(MeetingService.class);
    /**
     * Stays null until the first service is constructed. A broadcast before then finds no list and
     * returns without delivering anything.
     */
    static MeetingService instance;

    public MeetingService() {
        // Replaces any earlier service, so events broadcast after this reach this object's
        // listeners and no longer those of an older one.
        instance = this;
    }

    @Override
    public final void registerCallback(ShareMeetingListener listener) {
        // RemoteCallbackList.register returns false, without adding, for a binder already present
        // or after the list is killed; that result is ignored here, so double registration is
        // harmless.
        listeners.register(listener);
    }

    @Override
    public final void unregisterCallback(ShareMeetingListener listener) {
        // Unregistering a listener that was never added changes nothing.
        listeners.unregister(listener);
    }

    /**
     * Lets a remote caller inject a message event; it takes the same path as any other event, so
     * every registered listener receives the string and long through onMessage.
     */
    @Override
    public final void postMessage(final String s, final long l) throws RemoteException {
        if (callback != null) {
            callback.onMessage(s, l);
        }
    }

    /**
     * One stub for the life of the service, handed out by getCallback. Every method wraps its
     * arguments in a CallbackDispatcher and calls broadcast, so a new event needs one method built
     * the same way.
     */
    private final ShareMeetingListener callback = new ShareMeetingListener.Stub() {

        // Delivers an event to every remote listener registered on the current service instance.
        private synchronized void broadcast(CallbackDispatcher dispatcher) {
            // A null instance means no service has been built yet; the event is dropped rather
            // than queued.
            RemoteCallbackList<ShareMeetingListener> list = instance == null ? null : instance.listeners;
            if (list == null) {
                return;
            }
            Logger2.logFormat(TAG, "broadcastCallback -- IShareMeetingRPCCallback");
            // beginBroadcast snapshots the listeners and returns their count. RemoteCallbackList
            // allows one broadcast at a time, and the synchronized modifier keeps events from this
            // stub from overlapping.
            final int n = list.beginBroadcast();
            try {
                // Example: with three listeners n is 3 and items 0, 1 and 2 get the event in
                // order. A listener registered during the loop is not in the snapshot and first
                // hears the next event.
                for (int i = 0; i < n; i++) {
                    // A failing listener is logged and skipped, so one dead or throwing client
                    // never blocks delivery to the others; the RemoteException and
                    // RuntimeException branches log the same text.
                    try {
                        dispatcher.deliver(list.getBroadcastItem(i));
                    } catch (RemoteException e) {
                        Logger2.logError(TAG, e, "Caught RuntimeException in broadcast", e);
                    } catch (RuntimeException e) {
                        Logger2.logError(TAG, e, "Caught RuntimeException in broadcast", e);
                    }
                }
            } finally {
                // In finally so the broadcast state is cleared even if delivery throws; otherwise
                // every later beginBroadcast would fail.
                list.finishBroadcast();
            }
        }

        // The parameters are final so the anonymous dispatcher can capture them. Each listener
        // then gets the same two ints and string unchanged.
        @Override
        public void onExitConference(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onExitConference(info1, info2, string);
                }
            });
        }

        @Override
        public void onDismissConference(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onDismissConference(info1, info2, string);
                }
            });
        }

        @Override
        public void onCreateConference(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onCreateConference(info1, info2, string);
                }
            });
        }

        @Override
        public void onJoinConference(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onJoinConference(info1, info2, string);
                }
            });
        }

        // The string comes before the long here; postMessage feeds this method directly with its
        // own two arguments.
        @Override
        public void onMessage(final String string, final long info1) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onMessage(string, info1);
                }
            });
        }

        @Override
        public void onInviteMembers(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onInviteMembers(info1, info2, string);
                }
            });
        }

        @Override
        public void onRemoveMember(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onRemoveMember(info1, info2, string);
                }
            });
        }

        @Override
        public void onMuteMember(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onMuteMember(info1, info2, string);
                }
            });
        }

        @Override
        public void onUnmuteMember(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onUnmuteMember(info1, info2, string);
                }
            });
        }

        @Override
        public void onQueryMembers(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onQueryMembers(info1, info2, string);
                }
            });
        }

        @Override
        public void onQueryConference(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onQueryConference(info1, info2, string);
                }
            });
        }

        @Override
        public void onQueryConferenceList(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onQueryConferenceList(info1, info2, string);
                }
            });
        }

        @Override
        public void onUpdateConference(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onUpdateConference(info1, info2, string);
                }
            });
        }

        @Override
        public void onReserveConference(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onReserveConference(info1, info2, string);
                }
            });
        }

        @Override
        public void onCancelReservation(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onCancelReservation(info1, info2, string);
                }
            });
        }

        @Override
        public void onSetMemberRole(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onSetMemberRole(info1, info2, string);
                }
            });
        }

        @Override
        public void onStartRecord(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onStartRecord(info1, info2, string);
                }
            });
        }

        @Override
        public void onStopRecord(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onStopRecord(info1, info2, string);
                }
            });
        }

        @Override
        public void onStartShare(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onStartShare(info1, info2, string);
                }
            });
        }

        @Override
        public void onStopShare(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onStopShare(info1, info2, string);
                }
            });
        }

        // Carries a boolean and a string, not the int pair most events use.
        @Override
        public void onConnectionChanged(final boolean b, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onConnectionChanged(b, string);
                }
            });
        }

        @Override
        public void onSetSubject(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onSetSubject(info1, info2, string);
                }
            });
        }

        @Override
        public void onSendNotice(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onSendNotice(info1, info2, string);
                }
            });
        }

        @Override
        public void onMemberJoined(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onMemberJoined(info1, info2, string);
                }
            });
        }

        @Override
        public void onMemberLeft(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onMemberLeft(info1, info2, string);
                }
            });
        }

        @Override
        public void onMemberStateChanged(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onMemberStateChanged(info1, info2, string);
                }
            });
        }

        // The string comes first and there is a single int.
        @Override
        public void onStateChanged(final String string, final int info1) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onStateChanged(string, info1);
                }
            });
        }

        // Takes a string followed by two ints, the reverse of the common int, int, string order.
        @Override
        public void onStreamChanged(final String string, final int info1, final int info2) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onStreamChanged(string, info1, info2);
                }
            });
        }

        // The only event that carries just a string.
        @Override
        public void onNotify(final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onNotify(string);
                }
            });
        }

        @Override
        public void onRequestVideo(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onRequestVideo(info1, info2, string);
                }
            });
        }

        @Override
        public void onCancelVideo(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onCancelVideo(info1, info2, string);
                }
            });
        }

        @Override
        public void onPublishVoice(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onPublishVoice(info1, info2, string);
                }
            });
        }

        @Override
        public void onStopVoice(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onStopVoice(info1, info2, string);
                }
            });
        }

        @Override
        public void onPublishVideo(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onPublishVideo(info1, info2, string);
                }
            });
        }

        @Override
        public void onStopVideo(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onStopVideo(info1, info2, string);
                }
            });
        }

        @Override
        public void onLockConference(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onLockConference(info1, info2, string);
                }
            });
        }

        @Override
        public void onUnlockConference(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onUnlockConference(info1, info2, string);
                }
            });
        }

        @Override
        public void onSwitchStream(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onSwitchStream(info1, info2, string);
                }
            });
        }

        @Override
        public void onSendCommand(final int info1, final int info2, final String string) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onSendCommand(info1, info2, string);
                }
            });
        }


        // Carries five values, the widest event here; all of them are captured and passed to each
        // listener in the same order.
        @Override
        public void onMemberStatus(final int type, final String confId, final int state,
                      final String phone, final int rstStatus) {
            broadcast(new CallbackDispatcher() {
                @Override
                public void deliver(ShareMeetingListener listener) throws RemoteException {
                    listener.onMemberStatus(type, confId, state, phone, rstStatus);
                }
            });
        }
    };


    /**
     * Keeps broadcast the same for every event. Each event supplies only the single listener call,
     * and the RemoteException it throws is caught per listener inside broadcast.
     */
    interface CallbackDispatcher {
        void deliver(ShareMeetingListener listener) throws RemoteException;
    };


    /**
     * Returns the same stub object on every call. Events reach registered listeners only when
     * something invokes methods on this object.
     */
    public final ShareMeetingListener getCallback() {
        return callback;
    }


    public static void reset() {
    }


    @Override
    public void call(ConferenceData conference) {

    }


    @Override
    public final String createConference(String confId, String number, String name, int conferenceType, int record, int presetRoomId, String listenMark, int memberLimit, int enableVideo, String autoCloseRoom, String domain, String groups, int reqType, int req1, int req2, int req3, int req4, int mediaX, int mediaY, String x, int ent_mgrfull_level, String extra, int reserve1, int reserve2) {

        // Arguments pass by position to MeetingNative.createConference. Many of them share types,
        // so a swapped pair would still compile; keep the order exactly in step with the native
        // signature.
        return MeetingNative.createConference(confId, number, name, conferenceType, record, presetRoomId, listenMark, memberLimit, enableVideo, autoCloseRoom, domain, groups, reqType, req1, req2, req3, req4, mediaX, mediaY, x, ent_mgrfull_level, extra, reserve1, reserve2);
    }

    @Override
    public final String setConferenceSubject(String confId, String subject) {
        // The result string from the native call is returned as is.
        return MeetingNative.setConferenceSubject(confId, subject);
    }

    @Override
    public final void setLogLevel(int logLevel) {
        // Applies the level to the native layer only; Logger2 calls in this class do not read it.
        MeetingNative.setLogLevel(logLevel);
    }

    @Override
    public final String updateProfile(String _name, String country,
                    String mobile, String email, int genter, int position_id,
                    int work_xp, String enterprise, int enterprise_size_id,
                    int enterprise_code_id, String street, String city,
                    String postcode, int provinces_id, int country_id,
                    int hometown_id, int position_ex_id, int country_ex_id,
                    int provinces_ex_id, String city_ex, int education_id) {
        // Twenty-one arguments pass positionally, including the parameter named genter in fifth
        // place. The order must track MeetingNative.updateProfile exactly, since neighbouring ints
        // could be swapped without a compile error.
        return MeetingNative.updateProfile(_name, country, mobile, email, genter, position_id, work_xp, enterprise, enterprise_size_id,
                enterprise_code_id, street, city, postcode, provinces_id, country_id, hometown_id, position_ex_id, country_ex_id, provinces_ex_id, city_ex, education_id);
    }

    @Override
    public final String updateConferenceTopic(String _confId, String _subject) {
        // Takes only the id and the new subject.
        return MeetingNative.updateConferenceTopic(_confId, _subject);
    }

    @Override
    public final String queryConferences() {
        // Takes no arguments; the native result string is returned to the caller.
        return MeetingNative.queryConferences();
    }

    @Override
    public final String queryConferenceInfo(String confId, int serviceType) {
        // serviceType passes through without any check here.
        return MeetingNative.queryConferenceInfo(confId, serviceType);
    }

    @Override
    public final String reserveConference(String confId, String caller, String invitee, int type, int memberCount, int reserveconfId, int recordType, int noiseSwitch, int timeBegin, int timeEnd, int allowJoinBeforeStart, String period, String conf_name) {
        // timeBegin and timeEnd go through as plain ints with no range or ordering check in this
        // method.
        return MeetingNative.reserveConference(confId, caller, invitee, type, memberCount, reserveconfId, recordType, noiseSwitch, timeBegin, timeEnd, allowJoinBeforeStart, period, conf_name);
    }

    @Override
    public final String updateConferenceSettings(String confId, String owner, int type, int record, int autoDelete, int announceMember, String announceData, int voiceMod, int seat, int accountFlag, String password) {
        // The password string is forwarded as given, with no handling in this method.
        return MeetingNative.updateConferenceSettings(confId, owner, type, record, autoDelete, announceMember, announceData, voiceMod, seat, accountFlag, password);
    }

    @Override
    public final String joinConference(String serial
            , String displayname
            , String phone, String mobile, int phoneType, String mail, int mailType, String memo, int softVer, String voipPwd) {
        IVoIPNative.setVideoView(serial);
        // setVideoView runs first so IVoIPNative has the serial before the native join request
        // starts; the join result is returned unchanged.
        return MeetingNative.joinConference(serial, displayname, phone, mobile, phoneType, mail, mailType, memo, softVer, voipPwd);
    }

    @Override
    public final String exitConference(String serviceKey, String confId) {
        // Needs both the service key and the conference id.
        return MeetingNative.exitConference(serviceKey, confId);
    }

    @Override
    public final String requestAnonymousCall(String callId, String destroy, String accountSid, int anonymousCallType, String phone) {
        // All five values are forwarded in the order received.
        return MeetingNative.requestAnonymousCall(callId, destroy, accountSid, anonymousCallType, phone);
    }

    @Override
    public final String bindAnonymousNumber(String _accountSid, String _accountToken, int _anonymousCallType, String _phone) {
        // Account id and token go to the native call unchanged, with no checks here.
        return MeetingNative.bindAnonymousNumber(_accountSid, _accountToken, _anonymousCallType, _phone);
    }

    @Override
    public final String setGroupPermission(String _groupId, int _permission, String _invite, String _name) {
        // The permission int is not checked here.
        return MeetingNative.setGroupPermission(_groupId, _permission, _invite, _name);
    }

    @Override
    public final String setMemberStream(String _confId, int el, int streamType, String number) {
        // streamType and el are passed without validation.
        return MeetingNative.setMemberStream(_confId, el, streamType, number);
    }

    @Override
    public final String inviteMember(String _confId, String _voipAccount, String _mobile) {
        // Either account or mobile may identify the invitee; no check here requires one of them.
        return MeetingNative.inviteMember(_confId, _voipAccount, _mobile);
    }

    @Override
    public final String sendConferenceData(String _confId, String _datas, int _type, int _isSub, int _reserve1, int _reserve2) {
        // The data string and its type flags go through unchanged; _isSub is an int, not a
        // boolean.
        return MeetingNative.sendConferenceData(_confId, _datas, _type, _isSub, _reserve1, _reserve2);
    }

    @Override
    public final String setMatrixPermission(String _confId, String _matrixId, int _permiss) {
        // Forwards the matrix id and permission value.
        return MeetingNative.setMatrixPermission(_confId, _matrixId, _permiss);
    }

    @Override
    public final String startRecording(String _confId, String _memo, int _audio, int _startTime, int _duration) {
        // Start time and duration are plain ints with no range check in this method.
        return MeetingNative.startRecording(_confId, _memo, _audio, _startTime, _duration);
    }

    @Override
    public final String removeContact(String _confId, String _contact, int _conferenceid) {
        return null;
    }

    @Override
    public final String dismissConference(String _confId) {
        // Takes only the conference id.
        return MeetingNative.dismissConference(_confId);
    }

    @Override
    public final String acceptInvitation(String _inviteId) {
        // Accepting needs only the invitation id.
        return MeetingNative.acceptInvitation(_inviteId);
    }

    @Override
    public final String getAnonymousNumber(String _accountSid, int _anonymousCallType) {
        // The call type int is passed without checks.
        return MeetingNative.getAnonymousNumber(_accountSid, _anonymousCallType);
    }

    @Override
    public final String getConferenceMembers(String _confId, int _conferenceid) {
        // Both the string id and the int id are forwarded.
        return MeetingNative.getConferenceMembers(_confId, _conferenceid);
    }

    @Override
    public final String sendNotice(String _notice) {
        // The notice text goes through as is.
        return MeetingNative.sendNotice(_notice);
    }

    @Override
    public final String rejectInvitation(String inviteId, String name, String cause) {
        // Only the name passes through StringUtils.formatForLog; inviteId and cause are logged as
        // given. The invitation is then rejected with the original, unformatted values.
        Logger2.logFormat(TAG, "conferenceMemberRejectInvitation  confId %s ,inviteation %s , cause %s", inviteId, StringUtils.formatForLog(name), cause);

        return MeetingNative.rejectInvitation(inviteId, name, cause);
    }

    @Override
    public final String quitConference(String _confId) {
        // Takes only the conference id.
        return MeetingNative.quitConference(_confId);
    }

    @Override
    public final String removeMember(String _confId, String _voipAccount, String _mobile, int _flag) {
        // _flag is forwarded without interpretation here.
        return MeetingNative.removeMember(_confId, _voipAccount, _mobile, _flag);
    }

    @Override
    public final String muteMember(String _confId, String _voipAccount, String _mobile, int _flag) {
        // Uses the same argument shape as removeMember.
        return MeetingNative.muteMember(_confId, _voipAccount, _mobile, _flag);
    }

    @Override
    public final String setMemberStyle(String _confId, String _inviteId, int _style) {
        // The style int is not checked here.
        return MeetingNative.setMemberStyle(_confId, _inviteId, _style);
    }

    @Override
    public final String sendConferenceMessage(String _confId, int _type, String _data) {

        // Message type and data go to the native call unchanged.
        return MeetingNative.sendConferenceMessage(_confId, _type, _data);
    }

    @Override
    public final int requestMemberVideoSsrc(String callid, String inviteId, String datas, int type, int smallCiFormten, int simulcast) {
        Logger2.log(TAG, "conferenceRequestMemberVideoSSRC");

        // Returns the native int status directly, unlike the String-returning requests above.
        return MeetingNative.requestMemberVideoSsrc(callid, inviteId, datas, type, smallCiFormten, simulcast);
    }

    @Override
    public final int cancelMemberVideoSsrc(String _CallId, String _inviteId, int _style) {

        Logger2.log(TAG, "conferenceCancelMemberVideoSSRC");

        // Takes the call id, invite id and style, and returns the native int status.
        return MeetingNative.cancelMemberVideoSsrc(_CallId, _inviteId, _style);
    }

    @Override
    public final int setMemberReceivePorts(String callid, String inviteId, String voipAccount, int tag, int receivePort, int numReceivePorts) {
        // Port number and port count are not range-checked here.
        return MeetingNative.setMemberReceivePorts(callid, inviteId, voipAccount, tag, receivePort, numReceivePorts);
    }

    @Override
    public final int startMemberRtpDump(String inviteId, String callid, int _tag, String file) {
        Logger2.log(TAG, "conferenceStartMemberRtpDump");
        // The file path is passed as given.
        return MeetingNative.startMemberRtpDump(inviteId, callid, _tag, file);
    }

    @Override
    public final int stopMemberRtpDump(String inviteId, String callid, int _tag) {
        Logger2.log(TAG, "conferenceStopMemberRtpDump");

        // Takes the same identifiers as startMemberRtpDump, minus the file.
        return MeetingNative.stopMemberRtpDump(inviteId, callid, _tag);
    }

    @Override
    public final String queryMemberState(String _confId, String _voipAccount) {
        Logger2.log(TAG, "conferenceStopMemberRtpDump");
        // Returns the native result string for the member query.
        return MeetingNative.queryMemberState(_confId, _voipAccount);
    }

    @Override
    public final String queryCallState(String inviteId, String callid) {
        Logger2.log(TAG, "conferenceStopMemberRtpDump");

        // Takes the invite id and call id in that order.
        return MeetingNative.queryCallState(inviteId, callid);
    }

    @Override
    public final int sendDtmf(String callid, char dtmf) {
        Logger2.log(TAG, "conferenceSendDTMF");

        // The single char goes through without any check that it is a valid DTMF digit.
        return MeetingNative.sendDtmf(callid, dtmf);
    }

    @Override
    public final String setMemberNickname(String _confId, String _nickname, int _type, int _reserve1) {
        // The nickname and both ints are forwarded unchanged.
        return MeetingNative.setMemberNickname(_confId, _nickname, _type, _reserve1);
    }

    @Override
    public final String configureStorage(String saveModel, String phoneVeId, String uuid,
                    boolean isAes256, boolean isDeleteDcompetence,
                    String accountSid, int uid) {
        // Both boolean flags and the uid reach the native call exactly as received.
        return MeetingNative.configureStorage(saveModel, phoneVeId, uuid, isAes256, isDeleteDcompetence, accountSid, uid);
    }

    @Override
    public final String updateHistoryConference(String _confId, String _callid, String _voipAccount) {
        Logger2.log(TAG, "updateHistoryConference");

        // Ids and account pass through in the order received.
        return MeetingNative.updateHistoryConference(_confId, _callid, _voipAccount);
    }

    @Override
    public final String getConferenceAbstractList(String _confId, int _pageSize, int _pageNo, int _type) {
        Logger2.log(TAG, "getConferenceAbstractList");

        // Page size and number are not validated here, so zero or negative values reach the native
        // call.
        return MeetingNative.getConferenceAbstractList(_confId, _pageSize, _pageNo, _type);
    }

    @Override
    public final String editHistoryConference(String _confId, int _type, String _subject, String _domain, int _second) {

        Logger2.log(TAG, "updateHistoryConference");

        // _second is forwarded as a plain int.
        return MeetingNative.editHistoryConference(_confId, _type, _subject, _domain, _second);
    }

    @Override
    public final String deleteConferenceAbstract(String _confId, int _type, String _user) {
        Logger2.log(TAG, "deleteConferenceAbstract");

        // Deletion is keyed by id, type and user.
        return MeetingNative.deleteConferenceAbstract(_confId, _type, _user);
    }

    @Override
    public final String sendCommand(String _confId, int _atype, String _name, String _reserver1) {
        Logger2.log(TAG, "conferenceSendCmd");
        // All four arguments reach MeetingNative.sendCommand unchanged.
        return MeetingNative.sendCommand(_confId, _atype, _name, _reserver1);
    }

    @Override
    public final int switchMemberStream(String _inviteId, String _callId, int _type) {
        // Returns the native int status for the stream switch.
        return MeetingNative.switchMemberStream(_inviteId, _callId, _type);
    }

    @Override
    public final int startMulticast(String _inviteId, String _userData, int _userDataSize, String _uplinkServers, int _playloadType, int _multicastPort, int _reversePort, String _multicastIp, String _reserve) {
        // Ports and _userDataSize are not range-checked, and the size is not compared with
        // _userData here.
        return MeetingNative.startMulticast(_inviteId, _userData, _userDataSize, _uplinkServers, _playloadType, _multicastPort, _reversePort, _multicastIp, _reserve);
    }

    @Override
    public final int setSendPacketLoss(boolean sendPktLoss) {
        // The boolean is forwarded as is; the native int status is returned.
        return MeetingNative.setSendPacketLoss(sendPktLoss);
    }

    @Override
    public final int setConferenceMode(int _type) {
        // The mode int passes through without checks.
        return MeetingNative.setConferenceMode(_type);
    }
}
