package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.IListener;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.List;

/**
 * 群组管理功能处理入口
 *
 */
public interface ECGroupManager {

    /**
     * 创建讨论组监听器
     *
     */
    interface OnCreateGroupListener extends IListener{

        /**
         * 创建讨论组回调方法
         *
         * @param error     错误对象
         * @param group     创建的讨论组信息
         */
        void onCreateGroupComplete(ECError error, ECGroup group);
    }

    /**
     * 修改讨论组监听器
     *
     */
    interface OnModifyGroupListener extends IListener{
        /**
         * 修改讨论组回调方法
         *
         * @param error    错误对象
         * @param group    讨论组的修改结果
         */
        void onModifyGroupComplete(ECError error, ECGroup group);
    }

    /**
     *  删除讨论组监听器
     *
     */
    interface OnDeleteGroupListener extends IListener{
        /**
         * 删除讨论组回调
         *
         * @param error   错误对象
         * @param groupId 讨论组ID
         */
        void onDeleteGroupComplete(ECError error, String groupId);
    }

    /**
     * 拉取所有公开讨论组监听器
     *
     */
    interface OnGetAllPublicGroupsListener extends IListener {
        /**
         * 拉取所有公开讨论组回调
         *
         * @param error  错误对象
         * @param groups 讨论组集合
         */
        void onGetAllPublicGroupsComplete(ECError error, List<ECGroup> groups);
    }

    /**
     * 搜索公开讨论组信息对象
     *
     */
    interface OnSearchPublicGroupsListener extends IListener{
        /**
         * 搜索公开讨论组回调
         *
         * @param error  如果查询失败时，能够获取出错原因
         * @param groups 当前搜索的讨论组信息集合
         */
        void onSearchPublicGroupsComplete(ECError error, List<ECGroup> groups);
    }


    /**
     * 查询讨论组详细信息
     *
     */
    interface OnGetGroupDetailListener extends IListener{
        /**
         * 查询讨论组详细通知监听
         *
         * @param error    error 如果查询失败时，获取到的失败原因
         * @param ecGroup  该讨论组对象
         */
        void onGetGroupDetailComplete(ECError error, ECGroup ecGroup);
    }

    /**
     * 申请加入讨论组监听器
     *
     */
    interface OnJoinGroupListener extends IListener {
        /**
         * 申请加入讨论组回调
         *
         * @param error    错误对象
         * @param groupId  讨论组ID
         */
        void onJoinGroupComplete(ECError error, String groupId);
    }

    /**
     * 邀请加入讨论组监听器
     *
     */
    interface OnInviteJoinGroupListener extends IListener {
        /**
         * 邀请加入讨论组回调
         *
         * @param error     错误对象
         * @param groupId   讨论组ID
         * @param memberIds 成员集合
         */
        void onInviteJoinGroupComplete(ECError error, String groupId, String[] memberIds);
    }

    /**
     * 删除讨论组成员监听器
     *
     */
    interface OnDeleteGroupMembersListener extends IListener {
        /**
         * 删除讨论组中成员回调
         *
         * @param error     错误信息
         * @param groupId   讨论组ID
         * @param memberId 被删除的成员
         */
        void onDeleteGroupMembersComplete(ECError error, String groupId, String memberId);
    }

    /**
     * 退出讨论组监听器
     *
     */
    interface OnQuitGroupListener extends IListener {
        /**
         * 退出讨论组回调
         *
         * @param error    错误信息
         * @param groupId  讨论组ID
         */
        void onQuitGroupComplete(ECError error, String groupId);
    }


    /**
     * This is the result type for modifyMemberCard. Being nested in an interface, it is implicitly
     * public and static, like every listener here. The ECGroupMember it receives is described as
     * the state after the change, so read the result from it rather than from the object that was
     * passed in.
     */
    interface OnModifyMemberCardListener extends IListener {
        /**
         * 修改群成员我的群名片信息
         * @param error  {@link ECError}
         * @param ecGroupMember 修改后待返回的对象
         */
        void onModifyMemberCardComplete(ECError error, ECGroupMember ecGroupMember);
    }

    /**
     * This is the result type for queryMemberCard(groupId, accountId). The member comes back as an
     * ECGroupMember, the same type that modifyMemberCard accepts.
     */
    interface OnQueryMemberCardListener extends IListener {
        /**
         * 获取群成员群名片信息
         * @param error  {@link ECError}
         * @param ecGroupMember 被查询群成员信息
         */
        void onQueryMemberCardComplete(ECError error, ECGroupMember ecGroupMember);
    }

    /**
     * 获取群组成员列表监听器
     *
     */
    interface OnQueryGroupMembersListener extends IListener {
        /**
         * 群组成员回调
         *
         * @param error   错误对象
         *  @param ecGroupMembers 成员信息集合
         */
        void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> ecGroupMembers);
    }

    /**
     * 查询自己归属的群组监听
     *
     */
    interface OnQueryOwnGroupsListener extends IListener {
        /**
         * 查询归属讨论组回调
         *
         * @param error  错误对象
         * @param groups 所属讨论组集合
         */
        void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups);
    }

    /**
     * 禁言群成员
     * @param groupId 群组ID
     * @param accountId 用户ID
     * @param status 成员状态
     * @param listener {@link OnForbidMemberSpeakStatusListener}
     */
    void forbidMemberSpeakStatus(String groupId, String accountId,
                                  com.yuntongxun.ecsdk.im.ESpeakStatus status,
                                  OnForbidMemberSpeakStatusListener listener);

    /**
     * 禁言群成员
     * @param groupId 群组ID
     * @param accountId 用户ID
     * @param speakStatus 成员状态
     * @param listener {@link OnForbidMemberSpeakStatusListener}
     */
    void forbidMemberSpeakStatus(String groupId, String accountId,
                                 ESpeakStatus speakStatus,
                                 OnForbidMemberSpeakStatusListener listener);

    /**
     * 禁言群成员
     * @param groupId 群组ID
     * @param member 群成员账号集合
     * @param speakStatus 成员状态
     * @param reason 附加标识
     * @param listener {@link OnForbidMembersSpeakStatusListener}
     */
    void forbidMembersSpeakStatus(String groupId, String[] member,
                                  ESpeakStatus speakStatus,
                                  boolean reason,
                                  OnForbidMembersSpeakStatusListener listener);

    /**
     * 应答群邀请
     * @param groupId 群组ID
     * @param ackType 拒绝或同意
     * @param member 用户账号
     */
    void ackInviteJoinGroupRequest(String groupId, ECAckType ackType, String member,
                                   OnAckInviteJoinGroupRequestListener listener);

    /**
     * 应答群邀请
     * @param groupId 群组ID
     * @param ackType 拒绝或同意
     * @param member 用户账号
     */
    void ackInviteJoinGroupRequest(String groupId, ECAckType ackType, String[] member,
                                   OnAckInviteJoinGroupRequestListener listener);

    /**
     * 应答加入群请求
     * @param groupId 群组ID
     * @param ackType 拒绝或同意
     * @param member 申请加入的成员
     */
    void ackJoinGroupRequest(String groupId, String member, ECAckType ackType,
                              OnAckJoinGroupRequestListener listener);

    /**
     * 应答加入群请求
     * @param groupId 群组ID
     * @param ackType 拒绝或同意
     * @param member 申请加入的成员
     */
    void ackJoinGroupRequest(String groupId, String[] member, ECAckType ackType,
                              OnAckJoinGroupRequestListener listener);

    /**
     * 设置群的消息通知级别
     * @param option 群消息通知设置
     * @param listener 设置结果回调
     */
    void setGroupMessageOption(ECGroupOption option, OnSetGroupMessageOptionListener listener);

    /**
     * This is the result of setGroupMessageOption. It reports only the groupId, not the
     * ECGroupOption that was applied, so the caller must keep the option if it needs it
     * afterwards.
     */
    interface OnSetGroupMessageOptionListener extends IListener {

        /**
         * 设置消息通知级别回调
         * @param error 结果
         * @param groupId 群组ID
         */
        void onSetGroupMessageOptionComplete(ECError error, String groupId);
    }

    /**
     * Both ackInviteJoinGroupRequest overloads report through this listener. Only the groupId
     * comes back, so a caller answering for several members at once cannot tell from the callback
     * which member a result belongs to.
     */
    interface OnAckInviteJoinGroupRequestListener extends IListener {

        /**
         * 应答邀请回调
         * @param error 结果
         * @param groupId 群组ID
         */
        void onAckInviteJoinGroupRequestComplete(ECError error, String groupId);
    }

    /**
     * Both ackJoinGroupRequest overloads, single member and array, report through this listener.
     * Their argument order is member before ackType, the reverse of ackInviteJoinGroupRequest.
     * Because the types differ, a swapped order fails to compile rather than misbehaving. The
     * callback carries the groupId and an event string but no member.
     */
    interface OnAckJoinGroupRequestListener extends IListener {

        /**
         * 同意申请加入群回调
         * @param error 结果
         * @param groupId 群组ID
         * @param event 事件
         */
        void onAckJoinGroupRequestComplete(ECError error, String groupId, String event);
    }


    /**
     * This is the batch counterpart used by forbidMembersSpeakStatus, and the member array comes
     * back instead of one account. The single-account call has its own listener type, so one
     * object serves both only by implementing both interfaces.
     */
    interface OnForbidMembersSpeakStatusListener extends IListener {

        /**
         * 禁言群成员回调
         * @param error 错误码
         * @param groupId 群组ID
         * @param member 成员
         */
        void onForbidMembersSpeakStatusComplete(ECError error, String groupId, String[] member);
    }

    /**
     * This is the result type of both forbidMemberSpeakStatus overloads. Those overloads differ
     * only in the status type: one takes com.yuntongxun.ecsdk.im.ESpeakStatus, the other takes the
     * ESpeakStatus nested in this interface. Passing an ECGroupManager.ESpeakStatus selects the
     * second. A bare null matches both and does not compile without a cast.
     */
    interface OnForbidMemberSpeakStatusListener extends IListener {

        /**
         * 禁言群成员回调
         * @param error 错误码
         * @param groupId 群组ID
         * @param member 成员
         */
        void onForbidMemberSpeakStatusComplete(ECError error, String groupId,
                                                String member);
    }

    /**
     * 设置群成员角色
     * @param groupId 群组ID
     * @param role 角色
     * @param member 设置成员
     */
    void setGroupMemberRole(String groupId, String member, ECGroupMemberRole role,
                             OnSetGroupMemberRoleListener listener);

    /**
     * 设置群匿名模式
     * @param groupId 群组ID
     * @param Anonymity 状态
     */
    void setGroupIsAnonymity(String groupId, boolean Anonymity,
                              OnSetGroupIsAnonymityListener listener);

    /**
     * 设置群成员角色
     * @param groupId 群组ID
     * @param role 角色
     * @param member 设置成员
     */
    void setGroupMembersRole(String groupId, String[] member, ECGroupMemberRole role,
                              OnSetGroupMemberRoleListener listener);

    /**
     * 设置群成员角色
     */
    interface OnSetGroupMemberRoleListener extends IListener {

        /**
         *  设置群成员角色回调
         * @param error 错误码
         * @param groupId 群组ID
         */
        void onSetGroupMemberRoleComplete(ECError error, String groupId);
    }

    /**
     * 设置群是否启动匿名模式
     */
    interface OnSetGroupIsAnonymityListener extends IListener{

        /**
         * 设置群是否启动匿名模式
         * @param error 错误码
         * @param groupId 群组ID
         */
        void onSetGroupIsAnonymity(ECError error, String groupId);

    }

    /**
     * 邀请加入群模式
     */
    enum InvitationMode {
        /**
         * 强制拉取
         */
        FORCE_PULL,
        /**
         * 需要确认
         */
        NEED_CONFIRM
    }

    /**
     * 搜索对象标识
     */
    enum Target {
        /**
         * 查询本域内所有讨论组
         */
        DISCUSSION,
        /**
         * 查询公开讨论组
         */
        GROUP,
        /**
         * 查询公开以及本域内讨论组
         */
        ALL
    }

    /**
     * setGroupMemberRole and setGroupMembersRole both take this role and share
     * OnSetGroupMemberRoleListener. TRANSFER is documented as the creator role, which the constant
     * name does not say. As a nested enum it is implicitly static.
     */
    enum ECGroupMemberRole {
        /**
         * 创建者
         */
        TRANSFER,
        /**
         * 管理者
         */
        MANAGER,
        /**
         * 成员
         */
        MEMBER,
    }

    /**
     * 成员发言状态
     */
    enum ESpeakStatus {
        /**
         * 允许发言
         */
        ENABLE_SPEAK,
        /**
         * 禁止发言
         */
        PROHIBIT_SPEAK,
    }

    /**
     * 创建讨论组
     *
     * @param group    创建讨论组的对象，包含讨论组名、公告、创建者、是否公开等信息
     * @param callback 创建讨论组回调
     */
    void createGroup(ECGroup group, final OnCreateGroupListener callback);

    /**
     * 修改讨论组参数
     *
     * @param group    被修改讨论组新的参数值
     * @param callback 修改讨论组回调
     */
    void modifyGroup(ECGroup group, final OnModifyGroupListener callback);

    /**
     * 删除讨论组
     *
     * @param groupId  被删除讨论组的ID
     * @param callback 删除讨论组回调
     */
    void deleteGroup(String groupId, final OnDeleteGroupListener callback);

    /**
     * 根据匹配条件搜索讨论组
     *
     * @param group    搜索匹配条件
     * @param callback 搜索公开讨论组回调
     */
    void searchPublicGroups(ECGroupMatch group, final OnSearchPublicGroupsListener callback);

    /**
     * 查询某个讨论组的详细信息，包含讨论组名、类型、公告、是否公开等信息
     *
     * @param groupId  讨论组ID
     * @param callback 查询讨论组详细回调
     */
    void getGroupDetail(String groupId, final OnGetGroupDetailListener callback);

    /**
     * 申请加入某个公开讨论组
     *
     *
     * @param groupId    讨论组ID
     * @param declared 声明信息
     * @param callback   申请加入讨论组回调
     */
    void joinGroup(String groupId, String declared, final OnJoinGroupListener callback);

    /**
     * 本域内邀请其他人加入到讨论组。
     *
     *
     * @param groupId    讨论组ID
     * @param declared 申请人留言信息
     * @param member    邀请成员集合
     * @param mode       邀请加入群模 @link InvitationMode
     * @param listener   邀请加入讨论组回调
     */
    void inviteJoinGroup(String groupId, String declared, String[] member, InvitationMode mode, OnInviteJoinGroupListener listener);

    /**
     * 本域内邀请其他人加入到讨论组。
     *
     *
     * @param groupId    讨论组ID
     * @param declared 申请人留言信息
     * @param member    邀请成员账号集合
     * @param mode       邀请加入群模式
     * @param listener   邀请加入讨论组回调
     */
    void inviteJoinGroup(String groupId, String declared, String[] member, int mode, OnInviteJoinGroupListener listener);

    /**
     * 删除讨论组中成员
     *
     * @param groupId     讨论组ID
     * @param member     被删除讨论组成员
     * @param listener  删除讨论组成员回调
     */
    void deleteGroupMember(String groupId, String member, final OnDeleteGroupMembersListener listener);

    /**
     * 删除讨论组中成员
     *
     * @param groupId     讨论组ID
     * @param member     被删除讨论组成员集合
     * @param listener  删除讨论组成员回调
     */
    void deleteGroupMembers(String groupId, String[] member, final OnDeleteGroupMembersListener listener);

    /**
     * 提交退出讨论组请求
     *
     * @param groupId 讨论组ID
     * @param listener  退出讨论组回调
     */
    void quitGroup(String groupId, final OnQuitGroupListener listener);

    /**
     * 修改群成员昵称
     * @param ECGroupMember {@link ECGroupMember}
     * @param listener      {@link OnModifyMemberCardListener}
     */
    void modifyMemberCard(ECGroupMember ECGroupMember, OnModifyMemberCardListener listener);

    /**
     * 获取群名片
     * @param groupId 群组ID
     * @param accountId 群成员VoIP
     * @param listener {@link OnQueryMemberCardListener}
     */
    void queryMemberCard(String groupId, String accountId,
                                      OnQueryMemberCardListener listener);

    /**
     * 查询讨论组群成员信息，该接口查询某个讨论组中成员信息集合，各成员信息包含成员帐号、成员所属讨论组、成员昵称等
     *
     * @param groupId    讨论组ID
     * @param listener 查询讨论组群成员信息回调
     */
    void queryGroupMembers(String groupId, final OnQueryGroupMembersListener listener);

    /**
     * 查询讨论组群成员信息。
     * 请求携带{@link com.yuntongxun.ecsdk.im.ECGroupMember} getVersion 比对返回。
     * @param groupId
     * @param version
     * @param count
     * @param callback
     */
    void queryGroupMembers(String groupId, String version, int count,
                           final OnQueryGroupMembersListener callback);

    /**
     * 查询自己归属的讨论组
     *
     * @param listener 查询归属讨论组回调
     */
    void queryOwnGroups(final OnQueryOwnGroupsListener listener);

    /**
     * 查询自己的讨论组，按讨论组类型查询
     *
     * @param target 查询讨论组类型 @link Target
     * @param lisetener      查询归属讨论组回调
     */
    void queryOwnGroups(Target target, final OnQueryOwnGroupsListener lisetener);

    /**
     * 查询自己的讨论组
     *
     * @param appKey APPID
     * @param version 数据版本
     * @param listener      查询归属讨论组回调
     */
    void queryOwnGroups(String appKey, int version, final OnQueryOwnGroupsListener listener);

    /**
     * 查询自己的讨论组，按讨论组类型查询
     *
     * @param appId APPID
     * @param type 查询讨论组类型 @link Target
     * @param version 数据版本
     * @param listener      查询归属讨论组回调
     */
    void queryOwnGroups(String appId, Target type,  int version, final OnQueryOwnGroupsListener listener);

}
