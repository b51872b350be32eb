/*
 * Bridges a customer-service desk API to a remote ICustomerService. Each request method sends a
 * command to the service and parses the returned code with RetValue. On success it stores a
 * CallbackEntry in ServiceCallbackCache and returns, and the result arrives later through the
 * registered CoreSession stub. That stub looks the entry up by request id and posts the listener
 * call to the UI thread. On failure, or when a RemoteException hits, the listener gets an error
 * built from the returned code, or 170013 when the call threw.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMcmCmdMessage;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.OnCustomChatListener;
import com.yuntongxun.ecsdk.core.message.file.FileMessageSender;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.chat.CoreSession;
import com.yuntongxun.ecsdk.core.chat.ICustomerService;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.storage2.ServiceCallbackCache;
import com.yuntongxun.ecsdk.core.storage2.ServiceCallbackCache.CallbackEntry;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DeskManagerImpl implements ECDeskManager {

	private static final String TAG = Logger.getTag(DeskManagerImpl.class);
	/**
	 * Receives pushed command messages in onPushCommand; set through setChatListener and cleared
	 * by release.
	 */
	private OnChatReceiveListener chatListener;
	/**
	 * Remote service used by every request; the constructor rejects null, and release sets it back
	 * to null.
	 */
	private ICustomerService customerService;
	/**
	 * The callback field is initialised before this body runs, so registering it here hands the
	 * service a ready stub. A RemoteException is only logged, and the instance is still built, but
	 * without a registered callback.
	 */
	public DeskManagerImpl(ICustomerService conService) {
		customerService = conService;
		if(customerService == null) {
			throw new IllegalArgumentException("ICustomerService null");
		}
		try {
			customerService.registerCallback(this.callback);
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException setCallback ");
		}
	}

	public final void setChatListener(
			OnChatReceiveListener onChatReceiveListener) {
		this.chatListener = onChatReceiveListener;
	}
	
	/**
	 * 资源释放，不再触发回调事件
	 */
	public final void release() {
		// The fields are cleared only after unregisterCallback returns normally; if it throws, the
		// listener and service stay set.
		if (customerService != null) {
			try {
				customerService.unregisterCallback(callback);
				chatListener = null;
				customerService = null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void startConsultation(String leaveword,
			OnStartConsultationListener listener) {
	}
	
	/**
	 * Single stub shared by all requests of this instance; the service calls it back with the
	 * request id it issued, which is the key the request methods used in
	 * ServiceCallbackCache.putCallback.
	 */
	protected final CoreSession callback = new CoreSession.CallbackStub() {

		
		
		// Dispatches on the runtime type of the stored listener, checking types in a fixed order;
		// the first match is notified and the method returns, so a listener implementing two of
		// these interfaces gets only the earlier one. Entries whose listener matches none of the
		// checked types fall through without any notification.
		@Override
		public final void onResult(int reqId, final int emCode) {
			// A null entry means no pending request was stored under this id, so there is nothing
			// to notify.
			final CallbackEntry callback = ServiceCallbackCache.getCallback(reqId);
			if(callback == null) {
				Logger.info(TAG, "notify UI error callback null");
				return;
			}
			
			// The key and listener are copied into final locals so the posted Runnable can use
			// them after this method returns.
			if(callback.listener instanceof OnStartConsultationListener) {
				final OnStartConsultationListener listener = (OnStartConsultationListener) callback.listener;
				final String key = callback.key;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onStartConsultation(StringUtil.toECError(emCode), key);
						Logger.debug(TAG, "notify UI success");
					}
				});
				
				return;
			}
			
			if(callback.listener instanceof OnFinishConsultationListener) {
				final OnFinishConsultationListener listener = (OnFinishConsultationListener) callback.listener;
				final String key = callback.key;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onFinishConsultation(StringUtil.toECError(emCode), key);
					}
				});
				return;
			}
			
			// The message stored as extra by sendMessageInternal is updated in place before
			// posting, so its status is already final when the UI callback runs; for example
			// emCode 200 gives SUCCESS, and 170013 or any other code gives FAILED.
			if(callback.listener instanceof ECChatManager.OnSendMessageListener) {
				final ECChatManager.OnSendMessageListener listener = (ECChatManager.OnSendMessageListener) callback.listener;
				final ECMessage message = (ECMessage) callback.extra;
				if(message != null) {
					message.setMsgStatus(emCode == 200 ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
				}
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onSendMessageComplete(StringUtil.toECError(emCode), message);
						Logger.debug(TAG, "notify UI success");
					}
				});
				return;
			}
			
			if(callback.listener instanceof OnSubmitSatisfactionListener) {
				final OnSubmitSatisfactionListener listener = (OnSubmitSatisfactionListener) callback.listener;
				final String key = callback.key;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onSubmitSatisfaction(StringUtil.toECError(emCode), key);
					}
				});
				return;
			}
			
			// Extra holds the ECAgentManagerType stored by sendAgentCommand, so the listener
			// learns which agent command completed.
			if(callback.listener instanceof OnSendAgentCommandListener) {
				final OnSendAgentCommandListener listener = (OnSendAgentCommandListener) callback.listener;
				final ECAgentManagerType type = (ECAgentManagerType) callback.extra;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onSendAgentCommand(StringUtil.toECError(emCode), type);
						Logger.debug(TAG, "notify UI success");
					}
				});
				return;
			}
			
			if(callback.listener instanceof OnReadyOrNotListener) {
				final OnReadyOrNotListener listener = (OnReadyOrNotListener) callback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onResult(StringUtil.toECError(emCode));
						Logger.debug(TAG, "notify UI success");
					}
				});
				return;
			}
			
			if(callback.listener instanceof OnAgentEventListener) {
				final OnAgentEventListener listener = (OnAgentEventListener) callback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onAgentResult(StringUtil.toECError(emCode));
						Logger.debug(TAG, "notify UI success");
					}
				});
				return;
			}
			
			if(callback.listener instanceof OnAgentWithUserListener) {
				final OnAgentWithUserListener listener = (OnAgentWithUserListener) callback.listener;
				// Extra is cast to String here, unlike the string-keyed branches above, which read
				// key.
				final String key = (String) callback.extra;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onResult(StringUtil.toECError(emCode), key);
						Logger.debug(TAG, "notify UI success");
					}
				});
				return;
			}
			
			if(callback.listener instanceof OnUpGradeServiceListener) {
				final OnUpGradeServiceListener listener = (OnUpGradeServiceListener) callback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onResult(StringUtil.toECError(emCode));
						Logger.debug(TAG, "notify UI success");
					}
				});
				return;
			}
			
			if(callback.listener instanceof OnSetReplyListener) {
				final OnSetReplyListener listener = (OnSetReplyListener) callback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onResult(StringUtil.toECError(emCode));
						Logger.debug(TAG, "notify UI success");
					}
				});
				return;
			}
			
		}
		
		
		// Unlike onResult, this notifies on the calling thread without posting to the UI. Only a
		// listener that is also an OnCustomChatListener receives the command; any other listener
		// type only logs.
		@Override
		public final void onPushCommand(int reqId, ECMcmCmdMessage ecCmdMsg) {
			if(chatListener != null) {
				if(chatListener instanceof OnCustomChatListener) {
					((OnCustomChatListener) chatListener).onReceiveMcmCmdMessage(ecCmdMsg);
				} else {
					Logger.info(TAG, "onPushCommand error cast class");
				}
			}
		}
	};


	@Override
	public void startConsultation(String leaveword, int urlType, int queueType, String robotParam, String extObj,
			OnStartConsultationListener listener) {
		
		// Default code reported when the remote call throws; a returned failure overwrites it with
		// the service's own code.
		int emCode = 170013;
		try {
			// The queue type is passed through as given, whereas the overload below always sends
			// 38388.
			RetValue ret = RetValue.parse(customerService.requestStartConsultation(leaveword, urlType, queueType, robotParam, extObj));
			if(ret.isSuccess()) {
				ServiceCallbackCache.putCallback(ret, new CallbackEntry(leaveword, listener));
				return;
			}
			emCode = ret.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on startConsultation");
		}
		
		// Failures are delivered on the UI thread about 500 ms later, not inside this call, which
		// matches the posted delivery of successful results in onResult.
		if(listener != null) {
			final ECError error = StringUtil.toECError(emCode);
			ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
				@Override
				public void run() {
					listener.onStartConsultation(error, leaveword);
				}
			}, 500);
			Logger.info(TAG, "notify ui success");
		}
		
	}

	@Override
	public void startConsultation(String leaveword, int urlType, String robotParam, String extObj,
			OnStartConsultationListener listener) {
		
		int emCode = 170013;
		try {
			// Identical to the overload above except that queueType is fixed at 38388.
			RetValue ret = RetValue.parse(customerService.requestStartConsultation(leaveword, urlType, 38388, robotParam, extObj));
			if(ret.isSuccess()) {
				ServiceCallbackCache.putCallback(ret, new CallbackEntry(leaveword, listener));
				return;
			}
			emCode = ret.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on startConsultation");
		}
		
		if(listener != null) {
			final ECError error = StringUtil.toECError(emCode);
			ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
				@Override
				public void run() {
					listener.onStartConsultation(error, leaveword);
				}
			}, 500);
			Logger.info(TAG, "notify ui success");
		}
		
	}

	/**
	 * Follows the same pattern as startConsultation: the user name is stored with the listener,
	 * and a failure is posted to the UI after 500 ms.
	 */
	@Override
	public void finishConsultation(String userName,
			OnFinishConsultationListener listener) {
		int emCode = 170013;
		try {
			RetValue ret = RetValue.parse(customerService.requestFinishConsultation(userName));
			if(ret.isSuccess()) {
				ServiceCallbackCache.putCallback(ret, new CallbackEntry(userName, listener));
				return;
			}
			emCode = ret.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on finishConsultation");
		}
		
		if(listener != null) {
			final ECError error = StringUtil.toECError(emCode);
			ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
				@Override
				public void run() {
					listener.onFinishConsultation(error, userName);
				}
			}, 500);
			Logger.info(TAG, "notify ui success");
		}
	}

	/**
	 * The four send methods differ only in compelType, which is an empty string for the normal
	 * variants, and in the isToClient flag, which is true for desk messages and false for user
	 * messages; all of them funnel into sendMessageInternal.
	 */
	@Override
	public void sendtoDeskMessage(ECMessage message,
			final OnSendDeskMessageListener listener) {
		sendMessageInternal(message, "", true, listener);
	}

	@Override
	public void sendtoDeskMessageCom(ECMessage message, String compelType,
			OnSendDeskMessageListener listener) {
		// 强制
		sendMessageInternal(message, compelType, true, listener);
	}

	@Override
	public void sendtoUserMessage(ECMessage message,
			final OnSendUserMessageListener listener) {
		// 普通
		sendMessageInternal(message, "", false, listener);
	}

	@Override
	public void sendtoUserMessageCom(ECMessage message, String compelType,
			OnSendUserMessageListener listener) {
		// 强制
		sendMessageInternal(message, compelType, false, listener);
	}

	/**
	 * Unlike the consultation requests, a failure here is reported synchronously on the calling
	 * thread. The same ECMessage object is updated and handed to the listener in both the failure
	 * and success paths.
	 */
	private void sendMessageInternal(ECMessage message, String compelType,
			boolean isToClient, ECChatManager.OnSendMessageListener listener) {
		// A null message or a null receiver is a programming error and throws rather than reaching
		// the listener.
		if (message == null || message.getTo() == null) {
			Logger.info(TAG, "[sendKFMessage]send ECMessage is "+message);
			throw new IllegalArgumentException("ECMessage is null or msg receiver null");
		}
		int errorCode = 170013;
		try {
			RetValue ret = RetValue.parse(customerService.sendMessage(message, compelType, isToClient));
			if(ret.isSuccess()) {
				ServiceCallbackCache.putCallback(ret, new CallbackEntry(message, listener));
				return;
			}
			errorCode = ret.getRetValue();
		} catch (RemoteException e) {
			// When the remote call throws, the service never assigned an id, so a local one is
			// generated from 170013 plus the next StringUtil id to give the message a usable
			// msgId.
			errorCode = 170013;
			Logger.error(TAG, e, "get RemoteException on sendMessage");
			message.setMsgId(FileMessageSender.generateMsgId(170013L + StringUtil.nextId()));
		}
		// Reached on both the error-code and exception paths, so a message that was not accepted
		// is always marked FAILED before the listener sees it.
		message.setMsgStatus(ECMessage.MessageStatus.FAILED);
		if(listener != null) {
			listener.onSendMessageComplete(StringUtil.toECError(errorCode), message);
		}
	}

	/**
	 * Returns the service's integer code directly, with no callback involved; -1 is returned only
	 * when the remote call throws.
	 */
	@Override
	public int setMcmOsUintAccount(String sip) {
		int errorCode = -1;
		try {
			errorCode = customerService.setOsUnityAccount(sip);
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on setMcmOsUintAccount");
		}
		return errorCode;
	}

	@Override
	public void sendAgentCommand(ECAgentManagerType agentManagerType,
			String cmdId, int called, int urlType, String extObj,
			final OnSendAgentCommandListener listener) {
		// A null type returns without calling the listener, since there would be no type to report
		// back.
		if(agentManagerType == null) {
			return;
		}
		int emCode = 170013;
		try {
			// The enum is sent by its name(), and the type itself is stored in the entry so
			// onResult can hand it back to the listener.
			RetValue retVal = RetValue.parse(customerService.sendAgentCommand(agentManagerType.name(), cmdId, called, urlType, extObj));
			if(retVal.isSuccess()) {
				ServiceCallbackCache.putCallback(retVal, new CallbackEntry(agentManagerType, listener));
				return;
			}
			emCode = retVal.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on sendMessage");
		}
		
		if(listener != null) {
			listener.onSendAgentCommand(StringUtil.toECError(emCode), agentManagerType);
		}
	}

	@Override
	public void setCurrentAgentId(String uarAcId) {
		try {
			customerService.setCurrentAgentId(uarAcId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the remote call throws, so callers must handle null as well as whatever the
	 * service returns.
	 */
	@Override
	public String getCurrentAgentId() {
		try {
			return customerService.getCurrentAgentId();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * agentReady and agentNotReady differ only in the command code, 65 versus 66; both store an
	 * empty key, and a failure calls the listener synchronously.
	 */
	@Override
	public void agentReady(OnReadyOrNotListener listener) {
		int emCode = 170013;
		try {
			// sendCommand takes a command code followed by six string slots, and the unused slots
			// are passed as empty strings.
			RetValue retValue = RetValue.parse(customerService.sendCommand(65, "", "", "", "", "", ""));
			if(retValue.isSuccess()) {
				ServiceCallbackCache.putCallback(retValue, new CallbackEntry("", listener));
				return;
			}
			emCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on agentReady");
		}
		if(listener != null) {
			listener.onResult(StringUtil.toECError(emCode));
		}
	}

	@Override
	public void agentNotReady(OnReadyOrNotListener listener) {
		int emCode = 170013;
		try {
			RetValue retValue = RetValue.parse(customerService.sendCommand(66, "", "", "", "", "", ""));
			if(retValue.isSuccess()) {
				ServiceCallbackCache.putCallback(retValue, new CallbackEntry("", listener));
				return;
			} 
			emCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on agentNotReady");
		}
		if(listener != null) {
			listener.onResult(StringUtil.toECError(emCode));
		}
	}

	/**
	 * Builds one JSON object from the caller's extra data plus the fixed fields and sends it in
	 * the fifth string slot of command 47.
	 */
	@Override
	public void agentLogin(String splitterId, int capacity, String flag,
			HashMap cdrAppData, OnAgentEventListener listener) {
		
		JSONObject json = new JSONObject();
		// Each entry is copied separately, so a JSONException on one key is printed and the
		// remaining keys are still added.
		if (cdrAppData != null) {
			Set<String> iterator = cdrAppData.keySet();
			for (String pStr : iterator) {
				try {
					json.put(pStr, cdrAppData.get(pStr));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// These puts run after the loop, so they overwrite any same-named keys from cdrAppData.
		// For example, cdrAppData {"agentId":"a"} with splitterId "b" and capacity 5 ends up as
		// agentId "b" and serviceCap "5".
		try {
			json.put("agentId", splitterId);
			json.put("serviceCap", String.valueOf(capacity));
			json.put("queueType", flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String cdrAppInfo = json.toString();
		
		int emCode = 170013;
		try {
			RetValue retValue = RetValue.parse(customerService.sendCommand(47, "", "", "", "", cdrAppInfo, ""));
			if(retValue.isSuccess()) {
				ServiceCallbackCache.putCallback(retValue, new CallbackEntry("", listener));
				return;
			}
			
			emCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on agentLogin");
		}
		if(listener != null) {
			listener.onAgentResult(StringUtil.toECError(emCode));
		}
	}

	@Override
	public void agentLogout(int flag, OnAgentEventListener listener) {

		JSONObject json = new JSONObject();
		try {
			// Here queueType is stored as an int, so flag 1 serialises as {"queueType":1}, whereas
			// agentLogin stores a string.
			json.put("queueType", flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String cdrAppInfo = json.toString();
		int emCode = 170013;
		try {
			RetValue retValue = RetValue.parse(customerService.sendCommand(49, "", "", "", "", cdrAppInfo, ""));
			if(retValue.isSuccess()) {
				ServiceCallbackCache.putCallback(retValue, new CallbackEntry("", listener));
				return;
			}
			
			emCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on agentLogout");
		}
		if(listener != null) {
			listener.onAgentResult(StringUtil.toECError(emCode));
		}
	}

	@Override
	public void agentStartWithUser(String userName, String useData,
			OnAgentWithUserListener listener) {
		int emCode = 170013;
		try {
			// The user name goes in the first slot and useData in the last slot; the user name is
			// also kept with the listener so onResult can return it.
			RetValue retValue = RetValue.parse(
					customerService.sendCommand(67, 
							userName, "", "", "", "", useData));
			if(retValue.isSuccess()) {
				ServiceCallbackCache.putCallback(retValue, new CallbackEntry(userName, listener));
				return;
			}
			emCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on agentStartWithUser");
		}
		if(listener != null) {
			listener.onResult(StringUtil.toECError(emCode), userName);
		}
	}

	@Override
	public void agentStopWithUser(String userName,
			OnAgentWithUserListener listener) {
		int emCode = 170013;
		try {
			// Same layout as agentStartWithUser, but with command code 68 and no user data.
			RetValue retValue = RetValue.parse(
					customerService.sendCommand(68, 
							userName, "", "", "", "", ""));
			if(retValue.isSuccess()) {
				ServiceCallbackCache.putCallback(retValue, new CallbackEntry(userName, listener));
				return;
			}
			emCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on agentStopWithUser");
		}
		if(listener != null) {
			listener.onResult(StringUtil.toECError(emCode), userName);
		}
	}

	@Override
	public void agentRejectWithUser(String userName,
			OnAgentWithUserListener listener) {
		int emCode = 170013;
		try {
			// Same layout as agentStopWithUser, but with command code 81.
			RetValue retValue = RetValue.parse(
					customerService.sendCommand(81, 
							userName, "", "", "", "", ""));
			if(retValue.isSuccess()) {
				ServiceCallbackCache.putCallback(retValue, new CallbackEntry(userName, listener));
				return;
			}
			emCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on agentRejectWithUser");
		}
		
		if(listener != null) {
			listener.onResult(StringUtil.toECError(emCode), userName);
		}
	}

	@Override
	public void userUpGradeService(OnUpGradeServiceListener listener) {
		int emCode = 170013;
		try {
			// Command 22 carries no arguments, so all six slots are empty strings.
			RetValue retValue = RetValue.parse(
					customerService.sendCommand(22, 
							"", "", "", "", "", ""));
			if(retValue.isSuccess()) {
				ServiceCallbackCache.putCallback(retValue, new CallbackEntry("", listener));
				return;
			}
			emCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on userUpGradeService");
		}
		if(listener != null) {
			listener.onResult(StringUtil.toECError(emCode));
		}
	}

	@Override
	public void SetReplyLanguage(int replyType, int qtpUrlType,
			String repliesId, OnSetReplyListener listener) {
		// Numeric arguments are stringified but repliesId is stored as given; for example
		// replyType 2 and qtpUrlType 1 become "2" and "1".
		JSONObject json = new JSONObject();
		try {
			json.put("replyType", String.valueOf(replyType));
			json.put("replyLanguage", repliesId);
			json.put("queueType", String.valueOf(qtpUrlType));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String cdrAppInfo = json.toString();
		int emCode = 170013;
		try {
			RetValue retValue = RetValue.parse(customerService.sendCommand(
					133, "" ,"" ,"" ,"", cdrAppInfo, ""));
			if (retValue.isSuccess()) {
				ServiceCallbackCache.putCallback(retValue, new CallbackEntry(
						"", listener));
				return;
			}
			emCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on SetReplyLanguage");
		}
		if (listener != null) {
			listener.onResult(StringUtil.toECError(emCode));
		}
	}
	
	@Override
	public void agentStartWithUser(String extSipNo, String useData,
			String type, OnAgentWithUserListener listener) {
		
		JSONObject json = new JSONObject();
		try {
			// This overload sends command 114, with extSipNo in the first slot and the channel
			// type wrapped in JSON in the fifth slot.
			json.put("chanType", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String cdrAppInfo = json.toString();
		int emCode = 170013;
		try {
			RetValue retValue = RetValue.parse(customerService.sendCommand(114, extSipNo , "" ,"" ,"", cdrAppInfo, ""));
			if (retValue.isSuccess()) {
				ServiceCallbackCache.putCallback(retValue, new CallbackEntry(
						extSipNo, listener));
				return;
			}
			emCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on agentStartWithUser");
		}
		if (listener != null) {
			listener.onResult(StringUtil.toECError(emCode), extSipNo);
		}
	}

	@Override
	public void agentQueryQueue(int type, OnQueryQueueListener listener) {
		JSONObject json = new JSONObject();
		try {
			json.put("queueType", String.valueOf(type));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String cdrAppInfo = json.toString();
		int emCode = 170013;
		try {
			RetValue retValue = RetValue.parse(customerService.sendCommand(
					97, "" ,"" ,"" ,"", cdrAppInfo, ""));
			if (retValue.isSuccess()) {
				ServiceCallbackCache.putCallback(retValue, new CallbackEntry(
						"", listener));
				return;
			}
			emCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on agentQueryQueue");
		}
		if (listener != null) {
			// On failure there are no queue results, so both result strings are reported empty.
			listener.onResult(StringUtil.toECError(emCode), "", "");
		}
	}
	

	@Override
	public void agentQueryAgentInfo(String uacId, OnGetAgentInfoListener listener) {

		JSONObject json = new JSONObject();
		try {
			json.put("agentId", uacId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String cdrAppInfo = json.toString();
		int emCode = 170013;
		try {
			RetValue retValue = RetValue.parse(customerService.sendCommand(
					112, "" ,"" ,"" ,"", cdrAppInfo, ""));
			if (retValue.isSuccess()) {
				ServiceCallbackCache.putCallback(retValue, new CallbackEntry(
						"", listener));
				return;
			}
			emCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger.error(TAG, e, "get RemoteException on agentQueryAgentInfo");
		}
		if (listener != null) {
			// On failure the listener receives a null agent info alongside the error.
			listener.onResult(StringUtil.toECError(emCode), null);
		}
	}
	
	/**
	 * 提交满意度评价
	 * 
	 * @param userData
	 *            提交数据
	 * @param listener
	 *            接口信息回调通知
	 */
	@Override
	public void submitSatisfaction(final String userData,
			final OnSubmitSatisfactionListener listener) {
		// Text that StringUtil.isEmpty rejects is answered at once on the calling thread with code
		// 170002 and never reaches the service; otherwise a service failure is posted to the UI
		// after 500 ms, like the consultation requests.
		if (!StringUtil.isEmpty(userData)) {
			int emCode = 170013;
			try {
				RetValue retValue = RetValue.parse(customerService.submitSatisfaction(userData));
				if(retValue.isSuccess()) {
					ServiceCallbackCache.putCallback(retValue, new CallbackEntry(userData, listener));
					return;
				}
				
				emCode = retValue.getRetValue();
			} catch (RemoteException e) {
				Logger.error(TAG, e, "get RemoteException on submitSatisfaction");
			}
			
			if(listener != null) {
				final ECError error = StringUtil.toECError(emCode);
				ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onSubmitSatisfaction(error, userData);
					}
				}, 500);
			}
			
		} else {
			Logger.info(TAG, "[submitSatisfaction] submitSatisfaction is null or empty");
			if (listener != null) {
				listener.onSubmitSatisfaction(StringUtil.toECError(170002), userData);
			}
		}
	}

}
