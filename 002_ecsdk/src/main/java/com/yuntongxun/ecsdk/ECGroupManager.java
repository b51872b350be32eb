package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.DeskCallback;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.im.ESpeakStatus;

import java.util.List;

/**
 * 功能介绍
 * 群聊消息模块，SDK提供相关接口主要包含：创建群组
 * 、解散群组、修改群信息、获取公开群列表
 * 、获取群详情、查询群成员名片信息、修改群成员名片
 * 、加入群组、退出群组、强制群成员退出
 *
 */
public interface ECGroupManager {

    /**
     * 创建群组
     * @param group  创建的群组对象
     * @param onCreateGroupListener   创建群组回调
     */
    void createGroup(ECGroup group, OnCreateGroupListener onCreateGroupListener);

    /**
     * 修改群组
     * @param ecGroup  需要修改的群组对象
     * @param onChangeGroupNameListener   修改群组回调
     */
    void modifyGroup(ECGroup ecGroup, OnModifyGroupListener onChangeGroupNameListener);

    /**
     * 删除群组
     * @param groupId   群组ID
     * @param onDeleteGroupListenner    删除群组回调
     */
    void deleteGroup(String groupId,OnDeleteGroupListener onDeleteGroupListenner);

    /**
     * 搜索公开群列表
     * @param match 公开群查询条件
     * @param lsn 回调
     */
    void searchPublicGroups(ECGroupMatch match, OnSearchPublicGroupsListener lsn);

    /**
     * 获取群组详情
     * @param groupId 群组ID
     * @param groupDetailListener  群详情回调
     */
    void getGroupDetail(String groupId, OnGetGroupDetailListener groupDetailListener);

    /**
     * 加入群组申请接口
     * @param groupId    群组ID
     * @param declared   申请加入附加信息
     * @param joinGroupListener   加入群回调
     */
    void joinGroup(String groupId,String declared, OnJoinGroupListener joinGroupListener);

    /**
     * 邀请加入群组接口，实现群成员邀请功能
     * @param groupId          群组ID
     * @param declared         验证信息
     * @param inviteMembers    群成员
     * @param mode             邀请方式
     * @param onInviteJoinGroupListnener  邀请加入群组回调
     */
    void inviteJoinGroup(String groupId,String declared, String[] inviteMembers, InvitationMode mode, OnInviteJoinGroupListener onInviteJoinGroupListnener);
    
    /**
     * 邀请加入群组接口，实现群成员邀请功能
     * @param groupId          群组ID
     * @param declared         验证信息
     * @param inviteMembers    群成员
     * @param mode             邀请方式
     * @param onInviteJoinGroupListnener  邀请加入群组回调
     */
    void inviteJoinGroup(String groupId,String declared, String[] inviteMembers, int mode, OnInviteJoinGroupListener onInviteJoinGroupListnener);

    /**
     * 删除群成员
     * @param groupId 群组ID
     * @param member 待删除的群成员
     * @param l 回调
     *
     */
    void deleteGroupMember(String groupId, String member, OnDeleteGroupMembersListener l);

    /**
     * 用户主动退出群组
     * @param groupId   群组ID
     * @param onQuitGroupListener   退群回调
     */
    void quitGroup(String groupId, OnQuitGroupListener onQuitGroupListener);

    /**
     * 修改群成员名片
     * @param groupMember  群成员对象
     * @param onModifyMemberCardListener  修改群成员名片回调
     */
    void modifyMemberCard(ECGroupMember groupMember, OnModifyMemberCardListener onModifyMemberCardListener);

    /**
     * 查询成员名片
     * @param groupId       群Id
     * @param memberNumber  群成员号码
     * @param onQueryMemberCardListener  查询成员名片回调
     */
    void queryMemberCard(String groupId, String memberNumber, OnQueryMemberCardListener onQueryMemberCardListener);

    /**
     * 查询群成员信息
     * @param groupId   群组ID
     * @param onQueryGroupMembersListener  查询群成员信息回调
     */
    void queryGroupMembers(String groupId, OnQueryGroupMembersListener onQueryGroupMembersListener);

    /**
     * 分页查询群成员信息
     * @param groupId 群ID
     * @param curMember 当前成员
     * @param version 版本号
     * @param onQueryGroupMembersListener 回调
     */
    void queryGroupMembers(String groupId, String curMember,int version,OnQueryGroupMembersListener onQueryGroupMembersListener);

    /**
     * 查询自己所在的群组列表
     * @param onQueryOwnGroupsListener  个人群组信息回调
     */
    void queryOwnGroups(OnQueryOwnGroupsListener onQueryOwnGroupsListener);
    
    /**
     * 查询自己所在的群组列表
     * @param groupId 群ID
     * @param version 个人群组物理版本号
     * @param onQueryOwnGroupsListener 查询结果异步返回
     */
    void queryOwnGroups(String groupId, int version, OnQueryOwnGroupsListener onQueryOwnGroupsListener);
    
    /**
     * 禁言成员
     * @param groupId  群组ID
     * @param voiceMember  群成员
     * @param status  禁言状态
     * @param onForbidMemberSpeakStatusListener  禁言回调
     */
    void forbidMemberSpeakStatus(String groupId, String voiceMember, ESpeakStatus status, OnForbidMemberSpeakStatusListener onForbidMemberSpeakStatusListener);

    /**
     * 审核群申请接口
     * @param memberNumber  申请成员名称
     * @param groupId       群组ID
     * @param type 审核类型       群审核类型
     * @param onAckJoinGroupRequestListener    审核回调
     */
    void ackJoinGroupRequest(String memberNumber, String groupId, ECAckType type, OnAckJoinGroupRequestListener onAckJoinGroupRequestListener);

    /**
     * 审核受邀者接口
     * @param groupId 群组ID
     * @param type  审核类型
     * @param invitedId 受邀成员
     * @param onAckInviteJoinGroupRequestListener 审核结果回调
     */
    void ackInviteJoinGroupRequest(String groupId, ECAckType type, String invitedId, OnAckInviteJoinGroupRequestListener onAckInviteJoinGroupRequestListener);

    /**
     * 设置群组消息选项
     * @param groupNotice 群组自定义信息
     * @param onSetGroupMessageOptionListener   设置群消息回调
     */
    void setGroupMessageOption(ECGroupOption groupNotice, OnSetGroupMessageOptionListener onSetGroupMessageOptionListener);

    /**
     * 邀请加入的方式
     * FORCE_PULL : 直接拉入群组
     * NEED_CONFIRM : 发送邀请加入群，等待对方验证
     */
    public enum InvitationMode {FORCE_PULL, NEED_CONFIRM}

    /** 邀请加入群组回调接口，包括直接拉人入群和发送邀请等待对方处理 */
    public interface OnInviteJoinGroupListener extends DeskCallback {
        /**
         * 邀请加入群组回调接口
         * @param error 错误码
         * @param groupId 群组id
         * @param inviteMember 受邀人
         */
        void onInviteJoinGroupComplete(ECError error, String groupId, String[] inviteMember);
    }

    /** 群组信息查询回调接口 */
    public interface OnGetGroupDetailListener extends DeskCallback {
        /**
         * 群组信息查询回调接口
         * @param error 错误码
         * @param group 群信息对象
         */
        void onGetGroupDetailComplete(ECError error, ECGroup group);
    }

    /** 创建群回调接口 */
    public interface OnCreateGroupListener extends DeskCallback {
        /**
         * 创建群回调接口
         * @param error 错误码
         * @param group 新建群对象
         */
        void onCreateGroupComplete(ECError error, ECGroup group);
    }
    
    /**
     * 修改群组接口事件通知
     * 
     */
    public interface OnModifyGroupListener extends DeskCallback {
        
        /**
         * 修改群组接口事件通知
         * 
         * @param error SDK错误对象
         * @param group 已修改群组对象
         */
        void onModifyGroupComplete(ECError error, ECGroup group);
    }

    /** 加入群回调接口 */
    public interface OnJoinGroupListener extends DeskCallback {
        /**
         * 加入群回调接口
         * @param error 错误码
         * @param groupId 群组id;
         */
        void onJoinGroupComplete(ECError error, String groupId);
    }
    
    /** 删除群回调接口 */
    public interface OnDeleteGroupListener extends DeskCallback {
        /**
         * 群组删除异步回调
         * @param error 错误码
         * @param groupId 群组Id
         */
        void onDeleteGroupComplete(ECError error, String groupId);
    }

    /** 获取公开群回调接口 */
    public interface OnGetAllPublicGroupsListener extends DeskCallback {
        /**
         * 获取公开群回调接口
         * @param error 错误码
         * @param list  公开群列表
         */
        void onGetAllPublicGroupsComplete(ECError error, List<ECGroup> list);
    }

    /**
     * 获取群成员回调
     * 
     */
    public interface OnQueryGroupMembersListener extends DeskCallback {
        /**
         * 群成员查询异步返回
         * 
         * @param error SDK错误码
         * @param members 群成员列表
         */
        void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members);
    }

    /** 查询群成员名片回调接口 */
    public interface OnQueryMemberCardListener extends DeskCallback {
        /**
         * 查询群成员名片回调接口
         * @param error 错误码
         * @param groupMember 群成员
         */
        void onQueryMemberCardComplete(ECError error, ECGroupMember groupMember);
    }
    
    /**
     * 修改群组成员名片
     * 
     */
    public interface OnModifyMemberCardListener extends DeskCallback {
        
        /**
         * 修改群组成员名片异步回调通知
         * @param error 错误码
         * 
         * @param member 已更新的群成员名片对象
         */
        void onModifyMemberCardComplete(ECError error, ECGroupMember member);
    }

    /**
     * 退出群
     * 
     */
    public interface OnQuitGroupListener extends DeskCallback {
        
        /**
         * 退出群组异步回调
         * @param error 错误码
         * @param groupId 群ID
         */
        void onQuitGroupComplete(ECError error, String groupId);
    }

    /**
     * 查询所有自己参与的群
     *
     */
    public interface OnQueryOwnGroupsListener extends DeskCallback {
        /**
         * 查询所有自己参与的群
         * @param error 错误码
         * @param group ecgroup
         */
        void onQueryOwnGroupsComplete(ECError error, List<ECGroup> group);
    }

    /** 群成员禁言设置回调接口 */
    public interface OnForbidMemberSpeakStatusListener extends DeskCallback {
        /**
         * 群成员禁言设置回调接口
         * @param error 错误码
         * @param groupId 群ID
         * @param member 群成员设置禁言的成员
         */
        void onForbidMemberSpeakStatusComplete(ECError error, String groupId, String member);
    }

    /** 群申请确认回调接口 */
    public interface OnAckJoinGroupRequestListener extends DeskCallback {
        /**
         * 群申请确认回调
         * @param error 错误码
         * @param groupId 群ID
         * @param member  群成员
         */
        void onAckJoinGroupRequestComplete(ECError error, String groupId, String member);
    }

    /** 设置群信息通知参数回调 */
    public interface OnSetGroupMessageOptionListener extends DeskCallback {
        /**
         * 设置群信息通知参数回调
         * @param error 错误码
         * @param version 群组版本号
         */
        void onSetGroupMessageOptionComplete(ECError error, String version);
    }

    /** 删除群成员回调接口 */
    public interface OnDeleteGroupMembersListener extends DeskCallback {
        /**
         * 删除群成员回调接口
         * @param error 错误码
         * @param version 群组版本号
         * @param invitee 受邀请群成员
         */
        void onDeleteGroupMembersComplete(ECError error, String version, String invitee);
    }

    /**
     * 根据群组匹配条件查询公开群组回调
     * 
     */
    public interface OnSearchPublicGroupsListener extends DeskCallback {
        
        /**
         * 公开群组异步返回
         * @param error 错误码
         * @param group 群组数组
         */
        void onSearchPublicGroupsComplete(ECError error, List<ECGroup> group);
    }

    /**
     * 审核受邀入群通知接口
     * 
     */
    public interface OnAckInviteJoinGroupRequestListener extends DeskCallback {
		/**
		 * 审核邀请加入群组回调
		 * @param error 错误码
		 * @param groupId 群ID
		 */
        void onAckInviteJoinGroupRequestComplete(ECError error, String groupId);
    }

}
