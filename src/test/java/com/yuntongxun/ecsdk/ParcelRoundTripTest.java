/*
 * Each Parcelable value the SDK hands across a process boundary is written into a real Parcel, the
 * Parcel is rewound, and the value is rebuilt through its CREATOR, all under Robolectric. The test
 * then checks every field that was set, and checks that the reader consumed every byte the writer
 * produced. All tests share roundTrip. For meeting messages, meetingMsg and videoMsg fill in
 * fields first. acrossInNotice then wraps the message in a NoticeEntry, sends it through the
 * Parcel and checks the base fields. assertVideoFields checks the literal values that videoMsg
 * set.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.conference.ECConferencePersonInfoChangeNotification;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECReplyJoinGroupMsg;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;
import com.yuntongxun.ecsdk.meeting.ECShareDescriptor;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneCutMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneInviteMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingCutMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingDeleteMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingScreenStopPubMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingCutMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The values that cross the binder read back, field by field, what they wrote, and read all of it:
 * each goes through a real Parcel and its CREATOR, as the other process receives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    /**
     * Writes with flags 0, then rewinds to position 0 so the CREATOR reads from the first byte;
     * without the rewind the read would start at the end of the data.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            T back = creator.createFromParcel(parcel);
            // A dataAvail of 0 means createFromParcel read exactly what writeToParcel wrote. A
            // reader that skips a trailing field fails here, and the message names the class.
            assertEquals(value.getClass().getSimpleName() + " leaves bytes unread", 0, parcel.dataAvail());
            return back;
        } finally {
            // Recycling in finally returns the Parcel even when a write, read or assertion throws.
            parcel.recycle();
        }
    }

    /** Call values: events, resolution and media changes, statistics, the callee's info, cameras. */
    @Test
    public void callValues() {
        CallEvents events = new CallEvents();
        events.setCallId("call-1");
        events.setCaller("1001");
        events.setCalled("1002");
        events.setDirect(ECVoIPCallManager.ECCallDirect.EC_INCOMING);
        events.setCallState(ECVoIPCallManager.ECCallState.ECCALL_ALERTING);
        events.setCallType(ECVoIPCallManager.CallType.VIDEO);
        // Every setter gets a distinct value, so a field written in one slot and read into another
        // shows up as a failed assertion.
        events.setReason(175486);
        // event() builds the VoIPCall from the rebuilt CallEvents, so the checks below cover both
        // the parcel and that conversion.
        ECVoIPCallManager.VoIPCall call = roundTrip(events, CallEvents.CREATOR).event();
        assertEquals("call-1", call.callId);
        assertEquals("1001", call.caller);
        assertEquals("1002", call.called);
        assertEquals(ECVoIPCallManager.ECCallDirect.EC_INCOMING, call.direct);
        assertEquals(ECVoIPCallManager.ECCallState.ECCALL_ALERTING, call.callState);
        assertEquals(ECVoIPCallManager.CallType.VIDEO, call.callType);
        assertEquals(175486, call.reason);

        VideoRatio ratio = new VideoRatio();
        ratio.setCallId("call-1");
        ratio.setAccount("1002");
        ratio.setWidth(640);
        ratio.setHeight(480);
        ratio.setType(2);
        ratio.setIp("127.0.0.1");
        ratio.setPort(7078);
        VideoRatio ratioBack = roundTrip(ratio, VideoRatio.CREATOR);
        // Comparing toString output covers every field toString prints. The getters below check ip
        // and port directly as well.
        assertEquals(ratio.toString(), ratioBack.toString());
        assertEquals("127.0.0.1", ratioBack.getIp());
        assertEquals(7078, ratioBack.getPort());

        VoipMediaChangedInfo media = new VoipMediaChangedInfo();
        media.setCallId("call-1");
        media.setCallType(ECVoIPCallManager.CallType.VIDEO);
        media.setIp("127.0.0.1");
        media.setPort(7078);
        media.setMediaChangeType(ECVoIPCallManager.MediaChangeType.P2P);
        assertEquals(media.toString(), roundTrip(media, VoipMediaChangedInfo.CREATOR).toString());

        CallStatisticsInfo stats = new CallStatisticsInfo();
        // The values 1 to 9 are all different, so two counters swapped in write or read order
        // change the toString output, as far as it prints them.
        stats.setFractionLost(1);
        stats.setCumulativeLost(2);
        stats.setExtendedMax(3);
        stats.setJitterSamples(4);
        stats.setRttMs(5);
        stats.setBytesSent(6);
        stats.setPacketsSent(7);
        stats.setBytesReceived(8);
        stats.setPacketsReceived(9);
        assertEquals(stats.toString(), roundTrip(stats, CallStatisticsInfo.CREATOR).toString());

        // The constructor arguments are, in order, the nickname, the phone number and the sip
        // prefix, as the getters below read them back.
        VoIPCallUserInfo user = roundTrip(new VoIPCallUserInfo("Ann", "13800000000", "86"), VoIPCallUserInfo.CREATOR);
        assertEquals("Ann", user.getNickName());
        assertEquals("13800000000", user.getPhoneNumber());
        assertEquals("86", user.getSipPre());

        CameraInfo camera = new CameraInfo();
        camera.index = 1;
        camera.name = "front";
        CameraCapability cap = new CameraCapability();
        cap.width = 1280;
        cap.height = 720;
        cap.maxFPS = 30;
        cap.index = 2;
        // A one-element array tests how the nested capability array is written. The length check
        // at the rebuilt side catches a lost or duplicated entry.
        camera.caps = new CameraCapability[]{cap};
        CameraInfo cameraBack = roundTrip(camera, CameraInfo.CREATOR);
        assertEquals(1, cameraBack.index);
        assertEquals("front", cameraBack.name);
        assertEquals(1, cameraBack.caps.length);
        assertEquals(1280, cameraBack.caps[0].width);
        assertEquals(720, cameraBack.caps[0].height);
        assertEquals(30, cameraBack.caps[0].maxFPS);
        assertEquals(2, cameraBack.caps[0].index);
    }

    /** Person info, voice-change parameters and a screen share descriptor. */
    @Test
    public void personVoiceAndShareValues() {
        PersonInfo person = new PersonInfo();
        person.setVersion(3);
        person.setNickName("Ann");
        person.setSex(PersonInfo.Sex.FEMALE);
        person.setBirth("2000-01-02");
        person.setSign("hello");
        person.setUserId("1001");
        person.setRegion("north");
        person.setPhoneNumber("13800000000");
        // The sex enum and the birth string travel along with the plain strings, and any of them
        // that toString prints is compared here.
        assertEquals(person.toString(), roundTrip(person, PersonInfo.CREATOR).toString());

        Parameters voice = new Parameters();
        voice.inFileName = "in.amr";
        voice.outFileName = "out.amr";
        // Both 1.5 and -2 are exact in binary float, so the comparisons below can use a delta of
        // 0.
        voice.tempo = 1.5f;
        voice.pitch = -2f;
        Parameters voiceBack = roundTrip(voice, Parameters.CREATOR);
        assertEquals("in.amr", voiceBack.inFileName);
        assertEquals("out.amr", voiceBack.outFileName);
        assertEquals(1.5f, voiceBack.tempo, 0f);
        assertEquals(-2f, voiceBack.pitch, 0f);

        // The constructor arguments are the meeting id, the account and the type, matching the
        // getters below.
        ECShareDescriptor share = roundTrip(new ECShareDescriptor("m-1", "1001", 2), ECShareDescriptor.CREATOR);
        assertEquals("m-1", share.getMeetingId());
        assertEquals("1001", share.getUseracc());
        assertEquals(2, share.getType());
    }

    /** Notices the app gets from the SDK and may hand on to its other components; group notices come in a NoticeEntry. */
    @Test
    public void noticesHandedOn() {
        ECConferencePersonInfoChangeNotification change = new ECConferencePersonInfoChangeNotification();
        change.conferenceId = "conf-1";
        change.sendTime = "1700000000";
        change.appData = "app";
        // innerType and content are set through setters while the other fields are public, so both
        // kinds of access are covered.
        change.setInnerType(2);
        change.setContent("host changed");
        ECConferencePersonInfoChangeNotification changeBack = roundTrip(change, ECConferencePersonInfoChangeNotification.CREATOR);
        assertEquals("conf-1", changeBack.conferenceId);
        assertEquals("1700000000", changeBack.sendTime);
        assertEquals("app", changeBack.appData);
        assertEquals(2, changeBack.getInnerType());
        assertEquals("host changed", changeBack.getContent());

        ECReplyJoinGroupMsg reply = new ECReplyJoinGroupMsg(ECGroupNoticeMessage.ECGroupMessageType.REPLY_JOIN);
        reply.setGroupId("g-1");
        reply.setAdmin("1001");
        reply.setConfirm(1);
        reply.setMember("1002");
        // The cast to the parameterised NoticeEntry cannot be checked at run time, hence the
        // suppression on this local.
        @SuppressWarnings("unchecked")
        ECReplyJoinGroupMsg replyBack = ((NoticeEntry<ECReplyJoinGroupMsg>) roundTrip(
                new NoticeEntry<>(ECReplyJoinGroupMsg.class, reply), NoticeEntry.CREATOR)).getValue();
        // The group message type was given only to the constructor, so this check shows the
        // rebuilt message keeps its type.
        assertEquals(ECGroupNoticeMessage.ECGroupMessageType.REPLY_JOIN, replyBack.getType());
        assertEquals("g-1", replyBack.getGroupId());
        assertEquals("1001", replyBack.getAdmin());
        assertEquals(1, replyBack.getConfirm());
        assertEquals("1002", replyBack.getMember());
    }

    /**
     * Sets the three base fields that acrossInNotice asserts. It returns the same object so calls
     * can chain.
     */
    private static <T extends ECMeetingMsg> T meetingMsg(T msg) {
        msg.setMeetingNo("m-1");
        msg.setSender("1001");
        msg.setReceiver("1002");
        return msg;
    }

    /** Sends msg as IMeetingMessageCallback does, inside a NoticeEntry, and checks the base fields. */
    @SuppressWarnings("unchecked")
    private static <T extends ECMeetingMsg> T acrossInNotice(T msg) {
        // The entry is built with the message's runtime class, so a subclass is sent rather than
        // the base ECMeetingMsg.
        NoticeEntry<T> back = roundTrip(new NoticeEntry<>(msg.getClass(), msg), NoticeEntry.CREATOR);
        // assertSame on the class proves the receiver rebuilt the exact subclass; a base-class
        // rebuild would fail here before any field check.
        assertSame(msg.getClass(), back.getValue().getClass());
        assertEquals("m-1", back.getValue().getMeetingNo());
        assertEquals("1001", back.getValue().getSender());
        assertEquals("1002", back.getValue().getReceiver());
        return back.getValue();
    }

    /**
     * meetingMsg returns the same object, so setIsMobile applies to msg. assertVideoFields expects
     * exactly these literals, so the two must change together.
     */
    private static <T extends ECVideoMeetingMsg> T videoMsg(T msg) {
        meetingMsg(msg).setIsMobile(true);
        msg.setDataState("on");
        msg.setDataSource("screen");
        msg.setDatacryptokey("key");
        msg.setDatacryptotype("aes");
        return msg;
    }

    private static void assertVideoFields(ECVideoMeetingMsg expected, ECVideoMeetingMsg back) {
        // msgType is compared with the original rather than with a literal, because each subclass
        // supplies its own type.
        assertEquals(expected.getMsgType(), back.getMsgType());
        assertTrue(back.isMobile());
        assertEquals("on", back.getDataState());
        assertEquals("screen", back.getDataSource());
        assertEquals("key", back.getDatacryptokey());
        assertEquals("aes", back.getDatacryptotype());
    }

    /** The meeting messages written for this version, as the meeting message callback carries them. */
    @Test
    public void meetingMessagesInNoticeEntry() {
        // Each video subclass goes through the same fill-send-check path. The remove and
        // screen-stop messages also carry who, as a string and as a string array.
        ECVideoMeetingCutMsg cut = videoMsg(new ECVideoMeetingCutMsg());
        assertVideoFields(cut, acrossInNotice(cut));
        ECVideoMeetingDeleteMsg delete = videoMsg(new ECVideoMeetingDeleteMsg());
        assertVideoFields(delete, acrossInNotice(delete));
        ECVideoMeetingRemoveMemberMsg remove = videoMsg(new ECVideoMeetingRemoveMemberMsg());
        remove.setWho("1003");
        ECVideoMeetingRemoveMemberMsg removeBack = acrossInNotice(remove);
        assertVideoFields(remove, removeBack);
        assertEquals("1003", removeBack.getWho());
        ECVideoMeetingScreenStopPubMsg stop = videoMsg(new ECVideoMeetingScreenStopPubMsg());
        stop.setWho(new String[]{"1003", "1004"});
        ECVideoMeetingScreenStopPubMsg stopBack = acrossInNotice(stop);
        assertVideoFields(stop, stopBack);
        assertArrayEquals(new String[]{"1003", "1004"}, stopBack.getWho());

        // The voice cut message gets only the base fields and isMobile, because it has none of the
        // video fields.
        ECVoiceMeetingCutMsg voiceCut = meetingMsg(new ECVoiceMeetingCutMsg());
        voiceCut.setIsMobile(true);
        ECVoiceMeetingCutMsg voiceCutBack = acrossInNotice(voiceCut);
        assertEquals(voiceCut.getMsgType(), voiceCutBack.getMsgType());
        assertTrue(voiceCutBack.isMobile());

        // The intercom cut message carries only the base fields, so only its type is checked
        // beyond them.
        ECInterPhoneCutMsg interCut = meetingMsg(new ECInterPhoneCutMsg());
        assertEquals(interCut.getMsgType(), acrossInNotice(interCut).getMsgType());
        ECInterPhoneInviteMsg invite = meetingMsg(new ECInterPhoneInviteMsg());
        invite.setFrom("1003");
        // 1700000000123 is larger than the int maximum of 2147483647, so a time written or read as
        // an int would fail this check.
        invite.setTime(1700000000123L);
        ECInterPhoneInviteMsg inviteBack = acrossInNotice(invite);
        assertEquals(invite.getMsgType(), inviteBack.getMsgType());
        assertEquals("1003", inviteBack.getFrom());
        assertEquals(1700000000123L, inviteBack.getTime());
    }
}
