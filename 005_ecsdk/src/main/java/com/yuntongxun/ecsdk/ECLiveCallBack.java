/*
 * Groups the result callbacks used by the live chat room manager. Five abstract classes each
 * declare one abstract method that carries a typed result next to the ECError, and each gives an
 * empty onResult so subclasses need only implement the typed method. Six marker interfaces extend
 * ISubListener with no members of their own, for operations whose only outcome is the error.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.ISubListener;

import java.util.ArrayList;

/**
 * <p>聊天室回调接口</p>
 */
public class ECLiveCallBack {

    /**
     * <p>进入聊天室异步返回</p>
     */
    public static abstract class OnEnterLiveChatRoomListener implements ISubListener {

        /**
         *返回进入聊天室的结果
         * @param ecError
         * @param liveChatRoom 聊天室对象
         * @param member 当前成员
         */
        public abstract void onEnterResult(ECError ecError, ECLiveChatRoom liveChatRoom, ECLiveChatRoomMember member);
        /**
         * Left empty so an anonymous subclass compiles with only onEnterResult; an error reported
         * through onResult is dropped unless a subclass overrides this.
         */
        @Override
        public void onResult(ECError ecError) {

        }
    }

    /**
     * 发送聊天室消息异步返回
     */
    public static abstract class OnSendLiveChatRoomMessageListener implements ISubListener {

        /**
         *  发送消息异步返回
         * @param ecError
         * @param message
         */
        public abstract void onSendResult(ECError ecError, ECMessage message);

        /**
         * Same empty default as in the enter listener; override it to see errors delivered here
         * rather than through onSendResult.
         */
        @Override
        public void onResult(ECError ecError) {

        }
    }

    /**
     * 聊天室信息异步返回
     */
    public static abstract class OnQueryLiveChatRoomInfoListener implements ISubListener {

        /**
         *  查询聊天室信息异步返回
         * @param ecError
         * @param liveChatRoom
         */
        public abstract void onQueryLiveChatRoom(ECError ecError, ECLiveChatRoom liveChatRoom);

        @Override
        public void onResult(ECError ecError) {

        }
    }

    /**
     * 获取聊天室成员回调
     */
    public static abstract class OnQueryLiveChatRoomMembersListener implements ISubListener {

        /**
         *
         * @param ecError
         * @param members 聊天室成员列表
         */
        public abstract void onQueryResult(ECError ecError, ArrayList<ECLiveChatRoomMember> members);

        @Override
        public void onResult(ECError ecError) {

        }
    }

    /**
     * 获取聊天室的单个聊天室成员异步返回
     */
    public static abstract class OnQuerySingleLiveChatRoomMembersListener implements ISubListener {

        /**
         *
         * @param ecError
         * @param member
         */
        public abstract void onQueryResult(ECError ecError, ECLiveChatRoomMember member);

        @Override
        public void onResult(ECError ecError) {

        }
    }

    /**
     * Adds nothing to ISubListener, so implementers write only what ISubListener declares; the
     * distinct type still lets each manager method accept only its own kind of callback.
     */
    public interface OnLiveChatRoomKickMemberListener extends ISubListener {
    }

    public interface OnControlMemberStateListener extends ISubListener {
    }

    public interface OnControlMemberRoleListener extends ISubListener {
    }

    public interface OnUpdateSelfInfoListener extends ISubListener {
    }

    public interface OnUpdateLiveChatRoomListener extends ISubListener {
    }

    public interface OnExitLiveChatRoomListener extends ISubListener {
    }
}
