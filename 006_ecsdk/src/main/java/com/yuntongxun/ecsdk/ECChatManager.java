/*
 * Declares the asynchronous instant-messaging operations of the SDK: sending, downloading,
 * deleting, revoking and reading messages, profile and top-session settings, device reporting,
 * voice changing and voice recording. Nearly every operation hands its outcome to a listener whose
 * callback receives an ECError together with the result, rather than returning it. Most listener
 * types extend MarkerInterface, and the send and download listeners also extend
 * OnProgressNotifyListener, so one object receives both byte progress and completion. The two
 * person-info listeners re-declare callbacks inherited from the ECDevice listeners. Only
 * sendMessage and cancelSendMessage return a value directly.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.MarkerInterface;
import com.yuntongxun.ecsdk.exception.ECRecordException;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.util.ArrayList;

public interface ECChatManager {
   /**
    * Returns a String right away, while progress and the final result arrive later through the
    * listener's onProgress and onSendMessageComplete.
    */
   String sendMessage(ECMessage message, ECChatManager.OnSendMessageListener listener);

   /**
    * The media download reports through the same progress-plus-completion pair as sending;
    * downloadThumbnailMessage below uses the same listener type.
    */
   void downloadMediaMessage(ECMessage message, ECChatManager.OnDownloadMessageListener listener);

   void downloadThumbnailMessage(ECMessage message, ECChatManager.OnDownloadMessageListener listener);

   void deleteMessage(ECMessage message, ECChatManager.OnDeleteMessageListener listener);

   void revokeMessage(ECMessage message, ECChatManager.OnRevokeMessageListener listener);

   /**
    * The result splits the message's members into two lists, one of members who have read it and
    * one of members who have not.
    */
   void queryMessageReadStatus(ECMessage message, ECChatManager.OnQueryMessageReadStatusListener listener);

   void readMessage(ECMessage message, ECChatManager.OnReadMessageListener listener);

   void getPersonInfo(ECChatManager.OnGetPersonInfoListener listener);

   void getPersonInfo(String userId, ECChatManager.OnGetPersonInfoListener listener);

   /**
    * One overload takes nickname, sex and birthday as separate arguments; the other takes a whole
    * PersonInfo. Both answer through the same listener.
    */
   void setPersonInfo(String nickName, PersonInfo.Sex sex, String birthday, ECChatManager.OnSetPersonInfoListener listener);

   void setPersonInfo(PersonInfo personInfo, ECChatManager.OnSetPersonInfoListener listener);

   void setSessionToTop(String sessionId, boolean isTop, ECChatManager.OnSetContactToTopListener listener);

   void getSessionsOfTop(ECChatManager.OnGetSessionsOfTopListener listener);

   /**
    * Takes no listener, so the caller gets neither a result nor an error from this report.
    */
   void reportDeviceInfo(String deviceId, String brand, String model, String osVersion, String appVersion, String networkType, int screenWidth, int screenHeight);

   void getRedpacketToken(ECChatManager.OnGetRedPacketTokenListener listener);

   void changeVoice(Parameters parameters, ECChatManager.OnChangeVoiceListener listener);

   /**
    * The two overloads differ only in whether recording targets a bare voice body or a whole
    * message; either one can throw ECRecordException before any callback runs.
    */
   void startVoiceRecording(ECVoiceMessageBody body, ECChatManager.OnRecordTimeoutListener listener) throws ECRecordException;

   void startVoiceRecording(ECMessage message, ECChatManager.OnRecordTimeoutListener listener) throws ECRecordException;

   /**
    * The completion callback carries no ECError, unlike most listeners in this interface.
    */
   void stopVoiceRecording(ECChatManager.OnStopVoiceRecordingListener listener);

   /**
    * Cancellation is synchronous: the outcome comes back as the returned ECError instead of
    * through a listener.
    */
   ECError cancelSendMessage(ECMessage message);

   public interface OnChangeVoiceListener extends MarkerInterface {
      void onChangeVoice(ECError error, Parameters parameters);
   }

   public interface OnGetRedPacketTokenListener extends MarkerInterface {
      void onGetRedPacketToken(ECError error, String token);
   }

   public interface OnQueryMessageReadStatusListener extends MarkerInterface {
      void onQueryMessageReadStatusResult(ECError error, ArrayList<ECReadMessageMember> readMembers, ArrayList<ECReadMessageMember> unreadMembers);
   }

   public interface OnReadMessageListener extends MarkerInterface {
      void onReadMessageResult(ECError error, ECMessage message);
   }

   public interface OnGetSessionsOfTopListener extends MarkerInterface {
      void onGetSessionsOfTopResult(ECError error, String[] sessionIds);
   }

   public interface OnSetContactToTopListener extends MarkerInterface {
      void onSetContactResult(ECError error, String contact);
   }

   public interface OnRevokeMessageListener extends MarkerInterface {
      void onRevokeMessage(ECError error, ECMessage message);
   }

   public interface OnDeleteMessageListener extends MarkerInterface {
      void onDeleteMessage(ECError error, ECMessage message);
   }

   public interface OnGetPersonInfoListener extends ECDevice.OnGetPersonInfoListener {
      @Override
      void onGetPersonInfoComplete(ECError error, PersonInfo personInfo);
   }

   public interface OnSetPersonInfoListener extends ECDevice.OnSetPersonInfoListener {
      @Override
      void onSetPersonInfoComplete(ECError error, int version);
   }

   /**
    * Inherits the recording timeout and amplitude callbacks, so one object follows the recording
    * and then the send result.
    */
   public interface OnRealTimeMessageListener extends ECChatManager.OnRecordTimeoutListener {
      void onSendRealTimeMessageComplete(ECError error, ECMessage message);
   }

   public interface OnRecordTimeoutListener extends MarkerInterface {
      void onRecordingTimeOut(long duration);

      void onRecordingAmplitude(double amplitude);
   }

   /**
    * Combines byte progress from OnProgressNotifyListener with a completion callback that carries
    * the ECError and the message.
    */
   public interface OnDownloadMessageListener extends ECChatManager.OnProgressNotifyListener, MarkerInterface {
      void onDownloadMessageComplete(ECError error, ECMessage message);
   }

   /**
    * Does not extend MarkerInterface, unlike the other callback types here.
    */
   public interface OnStopVoiceRecordingListener {
      void onRecordingComplete();
   }

   public interface OnSendMessageListener extends ECChatManager.OnProgressNotifyListener, MarkerInterface {
      void onSendMessageComplete(ECError error, ECMessage message);
   }

   /**
    * Progress is reported in bytes as two ints, the total and the amount done so far, keyed by the
    * message id string.
    */
   public interface OnProgressNotifyListener {
      void onProgress(String msgId, int totalByte, int progressByte);
   }
}
