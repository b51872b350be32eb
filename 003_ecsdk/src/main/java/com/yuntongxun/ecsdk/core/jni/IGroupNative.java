/*
 * Static JNI declarations for group management: create, dismiss, quit and join groups; answer join
 * requests and invitations; query own, public and detailed groups; modify group and member cards;
 * set speak permissions, message rules and member roles. Apart from callback registration, every
 * call returns a String result. Several operations come in two forms: one takes members as a
 * single String, which the role setter documents as comma-separated, and a sibling takes a String
 * array with extra arguments (forbidMemberSpeak and forbidMembersSpeak, setGroupMemberRole and
 * setGroupMembersRole).
 */
package com.yuntongxun.ecsdk.core.jni;

/**
 * Holds no fields; every member is a static native method, so an instance carries nothing.
 */
public class IGroupNative {

    /**
     * Registers the receiver by object, class name and method name as strings, so a rename of that
     * class or method is not checked by the compiler.
     */
    public static native void setGroupCallBackParams(Object callBackObj, String callBackClassName,
                                                     String callBackMethodName);


    ///create
    public static native String createGroup(String members, int createType,String groupName,String declare,
                                            int scope,String isDiscuss,int maxMembers, int groupType,
                                            String extra, boolean isNeedFull,int isNeedPermission,int isOpen,
                                            int groupLevel,String tenantId);

    ///dismiss
    public static native String dismissGroup(String groupId);

    ///退出群组
    public static native String quitGroup(String groupId);

    ///申请加入群组  
    public static native String joinGroup(String groupId, String declare);

    //管理员回复加群请求
    public static native String replyRequestJoinGroup(String groupId, String receiver, int confirm ,int isDelvier,String declare );

    ///管理员邀请成员加入群组
    public static native String inviteJoinGroup(String groupId, String declare, String[] members ,int isDeliver);

    ///被邀请人同意或拒绝加入群组
    public static native String replyInviteJoinGroup(String groupId, String inviter, int confirm ,int isDelvier ,String invite_extra);

    ///查询群组
    public static native String queryOwnGroup(String query_extra, int nCreateType, int nVersion);

    ///查询群组详情
    public static native String queryGroupDetail(String groupId);

    ///修改群组信息
    public static native String modifyGroup(String groupId, String name, int need_valida,String declare, String nick_name, int maxMembers, String extra,int group_type,String notice,
                                            String tenantId,int is_need_pwd_join,int sayauth,int group_level,String userdata);
    /**
     * Takes exactly the same parameters as modifyGroup and returns a String; at the Java level the
     * two differ only by name.
     */
    public static native String modifyGroupEX(String groupId, String name, int need_valida,String declare, String nick_name, int maxMembers, String extra,int group_type,String notice,
                                            String tenantId,int is_need_pwd_join,int sayauth,int group_level,String userdata);
    ///获取公共群组列表
    public static native String getPublicGroups(String search, String pwd, int nGroupId);

    ///搜索群组
    public static native String searchPubliGroups(int group_type, String keyword, int nStart, int nNumber);

    ///查询群组成员
    public static native String queryGroupMember(String groupId, String version_id, int isGetProfile);

    ///删除群组成员 参数1,群Id;参数2,群成员Id;
    public static native String deleteGroupMember(String groupId, String members);

    ///查询群成员详情
    public static native String queryGroupMemberCard(String groupId, String version_id);

    ///群成员修改个人信息
    public static native String modifyMemberCard(String groupId, String version_id, String card, String bak, String email, String nickName, String mobile);

    ///群成员设置是否接收群消息、禁言/解禁言
    public static native String forbidMemberSpeak(String groupId, String members, int nTemType);

    ///设置是否接收、屏蔽（禁言、解禁言）群成员消息
    public static native String forbidMembersSpeak(String groupId, String[] members, int sayauth, int proposer_id,int status);

    ///设置是否接收群消息、屏蔽（禁言、解禁言）群消息
    public static native String setGroupMessageRule(String groupId, int nMsgVocanotify, int sayauth);

    /**
     * 设置群成员角色
     * @param groupId  群id
     * @param members  若批量设置用逗号分隔,
     * @param role     角色
     */
    public static native String setGroupMemberRole(String groupId, String members,int role);
    /**
     * The array form of setGroupMemberRole: members are passed as a String array instead of a
     * comma-separated String, plus an isCheck int.
     */
    public static native String setGroupMembersRole(String groupId, String[] members,int role ,int isCheck);


}
