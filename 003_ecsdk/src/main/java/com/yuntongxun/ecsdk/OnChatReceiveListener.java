package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

/**
 * 接收即时消息回调接口
 */
public interface OnChatReceiveListener {

    /**
     * 收到新消息时回调，可通过消息类型 {@link ECMessage.Type} 判定消息类型
     *
     */
    public void OnReceivedMessage(ECMessage msgInfo);
    
    /**
     * 收到群组通知消息时回调
     */
    public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage msg);
    
    /**
     * 通知离线消息总数
     *
     * @param offlineMsgTotal 离线消息总数
     */
    public void onOfflineMessageCount(int offlineMsgTotal);
    
    /**
     * 返回需要获取的离线消息数
     * 
     * @see #onOfflineMessageCount(int)
     */
    public int onGetOfflineMessage();
    
    
    /**
     * 收到离线消息列表
     *
     * @param msgs 离线消息列表
     */
    public void onReceiveOfflineMessage(List<ECMessage> msgs);
    
    /**
     * <p>离线消息接收完成</p>
     */
    public void onReceiveOfflineMessageCompletion();
    
    /**
     * 返回个人信息版本号
     * 
     * @param version 版本号
     */
    public void onServicePersonVersion(int version);
    

    /**
     * 收到客服消息
     *
     * @param msg 客服消息
     */
    public void onReceiveDeskMessage (ECMessage msg);

    /**
     * 收到消息通知 (消息删除, 撤回, 已读等)
     *
     * @param notify 通知
     */
    public void onReceiveMessageNotify(ECMessageNotify notify);

    /**
     * 服务器下发的软件版本
     *
     * @param version 版本号
     * @param mode 更新方式, 2 为强制更新
     */
    public void onSoftVersion(String version, int mode);
}
