/*
 * Declares the customer-service desk operations: starting and finishing consultations, routing
 * messages to the desk or to the user, sending agent commands, managing agent readiness, login and
 * user sessions, and querying queues, agent info and satisfaction. Each asynchronous call takes a
 * listener whose callback receives an ECError and the relevant result. The two desk send listeners
 * reuse ECChatManager.OnSendMessageListener, so they get the same byte progress and completion
 * callbacks as chat sends. Agent commands are identified by ECAgentManagerType, whose constants
 * carry integer event codes.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.ISubListener;
import com.yuntongxun.ecsdk.core.MarkerInterface;

import java.util.HashMap;

public interface ECDeskManager {
   /**
    * Returns an int right away instead of answering through a listener.
    */
   int setMcmOsUintAccount(String account);

   void startConsultation(String account, ECDeskManager.OnStartConsultationListener listener);

   /**
    * The three overloads go from the account alone up to type, channel, extra and user data.
    */
   void startConsultation(String account, int type, int channel, String extra, String userData, ECDeskManager.OnStartConsultationListener listener);

   void startConsultation(String account, int type, String extra, String userData, ECDeskManager.OnStartConsultationListener listener);

   void finishConsultation(String account, ECDeskManager.OnFinishConsultationListener listener);

   void sendtoDeskMessage(ECMessage message, ECDeskManager.OnSendDeskMessageListener listener);

   /**
    * The Com variants take an account string along with the message; the plain variants take only
    * the message.
    */
   void sendtoDeskMessageCom(ECMessage message, String account, ECDeskManager.OnSendDeskMessageListener listener);

   void sendtoUserMessage(ECMessage message, ECDeskManager.OnSendUserMessageListener listener);

   void sendtoUserMessageCom(ECMessage message, String account, ECDeskManager.OnSendUserMessageListener listener);

   /**
    * The listener receives the same ECAgentManagerType back together with the error.
    */
   void sendAgentCommand(ECDeskManager.ECAgentManagerType type, String account, int channelType, int queueType, String userData, ECDeskManager.OnSendAgentCommandListener listener);

   /**
    * Pairs with getCurrentAgentId below; neither method takes a listener.
    */
   void setCurrentAgentId(String agentId);

   String getCurrentAgentId();

   void agentReady(ECDeskManager.OnReadyOrNotListener listener);

   void agentNotReady(ECDeskManager.OnReadyOrNotListener listener);

   void agentLogin(String agentId, int agentType, String queueType, HashMap params, ECDeskManager.OnAgentEventListener listener);

   void agentLogout(int type, ECDeskManager.OnAgentEventListener listener);

   /**
    * The second overload adds an extra string; both report the user account back through the
    * listener.
    */
   void agentStartWithUser(String userAccount, String channel, ECDeskManager.OnAgentWithUserListener listener);

   void agentStartWithUser(String userAccount, String channel, String extra, ECDeskManager.OnAgentWithUserListener listener);

   void agentStopWithUser(String userAccount, ECDeskManager.OnAgentWithUserListener listener);

   void agentRejectWithUser(String userAccount, ECDeskManager.OnAgentWithUserListener listener);

   void userUpGradeService(ECDeskManager.OnUpGradeServiceListener listener);

   void SetReplyLanguage(int type, int language, String text, ECDeskManager.OnSetReplyListener listener);

   void agentQueryAgentInfo(String agentId, ECDeskManager.OnGetAgentInfoListener listener);

   void agentQueryQueue(int queueType, ECDeskManager.OnQueryQueueListener listener);

   void submitSatisfaction(String content, ECDeskManager.OnSubmitSatisfactionListener listener);

   /**
    * Declares no method of its own; its callbacks come from ISubListener.
    */
   public interface OnSetReplyListener extends ISubListener {
   }

   /**
    * Reusing the chat send listener gives desk sends the same onProgress and onSendMessageComplete
    * callbacks.
    */
   public interface OnSendDeskMessageListener extends ECChatManager.OnSendMessageListener {
   }

   public interface OnSendUserMessageListener extends ECChatManager.OnSendMessageListener {
   }

   public interface OnFinishConsultationListener extends MarkerInterface {
      void onFinishConsultation(ECError error, String account);
   }

   public interface OnSubmitSatisfactionListener extends MarkerInterface {
      void onSubmitSatisfaction(ECError error, String content);
   }

   public interface OnStartConsultationListener extends MarkerInterface {
      void onStartConsultation(ECError error, String account);
   }

   /**
    * Both the queue count and the queue info arrive as strings.
    */
   public interface OnQueryQueueListener extends MarkerInterface {
      void onResult(ECError error, String queueCount, String queueInfo);
   }

   public interface OnGetAgentInfoListener extends MarkerInterface {
      void onResult(ECError error, HashMap agentInfo);
   }

   public interface OnUpGradeServiceListener extends MarkerInterface {
      void onResult(ECError error);
   }

   public interface OnAgentWithUserListener extends MarkerInterface {
      void onResult(ECError error, String userAccount);
   }

   public interface OnReadyOrNotListener extends MarkerInterface {
      void onResult(ECError error);
   }

   public interface OnAgentEventListener extends MarkerInterface {
      void onAgentResult(ECError error);
   }

   public interface OnSendAgentCommandListener extends MarkerInterface {
      void onSendAgentCommand(ECError error, ECDeskManager.ECAgentManagerType type);
   }

   /**
    * Each constant carries an integer event code, read through event(). The codes run from 23 to
    * 77 with gaps, so they differ from ordinal(); for example READY has ordinal 6 but event code
    * 65.
    */
   public static enum ECAgentManagerType {
      MANAGER_UPDATE(23),
      KF_ON_WORK(47),
      KF_OFF_WORK(49),
      TRANS_KF(55),
      NEW_USER_ASK(59),
      USER_END_ASK(60),
      READY(65),
      NOT_READY(66),
      START_IM_WITH_USER(67),
      STOP_IM_WITH_USER(68),
      TRANSFER_QUEUE(69),
      ENTER_IM_CONF(70),
      MAKE_CALL(71),
      ANSWER_CALL(72),
      RELEASE_CALL(73),
      NEW_USER_CALL_IN(76),
      USER_RELEASE_CALL(77);

      int eventCode;

      private ECAgentManagerType(int eventCode) {
         this.eventCode = eventCode;
      }

      public final int event() {
         return this.eventCode;
      }
   }
}
