package com.yuntongxun.ecsdk;

/**
 * Chat room operations, most taking an ECLiveNotifyWrapper along with a per-call listener.
 * forbidLiveChatRoomMember and dfriendLiveChatRoomMember both report through
 * OnControlMemberStateListener. One instance shared by both calls gets no sign from the callback
 * type of which call a result belongs to.
 */
public interface ECLiveChatRoomManager {
    /**
     *  加入聊天室
     * @param roomId
     * @param builder
     * @param wrapper
     * @param listener
     */
    void joinLiveChatRoom(String roomId, ECLiveChatRoomMemberInfoBuilder builder, ECLiveNotifyWrapper wrapper,
                          ECLiveCallBack.OnEnterLiveChatRoomListener listener);

    /**
     * 发送消息到聊天室
     * @param message 消息实体
     * @param listener
     */
    String sendLiveChatRoomMessage(ECMessage message, ECLiveCallBack.OnSendLiveChatRoomMessageListener listener);

    /**
     * 获取聊天室信息
     * @param roomId
     * @param listener
     */
    void queryLiveChatRoomInfo(String roomId, ECLiveCallBack.OnQueryLiveChatRoomInfoListener listener);

    /**
     * 获取聊天室成员
     * @param inBuilder
     * @param listener
     */
    void queryLiveChatRoomMembers(ECLiveSearchMembersConditionBuilder inBuilder, ECLiveCallBack.OnQueryLiveChatRoomMembersListener listener);

    /**
     * 获取单个成员信息
     * @param roomId
     * @param userId
     * @param listener
     */
    void queryLiveChatRoomMember(String roomId, String userId, ECLiveCallBack.OnQuerySingleLiveChatRoomMembersListener listener);

    /**
     * 踢人
     * @param roomId
     * @param userId
     * @param wrapper
     * @param listener
     */
    void kickLiveChatRoomMember(String roomId, String userId, ECLiveNotifyWrapper wrapper, ECLiveCallBack.OnLiveChatRoomKickMemberListener listener);

    /**
     * 禁言
     * @param roomId
     * @param userId
     * @param option
     * @param wrapper
     * @param listener
     */
    void forbidLiveChatRoomMember(String roomId, String userId, ECLiveControlOption option, ECLiveNotifyWrapper wrapper, ECLiveCallBack.OnControlMemberStateListener listener);

    /**
     * 设置聊天室成员状态
     * @param roomId
     * @param userId
     * @param state
     * @param wrapper
     * @param listener
     */
    void dfriendLiveChatRoomMember(final String roomId, final String userId, final ECLiveEnums.ECState state, final ECLiveNotifyWrapper wrapper, ECLiveCallBack.OnControlMemberStateListener listener);

    /**
     * 修改聊天室成员角色
     * @param roomId
     * @param userId
     * @param role
     * @param wrapper
     * @param listener
     */
    void modifyLiveChatRoomMemberRole(String roomId, String userId, ECLiveEnums.ECRole role, ECLiveNotifyWrapper wrapper, ECLiveCallBack.OnControlMemberRoleListener listener);

    /**
     * 更改聊天室里自己的信息
     * @param roomId
     * @param builder
     * @param listener
     */
    void modifyLiveChatRoomSelfInfo(String roomId, ECLiveChatRoomMemberInfoBuilder builder, ECLiveCallBack.OnUpdateSelfInfoListener listener);

    /**
     * 更改聊天室信息
     * @param builder
     * @param wrapper
     * @param listener
     */
    void modifyLiveChatRoomInfo(ECLiveChatRoomModifyBuilder builder, ECLiveNotifyWrapper wrapper, ECLiveCallBack.OnUpdateLiveChatRoomListener listener);

    /**
     *退出聊天室
     * @param roomId
     * @param wrapper
     * @param listener
     */
    void exitLiveChatRoom(String roomId, ECLiveNotifyWrapper wrapper, ECLiveCallBack.OnExitLiveChatRoomListener listener);
    
    /**
     * Unlike the request methods, this sets a standing listener that is not tied to a single
     * request. It is the only method here that takes no roomId or builder.
     */
    void setOnLiveChatRoomListener(OnLiveChatRoomListener listener);
}
