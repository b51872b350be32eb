/*
 * Exposes the customer-service agent calls through an ICustomerService stub and fans agent events
 * out to registered CoreSession callbacks. The constructor publishes itself as the static instance
 * and hands one static broadcaster to CustomerServiceMessenger. When the messenger reports a
 * status change or a command message, the broadcaster looks up the current instance and delivers
 * the event to the callbacks in its RemoteCallbackList. Request-building calls delegate to static
 * CustomerServiceMessenger methods, and the agent id is kept in RedPacketCache. release tears down
 * the list and the messenger, and clears the static instance only if it still points at this
 * object.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECMcmCmdMessage;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.chat.CoreSession;
import com.yuntongxun.ecsdk.core.chat.ICustomerService;
import com.yuntongxun.ecsdk.core.config.ConsultationListener;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.device.AppContext;
import com.yuntongxun.ecsdk.core.log.Logger;

public class AgentServiceImpl extends ICustomerService.ServiceStub {
   static final String LOG_TAG = Logger.getLogTag(AgentServiceImpl.class);
   /**
    * Callbacks registered by clients; RemoteCallbackList drops entries whose process has died, and
    * kill() in release unregisters all of them.
    */
   final RemoteCallbackList<CoreSession> callbacks = new RemoteCallbackList();
   /**
    * Set by the constructor so the static broadcaster can reach the newest instance; a later
    * construction replaces it.
    */
   protected static AgentServiceImpl instance;
   /**
    * Static, so every instance shares it; it reads the instance field on each event, so events go
    * to whichever instance was constructed last and has not been released.
    */
   private static final CoreSession broadcaster = new CoreSession.CallbackStub() {
      // Synchronized because RemoteCallbackList allows only one broadcast at a time, so events
      // arriving on several threads are serialized here. When there is no instance, the event is
      // dropped.
      private synchronized void broadcast(AgentServiceImpl.CallbackNotifier notifier) {
         AgentServiceImpl currentInstance = instance == null ? null : instance;
         RemoteCallbackList callbackList = null;
         callbackList = currentInstance == null ? null : currentInstance.callbacks;
         if (null != callbackList) {
            int count = callbackList.beginBroadcast();
            try {
               int index = 0;
               while (index < count) {
                  // A failing callback must not stop delivery to the rest: RemoteException,
                  // usually from a dead remote, is ignored, RuntimeException is logged, and the
                  // loop moves on.
                  try {
                     CoreSession callback = (CoreSession)callbackList.getBroadcastItem(index);
                     notifier.dispatch(callback);
                  }
                  catch (RemoteException e) {
                  }
                  catch (RuntimeException e) {
                     Logger.error(LOG_TAG, "Caught RuntimeException in broadcast", e);
                  }
                  ++index;
               }
            }
            finally {
               // Must pair with beginBroadcast even when dispatch throws, otherwise the next
               // beginBroadcast fails because a broadcast is still open.
               callbackList.finishBroadcast();
            }
         }
         
      }

      @Override
      public final void onStatusChanged(final int status, final int reason) {
         // Captures the arguments in a notifier so the same loop in broadcast can deliver either
         // event type.
         broadcast(new AgentServiceImpl.CallbackNotifier() {
            @Override
            public final void dispatch(CoreSession callback) throws RemoteException {
               callback.onStatusChanged(status, reason);
            }
         });
      }

      @Override
      public final void onCmdMessage(final int event, final ECMcmCmdMessage message) {
         broadcast(new AgentServiceImpl.CallbackNotifier() {
		     @Override
		     public final void dispatch(CoreSession callback) throws RemoteException {
		        callback.onCmdMessage(event, message);
		     }
		  });
      }

   };
   protected CustomerServiceMessenger agentManager;

   /**
    * Callbacks are killed first so no client receives further events, then the messenger is
    * released. The identity check keeps a newer instance published if this older one is released
    * later.
    */
   public final void release() {
      if(this.callbacks != null) {
         this.callbacks.kill();
      }

      if(this.agentManager != null) {
         this.agentManager.release();
      }

      if (instance == this) {
         instance = null;
      }
   }

   public AgentServiceImpl(ConsultationListener agentListener) {
	   instance = this;
	   // The messenger is given the shared static broadcaster, so its events reach the callbacks
	   // of whichever instance is current.
	   this.agentManager = CustomerServiceMessenger.create(AppContext.getContext(), this.broadcaster);
	   this.agentManager.setListener(agentListener);
   }

   @Override
   public final String buildAgentCommand(String result, int permission, int semiPermission, String title, String extr) {
	   return CustomerServiceMessenger.startConsultation(result, permission, semiPermission, title, extr);
   }

   @Override
   public final int queryAgentStatus(String type) {
      return CustomerServiceMessenger.setOsUnityAccount(type);
   }

   @Override
   public final String getAgentInfo(String type) {
      return CustomerServiceMessenger.finishConsultation(type);
   }

   @Override
   public final void setAgentId(String value) {
      // Stored in the process-wide RedPacketCache; getAgentId reads it back and yields an empty
      // string when nothing was set.
      RedPacketCache.putString("agentId", value);
   }

   @Override
   public final String getAgentId() {
      return RedPacketCache.getString("agentId");
   }

   @Override
   public final String buildAgentMessage(ECMessage message, String body, boolean describeContent) {
      return CustomerServiceMessenger.sendMessage(message, body, describeContent);
   }

   @Override
   public final String createAgentRequest(String facePath, String agentId, int startType, int endType, String cmd) {
      // facePath must be the exact name of an ECDeskManager.ECAgentManagerType constant; any other
      // string makes valueOf throw IllegalArgumentException, and null throws NullPointerException.
      return CustomerServiceMessenger.sendAgentEvent(ECDeskManager.ECAgentManagerType.valueOf(facePath), StringUtil.nullAsEmpty(agentId), startType, endType, StringUtil.nullAsEmpty(cmd));
   }

   @Override
   public final String buildRequest(int messageIndex, String keyout, String keyinfo, String data, String json, String picpath, String cmdType) {
      return CustomerServiceMessenger.sendMcmMessage(messageIndex, keyout, keyinfo, data, json, picpath, cmdType);
   }

   @Override
   public final String encodeAgentData(String data) {
      return CustomerServiceMessenger.submitSatisfaction(data);
   }

   @Override
   public final void registerCallback(CoreSession callback) {
      // After release has called kill(), register no longer adds callbacks.
      this.callbacks.register(callback);
   }

   @Override
   public final void unregisterCallback(CoreSession callback) {
      this.callbacks.unregister(callback);
   }

   /**
    * Keeps broadcast independent of which event is forwarded; each implementation calls one
    * CoreSession method with its captured arguments.
    */
   interface CallbackNotifier {
      void dispatch(CoreSession callback) throws RemoteException;
   }
}
