/*
 * Declares static JNI entry points for group work: creating, dismissing, quitting and joining
 * groups, answering join requests and invitations, querying and changing groups and members,
 * member cards, speaking bans and message rules. setGroupCallBackParams passes a callback object
 * and two strings to native code and returns nothing. Every other method returns a String produced
 * by native code. Most of them take a request id as their first argument.
 */
package com.yuntongxun.ecsdk.core.jni;

public class IGroupNative {

    public static native void setGroupCallBackParams(Object callBack,
            String identify, String certifyType);

    public static native String createGroup(String reqId, int permission,
            String name, String declared, int brief, String scope, int style,
            int moodifyMemberPower, String extra);

    public static native String dismissGroup(String reqId);

    public static native String quitGroup(String reqId);

    public static native String joinGroup(String groupId, String declare);

    public static native String replyRequestJoinGroup(String reqId, String num,
            int confirm);

    public static native String inviteJoinGroup(String reqId, String declare,
            String[] members, int confirm);

    public static native String replyInviteJoinGroup(String reqId,
            String groupId, int confirm);

    public static native String queryOwnGroup(String time, int selectFileds);

    public static native String queryGroupDetail(String groupIds);

    public static native String modifyGroup(String groupId, String name,
            int type, String declared, String scope, int brief, String extra,
            int moodifyMemberPower);

    public static native String getPublicGroups(String reqId, String keyword,
            int count);

    public static native String searchPubliGroups(int type, String keyword);

    public static native String queryGroupMember(String reqId,
            String rangeStart, int count);

    public static native String deleteGroupMember(String reqId, String member);

    public static native String queryGroupMemberCard(String reqId,
            String member);

    public static native String modifyMemberCard(String reqId, String member,
            String card, String phone, String mail, String other);

    public static native String forbidMemberSpeak(String reqId,
            String member, int time);
    
    public static native String setGroupMessageRule(String reqId, int rcvtype, int notifyType);
}
