/*
 * Declares a paged fetch of a user's groups or of one group's members. queryCommand starts a fetch
 * and stores the result listener. setGroup and setGroupMembers feed each raw page response back
 * in. The matching result listener then receives the accumulated list, and OnCompleteListener
 * hears that the service has finished. OnResultListener is an empty marker: callers pass an
 * OnQueryResultListener for the group request type and an OnQueryMemberResultListener for the
 * member type.
 */
package com.yuntongxun.ecsdk.core.storgegroup;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

public interface GroupCacheService {


        /**
         * 是否需要请求群组列表数据
         * */
        boolean check(int requestType);

        /**
         * 设置群组数据
         * */
        boolean setGroup(int errorCode , int responseSerial, String content);


        /**
         * 设置群组成员数据
         * */
        boolean setGroupMembers(int errorCode, String groupId , int responseSerial, String content);


        /**
         * 查询接口
         * @param requestType 查询群组 {@link GroupCacheServiceImpl#REQUEST_TYPE_GROUPS} 或者查询群组成员
         *                    {@link GroupCacheServiceImpl#REQUEST_TYPE_GROUP_MEMBERS}
         * @param target  主要在查询群组列表中使用，传递成员角色进行区分获取哪个角色群组数据(创建者或者成员)
         * @param groupId  查询群组成员使用，需要设置群组id
         * @param listener  回调函数 {@link com.yuntongxun.ecsdk.core.storgegroup.GroupCacheService.OnResultListener}
         * */

        void queryCommand(int requestType, String groupId,ECGroupManager.Target target,  final OnResultListener listener);

         /**
          * Same as the four-argument form with no role filter. In the implementation the target is
          * passed as null, which suits member queries where only groupId is used.
          */
         void queryCommand(int requestType, String groupId,  final OnResultListener listener);

        /**
         * 是否包含当前序列号
         */
        boolean containRetValue(int serialNumber);
        /**
         * 释放资源
         */
        void release();
        /**
         * 监听服务结束
         */
        public static interface OnCompleteListener {
            /**
             * Receives the service instance after a result listener has been called, so the owner
             * can drop or reuse that finished service.
             */
            void onComplete(GroupCacheService service);
        }

        /**
         * 获取数据流程结束。
         */
        public static interface OnResultListener {
        }

        /**
         * 请求结果回调
         * */
        public static interface OnQueryResultListener extends OnResultListener{
                /**
                 * 获取群组列表成功后结果回调
                 * */
                void onGroupResult(int errorResult, List<ECGroup> groups);
        }

        /**
         * 请求结果回调
         * */
        public static interface OnQueryMemberResultListener extends OnResultListener {
                /**
                 * 获取群组成员列表后结果回调
                 * */
                void onGroupMemberResult(int errorResult, List<ECGroupMember> groups);
        }
}
