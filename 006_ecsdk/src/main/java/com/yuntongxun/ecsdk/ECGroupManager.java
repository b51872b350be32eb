package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.MarkerInterface;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.List;

/**
 * The group feature object obtained from ECDevice.getECGroupManager(). Every operation reports
 * back through its own listener, whose first argument is an ECError. Some overloads differ only by
 * a parameter type: speak status comes either as the nested ESpeakStatus or as
 * com.yuntongxun.ecsdk.im.ESpeakStatus, and members come either as a single String or as a
 * String[]. The argument type alone chooses the overload, so a changed import can quietly switch
 * which one is called. deleteGroupMember and deleteGroupMembers share
 * OnDeleteGroupMembersListener, whose callback carries the members as one String. Target lists
 * DISCUSSION, GROUP and ALL. The query overload without a Target leaves the choice to the
 * implementation.
 */
public interface ECGroupManager {


    /**
     * 创建群组完成后，调用回调接口告知客户端结果
     *
     * @see OnCreateGroupListener#onCreateGroupComplete(ECError, ECGroup)
     */
    public interface OnCreateGroupListener extends MarkerInterface {
        /**
         * 创建群组完成后的应答
         *
         * @param error 回调的错误码
         * @param group 对应的群组
         */
        void onCreateGroupComplete(ECError error, ECGroup group);
    }

    /**
     * 创建群组
     *
     * @param group    对应群组的设置属性
     * @param listener 回调通知业务
     */
    void createGroup(ECGroup group, OnCreateGroupListener listener);

    /**
     * 修改群组完成后，调用回调接口告知客户端结果
     *
     * @see OnModifyGroupListener#onModifyGroupComplete(ECError, ECGroup)
     */
    public interface OnModifyGroupListener extends MarkerInterface {
        /**
         * 修改群组应答
         *
         * @param error 回调的错误码
         * @param group 修改群组的属性
         */
        void onModifyGroupComplete(ECError error, ECGroup group);
    }

    /**
     * 修改群组的信息
     *
     * @param group    修改群组的属性信息
     * @param listener 回调通知业务
     */
    void modifyGroup(ECGroup group, OnModifyGroupListener listener);

    /**
     * 解散群组完成后，调用回调接口告知客户端结果
     *
     * @see OnDeleteGroupListener#onDeleteGroupComplete(ECError, String)
     */
    public interface OnDeleteGroupListener extends MarkerInterface {
        /**
         * 解散群组应答
         *
         * @param error   回调的错误码
         * @param groupId 解散的群组id
         */
        void onDeleteGroupComplete(ECError error, String groupId);
    }

    /**
     * 退出群组完成后，调用回调接口告知客户端结果
     *
     * @see OnQuitGroupListener#onQuitGroupComplete(ECError, String)
     */
    public interface OnQuitGroupListener extends MarkerInterface {
        /**
         * 退出群组应答
         *
         * @param error   回调的错误码
         * @param groupId 退出的groupId信息
         */
        void onQuitGroupComplete(ECError error, String groupId);
    }

    /**
     * 退出群组
     *
     * @param groupId  对应的群组id
     * @param listener 回调通知业务
     */
    void quitGroup(String groupId, OnQuitGroupListener listener);

    /**
     * 解散群
     *
     * @param groupId  对应的群组id
     * @param listener 回调通知业务
     */
    void deleteGroup(String groupId, OnDeleteGroupListener listener);

    /**
     * 删除群成员的回调方法
     *
     * @see OnDeleteGroupMembersListener#onDeleteGroupMembersComplete(ECError, String, String)
     */
    public interface OnDeleteGroupMembersListener extends MarkerInterface {

        /**
         * 删除群中相关的成员
         *
         * @param error   回调的错误码
         * @param groupId 群组的id
         * @param member  删除的信息
         */
        void onDeleteGroupMembersComplete(ECError error, String groupId, String member);
    }

    /**
     * 删除群组成员
     *
     * @param groupId  需要删除对应的groupId
     * @param member   群组成员账号
     * @param listener 回调通知业务
     */
    void deleteGroupMember(String groupId, String member, OnDeleteGroupMembersListener listener);

    /**
     * 删除群组成员
     *
     * @param groupId  需要删除对应的groupId
     * @param members  群组成员
     * @param listener 回调通知业务
     */
    void deleteGroupMembers(String groupId, String[] members, OnDeleteGroupMembersListener listener);

    /**
     * 邀请加入群组方式
     */
    public enum InvitationMode {
        /**
         * 强制加入
         */
        FORCE_PULL,
        /**
         * 需要对方同意
         */
        NEED_CONFIRM
    }

    /**
     * 邀请加入群组的回调方法
     *
     * @see OnInviteJoinGroupListener#onInviteJoinGroupComplete(ECError, String, String[])
     */
    public interface OnInviteJoinGroupListener extends MarkerInterface {
        /**
         * 邀请加入群组
         *
         * @param error   回调的错误码
         * @param groupId 邀请加入群组groupId
         * @param member  邀请加入的成员
         */
        void onInviteJoinGroupComplete(ECError error, String groupId, String[] member);
    }

    /**
     * 邀请加入群组
     *
     * @param groupId 邀请加入的群组id
     * @param inviter 邀请人的信息
     * @param members 需要邀请的成员
     * @param mode    邀请加入的方式
     *                <br/>{@code InvitationMode} 邀请加入群组方式 强制加入 | 需要对方同意
     * @param listener 回调通知业务
     */
    void inviteJoinGroup(String groupId, String inviter, String[] members,
                         InvitationMode mode, OnInviteJoinGroupListener listener);

    /**
     * Same as the InvitationMode overload, except that the mode is a raw int. Which int values are
     * accepted, and what each one means, is decided by the implementation, not by this interface.
     */
    void inviteJoinGroup(String groupId, String inviter, String[] members,
                         int mode, OnInviteJoinGroupListener listener);

    /**
     * 加入群组的回调方法
     *
     * @see OnJoinGroupListener#onJoinGroupComplete(ECError, String)
     */
    public interface OnJoinGroupListener extends MarkerInterface {
        /**
         * 加入群组应答
         *
         * @param error   回调的错误码
         * @param groupId 加入的群组ID
         */
        void onJoinGroupComplete(ECError error, String groupId);
    }

    /**
     * 申请加入群组
     *
     * @param groupId  需要加入的id
     * @param declared 描述
     * @param listener 回调通知业务
     */
    void joinGroup(String groupId, String declared, OnJoinGroupListener listener);

    /**
     * 获取群组详情的相关信息的回调方法
     *
     * @see OnGetGroupDetailListener#onGetGroupDetailComplete(ECError, ECGroup)
     */
    public interface OnGetGroupDetailListener extends MarkerInterface {
        /**
         * 获取群组详情信息
         *
         * @param error 回调的错误码
         * @param group 对应群组详情信息
         */
        void onGetGroupDetailComplete(ECError error, ECGroup group);
    }

    /**
     * 获取群组的详情信息
     *
     * @param groupId  需要查询群详情的群组id
     * @param listener 回调通知业务
     */
    void getGroupDetail(String groupId, OnGetGroupDetailListener listener);

    /**
     * 获取所有公开群的回调方法
     *
     * @see OnGetAllPublicGroupsListener#onGetAllPublicGroupsComplete(ECError, List)
     */
    public interface OnGetAllPublicGroupsListener extends MarkerInterface {
        /**
         * 获取所有公开群应答回调
         *
         * @param error  回调的错误码
         * @param groups 公开群信息
         */
        void onGetAllPublicGroupsComplete(ECError error, List<ECGroup> groups);
    }

    /**
     * 群组检索
     *
     * @see OnSearchPublicGroupsListener#onSearchPublicGroupsComplete(ECError, List)
     */
    public interface OnSearchPublicGroupsListener extends MarkerInterface {
        /**
         * 查找公开群应答回调
         *
         * @param error  回调的错误码
         * @param groups 查询到的群信息
         */
        void onSearchPublicGroupsComplete(ECError error, List<ECGroup> groups);
    }

    /**
     * 查找公开群接口，根据查询条件搜索群
     *
     * @param match    检索群信息的相关参数（根据某个属性搜索）
     * @param listener 回调通知业务
     */
    void searchPublicGroups(ECGroupMatch match, OnSearchPublicGroupsListener listener);

    /**
     * 查询群成员的回调方法
     *
     * @see OnQueryGroupMembersListener#onQueryGroupMembersComplete(ECError, List)
     */
    public interface OnQueryGroupMembersListener extends MarkerInterface {

        /**
         * 查询群成员应答
         *
         * @param error   回调的错误码
         * @param members 查询到的群成员信息
         */
        void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members);
    }

    /**
     * 查询群组成员
     *
     * @param groupId  查询对应的群id
     * @param listener 回调通知业务
     */
    void queryGroupMembers(String groupId, OnQueryGroupMembersListener listener);

    /**
     * 群成员分页查询
     *
     * @param groupId  对应的群ID
     * @param version  版本号
     * @param count    每页要查询的数量
     * @param listener 回调通知业务
     */
    void queryGroupMembers(String groupId, String version, int count, OnQueryGroupMembersListener listener);


    /**
     * 查询群成员名片的回调
     *
     * @see OnQueryMemberCardListener#onQueryMemberCardComplete(ECError, ECGroupMember)
     */
    public interface OnQueryMemberCardListener extends MarkerInterface {
        /**
         * 查询群成员名片应答
         *
         * @param error  回调的错误码
         * @param member 需要查询的成员名片信息
         */
        void onQueryMemberCardComplete(ECError error, ECGroupMember member);
    }

    /**
     * 查询群成员个人信息（名片）
     *
     * @param groupId
     * @param member
     * @param listener
     */
    void queryMemberCard(String groupId, String member, OnQueryMemberCardListener listener);

    /**
     * 修改群成员名片的回调监听
     *
     * @see OnModifyMemberCardListener#onModifyMemberCardComplete(ECError, ECGroupMember)
     */
    public interface OnModifyMemberCardListener extends MarkerInterface {
        /**
         * 修改个人群信息
         *
         * @param error  回调的错误码
         * @param member 用户群信息
         */
        void onModifyMemberCardComplete(ECError error, ECGroupMember member);
    }

    /**
     * 修改个人群信息<br />
     *
     * @param member   用户成员
     * @param listener 群成员回调通知
     */
    void modifyMemberCard(ECGroupMember member, OnModifyMemberCardListener listener);

    /**
     * 该枚举表示查询自己所在的群或是讨论组
     */
    public enum Target {
        /**
         * 表示查询讨论组
         */
        DISCUSSION,
        /**
         * 表示查询群
         */
        GROUP,
        /**
         * 表示查询自己的所有群或讨论组
         */
        ALL;
    }

    /**
     * 自己所在群组查询回调
     *
     * @see OnQueryOwnGroupsListener#onQueryOwnGroupsComplete(ECError, List)
     */
    public interface OnQueryOwnGroupsListener extends MarkerInterface {
        /**
         * 自己所在的群
         *
         * @param error  回调的错误码
         * @param groups 自己所在的群信息
         */
        void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups);
    }

    /**
     * 查询用户自己所在群列表或讨论组列表
     *
     * @param target   查询的目标群组
     * @param listener 回调通知业务
     * @see Target
     */
    void queryOwnGroups(Target target, OnQueryOwnGroupsListener listener);

    /**
     * 查询用户自己所在群列表或讨论组列表
     *
     * @param listener 回调通知业务
     */
    void queryOwnGroups(OnQueryOwnGroupsListener listener);

    /**
     * 分页查询用户自己所在的群
     *
     * @param version  需要查询的版本号
     * @param target   需要查询的群的对象
     * @param count    查询数量
     * @param listener 回调通知业务
     * @see Target
     */
    void queryOwnGroups(String version, Target target, int count, OnQueryOwnGroupsListener listener);

    /**
     * A paged query like the overload above, but with no Target argument. version and count have
     * the same roles: version is the paging version and count is the number to fetch.
     */
    void queryOwnGroups(String version, int count, OnQueryOwnGroupsListener listener);

    /**
     * 设置群组消息屏蔽的回调监听
     *
     * @see OnSetGroupMessageOptionListener#onSetGroupMessageOptionComplete(ECError, String)
     */
    public interface OnSetGroupMessageOptionListener extends MarkerInterface {
        /**
         * 设置群消息屏蔽的应答
         *
         * @param error   回调的错误码
         * @param groupId 业务需要回调的groupId
         */
        void onSetGroupMessageOptionComplete(ECError error, String groupId);
    }

    /**
     * 设置群消息屏蔽接口（详见 {@link ECGroupOption}）
     *
     * @param groupOption
     * @param listener    回调通知业务
     * @see ECGroupOption
     */
    void setGroupMessageOption(ECGroupOption groupOption, OnSetGroupMessageOptionListener listener);

    /**
     * 设置群组是否匿名的回调监听
     *
     * @see OnSetGroupIsAnonymityListener#onSetGroupIsAnonymity(ECError, String)
     */
    public interface OnSetGroupIsAnonymityListener extends MarkerInterface {
        /**
         * 设置群组是否匿名的应答
         *
         * @param error   回调的错误码
         * @param groupId
         */
        void onSetGroupIsAnonymity(ECError error, String groupId);
    }

    /**
     * 设置群组是否匿名
     *
     * @param groupId  组groupId
     * @param flag     是否匿名
     * @param listener
     */
    void setGroupIsAnonymity(String groupId, boolean flag, OnSetGroupIsAnonymityListener listener);

    /**
     * 群成员发言状态值
     */
    public enum ESpeakStatus {
        /**
         * 正常
         */
        ENABLE_SPEAK,
        /**
         * 禁言
         */
        PROHIBIT_SPEAK;
    }

    /**
     * 群组成员角色
     */
    public enum ECGroupMemberRole {

        /**
         * 转让群主
         */
        TRANSFER,
        /**
         * 管理员
         */
        MANAGER,
        /**
         * 普通成员
         */
        MEMBER;
    }

    /**
     * 群成员禁言的回调方法
     *
     * @see OnForbidMemberSpeakStatusListener#onForbidMemberSpeakStatusComplete(ECError, String, String)
     */
    public interface OnForbidMemberSpeakStatusListener extends MarkerInterface {

        /**
         * 禁言群成员结果
         *
         * @param error   回调的错误码
         * @param groupId 需要回调的群组 groupId
         * @param member  需要修改状态的群成员Id
         */
        void onForbidMemberSpeakStatusComplete(ECError error, String groupId, String member);
    }

    /**
     * 禁言/解除禁言单个群成员
     *
     * @param groupId  需要禁言的groupId
     * @param member   需要禁言的群成员
     * @param speak    群成员所要修改的状态
     * @param listener 回调通知业务
     */
    void forbidMemberSpeakStatus(String groupId, String member, com.yuntongxun.ecsdk.im.ESpeakStatus speak, OnForbidMemberSpeakStatusListener listener);

    /**
     * 禁言/解除禁言单个群成员
     *
     * @param groupId
     * @param member
     * @param speak
     * @param listener
     */
    void forbidMemberSpeakStatus(String groupId, String member, ESpeakStatus speak, OnForbidMemberSpeakStatusListener listener);


    /**
     * 设置群成员角色回调监听
     *
     * @see OnSetGroupMemberRoleListener#onSetGroupMemberRoleComplete(ECError, String)
     */
    public interface OnSetGroupMemberRoleListener extends MarkerInterface {
        /**
         * 设置成员角色结果
         *
         * @param error   回调的错误码
         * @param groupId
         */
        void onSetGroupMemberRoleComplete(ECError error, String groupId);
    }

    /**
     * 设置群成员角色
     *
     * @param groupId    需要修改状态的群ID
     * @param account    需要修改的群成员账号
     * @param role       需要修改的角色
     * @param listener   回调通知业务
     */
    void setGroupMemberRole(String groupId, String account, ECGroupMemberRole role, OnSetGroupMemberRoleListener listener);

    /**
     * 回复邀请加入群组的回调监听
     *
     * @see OnAckInviteJoinGroupRequestListener#onAckInviteJoinGroupRequestComplete(ECError, String)
     */
    public interface OnAckInviteJoinGroupRequestListener extends MarkerInterface {
        /**
         * 回复邀请加入群应答
         *
         * @param error   回调的错误码
         * @param groupId 回复的groupId
         */
        void onAckInviteJoinGroupRequestComplete(ECError error, String groupId);
    }

    /**
     * 同意/拒绝邀请加入群组
     *
     * @param groupId  被邀请加入的群id
     * @param ackType  回复类型
     * @param inviter  邀请人id
     * @param listener 回调通知业务
     */
    void ackInviteJoinGroupRequest(String groupId, ECAckType ackType, String inviter,
                                   OnAckInviteJoinGroupRequestListener listener);

    /**
     * 同意/拒绝邀请加入群组
     *
     * @param groupId  被邀请加入的群id
     * @param ackType  回复类型
     * @param inviters 邀请人id
     * @param listener 回调通知业务
     */
    void ackInviteJoinGroupRequest(String groupId, ECAckType ackType, String[] inviters,
                                   OnAckInviteJoinGroupRequestListener listener);

    /**
     * 回复申请加入群组的回调监听
     *
     * @see OnAckJoinGroupRequestListener#onAckJoinGroupRequestComplete(ECError, String, String)
     */
    public interface OnAckJoinGroupRequestListener extends MarkerInterface {
        /**
         * 回复申请加入群组的应答
         *
         * @param error   回调的错误码
         * @param groupId 加入群对应的groupId
         * @param member  回复的成员id
         */
        void onAckJoinGroupRequestComplete(ECError error, String groupId, String member);
    }

    /**
     * 同意/拒绝申请加入群组
     *
     * @param groupId  群id
     * @param ackType  回复类型
     * @param members  申请加入的成员 id
     * @param listener 回调通知业务
     */
    void ackJoinGroupRequest(String groupId, String[] members, ECAckType ackType, OnAckJoinGroupRequestListener listener);

    /**
     * Single-member form of the String[] overload. Here the members come before ackType, while
     * ackInviteJoinGroupRequest puts ackType before the inviter. Keep the order straight when
     * calling either one.
     */
    void ackJoinGroupRequest(String groupId, String members, ECAckType ackType, OnAckJoinGroupRequestListener listener);


}
