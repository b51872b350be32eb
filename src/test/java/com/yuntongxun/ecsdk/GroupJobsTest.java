/*
 * Exercises group jobs end to end after a login: each test issues asynchronous group-manager
 * calls, captures the callback arguments in an AtomicReference, and blocks in TestHost.waitFor
 * until the callback has fired. FarSide plays the other accounts that create, join, apply and
 * invite. The notices those actions cause reach ChatReceiver, which appends them to the shared
 * notices list that notice() polls. setUp must log in before it registers the listener and fetches
 * the manager, and tearDown hands cleanup to TestHost after every test. Each job is checked twice:
 * by the callback's error code and by a follow-up read through detail, members or card.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvera.rtc.testing.TestHost;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECProposerMsg;
import com.yuntongxun.ecsdk.stub.FarSide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Group jobs from ECDevice.getECGroupManager() through GroupController, GroupServiceStub and
 * NativeGroupServiceImpl down to the natives and back, and the group notices that come back
 * through OnChatReceiveListener.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    /**
     * The logged-in account. Member-order assertions expect it first in groups it created itself.
     */
    private static final String ME = "alice";
    /**
     * Every callback's errorCode is compared against this value; the negative tests only assert
     * that a call did not return it.
     */
    private static final int OK = 200;

    private ECGroupManager groups;
    /**
     * A copy-on-write list lets the listener add notices while notice() streams over it. The list
     * is never cleared during a test, so a later lookup of the same notice type returns the same
     * message again.
     */
    private final List<ECGroupNoticeMessage> notices = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // Login must report CONNECT_SUCCESS before the listener is set or the manager is fetched.
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, TestHost.login(ME));
        // The listener is registered before any test makes FarSide act, so notices caused by those
        // actions land in the notices list.
        ECDevice.setOnChatReceiveListener(new ChatReceiver());
        groups = ECDevice.getECGroupManager();
        assertNotNull(groups);
    }

    @After
    public void tearDown() {
        TestHost.tearDown();
    }

    /**
     * Polls until the callback has stored a value, then returns it. A callback that stored null
     * would leave await waiting until waitFor gives up, which is why the helpers wrap results in
     * an Object[] instead of storing a possibly null group.
     */
    private static <T> T await(String what, AtomicReference<T> ref) {
        TestHost.waitFor(what, () -> ref.get() != null);
        return ref.get();
    }

    /**
     * Builds an unsaved group with no id; the id comes from the create reply. The declaration is
     * derived from the name, so "Hikers" gets "about Hikers".
     */
    private ECGroup newGroup(String name, ECGroup.Permission permission) {
        ECGroup g = new ECGroup();
        g.setName(name);
        g.setDeclare("about " + name);
        g.setPermission(permission);
        return g;
    }

    /**
     * Packs (error, group) into an array so the reference becomes non-null even when the group is
     * null. A failed create then surfaces as an assertion failure here, not as a null id in the
     * caller.
     */
    private String create(String name, ECGroup.Permission permission) {
        AtomicReference<Object[]> r = new AtomicReference<>();
        groups.createGroup(newGroup(name, permission), (e, g) -> r.set(new Object[]{e, g}));
        Object[] res = await("create", r);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        return ((ECGroup) res[1]).getGroupId();
    }

    /**
     * Does not assert. Callers read index 1 for the group on success, or index 0 for the error
     * after a dismissal.
     */
    private Object[] detail(String groupId) {
        AtomicReference<Object[]> r = new AtomicReference<>();
        groups.getGroupDetail(groupId, (e, g) -> r.set(new Object[]{e, g}));
        return await("detail", r);
    }

    private List<String> members(String groupId) {
        AtomicReference<List<ECGroupMember>> r = new AtomicReference<>();
        // On any non-OK error an empty list is stored instead of the reply, so await still returns
        // and contains() is simply false. Tests that need the error itself call queryGroupMembers
        // directly.
        groups.queryGroupMembers(groupId, (e, m) -> r.set(e.errorCode == OK ? m : new ArrayList<>()));
        List<String> ids = new ArrayList<>();
        for (ECGroupMember m : await("members", r)) {
            // Every returned member must belong to the queried group. The ids are kept in reply
            // order because tests compare them with List.of.
            assertEquals(groupId, m.getBelong());
            ids.add(m.getVoipAccount());
        }
        return ids;
    }

    private ECGroupMember card(String account, String groupId) {
        AtomicReference<Object[]> r = new AtomicReference<>();
        // the controller, the service and the native impl all take the member before the group
        groups.queryMemberCard(account, groupId, (e, m) -> r.set(new Object[]{e, m}));
        // Success is asserted here, so callers read the card fields directly.
        Object[] res = await("card", r);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        return (ECGroupMember) res[1];
    }

    /**
     * Waits until any notice of the requested class has arrived and returns the first one,
     * skipping notices of other types that came earlier.
     */
    private <T extends ECGroupNoticeMessage> T notice(Class<T> type) {
        TestHost.waitFor(type.getSimpleName(), () -> notices.stream().anyMatch(type::isInstance));
        return type.cast(notices.stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void createModifyAndDismissGroup() {
        String id = create("Hikers", ECGroup.Permission.AUTO_JOIN);
        assertTrue(id.length() > 0);

        // Modifies a copy fetched from the server so every field except the name keeps its stored
        // value.
        ECGroup changed = (ECGroup) detail(id)[1];
        changed.setName("Climbers");
        AtomicReference<Object[]> modified = new AtomicReference<>();
        groups.modifyGroup(changed, (e, g) -> modified.set(new Object[]{e, g}));
        assertEquals(OK, ((ECError) await("modify", modified)[0]).errorCode);
        assertEquals("Climbers", ((ECGroup) detail(id)[1]).getName());

        AtomicReference<Object[]> deleted = new AtomicReference<>();
        groups.deleteGroup(id, (e, g) -> deleted.set(new Object[]{e, g}));
        Object[] res = await("dismiss", deleted);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        // The delete callback's second argument is the dismissed group's id, not a group object.
        assertEquals(id, res[1]);
        // After dismissal the detail lookup must fail, so the error in index 0 is checked instead
        // of the group.
        assertTrue(((ECError) detail(id)[0]).errorCode != OK);
    }

    @Test
    public void searchDetailAndOwnGroups() {
        String mine = create("Chess club", ECGroup.Permission.AUTO_JOIN);
        String other = FarSide.createGroup("bob", "Chess masters");

        ECGroupMatch match = new ECGroupMatch(ECGroupMatch.SearchType.GROUPNAME);
        // "Chess" matches both names, so the search must return the group created here and the one
        // FarSide created.
        match.setKeywords("Chess");
        match.setPageSize(10);
        AtomicReference<List<ECGroup>> found = new AtomicReference<>();
        groups.searchPublicGroups(match, (e, list) -> found.set(list));
        List<String> foundIds = new ArrayList<>();
        for (ECGroup g : await("search", found)) {
            foundIds.add(g.getGroupId());
        }
        // Expects the two ids in creation order: the group created here first, then FarSide's.
        assertEquals(List.of(mine, other), foundIds);

        ECGroup g = (ECGroup) detail(other)[1];
        assertEquals("Chess masters", g.getName());
        assertEquals("bob", g.getOwner());
        assertEquals(other, g.getGroupId());

        AtomicReference<List<ECGroup>> own = new AtomicReference<>();
        groups.queryOwnGroups((e, list) -> own.set(list));
        List<ECGroup> ownGroups = await("own groups", own);
        // Only groups this account owns are returned, so FarSide's group is absent even though the
        // search found it.
        assertEquals(1, ownGroups.size());
        assertEquals(mine, ownGroups.get(0).getGroupId());
    }

    @Test
    public void joinQuitAndAnswerJoinRequest() {
        String open = FarSide.createGroup("bob", "Open house");
        AtomicReference<Object[]> joined = new AtomicReference<>();
        // Joining sends the declaration "hello". Membership follows straight from the callback,
        // with no approval step.
        groups.joinGroup(open, "hello", (e, id) -> joined.set(new Object[]{e, id}));
        assertEquals(OK, ((ECError) await("join", joined)[0]).errorCode);
        assertTrue(members(open).contains(ME));

        AtomicReference<Object[]> quit = new AtomicReference<>();
        groups.quitGroup(open, (e, id) -> quit.set(new Object[]{e, id}));
        assertEquals(OK, ((ECError) await("quit", quit)[0]).errorCode);
        assertFalse(members(open).contains(ME));

        // A NEED_AUTH group turns an application into a proposer notice, not into membership,
        // until the owner answers it.
        String closed = create("Board", ECGroup.Permission.NEED_AUTH);
        assertEquals(OK, FarSide.applyToJoin("carol", closed, "let me in"));
        ECProposerMsg request = notice(ECProposerMsg.class);
        assertEquals("carol", request.getProposer());
        assertEquals(closed, request.getGroupId());
        assertFalse(members(closed).contains("carol"));

        AtomicReference<Object[]> acked = new AtomicReference<>();
        // Takes the applicant before the ack type; the callback gets (error, groupId, member).
        groups.ackJoinGroupRequest(closed, "carol", ECAckType.AGREE, (e, id, m) -> acked.set(new Object[]{e, id, m}));
        Object[] res = await("ack join", acked);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        assertEquals(closed, res[1]);
        // The owner is listed first, then the approved applicant.
        assertEquals(List.of(ME, "carol"), members(closed));
    }

    @Test
    public void inviteAndAnswerInvitation() {
        String mine = create("Book club", ECGroup.Permission.AUTO_JOIN);
        AtomicReference<Object[]> invited = new AtomicReference<>();
        String[] who = {"bob", "carol"};
        // FORCE_PULL adds the invitees without any answer from them, so the member list below
        // already contains both, in invitation order.
        groups.inviteJoinGroup(mine, "join us", who, ECGroupManager.InvitationMode.FORCE_PULL,
                (e, id, m) -> invited.set(new Object[]{e, id, m}));
        Object[] res = await("invite", invited);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        // The callback's third argument echoes the invited accounts as an array.
        assertArrayEquals(who, (String[]) res[2]);
        assertEquals(List.of(ME, "bob", "carol"), members(mine));

        String theirs = FarSide.createGroup("bob", "Poker night");
        assertEquals(OK, FarSide.invite("bob", theirs, ME, "come"));
        ECInviterMsg invitation = notice(ECInviterMsg.class);
        assertEquals("bob", invitation.getAdmin());
        assertEquals(theirs, invitation.getGroupId());

        AtomicReference<Object[]> answered = new AtomicReference<>();
        // Takes the ack type before the inviter, which is the reverse of ackJoinGroupRequest,
        // where the member comes before the ack type.
        groups.ackInviteJoinGroupRequest(theirs, ECAckType.AGREE, "bob", (e, id) -> answered.set(new Object[]{e, id}));
        res = await("answer invite", answered);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        assertEquals(theirs, res[1]);
        assertTrue(members(theirs).contains(ME));
    }

    @Test
    public void membersAndCards() {
        String id = create("Team", ECGroup.Permission.AUTO_JOIN);
        FarSide.joinGroup("bob", id);
        assertEquals(List.of(ME, "bob"), members(id));

        ECGroupMember mine = new ECGroupMember();
        // The group and account set here identify which member's card is being changed.
        mine.setBelong(id);
        mine.setVoipAccount(ME);
        mine.setDisplayName("Alice A.");
        mine.setTel("555-0100");
        mine.setEmail("alice@example.org");
        AtomicReference<Object[]> modified = new AtomicReference<>();
        groups.modifyMemberCard(mine, (e, m) -> modified.set(new Object[]{e, m}));
        assertEquals(OK, ((ECError) await("modify card", modified)[0]).errorCode);
        // Reads the card back to confirm each field made the round trip through the server.
        ECGroupMember card = card(ME, id);
        assertEquals(id, card.getBelong());
        assertEquals(ME, card.getVoipAccount());
        assertEquals("Alice A.", card.getDisplayName());
        assertEquals("555-0100", card.getTel());
        assertEquals("alice@example.org", card.getEmail());

        AtomicReference<Object[]> removed = new AtomicReference<>();
        // The third callback argument is the removed member's account.
        groups.deleteGroupMember(id, "bob", (e, g, m) -> removed.set(new Object[]{e, g, m}));
        Object[] res = await("remove member", removed);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        assertEquals("bob", res[2]);
        assertEquals(List.of(ME), members(id));
    }

    @Test
    public void rolesAndSpeakingRights() {
        String id = create("Forum", ECGroup.Permission.AUTO_JOIN);
        FarSide.joinGroup("bob", id);
        FarSide.joinGroup("carol", id);

        AtomicReference<Object[]> role = new AtomicReference<>();
        // Promotes one member only. The next two assertions show the role change does not spread
        // to the other member.
        groups.setGroupMemberRole(id, "bob", ECGroupManager.ECGroupMemberRole.MANAGER,
                (e, g) -> role.set(new Object[]{e, g}));
        assertEquals(OK, ((ECError) await("role", role)[0]).errorCode);
        assertEquals(ECGroupMember.Role.MANAGER, card("bob", id).getMemberRole());
        assertEquals(ECGroupMember.Role.MEMBER, card("carol", id).getMemberRole());

        // Checked before the forbid so the later ban is shown to come from that call.
        assertFalse(card("carol", id).isBan());
        AtomicReference<Object[]> forbid = new AtomicReference<>();
        groups.forbidMemberSpeakStatus(id, "carol", ECGroupManager.ESpeakStatus.PROHIBIT_SPEAK,
                (e, g, m) -> forbid.set(new Object[]{e, g, m}));
        Object[] res = await("forbid", forbid);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        assertEquals("carol", res[2]);
        assertTrue(card("carol", id).isBan());
        // The ban applies only to the named member.
        assertFalse(card("bob", id).isBan());
    }

    @Test
    public void messageOptionsAndGroupNotices() {
        String id = create("Quiet room", ECGroup.Permission.AUTO_JOIN);
        // A new group reports isNotice true. Setting Rule.SILENCE below flips it to false, which
        // ties the option rule to this flag.
        assertTrue(((ECGroup) detail(id)[1]).isNotice());
        ECGroupOption option = new ECGroupOption(id);
        option.setRule(ECGroupOption.Rule.SILENCE);
        AtomicReference<Object[]> set = new AtomicReference<>();
        groups.setGroupMessageOption(option, (e, g) -> set.set(new Object[]{e, g}));
        Object[] res = await("option", set);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        assertEquals(id, res[1]);
        assertFalse(((ECGroup) detail(id)[1]).isNotice());

        AtomicReference<Object[]> anonymous = new AtomicReference<>();
        // The callback's second argument is the group id, as with the message option.
        groups.setGroupIsAnonymity(id, true, (e, g) -> anonymous.set(new Object[]{e, g}));
        res = await("anonymity", anonymous);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        assertEquals(id, res[1]);
        assertTrue(((ECGroup) detail(id)[1]).isAnonymity());

        // Even after SILENCE was set, FarSide's join still produces a JOIN notice at the listener.
        FarSide.joinGroup("bob", id);
        ECGroupNoticeMessage join = notice(com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg.class);
        assertEquals(ECGroupNoticeMessage.ECGroupMessageType.JOIN, join.getType());
        assertEquals(id, join.getGroupId());
        assertEquals("Quiet room", join.getGroupName());
    }

    @Test
    public void batchFormsReachEveryNamedMember() {
        String id = create("Crowd", ECGroup.Permission.AUTO_JOIN);
        for (String m : new String[]{"bob", "carol", "dave"}) {
            FarSide.joinGroup(m, id);
        }
        AtomicReference<ECError> role = new AtomicReference<>();
        // The batch form applies one role to every listed member; only one of them is read back.
        groups.setGroupMembersRole(id, new String[]{"bob", "carol"}, ECGroupManager.ECGroupMemberRole.MANAGER,
                (e, g) -> role.set(e));
        assertEquals(OK, await("roles", role).errorCode);
        assertEquals(ECGroupMember.Role.MANAGER, card("carol", id).getMemberRole());

        AtomicReference<ECError> forbid = new AtomicReference<>();
        // A null member list together with true reaches the whole group. Per the assertions, the
        // plain member is banned while the manager promoted just above is not.
        groups.forbidMembersSpeakStatus(id, null, ECGroupManager.ESpeakStatus.PROHIBIT_SPEAK, true,
                (e, g, m) -> forbid.set(e));
        assertEquals(OK, await("forbid all", forbid).errorCode);
        assertTrue(card("dave", id).isBan());
        assertFalse(card("bob", id).isBan());

        AtomicReference<Object[]> removed = new AtomicReference<>();
        // The batch callback reports the removed accounts as one comma-joined string in request
        // order, so {"carol","dave"} comes back as "carol,dave".
        groups.deleteGroupMembers(id, new String[]{"carol", "dave"}, (e, g, m) -> removed.set(new Object[]{e, g, m}));
        Object[] res = await("remove members", removed);
        assertEquals(OK, ((ECError) res[0]).errorCode);
        assertEquals("carol,dave", res[2]);
        assertEquals(List.of(ME, "bob"), members(id));
    }

    @Test
    public void rejectedJoinRequestLeavesApplicantOut() {
        String closed = create("Jury", ECGroup.Permission.NEED_AUTH);
        // Even an empty declaration produces a proposer notice.
        FarSide.applyToJoin("carol", closed, "");
        // Waits for the request to arrive before answering it.
        notice(ECProposerMsg.class);
        AtomicReference<ECError> acked = new AtomicReference<>();
        // The array form of the ack; a REJECT leaves only the owner in the member list.
        groups.ackJoinGroupRequest(closed, new String[]{"carol"}, ECAckType.REJECT, (e, id, m) -> acked.set(e));
        assertEquals(OK, await("reject", acked).errorCode);
        assertEquals(List.of(ME), members(closed));
    }

    @Test
    public void invalidGroupNameIsRefusedBeforeTheServer() {
        AtomicReference<Object[]> r = new AtomicReference<>();
        groups.createGroup(newGroup("", ECGroup.Permission.AUTO_JOIN), (e, g) -> r.set(new Object[]{e, g}));
        // An empty name fails with this code, and the empty own-group list shows that no group was
        // created.
        assertEquals(170012, ((ECError) await("create", r)[0]).errorCode);
        AtomicReference<List<ECGroup>> own = new AtomicReference<>();
        groups.queryOwnGroups((e, list) -> own.set(list));
        assertTrue(await("own groups", own).isEmpty());
    }

    @Test
    public void onlyMembersQueryMembersAndOnlyTheOwnerDismisses() {
        String theirs = FarSide.createGroup("bob", "Private");
        AtomicReference<ECError> q = new AtomicReference<>();
        // Calls queryGroupMembers directly because the members helper would turn this failure into
        // an empty list.
        groups.queryGroupMembers(theirs, (e, m) -> q.set(e));
        assertTrue(await("members", q).errorCode != OK);

        // FarSide adds this account to the group, so the next refusal comes from not being the
        // owner, not from not being a member.
        FarSide.joinGroup(ME, theirs);
        AtomicReference<ECError> d = new AtomicReference<>();
        groups.deleteGroup(theirs, (e, id) -> d.set(e));
        assertTrue(await("dismiss", d).errorCode != OK);
        // The group still exists after the refused dismissal.
        assertEquals(OK, ((ECError) detail(theirs)[0]).errorCode);
    }

    /**
     * Only group notices are recorded. The other callbacks are empty implementations the interface
     * requires, and onGetOfflineMessage returns 0.
     */
    private class ChatReceiver implements OnChatReceiveListener {
        @Override
        public void OnReceivedMessage(ECMessage msg) {
        }

        @Override
        public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage msg) {
            notices.add(msg);
        }

        @Override
        public void onOfflineMessageCount(int count) {
        }

        @Override
        public int onGetOfflineMessage() {
            return 0;
        }

        @Override
        public void onReceiveOfflineMessage(List<ECMessage> msgs) {
        }

        @Override
        public void onReceiveOfflineMessageCompletion() {
        }

        @Override
        public void onServicePersonVersion(int version) {
        }

        @Override
        public void onReceiveDeskMessage(ECMessage msg) {
        }

        @Override
        public void onReceiveMessageNotify(com.yuntongxun.ecsdk.im.ECMessageNotify notify) {
        }

        @Override
        public void onSoftVersion(String version, int mode) {
        }
    }
}
