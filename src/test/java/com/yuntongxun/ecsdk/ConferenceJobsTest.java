/*
 * Exercises the conference manager that ECDevice hands out after logging in as account 1001, with
 * one job per test and FarSide driving the actions of other accounts. Most calls answer through a
 * listener, so each test passes a small lambda that packs the listener's arguments into an
 * Object[] with the ECError first. await then polls TestHost until that array appears, and code
 * reads its errorCode. Helpers such as create, join and invite build the request objects and
 * assert or return those codes. Tests that watch incoming events register an OnConferenceListener
 * whose callbacks fill synchronized lists that the test thread polls.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;

import com.melvera.rtc.testing.TestHost;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceJoinNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceKickOutNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceQuitNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceSpeakingMembersNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceUpdateNotification;
import com.yuntongxun.ecsdk.stub.FarSide;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Conference jobs through ECDevice.getECConferenceManager() on the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceJobsTest {

    /**
     * JUnit creates a fresh directory before each test and deletes it afterwards, so the RTP dump
     * file never outlives its test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set anew in setUp for each test, and every helper and test goes through this one manager.
     */
    private ECConferenceManager conferences;

    @Before
    public void setUp() {
        // Every later assertion that expects "1001" as creator, member, author or kicked account
        // depends on this login having succeeded.
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login("1001"));
        conferences = ECDevice.getECConferenceManager();
    }

    @After
    public void tearDown() {
        TestHost.tearDown();
    }

    /** Waits for what the call hands its listener: {error, results...}. */
    private static Object[] await(String what, Consumer<AtomicReference<Object[]>> call) {
        // The listener may write the array after the call has returned, and possibly from another
        // thread, so the holder is an AtomicReference and the method waits for its value to become
        // non-null instead of reading it once. A call that answers at once has already set it
        // before waitFor starts, and the wait then ends immediately.
        AtomicReference<Object[]> r = new AtomicReference<>();
        call.accept(r);
        TestHost.waitFor(what, () -> r.get() != null);
        return r.get();
    }

    private static int code(Object[] result) {
        // Index 0 must hold the ECError, by the packing convention that all lambdas here follow;
        // any other first slot fails with a ClassCastException.
        return ((ECError) result[0]).errorCode;
    }

    private static ECConferenceInfo info(String name) {
        // Builds a temporary conference for up to 10 members, with voice for all and auto live
        // disabled; getConference later asserts that the 10 comes back.
        ECConferenceInfo c = new ECConferenceInfo();
        c.setConfName(name);
        c.setConfType(ECConferenceEnums.ECConferenceType.ECConferenceType_Temporary);
        c.setVoiceMode(ECConferenceEnums.ECConferenceVoiceMode.ECConferenceVoiceMode_All);
        c.setAutoLive(ECConferenceEnums.ECConferenceAutoLive.KAutoLiveDisable);
        c.setMaxMember(10);
        return c;
    }

    private String create(String name) {
        // The numeric and string arguments are zeros and empty strings, so only the
        // ECConferenceInfo and the callback carry test data. Index 1 of the result is the
        // conference the callback returns, and later calls use its id.
        Object[] r = await("create", ref -> conferences.createConference(info(name), 0, 0, "", "", "", 0, 0, 0, 0, 0, 0, 0,
                (error, conf) -> ref.set(new Object[]{error, conf})));
        assertEquals(200, code(r));
        return ((ECConferenceInfo) r[1]).getConferenceId();
    }

    private ECConferenceInfo get(String id) {
        // Fails the test unless the lookup succeeds, so tests that expect a missing conference
        // call getConference directly instead.
        Object[] r = await("get", ref -> conferences.getConference(id, (error, conf) -> ref.set(new Object[]{error, conf})));
        assertEquals(200, code(r));
        return (ECConferenceInfo) r[1];
    }

    private int join(String id) {
        ECConferenceJoinInfo j = new ECConferenceJoinInfo();
        j.setConferenceId(id);
        j.setUserName("me");
        Object[] r = await("join", ref -> conferences.joinConference(j, 0, 0, (error, conf) -> ref.set(new Object[]{error, conf})));
        // Only a successful join is checked against the requested id, because the conference in a
        // failed join's callback is not relied on. The code is returned so callers can also assert
        // refusals.
        if (code(r) == 200) {
            assertEquals(id, ((ECConferenceInfo) r[1]).getConferenceId());
        }
        return code(r);
    }

    private static List<ECConferenceMemberInfo> members(String... accounts) {
        // Wraps each account id into a member record that carries only the account, in argument
        // order; no accounts gives an empty list.
        List<ECConferenceMemberInfo> list = new ArrayList<>();
        for (String a : accounts) {
            ECAccountInfo account = new ECAccountInfo();
            account.setAccountId(a);
            ECConferenceMemberInfo m = new ECConferenceMemberInfo();
            m.setMember(account);
            list.add(m);
        }
        return list;
    }

    private List<String> memberIds(String id) {
        // Asks for all members with an empty filter.
        Object[] r = await("members", ref -> conferences.getMemberListOfConference(id, new ECConferenceFilterInfo(),
                (error, list) -> ref.set(new Object[]{error, list})));
        assertEquals(200, code(r));
        List<String> ids = new ArrayList<>();
        // The ids keep the order the manager returns, and tests compare them with List.of, so that
        // order is part of what they assert. For example, the joined account 1001 comes first,
        // then 1002 and 1003 in the order they were invited.
        for (ECConferenceMemberInfo m : (List<ECConferenceMemberInfo>) r[1]) {
            ids.add(m.getMember().getAccountId());
        }
        return ids;
    }

    private int invite(String id, String... accounts) {
        // Returns the code instead of asserting it, so a test can check refused invitations as
        // well as accepted ones.
        return code(await("invite", ref -> conferences.inviteMembers(members(accounts), id, 1, "",
                error -> ref.set(new Object[]{error}))));
    }

    private ECConferenceVideoInfo video(String id, String member) {
        ECConferenceVideoInfo v = new ECConferenceVideoInfo();
        v.setConferenceId(id);
        ECAccountInfo account = new ECAccountInfo();
        account.setAccountId(member);
        v.setMember(account);
        // The SurfaceView needs an Android context, which Robolectric's application supplies. Each
        // call builds a new view, so the start and stop requests for one member carry different
        // view objects.
        v.setView(new SurfaceView(RuntimeEnvironment.getApplication()));
        v.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
        return v;
    }

    @Test
    public void createConference() {
        // Repeats create inline because this test also inspects the returned conference, not just
        // its id.
        Object[] r = await("create", ref -> conferences.createConference(info("weekly"), 0, 0, "", "", "", 0, 0, 0, 0, 0, 0, 0,
                (error, conf) -> ref.set(new Object[]{error, conf})));
        assertEquals(200, code(r));
        ECConferenceInfo c = (ECConferenceInfo) r[1];
        assertFalse(c.getConferenceId().isEmpty());
        // The creator is the logged-in account, which was never set on the info.
        assertEquals("1001", c.getCreator().getAccountId());
    }

    @Test
    public void updateConference() {
        String id = create("weekly");
        ECConferenceInfo change = new ECConferenceInfo();
        change.setConferenceId(id);
        change.setConfName("monthly");
        change.setConfTopic("budget");
        // Only the id, name and topic are set on the change, and the reload through get shows that
        // both new values were stored.
        assertEquals(200, code(await("update", ref -> conferences.updateConference(change, 0, 0, "", "", "", 0, 0, 0, 0, 0, 0,
                error -> ref.set(new Object[]{error})))));
        ECConferenceInfo c = get(id);
        assertEquals("monthly", c.getConfName());
        assertEquals("budget", c.getConfTopic());
    }

    @Test
    public void deleteConference() {
        String id = create("weekly");
        ECConferenceInfo c = new ECConferenceInfo();
        c.setConferenceId(id);
        assertEquals(200, code(await("delete", ref -> conferences.deleteConference(c, error -> ref.set(new Object[]{error})))));
        // Read directly, not through get, because get would fail the test on the 404 expected
        // after deletion.
        Object[] r = await("get", ref -> conferences.getConference(id, (error, conf) -> ref.set(new Object[]{error, conf})));
        assertEquals(404, code(r));
    }

    @Test
    public void getConference() {
        String id = create("weekly");
        ECConferenceInfo c = get(id);
        assertEquals(id, c.getConferenceId());
        assertEquals("weekly", c.getConfName());
        assertEquals(10, c.getMaxMember());
        assertEquals("1001", c.getCreator().getAccountId());
    }

    @Test
    public void listConferences() {
        String id = create("weekly");
        Object[] r = await("list", ref -> conferences.getConferenceListWithCondition(new ECConferenceCondition(),
                new ECConferenceFilterInfo(), (error, l) -> ref.set(new Object[]{error, l})));
        assertEquals(200, code(r));
        List<ECConferenceInfo> l = (List<ECConferenceInfo>) r[1];
        // Expects the conference created here to be the only one listed under the empty condition
        // and filter.
        assertEquals(1, l.size());
        assertEquals(id, l.get(0).getConferenceId());
        assertEquals("weekly", l.get(0).getConfName());
    }

    @Test
    public void joinAndQuit() {
        String id = create("weekly");
        assertEquals(200, join(id));
        // Joining adds the logged-in account as the sole member, and quitting empties the list
        // again.
        assertEquals(List.of("1001"), memberIds(id));
        assertEquals(200, code(await("quit", ref -> conferences.quitConference(id, (error, conf) -> ref.set(new Object[]{error})))));
        assertTrue(memberIds(id).isEmpty());
    }

    @Test
    public void inviteAndKickMembers() {
        String id = create("weekly");
        join(id);
        assertEquals(200, invite(id, "1002", "1003"));
        // After the invite, 1002 and 1003 follow 1001 in invitation order. Kicking 1002 then
        // removes only that entry, and the rest keep their order.
        assertEquals(List.of("1001", "1002", "1003"), memberIds(id));
        assertEquals(200, code(await("kick", ref -> conferences.kickMembers(members("1002"), id, "",
                error -> ref.set(new Object[]{error})))));
        assertEquals(List.of("1001", "1003"), memberIds(id));
    }

    @Test
    public void controlMembersMedia() {
        String id = create("weekly");
        join(id);
        invite(id, "1002");
        assertEquals(200, code(await("mute", ref -> conferences.conferenceMediaControl(
                ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseSpeak, id, 1, 0, members("1002"),
                error -> ref.set(new Object[]{error})))));
        // The same mute aimed at 1009, who was never invited, is refused with 404, so the control
        // checks that its target is a member.
        assertEquals(404, code(await("mute outsider", ref -> conferences.conferenceMediaControl(
                ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseSpeak, id, 1, 0, members("1009"),
                error -> ref.set(new Object[]{error})))));
    }

    @Test
    public void requestAndStopMemberVideo() {
        String id = create("weekly");
        join(id);
        invite(id, "1002");
        assertEquals(200, code(await("video", ref -> conferences.requestMemberVideo(video(id, "1002"),
                error -> ref.set(new Object[]{error})))));
        assertEquals(200, code(await("stop video", ref -> conferences.stopRequestMemberVideo(video(id, "1002"),
                error -> ref.set(new Object[]{error})))));
        // A second stop for the same member returns 404, so a stop succeeds only while a request
        // for that member is active.
        assertEquals(404, code(await("stop again", ref -> conferences.stopRequestMemberVideo(video(id, "1002"),
                error -> ref.set(new Object[]{error})))));
    }

    @Test
    public void receivedMembersRtpIsDumpedFromStartToStop() throws Exception {
        String id = create("weekly");
        join(id);
        invite(id, "1002");
        File dump = new File(folder.getRoot(), "member.rtp");
        // Unlike the listener-based jobs, the dump calls return their code directly, with 0 for
        // success. Starting a dump before the member's video has been requested gives 404.
        assertEquals("not received here", 404, conferences.startMemberRtpDump(video(id, "1002"), dump.getPath()));
        await("video", ref -> conferences.requestMemberVideo(video(id, "1002"), error -> ref.set(new Object[]{error})));

        assertEquals(0, conferences.startMemberRtpDump(video(id, "1002"), dump.getPath()));
        // Lets time pass so that packets reach the dump between start and stop.
        TestHost.settle();
        assertEquals(0, conferences.stopMemberRtpDump(video(id, "1002")));

        byte[] bytes = Files.readAllBytes(dump.toPath());
        // The file must open with the 12-character rtpdump text header.
        assertEquals("#!rtpplay1.0", new String(bytes, 0, 12));
        // Ten records, each with an 8-byte rtpdump packet header, a 12-byte RTP header and a
        // 1200-byte payload, make 10 × 1220 = 12200 bytes, so the dump must exceed that.
        assertTrue("a video packet each 20 ms", bytes.length > 10 * (8 + 12 + 1200));
        // Stopping again after a successful stop gives 404.
        assertEquals("no dump running", 404, conferences.stopMemberRtpDump(video(id, "1002")));
    }

    @Test
    public void shareScreen() {
        String id = create("weekly");
        join(id);
        assertEquals(200, code(await("share", ref -> conferences.shareScreenInConference(id, error -> ref.set(new Object[]{error})))));
        assertEquals(200, code(await("stop share", ref -> conferences.stopScreenInConference(id, error -> ref.set(new Object[]{error})))));
    }

    @Test
    public void recordConference() {
        String id = create("weekly");
        join(id);
        // Records everything and then stops; the record list below shows the result as exactly one
        // file carrying this conference's id.
        assertEquals(200, code(await("record", ref -> conferences.conferenceRecord(id, null,
                ECConferenceEnums.ECRecordAction.ECControlMediaAction_RecordAll, error -> ref.set(new Object[]{error})))));
        assertEquals(200, code(await("stop record", ref -> conferences.conferenceRecord(id, null,
                ECConferenceEnums.ECRecordAction.ECControlMediaAction_StopAll, error -> ref.set(new Object[]{error})))));
        Object[] r = await("files", ref -> conferences.getConferenceRecordList(id, 0, 0, 0,
                (error, files) -> ref.set(new Object[]{error, files})));
        assertEquals(200, code(r));
        List<ECConfRecordFile> files = (List<ECConfRecordFile>) r[1];
        assertEquals(1, files.size());
        assertEquals(id, files.get(0).getConfId());
    }

    @Test
    public void liveBroadcast() {
        String id = create("weekly");
        join(id);
        // The start callback gives three values, packed in order as error, conference id and URL.
        Object[] start = await("start live", ref -> conferences.conferenceStartLive(id, true, false,
                (error, conf, url) -> ref.set(new Object[]{error, conf, url})));
        assertEquals(200, code(start));
        assertEquals(id, start[1]);
        Object[] urls = await("urls", ref -> conferences.conferenceGetPlayUrl(id, (error, conf, url) -> ref.set(new Object[]{error, conf, url})));
        assertEquals(200, code(urls));
        // The play URL fetched afterwards must equal the URL that the start returned.
        assertEquals(start[2], urls[2]);
        assertEquals(200, code(await("stop live", ref -> conferences.conferenceStopLive(id, (error, conf) -> ref.set(new Object[]{error})))));
    }

    @Test
    public void writeListAndDeleteAbstracts() {
        String id = create("weekly");
        join(id);
        ECConfAbstract a = new ECConfAbstract();
        a.setAbstractData("minutes");
        a.setType(ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Public);
        // The written abstract comes back with the id the manager assigned, and the delete below
        // uses that id.
        Object[] w = await("write", ref -> conferences.updateConferenceAbstract(id, false, a,
                (error, kept) -> ref.set(new Object[]{error, kept})));
        assertEquals(200, code(w));
        String abstractId = ((ECConfAbstract) w[1]).getAbstractId();
        Object[] l = await("abstracts", ref -> conferences.getConferenceAbstractList(id, false, new ECConferenceFilterInfo(),
                (error, list) -> ref.set(new Object[]{error, list})));
        assertEquals(200, code(l));
        List<ECConfAbstract> list = (List<ECConfAbstract>) l[1];
        assertEquals(1, list.size());
        assertEquals("minutes", list.get(0).getAbstractData());
        // The author is the logged-in account, although no member was set on the abstract.
        assertEquals("1001", list.get(0).getMember().getAccountId());
        assertEquals(200, code(await("delete", ref -> conferences.deleteConferenceAbstract(id, false,
                Collections.singletonList(abstractId), error -> ref.set(new Object[]{error})))));
    }

    /**
     * Overload for calls where only the code matters; the wait label is always "request".
     */
    private static int code(Consumer<AtomicReference<Object[]>> call) {
        return code(await("request", call));
    }

    @Test
    public void creatorLocksExtendsAndSetsRoles() {
        String id = create("Orchard review");
        join(id);
        invite(id, "1002");
        // Locking by the creator succeeds, and afterwards a join by 1003 is refused with 560072.
        assertEquals(200, code(ref -> conferences.lockConference(id, 1, error -> ref.set(new Object[]{error}))));
        assertEquals(560072, FarSide.joinConference("1003", id));
        assertEquals(200, code(ref -> conferences.extendDurationInConference(id, 30, 0, (error, c) -> ref.set(new Object[]{error}))));
        // Extending by 30 shows up on reload as a conference duration of 30.
        assertEquals(30, get(id).getDuration());
        ECAccountInfo a = new ECAccountInfo();
        a.setAccountId("1002");
        a.setEcAccountType(ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
        a.setRoleId(2);
        assertEquals(200, code(ref -> conferences.setMemberRole(a, id, (error, r) -> ref.set(new Object[]{error}))));
        Object[] m = await("members", ref -> conferences.getMemberListOfConference(id, new ECConferenceFilterInfo(),
                (error, list) -> ref.set(new Object[]{error, list})));
        // Index 1 is 1002 because the member list puts the joined creator 1001 first and the
        // invitee after it.
        assertEquals(2, ((List<ECConferenceMemberInfo>) m[1]).get(1).getMember().getRoleId());
        // This conference is created by 1002 with 1001 among its accounts, so 1001 is not its
        // creator. Lock and extend there are refused with the same 560072 as the join into the
        // locked conference.
        String theirs = FarSide.createConference("1002", "Kestrel sync", 4, "1001");
        assertEquals(560072, code(ref -> conferences.lockConference(theirs, 1, error -> ref.set(new Object[]{error}))));
        assertEquals(560072, code(ref -> conferences.extendDurationInConference(theirs, 30, 0, (error, c) -> ref.set(new Object[]{error}))));
    }

    @Test
    public void membersInfoPublishingAndWhiteboard() {
        String id = create("Orchard review");
        join(id);
        invite(id, "1002");
        ECAccountInfo a = new ECAccountInfo();
        a.setAccountId("1002");
        // The rename reuses a record built by members, so it carries only the account and the new
        // user name.
        ECConferenceMemberInfo rename = members("1002").get(0);
        rename.setUserName("Ada");
        assertEquals(200, code(ref -> conferences.updateMember(rename, id, error -> ref.set(new Object[]{error}))));
        // getMember hands back a list, and the renamed member is its first entry.
        Object[] r = await("member", ref -> conferences.getMember(a, id, (error, list) -> ref.set(new Object[]{error, list})));
        assertEquals("Ada", ((List<ECConferenceMemberInfo>) r[1]).get(0).getUserName());
        // The same account object is changed only after the previous lookup has completed, so that
        // earlier request is unaffected.
        a.setAccountId("1009");
        assertEquals(404, code(ref -> conferences.getMember(a, id, (error, list) -> ref.set(new Object[]{error}))));
        // Cancelling video before publishing it gives 404; after publishing, the cancel succeeds.
        assertEquals(404, code(ref -> conferences.cancelVideoInConference(id, error -> ref.set(new Object[]{error}))));
        assertEquals(200, code(ref -> conferences.publishVideoInConference(id, error -> ref.set(new Object[]{error}))));
        assertEquals(200, code(ref -> conferences.cancelVideoInConference(id, error -> ref.set(new Object[]{error}))));
        assertEquals(200, code(ref -> conferences.publishVoiceInConference(id, 0, error -> ref.set(new Object[]{error}))));
        assertEquals(200, code(ref -> conferences.cancelVoiceInConference(id, 0, error -> ref.set(new Object[]{error}))));
        assertEquals(200, code(ref -> conferences.startWhiteboardSharing(id, "", error -> ref.set(new Object[]{error}))));
        assertEquals(200, code(ref -> conferences.stopWhiteboardSharing(id, "", error -> ref.set(new Object[]{error}))));
        // A second whiteboard stop gives 404, like the repeated video stop.
        assertEquals(404, code(ref -> conferences.stopWhiteboardSharing(id, "", error -> ref.set(new Object[]{error}))));
    }

    @Test
    public void deletedConferencesGoToTheHistory() {
        String id = create("Orchard review");
        join(id);
        invite(id, "1002");
        ECConferenceInfo c = new ECConferenceInfo();
        c.setConferenceId(id);
        // The delete is checked through the history lookups below rather than through its code.
        code(ref -> conferences.deleteConference(c, error -> ref.set(new Object[]{error})));
        ECConferenceFilterInfo filter = new ECConferenceFilterInfo();
        // The keyword search matches the name given at create time.
        filter.setKeyWords("Orchard");
        Object[] h = await("history", ref -> conferences.getHistoryConferenceListWithCondition("", "", 0, 0, filter, "",
                (error, l) -> ref.set(new Object[]{error, l})));
        assertEquals(id, ((List<ECConferenceInfo>) h[1]).get(0).getConferenceId());
        // Two members are kept: the joined 1001 and the invited 1002.
        assertEquals(2, ((List<ECConferenceInfo>) h[1]).get(0).getMemberInfos().size());
        Object[] m = await("history members", ref -> conferences.getHistoryMemberListOfConference(id, "", 0,
                new ECConferenceFilterInfo(), (error, l) -> ref.set(new Object[]{error, l})));
        assertEquals(2, ((List<ECConferenceMemberInfo>) m[1]).size());
        c.setConfTopic("harvest");
        // Updating a history entry by id succeeds; c carries only the id and the new topic.
        assertEquals(200, code(ref -> conferences.updateHistoryConference(c, error -> ref.set(new Object[]{error}))));
        filter.setKeyWords("Kestrel");
        h = await("history", ref -> conferences.getHistoryConferenceListWithCondition("", "", 0, 0, filter, "",
                (error, l) -> ref.set(new Object[]{error, l})));
        // No conference in this test has Kestrel in its name, so the search answers with an empty
        // list.
        assertTrue(((List<ECConferenceInfo>) h[1]).isEmpty());
        c.setConferenceId("6999999");
        // An id that is not in the history gives 404.
        assertEquals(404, code(ref -> conferences.updateHistoryConference(c, error -> ref.set(new Object[]{error}))));
    }

    @Test
    public void rejectInvitationAndSendCommands() {
        // The conference is created by 1002 and lists 1001 and 1003; in this test 1001 takes part
        // only through the invitation and never joins.
        String id = FarSide.createConference("1002", "Kestrel sync", 4, "1001", "1003");
        // A command aimed at 1003 is accepted, while one aimed at 1009, who is not in the
        // conference, gets 404.
        assertEquals(200, code(ref -> conferences.confserenceSendCmd(id, false, "1003", "mute", error -> ref.set(new Object[]{error}))));
        assertEquals(404, code(ref -> conferences.confserenceSendCmd(id, false, "1009", "mute", error -> ref.set(new Object[]{error}))));
        assertEquals(200, code(ref -> conferences.rejectConferenceInvitation(id, "1002", "busy", error -> ref.set(new Object[]{error}))));
        // After 1001 rejects the invitation, the member list holds 1003 alone.
        assertEquals(List.of("1003"), memberIds(id));
        // A repeated rejection gives 404.
        assertEquals(404, code(ref -> conferences.rejectConferenceInvitation(id, "1002", "busy", error -> ref.set(new Object[]{error}))));
        // After rejecting, 1001 is refused with 560072 when sending with the flag set and no
        // target account.
        assertEquals(560072, code(ref -> conferences.confserenceSendCmd(id, true, "", "mute", error -> ref.set(new Object[]{error}))));
    }

    @Test
    public void settingsRoomsSummariesAndCommonRequests() {
        Object[] s = await("settings", ref -> conferences.conferenceGetAppSetting((error, info) -> ref.set(new Object[]{error, info})));
        // The app setting's app id must equal TestHost.APP_KEY.
        assertEquals(TestHost.APP_KEY, ((ECConferenceAppSettingInfo) s[1]).getAppId());
        ECConferenceInfo room = info("Orchard review");
        // The room id r7 ties this conference to the room lookup below.
        room.setConfRoomId("r7");
        Object[] r = await("create", ref -> conferences.createConference(room, 0, 0, "", "", "", 0, 0, 0, 0, 0, 0, 0,
                (error, conf) -> ref.set(new Object[]{error, conf})));
        String id = ((ECConferenceInfo) r[1]).getConferenceId();
        join(id);
        Object[] rooms = await("rooms", ref -> conferences.getConferenceRoomList(null, "r7", (error, l) -> ref.set(new Object[]{error, l})));
        // After joining, the first entry for room r7 reports join state 1, while the unknown room
        // r8 gives 404.
        assertEquals(1, ((List<ECConferenceRoomInfo>) rooms[1]).get(0).getJoinState());
        assertEquals(404, code(ref -> conferences.getConferenceRoomList(null, "r8", (error, l) -> ref.set(new Object[]{error}))));
        ECConfAbstract a = new ECConfAbstract();
        a.setAbstractData("minutes");
        a.setType(ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Public);
        // The write's code is not checked here; the summary list below shows the abstract text as
        // the summary text.
        await("write", ref -> conferences.updateConferenceAbstract(id, false, a, (error, kept) -> ref.set(new Object[]{error})));
        Object[] sum = await("summaries", ref -> conferences.getConferenceSummaryList(id, 0, 0, (error, l) -> ref.set(new Object[]{error, l})));
        assertEquals("minutes", ((List<ECConfSummary>) sum[1]).get(0).getSummaryText());
        // A path request for "members" returns a string that contains 1001, while an unknown path
        // gives 404.
        Object[] common = await("common", ref -> conferences.conferenceCommonByPath(id, "members", (error, data) -> ref.set(new Object[]{error, data})));
        assertTrue(((String) common[1]).contains("1001"));
        assertEquals(404, code(ref -> conferences.conferenceCommonByPath(id, "nothing", (error, data) -> ref.set(new Object[]{error}))));
    }

    @Test
    public void intNativesAnswerFromTheConference() {
        String id = create("Orchard review");
        // These calls return their codes directly instead of through a listener. Sending DTMF
        // gives 404 before joining and 0 after.
        assertEquals(404, conferences.conferenceSendDTMF(id, '5'));
        // The auto media control setting returns 0 even without a joined conference.
        assertEquals(0, conferences.setConferenceAutoMediaControl(true));
        join(id);
        assertEquals(0, conferences.conferenceSendDTMF(id, '5'));
        invite(id, "1002");
        // Requesting SSRC video for 1001, the joined account, succeeds, but 1002, who is only
        // invited, gives 404. A second stop for 1001 also gives 404.
        assertEquals(0, conferences.requestMemberVideoSSRC(video(id, "1001")));
        assertEquals(404, conferences.requestMemberVideoSSRC(video(id, "1002")));
        assertEquals(0, conferences.stopRequestMemberVideoSSRC(video(id, "1001")));
        assertEquals(404, conferences.stopRequestMemberVideoSSRC(video(id, "1001")));
        assertEquals(0, conferences.setConferenceAutoVoiceControl(false));
    }

    @Test
    public void otherAccountsActsReachTheListener() {
        // Synchronized because the listener adds to the list while the test thread polls its size.
        List<ECConferenceNotification> notes = Collections.synchronizedList(new ArrayList<>());
        // Only notifications are kept; the other two callbacks ignore what they get.
        conferences.setConferenceListener(new OnConferenceListener() {
            public void onReceivedConferenceNotification(ECConferenceNotification n) { notes.add(n); }
            public void onHandleThreeNotification(String data, int dataType, int status) { }
            public void onReceiveSharePosition(String msg) { }
        });
        String id = FarSide.createConference("1002", "Kestrel sync", 4, "1001");
        // Waiting for the invitation first fixes it at index 0 before the other accounts act.
        TestHost.waitFor("invitation", () -> notes.size() == 1);
        assertEquals(200, FarSide.joinConference("1003", id));
        assertEquals(200, FarSide.quitConference("1003", id));
        assertEquals(200, FarSide.updateConference("1002", id, "Kestrel weekly", "roadmap"));
        // 1003 is refused the kick with 560072, and no notification is counted for it. The five
        // expected notifications are therefore invite, join, quit, update and the kick by 1002, in
        // that order.
        assertEquals(560072, FarSide.kickFromConference("1003", id, "1001"));
        assertEquals(200, FarSide.kickFromConference("1002", id, "1001"));
        TestHost.waitFor("notifications", () -> notes.size() == 5);
        assertEquals(id, ((ECConferenceInviteNotification) notes.get(0)).conferenceId);
        assertEquals("1003", ((ECConferenceJoinNotification) notes.get(1)).getMembersList().get(0).getMember().getAccountId());
        assertEquals("1003", ((ECConferenceJoinNotification) notes.get(1)).getMember().getAccountId());
        assertEquals("1003", ((ECConferenceQuitNotification) notes.get(2)).member.getAccountId());
        assertEquals("Kestrel weekly", ((ECConferenceUpdateNotification) notes.get(3)).getConfName());
        assertEquals("1001", ((ECConferenceKickOutNotification) notes.get(4)).kickedMembers.get(0).getMember().getAccountId());
        // The kick-out notification already carries the name set by the update.
        assertEquals("Kestrel weekly", ((ECConferenceKickOutNotification) notes.get(4)).confName);
        assertEquals(id, notes.get(4).conferenceId);
    }

    @Test
    public void playAudioIntoTheConference() {
        String id = create("Orchard review");
        // Playing audio before joining is refused with 560072.
        assertEquals(560072, code(ref -> conferences.conferenceAudioPlay(id, "bell.wav", 0, null, (error, m) -> ref.set(new Object[]{error}))));
        join(id);
        Object[] r = await("play", ref -> conferences.conferenceAudioPlay(id, "bell.wav", 0, null, (error, m) -> ref.set(new Object[]{error, m})));
        assertEquals(200, code(r));
        // The success callback's second value is a HashMap whose fileId is the file that was
        // played.
        assertEquals("bell.wav", ((java.util.HashMap<?, ?>) r[1]).get("fileId"));
        // Asking for a second file while bell.wav is set gives 175486, and the call with an empty
        // file name and 1 then succeeds.
        assertEquals(175486, code(ref -> conferences.conferenceAudioPlay(id, "gong.wav", 0, null, (error, m) -> ref.set(new Object[]{error}))));
        assertEquals(200, code(ref -> conferences.conferenceAudioPlay(id, "", 1, null, (error, m) -> ref.set(new Object[]{error}))));
    }

    /** Registers a conference listener that keeps the notifications and the share positions it gets. */
    private void listen(List<ECConferenceNotification> notes, List<String> positions) {
        // Both lists are written from the callbacks, so callers that poll one of them pass a
        // synchronized list.
        conferences.setConferenceListener(new OnConferenceListener() {
            public void onReceivedConferenceNotification(ECConferenceNotification n) { notes.add(n); }
            public void onHandleThreeNotification(String data, int dataType, int status) { }
            public void onReceiveSharePosition(String msg) { positions.add(msg); }
        });
    }

    @Test
    public void invitationsReachTheInvitedAccount() {
        List<ECConferenceNotification> notes = Collections.synchronizedList(new ArrayList<>());
        listen(notes, new ArrayList<>());
        // 2108 creates Walnut check listing 1001. Kestrel sync is created by 2102 listing 2107,
        // who then invites 1001. The invite into the unknown id 6999999 gives 404.
        String walnut = FarSide.createConference("2108", "Walnut check", 4, "1001");
        String kestrel = FarSide.createConference("2102", "Kestrel sync", 4, "2107");
        assertEquals(200, FarSide.inviteToConference("2107", kestrel, "1001"));
        assertEquals(404, FarSide.inviteToConference("2107", "6999999", "1001"));
        // Exactly two invitations must arrive, one per conference, at the indexes matching the
        // order in which they were sent.
        TestHost.waitFor("invitations", () -> notes.size() == 2);
        ECConferenceInviteNotification first = (ECConferenceInviteNotification) notes.get(0);
        assertEquals(walnut, first.conferenceId);
        assertEquals("Walnut check", first.confName);
        assertEquals("2108", first.getInviter().getAccountId());
        ECConferenceInviteNotification second = (ECConferenceInviteNotification) notes.get(1);
        assertEquals(kestrel, second.conferenceId);
        // In the forwarded invitation, the creator and the inviter differ: 2102 created the
        // conference and 2107 sent the invite.
        assertEquals("2102", second.creatorId);
        assertEquals("2107", second.getInviter().getAccountId());
        assertEquals(200, code(ref -> conferences.rejectConferenceInvitation(walnut, "2108", "busy", error -> ref.set(new Object[]{error}))));
        assertEquals(200, join(kestrel));
        // settle gives any late events time to arrive after one invitation is rejected and the
        // other joined. The count stays at two, so neither act of the logged-in account notifies
        // its own listener.
        TestHost.settle();
        assertEquals(2, notes.size());
    }

    @Test
    public void speakingMembersAreReportedEachInterval() {
        List<ECConferenceSpeakingMembersNotification> speaking = Collections.synchronizedList(new ArrayList<>());
        List<ECConferenceNotification> notes = Collections.synchronizedList(new ArrayList<>());
        listen(notes, new ArrayList<>());
        String id = create("Orchard review");
        join(id);
        // 2105 joins but only the logged-in account publishes voice, so only 1001 is reported as
        // speaking.
        assertEquals(200, FarSide.joinConference("2105", id));
        assertEquals(200, code(ref -> conferences.publishVoiceInConference(id, 0, error -> ref.set(new Object[]{error}))));
        // A negative interval is refused with 580005, and an interval of 1 starts the reports.
        assertEquals(580005, conferences.setConferenceParticipantCallbackTimeInterVal(-1));
        assertEquals(0, conferences.setConferenceParticipantCallbackTimeInterVal(1));
        TestHost.waitFor("speakers", () -> speakers(notes, speaking) == 1);
        assertEquals(id, speaking.get(0).getConfId());
        assertEquals(List.of("1001"), speaking.get(0).getMembers());
        assertEquals(200, code(ref -> conferences.cancelVoiceInConference(id, 0, error -> ref.set(new Object[]{error}))));
        // After voice is cancelled the reports continue, and the last one names nobody. speakers
        // refills speaking before get reads its last entry.
        TestHost.waitFor("nobody speaks", () -> speakers(notes, speaking) > 1 && speaking.get(speaking.size() - 1).getMembers().isEmpty());
        // An interval of 0 stops the reports, so the count taken now stays the same through five
        // settles.
        assertEquals(0, conferences.setConferenceParticipantCallbackTimeInterVal(0));
        int reported = speakers(notes, speaking);
        for (int i = 0; i < 5; i++) {
            TestHost.settle();
        }
        assertEquals(reported, speakers(notes, speaking));
    }

    /** How many speaking members notifications are among notes, kept in speaking. */
    private static int speakers(List<ECConferenceNotification> notes, List<ECConferenceSpeakingMembersNotification> speaking) {
        // The result is rebuilt from notes on each call, so it reflects every notification
        // received so far; clearing first keeps entries from being counted twice.
        speaking.clear();
        // Iterating a Collections.synchronizedList needs a manual lock on the list, because the
        // listener may add entries while the loop runs.
        synchronized (notes) {
            for (ECConferenceNotification n : notes) {
                if (n instanceof ECConferenceSpeakingMembersNotification) {
                    speaking.add((ECConferenceSpeakingMembersNotification) n);
                }
            }
        }
        return speaking.size();
    }

    @Test
    public void sharePositionsReachTheListener() {
        List<String> positions = Collections.synchronizedList(new ArrayList<>());
        listen(new ArrayList<>(), positions);
        // A chat listener is set too, so the plain message at the end has somewhere to arrive.
        ChatJobsTest.Received received = new ChatJobsTest.Received();
        ECDevice.setOnChatReceiveListener(received);
        // Messages of type YTX_SHARE_CONTROL must reach onReceiveSharePosition as their raw text,
        // in sending order.
        assertEquals(200, FarSide.sendMessage("2102", "1001", "{\"x\":120,\"y\":40}", "YTX_SHARE_CONTROL"));
        assertEquals(200, FarSide.sendMessage("2102", "1001", "{\"x\":8,\"y\":300}", "YTX_SHARE_CONTROL"));
        TestHost.waitFor("positions", () -> positions.size() == 2);
        assertEquals(List.of("{\"x\":120,\"y\":40}", "{\"x\":8,\"y\":300}"), positions);
        assertEquals(200, FarSide.sendMessage("2102", "1001", "not a position"));
        // Once the untyped text has reached the chat listener, the positions still number two, so
        // plain text is not passed on as a position.
        TestHost.waitFor("text", () -> received.online.size() == 1);
        assertEquals(2, positions.size());
    }

    @Test
    public void sharePositionWithoutAListenerIsDropped() {
        // No conference listener is set in this test, so the share message is sent with none
        // registered to take it.
        ChatJobsTest.Received received = new ChatJobsTest.Received();
        ECDevice.setOnChatReceiveListener(received);
        assertEquals(200, FarSide.sendMessage("2102", "1001", "{\"x\":120,\"y\":40}", "YTX_SHARE_CONTROL"));
        // The plain text sent right after the share message must still reach the chat listener.
        assertEquals(200, FarSide.sendMessage("2102", "1001", "hello"));
        TestHost.waitFor("text", () -> received.online.size() == 1);
    }

    // Rules, branches and error paths the jobs rest on.

    @Test
    public void requestTheEngineRefusesIsAnsweredLater() {
        // Logs out and waits for the logout callback, so the create below runs without a session.
        AtomicReference<Boolean> out = new AtomicReference<>();
        ECDevice.logout(() -> out.set(true));
        TestHost.waitFor("logout", () -> out.get() != null);
        List<Object[]> results = new ArrayList<>();
        conferences.createConference(info("weekly"), 0, 0, "", "", "", 0, 0, 0, 0, 0, 0, 0,
                (error, conf) -> results.add(new Object[]{error, conf}));
        // The callback has not run yet when createConference returns; it arrives later with
        // 170003.
        assertTrue(results.isEmpty());
        TestHost.waitFor("refusal", () -> !results.isEmpty());
        assertEquals(170003, code(results.get(0)));
    }

    @Test
    public void missingConferenceIdIsRefusedAtOnce() {
        // There is no waiting here, because the codes are read right after the calls, so each call
        // with an empty id must answer before it returns. All three give 170002.
        List<Integer> codes = new ArrayList<>();
        conferences.getConference("", (error, conf) -> codes.add(error.errorCode));
        conferences.quitConference("", (error, conf) -> codes.add(error.errorCode));
        conferences.shareScreenInConference("", error -> codes.add(error.errorCode));
        assertEquals(List.of(170002, 170002, 170002), codes);
    }
}
