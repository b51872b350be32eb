package com.yuntongxun.ecsdk.core.jni;

/**
 * Static JNI bridge for group management. This class loads no native library, so every method here
 * fails with UnsatisfiedLinkError until a library exporting these symbols has been loaded, for
 * example by NativeInterface.loadLibraries. JNI binds each method by its class and method name, so
 * renaming a method or changing its parameter types breaks linking unless the native side changes
 * the same way. That includes misspelt names such as searchPubliGroups, which must keep that
 * spelling. The String results are produced natively and are not parsed here.
 * setGroupCallBackParams passes an object together with a name and a signature string. If these
 * identify a Java method, they must match that method's name and JNI signature exactly. A rename
 * or a change of parameter types on the Java side needs the same change in the strings passed
 * here.
 */
public class IGroupNative {
    /**
     * cb run in java
     *
     * @param objectRef
     * @param name
     * @param signature
     */
    public static native void setGroupCallBackParams(Object objectRef, String name, String signature);

    /**
     * 创建群组
     *
     * @param name
     * @param type
     * @param declared
     * @param description
     * @param scope
     * @param announcement
     * @param joinMode
     * @param maxMember
     * @param owner
     * @param choice
     * @return
     */
    public static native String createGroup(String name, int type,
                                            String declared, String description, int scope,
                                            String announcement, int joinMode, int maxMember,
                                            String owner, boolean choice);

    /**
     * 解散群组
     *
     * @param groupId
     * @return
     */
    public static native String dismissGroup(String groupId);

    /**
     * 退出群组
     *
     * @param groupId
     * @return
     */
    public static native String quitGroup(String groupId);

    /**
     * 申请加群
     *
     * @param groupId
     * @param declared
     * @return
     */
    public static native String joinGroup(String groupId, String declared);

    /**
     * 回复入群申请
     *
     * @param groupId
     * @param who
     * @param state
     * @return
     */
    public static native String replyRequestJoinGroup(String groupId, String who, int state);

    /**
     * 邀请入群群主或群管理员
     *
     * @param groupId
     * @param who
     * @param members
     * @param choice
     * @return
     */
    public static native String inviteJoinGroup(String groupId, String who, String[] members, int choice);

    /**
     * 回复入群邀请
     *
     * @param groupId
     * @param who
     * @param state
     * @param choice
     * @param declared
     * @return
     */
    public static native String replyInviteJoinGroup(String groupId, String who, int state, int choice, String declared);

    /**
     * 查询自己的群
     *
     * @param type
     * @param version
     * @param limit
     * @return
     */
    public static native String queryOwnGroup(String type, int version, int limit);

    /**
     * 根据群id查询群信息
     *
     * @param groupId
     * @return
     */
    public static native String queryGroupDetail(String groupId);

    /**
     * 修改指定群的信息
     *
     * @param groupId
     * @param name
     * @param type
     * @param declared
     * @param description
     * @param scope
     * @param announcement
     * @param joinMode
     * @param owner
     * @return
     */
    public static native String modifyGroup(String groupId, String name, int type, String declared,
                                            String description, int scope,
                                            String announcement, int joinMode, String owner);

    /**
     * 获取公共群
     *
     * @param groupName
     * @param groupId
     * @param limit
     * @return
     */
    public static native String getPublicGroups(String groupName, String groupId, int limit);

    /**
     * 获取公共群
     *
     * @param type
     * @param key
     * @param start
     * @param limit
     * @return
     */
    public static native String searchPubliGroups(int type, String key, int start, int limit);

    /**
     * 根据群id获群成员
     *
     * @param groupId
     * @param version
     * @param limit
     * @return
     */
    public static native String queryGroupMember(String groupId, String version, int limit);

    /**
     * 删除群成员
     *
     * @param groupId
     * @param member
     * @return
     */
    public static native String deleteGroupMember(String groupId, String member);

    /**
     * 查询群成员名片
     *
     * @param groupId
     * @param member
     * @return
     */
    public static native String queryGroupMemberCard(String groupId, String member);

    /**
     * 修改群名片
     *
     * @param groupId
     * @param member
     * @param card
     * @param name
     * @param mobile
     * @param email
     * @return
     */
    public static native String modifyMemberCard(String groupId, String member, String card,
                                                 String name, String mobile, String email);

    /**
     * 禁言群成员
     *
     * @param groupId
     * @param member
     * @param time
     * @return
     */
    public static native String forbidMemberSpeak(String groupId, String member, int time);

    /**
     * 设置群消息规则
     *
     * @param groupId
     * @param top
     * @param allow
     * @return
     */
    public static native String setGroupMessageRule(String groupId, int top, int allow);

    /**
     * 设置群成员角色
     *
     * @param groupId
     * @param member
     * @param role
     * @return
     */
    public static native String setGroupMemberRole(String groupId, String member, int role);

}
