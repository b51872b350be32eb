package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.ECListener;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.List;

/**
 * Group operations that return nothing and report through listeners. Every callback receives an
 * ECError first, so check it before using the other arguments.
 */
public interface ECGroupManager {

    /**
     * 创建群组
     * @param group 需要创建的群组实体
     * @param listener 回调方法
     */
    void createGroup(ECGroup group, OnCreateGroupListener listener);
    /**
     * 修改群组信息
     * @param group 需要修改的群组信息
     * @param listener 回调方法
     */
    void modifyGroup(ECGroup group, OnModifyGroupListener listener);
    /**
     * 删除群组
     * @param groupId 需要删除的群组id
     * @param listener 回调方法
     */
    void deleteGroup(String groupId, OnDeleteGroupListener listener);
    /**
     * 搜索公共群组
     * @param match 匹配条件实体
     * @param listener 回调方法
     */
    void searchPublicGroups(ECGroupMatch match,
                                   OnSearchPublicGroupsListener listener);
    /**
     * 获取群组详情
     * @param groupId  群组id
     * @param listener 回调方法
     */
    void getGroupDetail(String groupId, OnGetGroupDetailListener listener);
    /**
     * 主动加入群组
     * @param id 群组Id或群组号
     * @param reason 申请附言
     * @param listener 回调方法
     */
    void joinGroup(String id, String reason,
                          OnJoinGroupListener listener);
    /**
     * 邀请加入群组
     * @param groupId 群组id
     * @param inviter 邀请者
     * @param members 被邀请者(userid)
     * @param invitationMode 处理方式
     * @param listener 回调方法
     */
    void inviteJoinGroup(String groupId, String inviter,
                                String[] members, InvitationMode invitationMode,
                                OnInviteJoinGroupListener listener);
    /**
     * 邀请加入群组
     * @param groupId 群组id
     * @param inviter 邀请者
     * @param members 被邀请者(userid)
     * @param invitationMode 处理方式
     * @param listener 回调方法
     */
    void inviteJoinGroup(String groupId, String inviter,
                                String[] members, int invitationMode,
                                OnInviteJoinGroupListener listener);
    /**
     * 删除群组成员
     * @param groupId 群组id
     * @param member  删除的成员id
     * @param listener 回调方法
     */
    void deleteGroupMember(String groupId, String member,
                                  OnDeleteGroupMembersListener listener);
    /**
     * 主动退出群组
     * @param id 群组Id
     * @param listener 回调方法
     */
    void quitGroup(String id, OnQuitGroupListener listener);
    /**
     * 修改群组成员名片
     * @param groupMember 群组成员的信息
     * @param listener 回调方法
     */
    void modifyMemberCard(ECGroupMember groupMember,
                                 OnModifyMemberCardListener listener);
    /**
     * 查询群组内成员名片
     *
     * @param groupId    群组Id
     * @param memberId 需要查询的群组成员id
     * @param listener 回调方法
     */
    void queryMemberCard(String groupId, String memberId,
                                OnQueryMemberCardListener listener);
    /**
     * 查询群成员列表
     * @param groupId 群组id
     * @param listener 回调方法
     */
    void queryGroupMembers(String groupId,
                                  OnQueryGroupMembersListener listener);
    /**
     * 查询当前用户所在的群组
     * @param listener 回调方法
     */
    void queryOwnGroups(OnQueryOwnGroupsListener listener);
    /**
     * 查询群列表
     * @param owner 群主
     * @param version 群列表版本
     * @param listener 回调方法
     */
    void queryOwnGroups(String owner, int version,
                               OnQueryOwnGroupsListener listener);
    /**
     * 查询群列表
     * @param target 查询时的选择实体
     * @param listener 回调方法
     */
    void queryOwnGroups(Target target, OnQueryOwnGroupsListener listener);
    /**
     * 查询群列表
     * @param target 查询的目标对象
     * @param owner 群主
     * @param version 群列表版本
     * @param listener 回调方法
     */
    void queryOwnGroups(String owner, Target target,
                               int version, OnQueryOwnGroupsListener listener);

    /**
     * 分页获取群成员
     *
     * @param groupId 群id
     * @param pagingInfo 分页信息
     * @param requestRole 角色
     * @param listener 回调方法
     */
    void queryGroupMembers(String groupId, String pagingInfo, int requestRole, OnQueryGroupMembersListener listener);

    /**
     * 禁言群成员
     * @param groupId 群组id
     * @param memberId 被操作用户
     * @param eStatus 是否禁言
     * @param listener 回调方法
     */
    void forbidMemberSpeakStatus(String groupId,
                                        String memberId,ESpeakStatus eStatus,
                                        OnForbidMemberSpeakStatusListener listener);

    /**
     * 禁言群成员
     * @param groupId 群组id
     * @param memberId 被操作用户
     * @param eStatus 是否禁言
     * @param listener 回调方法
     */
    void forbidMemberSpeakStatus(String groupId,
            String memberId,com.yuntongxun.ecsdk.im.ESpeakStatus eStatus,
            OnForbidMemberSpeakStatusListener listener);

    /**
     * 审批入群申请
     * @param groupId  群组id
     * @param atDetail 被操作人员
     * @param ackType 是否同意
     * @param listener 回调方法
     */
    void ackJoinGroupRequest(String groupId, String atDetail, ECAckType ackType,
                                    OnAckJoinGroupRequestListener listener);

    /**
     * 审批入群邀请
     * @param groupId 邀请的群组id
     * @param ackType 是否同意
     * @param atDetail 被操作人员
     * @param listener 回调方法
     */
    void ackInviteJoinGroupRequest(String groupId, ECAckType ackType,
                                          String atDetail, OnAckInviteJoinGroupRequestListener listener);


    /**
     * 设置群消息接收选项
     * @param option 群消息选项实体
     * @param listener 回调方法
     */
    void setGroupMessageOption(ECGroupOption option,
            OnSetGroupMessageOptionListener listener);
    /**
     * 设置群成员角色
     * @param groupId 群组id
     * @param memberId 被设置的成员
     * @param eGroupMemberRole 角色
     * @param listener 回调方法
     */
    void setGroupMemberRole(String groupId, String memberId,
                                   ECGroupMemberRole eGroupMemberRole, OnSetGroupMemberRoleListener listener);
    /**
     * 设置群组是否匿名
     * @param groupId 群id
     * @param openAnonymous 是否匿名
     * @param listener    回调方法
     */
    void setGroupIsAnonymity(String groupId, boolean openAnonymous, OnSetGroupIsAnonymityListener listener);

    interface OnCreateGroupListener extends ECListener {
        void onCreateGroupComplete(ECError error, ECGroup groupInfo);

    }
    interface OnModifyGroupListener extends ECListener {
        void onModifyGroupComplete(ECError error, ECGroup groupInfo);
    }
    
    interface OnDeleteGroupListener extends ECListener {
        void onDeleteGroupComplete(ECError error, String groupId);
    }
    
    interface OnGetAllPublicGroupsListener extends ECListener {
        void onGetAllPublicGroupsComplete(ECError error, List<ECGroup> groupInfoList);
    }
    
    interface OnSearchPublicGroupsListener extends ECListener {
        void onSearchPublicGroupsComplete(ECError error, List<ECGroup> groupInfoList);
    }
    
    interface OnGetGroupDetailListener extends ECListener {
        void onGetGroupDetailComplete(ECError error, ECGroup groupInfo);

    }
    
    interface OnJoinGroupListener extends ECListener {
        void onJoinGroupComplete(ECError error, String groupId);

    }

    /**
     * userId is an array, matching the members array passed to inviteJoinGroup.
     */
    interface OnInviteJoinGroupListener extends ECListener {
        void onInviteJoinGroupComplete(ECError error, String groupId, String[] userId);
    }
    
    /**
     * Deletion handles one member per call, so this callback carries a single userId string rather
     * than an array.
     */
    interface OnDeleteGroupMembersListener extends ECListener {
        void onDeleteGroupMembersComplete(ECError error, String groupId, String userId);
    }
    
    interface OnQuitGroupListener extends ECListener {
        void onQuitGroupComplete(ECError error, String groupId);
    }
    
    interface OnModifyMemberCardListener extends ECListener {
        void onModifyMemberCardComplete(ECError error, ECGroupMember member);
    }
    
    interface OnQueryMemberCardListener extends ECListener {
        void onQueryMemberCardComplete(ECError error, ECGroupMember member);
    }
    
    interface OnQueryGroupMembersListener extends ECListener {
        void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> groupMember);
    }
    
    /**
     * All four queryOwnGroups overloads share this listener, so the callback alone does not show
     * which owner, target or version was requested.
     */
    interface OnQueryOwnGroupsListener extends ECListener {
        void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groupList);
    }
    
    /**
     * Both forbidMemberSpeakStatus overloads report here, whichever ESpeakStatus type was passed.
     */
    interface OnForbidMemberSpeakStatusListener extends ECListener {
        void onForbidMemberSpeakStatusComplete(ECError error, String groupId, String memberId);
        }
    
    interface OnAckJoinGroupRequestListener extends ECListener {
        void onAckJoinGroupRequestComplete(ECError error, String groupId, String memberId);

    }
    
    interface OnAckInviteJoinGroupRequestListener extends ECListener {
        void onAckInviteJoinGroupRequestComplete(ECError error, String groupId);

    }

    interface OnSetGroupMessageOptionListener extends ECListener {
        void onSetGroupMessageOptionComplete(ECError error, String groupId);

    }
    
    /**
     * The int overload of inviteJoinGroup takes a raw value instead of this enum; this interface
     * does not fix which int means which mode.
     */
    enum InvitationMode {
        // 强制拉人入群
        FORCE_PULL,
        // 需要确认后才能入群
        NEED_CONFIRM
    }

    /**
     * Chooses which kind of groups queryOwnGroups returns; the overloads without a Target do not
     * state which kind they use.
     */
    enum Target {
        DISCUSSION,
        GROUP,
        ALL
    }

    /**
     * Inside this interface, the simple name ESpeakStatus resolves to this nested enum, not to
     * com.yuntongxun.ecsdk.im.ESpeakStatus. The second forbidMemberSpeakStatus overload names the
     * im type in full because the two are distinct types.
     */
    enum ESpeakStatus {
        //取消禁言
        ENABLE_SPEAK,

        //禁言
        PROHIBIT_SPEAK
    }

    /**
     * The owner role is the constant named TRANSFER, as its comment says; the other two constants
     * are manager and ordinary member.
     */
    enum ECGroupMemberRole {
        //群主
        TRANSFER,
        //管理员
        MANAGER,
        //群成员
        MEMBER,
    }
    
    /**
     * Reports only the group id, so the caller must keep the member and role it asked for.
     */
    interface OnSetGroupMemberRoleListener extends ECListener {
        void onSetGroupMemberRoleComplete(ECError error, String groupId);

    }
    
    interface OnSetGroupIsAnonymityListener extends ECListener {
        void onSetGroupIsAnonymity(ECError error, String groupId);

    }
}
