/*
 * Bridges the public group API to a remote IGroupService. Each request method checks its
 * arguments, calls the service, and on an accepted call files the listener with any context (group
 * id, members, ECGroup) in CallBackMgr under the returned serial number. The service later reports
 * completion through mServiceCallback, whose handlers look the entry up by that serial number,
 * patch the result with the stored context, and hand the listener call to
 * ECHandlerHelper.postRunnOnUI. When an argument is missing, the service refuses the call, or a
 * RemoteException occurs, this class tells the listener itself, either directly or after a short
 * delay. One shared instance lives in sInstance; construction registers mServiceCallback with the
 * service and destroy unregisters it.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CallBackMgr;
import com.yuntongxun.ecsdk.core.model.CallBackMgr.ServiceCallbackEntry;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.service.IGroupService;
import com.yuntongxun.ecsdk.core.service.IGroupServiceCallback;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

public class GroupController implements ECGroupManager {

	private static final String TAG = ECLogger.getLogger(GroupController.class);

	/**
	 * Remote service that every request goes through. It is set once by the constructor and
	 * cleared by destroy. The request methods use it without a null check, so they are meant for
	 * the span between construction and destroy.
	 */
	private IGroupService mService;
	/**
	 * Shared instance handed out by getInstance; destroy resets it to null and
	 * injectMockController overwrites it.
	 */
	private static GroupController sInstance = null;
	
	private final DispatchController mController;
	
	/**
	 * Receives completion events from the service. Most handlers follow one pattern: fetch the
	 * ServiceCallbackEntry filed under serialNum, check that its listener is the type this event
	 * expects, turn the int reason into an ECError with ECSDKUtils.buildError, and post the
	 * listener call through ECHandlerHelper. An unknown serial number or a listener of another
	 * type only produces an error log, and the event is dropped.
	 */
	protected final IGroupServiceCallback mServiceCallback = new IGroupServiceCallback.Stub() {

		@Override
		public void onDeleteGroupComplete(int serialNum, final int reason) {
			final ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnDeleteGroupListener) {
				final OnDeleteGroupListener cb = (OnDeleteGroupListener) serviceCallback.listener;
				// arg holds the group id that deleteGroup filed, so the listener gets the id back
				// even though the service reports only a reason.
				final String groupId = serviceCallback.arg;
				// The captured locals are final so the anonymous Runnable can use them after this
				// handler returns.
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						cb.onDeleteGroupComplete(ECSDKUtils.buildError(reason), groupId);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onModifyGroupComplete(int serialNum, final int reason) {
			final ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnModifyGroupListener) {
				final OnModifyGroupListener cb = (OnModifyGroupListener) serviceCallback.listener;
				// obj is the ECGroup that modifyGroup filed; it is handed back as is, together
				// with the result.
				final ECGroup group = (ECGroup) serviceCallback.obj;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onModifyGroupComplete(ECSDKUtils.buildError(reason), group);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}
		
		@Override
		public void onSetGroupAnonymity(int serialNum, final int reason) {
			final ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnSetGroupIsAnonymityListener) {
				final OnSetGroupIsAnonymityListener cb = (OnSetGroupIsAnonymityListener) serviceCallback.listener;
				// arg is the group id filed by setGroupIsAnonymity.
				final String groupId = serviceCallback.arg;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onSetGroupIsAnonymity(ECSDKUtils.buildError(reason), groupId);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onGetGroupDetailComplete(int serialNum, final int reason, ECGroup detail) {
			final ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnGetGroupDetailListener) {
				final OnGetGroupDetailListener cb = (OnGetGroupDetailListener) serviceCallback.listener;
				final String groupId = serviceCallback.arg;
				// The id the caller asked for, kept as arg, is written onto the service's detail
				// object before delivery. A null detail skips this step and reaches the listener
				// as null.
				final ECGroup group = detail;
				if(group != null) {
					group.setGroupId(groupId);
				}
				
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onGetGroupDetailComplete(ECSDKUtils.buildError(reason), group);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onCreateGroupComplete(int serialNum, final int reason, final String groupId) {
			final ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnCreateGroupListener) {
				final OnCreateGroupListener cb = (OnCreateGroupListener) serviceCallback.listener;
				// obj is the ECGroup that createGroup filed. The id the service reports is written
				// onto that entry's group, so the listener receives a group that carries its new
				// id. If the entry holds no group, the listener gets null.
				final ECGroup group = (ECGroup) serviceCallback.obj;
				if(group != null) {
					group.setGroupId(groupId);
				}
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onCreateGroupComplete(ECSDKUtils.buildError(reason), group);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onQueryOwnGroupsComplete(int serialNum, final int reason, final List<ECGroup> groups) {
			final ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnQueryOwnGroupsListener) {
				// queryOwnGroups files no context, so only the list the service sent is delivered,
				// including a null list.
				final OnQueryOwnGroupsListener cb = (OnQueryOwnGroupsListener) serviceCallback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onQueryOwnGroupsComplete(ECSDKUtils.buildError(reason), groups);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onSearchPublicGroupsComplete(int serialNum, final int reason, final List<ECGroup> groups) {
			final ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnSearchPublicGroupsListener) {
				// searchPublicGroups also files no context; the service's list goes straight to
				// the listener.
				final OnSearchPublicGroupsListener cb = (OnSearchPublicGroupsListener) serviceCallback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onSearchPublicGroupsComplete(ECSDKUtils.buildError(reason), groups);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}
		
		@Override
		public void onGetAllPublicGroupsComplete(int serialNum, int reason, List<ECGroup> group) {
		}

		@Override
		public void onJoinGroupComplete(int serialNum, final int reason) {
			final ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnJoinGroupListener) {
				final OnJoinGroupListener cb = (OnJoinGroupListener) serviceCallback.listener;
				// arg is the group id filed by joinGroup.
				final String groupId = serviceCallback.arg;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onJoinGroupComplete(ECSDKUtils.buildError(reason), groupId);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onInviteJoinGroupComplete(int serialNum, final int reason) {
			final ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnInviteJoinGroupListener) {
				final OnInviteJoinGroupListener cb = (OnInviteJoinGroupListener) serviceCallback.listener;
				final String groupId = serviceCallback.arg;
				// obj is the String[] that inviteJoinGroup filed, so the listener sees exactly the
				// members it invited.
				final String[] members = (String[]) serviceCallback.obj;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onInviteJoinGroupComplete(ECSDKUtils.buildError(reason), groupId, members);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onDeleteGroupMembersComplete(int serialNum, final int reason) {
			final ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnDeleteGroupMembersListener) {
				final OnDeleteGroupMembersListener cb = (OnDeleteGroupMembersListener) serviceCallback.listener;
				final String groupId = serviceCallback.arg;
				// obj is the String that deleteGroupMember filed, or for deleteGroupMembers the
				// comma-joined ids. For example, {"a","b"} arrives here as "a,b".
				final String members = (String) serviceCallback.obj;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onDeleteGroupMembersComplete(ECSDKUtils.buildError(reason), groupId, members);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onQuitGroupComplete(int serialNum, final int reason) {
			final ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnQuitGroupListener) {
				final OnQuitGroupListener cb = (OnQuitGroupListener) serviceCallback.listener;
				// arg is the group id filed by quitGroup.
				final String groupId = serviceCallback.arg;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onQuitGroupComplete(ECSDKUtils.buildError(reason), groupId);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onModifyMemberCardComplete(int serialNum, final int reason) {
			final ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnModifyMemberCardListener) {
				final OnModifyMemberCardListener cb = (OnModifyMemberCardListener) serviceCallback.listener;
				// obj is the ECGroupMember that modifyMemberCard filed, handed back with the
				// result.
				final ECGroupMember member = (ECGroupMember) serviceCallback.obj;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onModifyMemberCardComplete(ECSDKUtils.buildError(reason), member);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onQueryMemberCardComplete(int serialNum, final int reason, final ECGroupMember card) {
			final ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnQueryMemberCardListener) {
				final OnQueryMemberCardListener cb = (OnQueryMemberCardListener) serviceCallback.listener;
				// queryMemberCard files groupId as arg and alis as obj. Both are written onto the
				// returned card as its belong value and VoIP account. A null card skips this and
				// is delivered as null.
				final String groupId = serviceCallback.arg;
				final String userId = (String) serviceCallback.obj;
				if(card != null) {
					card.setBelong(groupId);
					card.setVoipAccount(userId);
				}
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onQueryMemberCardComplete(ECSDKUtils.buildError(reason), card);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onQueryGroupMembersComplete(int serialNum, final int reason, final List<ECGroupMember> members) {
			final ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnQueryGroupMembersListener) {
				final OnQueryGroupMembersListener cb = (OnQueryGroupMembersListener) serviceCallback.listener;
				final String groupId = serviceCallback.arg;
				// Each returned member is tagged with the group id that queryGroupMembers filed. A
				// null list skips the loop and is delivered as null.
				if(members != null) {
					for (ECGroupMember ecGroupCard : members) {
						ecGroupCard.setBelong(groupId);
					}
				}
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onQueryGroupMembersComplete(ECSDKUtils.buildError(reason), members);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onForbidMemberSpeakStatusComplete(int serialNum, final int reason) {
			ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnForbidMemberSpeakStatusListener) {
				final OnForbidMemberSpeakStatusListener cb = (OnForbidMemberSpeakStatusListener) serviceCallback.listener;
				final String groupId = serviceCallback.arg;
				final String member = (String) serviceCallback.obj;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onForbidMemberSpeakStatusComplete(ECSDKUtils.buildError(reason), groupId, member);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}
		
		@Override
		public void onForbidMembersSpeakStatusComplete(int serialNum, final int reason) {
			ECLogger.d(TAG, "serialNum:" + serialNum);
			final ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNum);
			// forbidMemberSpeakStatus and forbidMembersSpeakStatus both call
			// mService.forbidMembersSpeakStatus and both file their members as a String[], so this
			// handler accepts either listener type.
			if(callback != null 
					&& (callback.listener instanceof OnForbidMembersSpeakStatusListener 
							|| callback.listener instanceof OnForbidMemberSpeakStatusListener)) {
				final String groupId = callback.arg;
				final String[] members = (String[]) callback.obj;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						// The listener type is checked again inside the Runnable to pick the
						// matching callback. A single-member listener gets members[0], the only
						// element of the one-element array that forbidMemberSpeakStatus filed.
						if(callback.listener instanceof OnForbidMembersSpeakStatusListener) {
							final OnForbidMembersSpeakStatusListener cb = (OnForbidMembersSpeakStatusListener) callback.listener;
							cb.onForbidMembersSpeakStatusComplete(ECSDKUtils.buildError(reason), groupId, members);
						} else if (callback.listener instanceof OnForbidMemberSpeakStatusListener){
							final OnForbidMemberSpeakStatusListener cb = (OnForbidMemberSpeakStatusListener) callback.listener;
							cb.onForbidMemberSpeakStatusComplete(ECSDKUtils.buildError(reason), groupId, members[0]);
						} 
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				// The extra lines log the entry and its listener, showing which half of the
				// condition failed.
				ECLogger.e(TAG, "notify UI error callback null");
				ECLogger.e(TAG, "notify UI error callback is " + callback);
				if(callback != null) {
					ECLogger.e(TAG, "notify UI error callback.listener is " + callback.listener);
					ECLogger.e(TAG, "notify UI error callback.listener is " + (callback.listener instanceof OnForbidMembersSpeakStatusListener));
				}
			}
		}

		@Override
		public void onAckJoinGroupRequestComplete(int serialNum, final int reason) {
			ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnAckJoinGroupRequestListener) {
				final OnAckJoinGroupRequestListener cb = (OnAckJoinGroupRequestListener) serviceCallback.listener;
				final String groupId = serviceCallback.arg;
				// obj is the member that the single ackJoinGroupRequest filed, or the comma-joined
				// list from the array overload; for example, {"a","b"} arrives as "a,b".
				final String member = (String) serviceCallback.obj;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onAckJoinGroupRequestComplete(ECSDKUtils.buildError(reason), groupId, member);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onAckInviteJoinGroupRequestComplete(int serialNum, final int reason) {
			ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnAckInviteJoinGroupRequestListener) {
				final OnAckInviteJoinGroupRequestListener cb = (OnAckInviteJoinGroupRequestListener) serviceCallback.listener;
				// arg is the group id filed by either ackInviteJoinGroupRequest overload.
				final String groupId = serviceCallback.arg;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onAckInviteJoinGroupRequestComplete(ECSDKUtils.buildError(reason), groupId);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onSetGroupMessageOptionComplete(int serialNum, final int reason) {
			ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnSetGroupMessageOptionListener) {
				final OnSetGroupMessageOptionListener cb = (OnSetGroupMessageOptionListener) serviceCallback.listener;
				// arg is the group id that setGroupMessageOption took from the option object.
				final String groupId = serviceCallback.arg;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onSetGroupMessageOptionComplete(ECSDKUtils.buildError(reason), groupId);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}
		
		@Override
		public void onSetGroupMemberRole(int serialNum, final int reason) {
			ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnSetGroupMemberRoleListener) {
				final OnSetGroupMemberRoleListener cb = (OnSetGroupMemberRoleListener) serviceCallback.listener;
				// arg is the group id filed by setGroupMembersRole, which is also the path taken
				// by setGroupMemberRole.
				final String groupId = serviceCallback.arg;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onSetGroupMemberRoleComplete(ECSDKUtils.buildError(reason), groupId);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}
		
		@Override
		public void onSetGroupMembersRole(int serialNum, final int reason, final String failGroupMember) {
			ServiceCallbackEntry serviceCallback = CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null && serviceCallback.listener instanceof OnSetGroupMemberRoleListener) {
				final OnSetGroupMemberRoleListener cb = (OnSetGroupMemberRoleListener) serviceCallback.listener;
				final String groupId = serviceCallback.arg;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onSetGroupMemberRoleComplete(ECSDKUtils.buildError(reason, failGroupMember), groupId);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}
	};
	
	private final Context mContext;

	/**
	 * Keeps the application context rather than the one passed in and requires a non-null service.
	 * A null service throws IllegalArgumentException, which the RemoteException catch does not
	 * stop. The constructor then registers mServiceCallback, the stub that every completion
	 * handler above lives on. A RemoteException while registering is only printed, and
	 * construction still completes.
	 */
	protected GroupController(Context context, IGroupService iService, DispatchController mController) {
		mContext = context.getApplicationContext();
		this.mController = mController;
		try {
			mService = iService;
			if (mService == null) {
				throw new IllegalArgumentException("IGroupService null");
			}
			mService.setCallback(mServiceCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unregisters the callback and drops the service reference. If unregistering throws, mService
	 * stays set. sInstance is cleared either way, so the next getInstance builds a new controller.
	 */
	public void destroy() {
		if (mService != null) {
			try {
				mService.unregisterCallback(mServiceCallback);
				mService = null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		sInstance = null;
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance. Once an instance
	 * exists, the arguments are ignored, so a different context, service or controller takes
	 * effect only after destroy.
	 */
	public synchronized static GroupController getInstance(Context context, IGroupService iService, DispatchController mController) {
		if (sInstance == null) {
			sInstance = new GroupController(context, iService, mController);
		}
		return sInstance;
	}
	
	/**
	 * Replaces the shared instance outright; getInstance returns it until destroy or another
	 * injection.
	 */
	public static void injectMockController(GroupController instance) {
		sInstance = instance;
	}
	
	/**
	 * A null group is reported at once, on the caller's stack, with 170002 and a null group.
	 * Otherwise the name and description, city and province are checked locally, giving 170012
	 * plus a text description when they fail, before the service is called. An accepted call files
	 * the group itself so that onCreateGroupComplete can write the new id onto it.
	 */
	@Override
	public void createGroup(final ECGroup group, final OnCreateGroupListener listener) {
		if(group == null) {
			ECLogger.e(TAG, "create group error params null");
			if(listener != null) {
				listener.onCreateGroupComplete(ECSDKUtils.buildError(170002), null);
			}
			return ;
		}
		// reasonCN stays empty unless local validation fails. It is passed to buildError with the
		// code on every failure path below.
		String reasonCN = "";
		int reason = -1;
		try {
			if(!group.isGroupNameDescValid()||!group.isCityValid()
				||!group.isProvinceValid()) {
				reason = 170012;
				reasonCN = "群组参数验证错误";
			} else {
				// RetValueSerialNumber wraps the service's return value. isRetTrue marks an
				// accepted request, whose serial number keys the CallBackMgr entry; otherwise
				// getRetvalue is the failure code handed to the listener.
				RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.createGroup(group));
				if(retValue.isRetTrue()) {
					CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(group, listener));
					return ;
				} else {
					reason = retValue.getRetvalue();
				}
			}
			
		} catch (RemoteException e) {
			// 170013 is the code that every request method in this class reports for a
			// RemoteException.
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on createGroup");
		}
		
		if(listener != null) {
			final ECError error = ECSDKUtils.buildError(reason,reasonCN);
			// Refusals and RemoteExceptions are posted 500 ms later instead of being delivered on
			// the caller's stack, so the listener hears of the failure after createGroup has
			// returned.
			ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
				public void run() {
					listener.onCreateGroupComplete(error, group);
				}
			}, 500);
		}
	}

	/**
	 * Same checks and flow as createGroup, with the same 170002, 170012 and 170013 codes and the
	 * same 500 ms delayed failure post. The filed ECGroup is what onModifyGroupComplete hands
	 * back.
	 */
	@Override
	public void modifyGroup(final ECGroup group, final OnModifyGroupListener listener) {
		if(group == null) {
			ECLogger.e(TAG, "modify group error params null");
			if(listener != null) {
				listener.onModifyGroupComplete(ECSDKUtils.buildError(170002), null);
			}
			return ;
		}
		String reasonCN = "";
		int reason = -1;
		try {
			if(!group.isGroupNameDescValid()||!group.isCityValid()
				||!group.isProvinceValid()) {
				reason = 170012;
				reasonCN = "群组参数验证错误";
			} else {
				RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.modifyGroup(group));
				if(retValue.isRetTrue()) {
					CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(group, listener));
					return ;
				} else {
					reason = retValue.getRetvalue();
				}
			}
			
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on modifyGroup");
		}

		if(listener != null) {
			final ECError error = ECSDKUtils.buildError(reason,reasonCN);
			ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
				public void run() {
					listener.onModifyGroupComplete(error, group);
				}
			}, 500);
		}
	}

	/**
	 * An empty or null id fails at once with a null group id. A refusal or RemoteException is
	 * posted after 500 ms and carries the id the caller passed.
	 */
	@Override
	public void deleteGroup(final String groupId, final OnDeleteGroupListener listener) {

		if(ECSDKUtils.isNullOrNil(groupId)) {
			ECLogger.e(TAG, "del group error, groupId null");
			if(listener != null) {
				listener.onDeleteGroupComplete(ECSDKUtils.buildError(170002), null);
			}
			return ;
		}

		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.deleteGroup(groupId));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on deleteGroup");
		}
		if(listener != null) {
			final ECError error = ECSDKUtils.buildError(reason);
			ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
				public void run() {
					listener.onDeleteGroupComplete(error, groupId);
				}
			}, 500);
		}
	}

	/**
	 * A match is usable if it has keywords or a search type. For example, empty keywords with a
	 * non-null type pass, while both missing fail with 170002. No context is filed, and failures
	 * are posted after 500 ms with a null list.
	 */
	@Override
	public void searchPublicGroups(final ECGroupMatch match, final OnSearchPublicGroupsListener listener) {
		if(match == null || (ECSDKUtils.isNullOrNil(match.getKeywords()) && match.getSearchType() == null)) {
			ECLogger.e(TAG, "query group error, match %s", match);
			if(listener != null) {
				listener.onSearchPublicGroupsComplete(ECSDKUtils.buildError(170002), null);
			}
			return ;
		}
		
		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.searchPublicGroups(match));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(null, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on searchPublicGroups");
		}
		if(listener != null) {
			final ECError error = ECSDKUtils.buildError(reason);
			ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
				public void run() {
					listener.onSearchPublicGroupsComplete(error, null);
				}
			}, 500);
		}
	}

	/**
	 * Failures here, as in every request method after this one, reach the listener directly on the
	 * caller's thread rather than through a delayed post. The id is filed so the completion
	 * handler can stamp it on the returned detail.
	 */
	@Override
	public void getGroupDetail(final String groupId, final OnGetGroupDetailListener listener) {
		if(ECSDKUtils.isNullOrNil(groupId)) {
			ECLogger.e(TAG, "get group detail error, groupId null");
			if(listener != null) {
				listener.onGetGroupDetailComplete(ECSDKUtils.buildError(170002), null);
			}
			return ;
		}
		
		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.getGroupDetail(groupId));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getGroupDetail");
		}

		if(listener != null) {
			listener.onGetGroupDetailComplete(ECSDKUtils.buildError(reason), null);
		}
	}

	/**
	 * groupPwd goes to the service unchecked. On both failure paths the listener receives a null
	 * group id, even when one was given.
	 */
	@Override
	public void joinGroup(final String groupId, final String groupPwd, final OnJoinGroupListener listener) {
		if(ECSDKUtils.isNullOrNil(groupId)) {
			ECLogger.e(TAG, "join group  error, groupId null");

			if(listener != null) {
				listener.onJoinGroupComplete(ECSDKUtils.buildError(170002), null);
			}
			return ;
		}
		
		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.joinGroup(groupId, groupPwd));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on joinGroup");
		}
		
		if(listener != null) {
			listener.onJoinGroupComplete(ECSDKUtils.buildError(reason), null);
		}
	}

	/**
	 * Delegates to the InvitationMode overload, always with InvitationMode.NEED_CONFIRM.
	 */
	@Override
	public void inviteJoinGroup(String groupId, String desc, String[] memebrs, int confirm, OnInviteJoinGroupListener listener) {
		inviteJoinGroup(groupId, desc, memebrs, InvitationMode.NEED_CONFIRM, listener);
	}
	
	/**
	 * Needs a group id, a non-empty member array and a mode; the mode reaches the service by its
	 * enum name, and desc goes through unchecked. The member array is filed as obj, so
	 * onInviteJoinGroupComplete can return it. Failures also pass the caller's id and array back.
	 */
	@Override
	public void inviteJoinGroup(final String groupId, final String desc, 
			final String[] memebrs, final InvitationMode mode, final OnInviteJoinGroupListener listener) {
		if(ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(memebrs)
			|| mode == null) {
			ECLogger.e(TAG, "invite member  error [groupId %s members %s  confirm %s ]", groupId, memebrs, mode);

			if(listener != null) {
				listener.onInviteJoinGroupComplete(ECSDKUtils.buildError(170002), groupId, memebrs);
			}
			return ;
		}
		
		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.inviteJoinGroup(groupId, desc, memebrs, mode.name()));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, memebrs, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on inviteJoinGroup");
		}
		
		if(listener != null) {
			listener.onInviteJoinGroupComplete(ECSDKUtils.buildError(reason), groupId, memebrs);
		}
	}

	/**
	 * Sends one member id as is. The same service call serves deleteGroupMembers, which sends a
	 * comma-joined list instead.
	 */
	@Override
	public void deleteGroupMember(final String groupId, final String member,
			final OnDeleteGroupMembersListener listener) {
		if(ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(member)) {
			ECLogger.e(TAG, "del member  error [groupId %s members %s]", groupId, member);

			if(listener != null) {
				listener.onDeleteGroupMembersComplete(ECSDKUtils.buildError(170002), groupId, member);
			}
			return ;
		}
		
		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.deleteGroupMember(groupId, member));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, member, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on deleteGroupMember");
		}
		
		if(listener != null) {
			listener.onDeleteGroupMembersComplete(ECSDKUtils.buildError(reason), groupId, member);
		}
	}
	
	@Override
	public void deleteGroupMembers(final String groupId, final String[] member,
			final OnDeleteGroupMembersListener listener) {
		// The length check also guards the join below against an empty array, where
		// deleteCharAt(-1) would throw.
		if(ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(member)
				|| member.length <= 0) {
			ECLogger.e(TAG, "del member  error [groupId %s members %s]", groupId, member);

			if(listener != null) {
				listener.onDeleteGroupMembersComplete(ECSDKUtils.buildError(170002), groupId, null);
			}
			return ;
		}
		// Joins with a trailing comma and then removes the last character. For example, {"a","b"}
		// becomes "a,b," and then "a,b".
		StringBuilder sb = new StringBuilder();
		for(String s : member) {
			sb.append(s);
			sb.append(",");
		}
		sb.deleteCharAt(sb.length()-1);
		
		final String memberIds = sb.toString();
		
		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.deleteGroupMember(groupId, memberIds));
			if(retValue.isRetTrue()) {
				// The joined string, not the array, is filed, so the completion handler gives the
				// listener "a,b" as its member value. Failure paths here pass null instead.
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, memberIds, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on deleteGroupMember");
		}
		
		if(listener != null) {
			listener.onDeleteGroupMembersComplete(ECSDKUtils.buildError(reason), groupId, null);
		}
	}

	/**
	 * The caller's id is returned on every path, including the 170002 path, where it may be null
	 * or empty.
	 */
	@Override
	public void quitGroup(final String groupId, final OnQuitGroupListener listener) {
		if(ECSDKUtils.isNullOrNil(groupId)) {
			ECLogger.e(TAG, "quit group error [groupId %s ]", groupId);

			if(listener != null) {
				listener.onQuitGroupComplete(ECSDKUtils.buildError(170002), groupId);
			}
			return ;
		}
		
		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.quitGroup(groupId));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on quitGroup");
		}
		
		if(listener != null) {
			listener.onQuitGroupComplete(ECSDKUtils.buildError(reason), groupId);
		}
	}

	/**
	 * A card must name both its VoIP account and its group (getBelong). The log line swaps in
	 * empty strings when the card is null. The card is filed so the listener gets it back on
	 * completion and on failure.
	 */
	@Override
	public void modifyMemberCard(final ECGroupMember card, final OnModifyMemberCardListener listener) {
		if(card == null || ECSDKUtils.isNullOrNil(card.getVoipAccount())
			|| ECSDKUtils.isNullOrNil(card.getBelong())) {
			ECLogger.e(TAG, "modify group member card error [groupId %s userid %s ]", card==null?"":card.getBelong(),  card==null?"":card.getVoipAccount());

			if(listener != null) {
				listener.onModifyMemberCardComplete(ECSDKUtils.buildError(170002), card);
			}
			return ;
		}
		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.modifyMemberCard(card));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(card, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on modifyMemberCard");
		}
		
		if(listener != null) {
			listener.onModifyMemberCardComplete(ECSDKUtils.buildError(reason), card);
		}
	}

	/**
	 * The service takes (alis, groupId), while the entry files (groupId, alis). The completion
	 * handler relies on that order to set the returned card's belong and VoIP account.
	 */
	@Override
	public void queryMemberCard(String alis, String groupId,
			OnQueryMemberCardListener listener) {
		if(ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(alis)) {
			ECLogger.e(TAG, "query group member card error [groupId %s userid %s ]", groupId, alis);
			if(listener != null) {
				listener.onQueryMemberCardComplete(ECSDKUtils.buildError(170002), null);
			}
			return ;
		}
		
		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.queryMemberCard(alis, groupId));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, alis, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on queryMemberCard");
		}
		
		if(listener != null) {
			listener.onQueryMemberCardComplete(ECSDKUtils.buildError(reason), null);
		}
	}

	/**
	 * Default query: requestBelong "Yuntx_All" with Integer.MAX_VALUE as the size.
	 */
	@Override
	public void queryGroupMembers(String groupId, OnQueryGroupMembersListener listener) {
		queryGroupMembers(groupId, "Yuntx_All", Integer.MAX_VALUE, listener);
	}
	
	/**
	 * Only the group id is checked; requestBelong and requestSize go to the service unchanged. The
	 * id is filed so that each returned member can be tagged with it.
	 */
	@Override
	public void queryGroupMembers(final String groupId, String requestBelong, int requestSize,
			final OnQueryGroupMembersListener listener) {
		if(ECSDKUtils.isNullOrNil(groupId)) {
			ECLogger.e(TAG, "query group error [groupId %s]", groupId);
			if(listener != null) {
				listener.onQueryGroupMembersComplete(ECSDKUtils.buildError(170002), null);
			}
			return ;
		}
		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.queryGroupMembers(groupId, requestBelong, requestSize));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on queryGroupMembers");
		}
		
		if(listener != null) {
			listener.onQueryGroupMembersComplete(ECSDKUtils.buildError(reason), null);
		}
	}

	/**
	 * The queryOwnGroups overloads all end in the four-argument form. With only a listener, the
	 * target is Target.GROUP, requestBelong is "Yuntx_All" and the size is Integer.MAX_VALUE.
	 */
	@Override
	public void queryOwnGroups(OnQueryOwnGroupsListener listener) {
		queryOwnGroups(Target.GROUP, listener);
	}	
	
	/**
	 * Keeps the caller's requestBelong and requestSize and fixes the target to Target.GROUP.
	 */
	@Override
	public void queryOwnGroups(String requestBelong, int requestSize, OnQueryOwnGroupsListener listener) {
		queryOwnGroups(requestBelong, Target.GROUP, requestSize, listener);
	}
	
	@Override
	public void queryOwnGroups(Target type,
			OnQueryOwnGroupsListener listener) {
		queryOwnGroups("Yuntx_All", type, Integer.MAX_VALUE, listener);
	}
	
	/**
	 * Only a null target is rejected. requestBelong is normalised by ECSDKUtils.nullAsNil before
	 * the call, and the target reaches the service by its enum name. No context is filed.
	 */
	@Override
	public void queryOwnGroups(String requestBelong, Target type, int requestSize,
			final OnQueryOwnGroupsListener listener) {
		if(type == null) {
			ECLogger.e(TAG, "query group error [target null]");
			if(listener != null) {
				listener.onQueryOwnGroupsComplete(ECSDKUtils.buildError(170002), null);
			}
			return ;
		}
		
		int reason = -1;
		try {
			requestBelong = ECSDKUtils.nullAsNil(requestBelong);
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.queryOwnGroups(requestBelong, type.name(), requestSize));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(null, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on queryOwnGroups");
		}
		
		if(listener != null) {
			listener.onQueryOwnGroupsComplete(ECSDKUtils.buildError(reason), null);
		}
	}
	
	/**
	 * Translates the im.ESpeakStatus type into the ESpeakStatus enum this class sends:
	 * getOperation() equal to 2 maps to PROHIBIT_SPEAK, and any other value maps to ENABLE_SPEAK.
	 * It then delegates to the other overload. Its own null checks mirror that overload, so bad
	 * input gets the same 170002 report.
	 */
	@Override
	public void forbidMemberSpeakStatus(String groupId, String member,
			com.yuntongxun.ecsdk.im.ESpeakStatus status, OnForbidMemberSpeakStatusListener listener) {
		if(ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(member)
			|| status == null) {
			ECLogger.e(TAG, "forbid group member error [groupId %s  member %s status %s]", groupId, member, status);
			if(listener != null) {
				listener.onForbidMemberSpeakStatusComplete(ECSDKUtils.buildError(170002), groupId, member);
			}
			return ;
		}
		forbidMemberSpeakStatus(groupId, member, status.getOperation()==2?ESpeakStatus.PROHIBIT_SPEAK
				:ESpeakStatus.ENABLE_SPEAK, listener);
	}
	
	/**
	 * The single member is wrapped in a one-element array and sent through the batch service call
	 * with forbidAll false. The array is filed so that onForbidMembersSpeakStatusComplete can hand
	 * members[0] to this listener type.
	 */
	@Override
	public void forbidMemberSpeakStatus(final String groupId, final String member,
			final ESpeakStatus status, final OnForbidMemberSpeakStatusListener listener) {
		if(ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(member)
			|| status == null) {
			ECLogger.e(TAG, "forbid group member error [groupId %s  member %s status %s]", groupId, member, status);
			if(listener != null) {
				listener.onForbidMemberSpeakStatusComplete(ECSDKUtils.buildError(170002), groupId, member);
			}
			return ;
		}
		
		int reason = -1;
		try {
			String[] arr = new String[] {member};
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.forbidMembersSpeakStatus(
					groupId, arr, status.name(), false));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, arr, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on forbidMemberSpeakStatus");
		}
		
		if(listener != null) {
			listener.onForbidMemberSpeakStatusComplete(ECSDKUtils.buildError(reason), groupId, member);
		}
	}
	
	@Override
	public void forbidMembersSpeakStatus(final String groupId, final String[] members,
			final ESpeakStatus speakStatus, final boolean forbidAll, final OnForbidMembersSpeakStatusListener listener) {
		// members may be null or empty only when forbidAll is true. For example, (id, null,
		// status, true) passes, while (id, null, status, false) fails with 170002.
		if(ECSDKUtils.isNullOrNil(groupId) || ((ECSDKUtils.isNullOrNil(members) && !forbidAll))
			|| speakStatus == null) {
			ECLogger.e(TAG, "forbid group members error [groupId %s  members %s status %s]", groupId, members, speakStatus);
			if(listener != null) {
				listener.onForbidMembersSpeakStatusComplete(ECSDKUtils.buildError(170002), groupId, members);
			}
			return ;
		}

		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.forbidMembersSpeakStatus(
					groupId, members, speakStatus.name(), forbidAll));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, members, listener));
				ECLogger.d(TAG, "retValue:" + retValue.getSerialNum());
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on forbidMembersSpeakStatus");
		}
		
		if(listener != null) {
			listener.onForbidMembersSpeakStatusComplete(ECSDKUtils.buildError(reason), groupId, members);
		}
	}
	
	@Override
	public void ackJoinGroupRequest(final String groupId, final String member, final ECAckType type,
			final OnAckJoinGroupRequestListener listener) {
		if(ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(member)
				|| type == null) {
			ECLogger.e(TAG, "ack join group error [groupId %s member %s type %s]", groupId, member, type);
			if(listener != null) {
				listener.onAckJoinGroupRequestComplete(ECSDKUtils.buildError(170002), groupId, member);
			}
			return ;
		}
		
		int reason = -1;
		try {
			// The single form puts the member in the second argument, 1 in the fourth and an empty
			// string in the fifth.
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.ackJoinGroupRequest(
					groupId, member, type.name(), 1, ""));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, member, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on ackJoinGroupRequest");
		}
		
		if(listener != null) {
			listener.onAckJoinGroupRequestComplete(ECSDKUtils.buildError(reason), groupId, member);
		}
	}
	
	@Override
	public void ackJoinGroupRequest(final String groupId, final String[] members,
			final ECAckType type, final OnAckJoinGroupRequestListener listener) {
		if(ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(members)
				|| type == null) {
			ECLogger.e(TAG, "ack join group error [groupId %s member %s type %s]", groupId, members, type);
			if(listener != null) {
				listener.onAckJoinGroupRequestComplete(ECSDKUtils.buildError(170002), groupId, null);
			}
			return ;
		}
		
		// Joins with commas only between ids, so {"a","b","c"} gives "a,b,c". The batch call
		// leaves the member argument empty, passes 2 and the joined list, and files that list so
		// the completion handler returns it as member.
		StringBuilder sb = new StringBuilder();
		for(int i =0; i <= members.length -1; i++) {
			sb.append(members[i]);
			if(i != members.length -1) {
				sb.append(",");
			}
		}
		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.ackJoinGroupRequest(
					groupId, "", type.name(), 2, sb.toString()));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, sb.toString(), listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on ackJoinGroupRequest");
		}
		
		if(listener != null) {
			listener.onAckJoinGroupRequestComplete(ECSDKUtils.buildError(reason), groupId, null);
		}
	}
	
	@Override
	public void ackInviteJoinGroupRequest(final String groupId, ECAckType type, String invitee,
			final OnAckInviteJoinGroupRequestListener listener) {
		// A null ack type becomes AGREE before validation, so a null type never causes a rejection
		// and the log shows AGREE.
		if(type == null) {
			type = ECAckType.AGREE;
		}
		
		if(ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(invitee)) {
			ECLogger.e(TAG, "ack invite join group request error [groupId %s invitee %s type %s]", groupId, invitee, type);
			if(listener != null) {
				listener.onAckInviteJoinGroupRequestComplete(ECSDKUtils.buildError(170002), groupId);
			}
			return ;
		}
		
		int reason = -1;
		try {
			// The single invitee goes in the third argument, with 1 and "11" as the last two. The
			// array overload moves "11" into the third argument and sends 2 with the joined list.
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.ackInviteJoinGroupRequest(
					groupId, type.name(), invitee, 1, "11"));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on ackInviteJoinGroupRequest");
		}
		
		if(listener != null) {
			listener.onAckInviteJoinGroupRequestComplete(ECSDKUtils.buildError(reason), groupId);
		}
	}

	@Override
	public void ackInviteJoinGroupRequest(final String groupId, ECAckType type, String[] invitees,
			final OnAckInviteJoinGroupRequestListener listener) {
		if(type == null) {
			type = ECAckType.AGREE;
		}
		
		if(ECSDKUtils.isNullOrNil(groupId) || ECSDKUtils.isNullOrNil(invitees)) {
			ECLogger.e(TAG, "ack invite join group request error [groupId %s invitee %s type %s]", groupId, invitees, type);
			if(listener != null) {
				listener.onAckInviteJoinGroupRequestComplete(ECSDKUtils.buildError(170002), groupId);
			}
			return ;
		}
		
		// Math.max keeps the end index from going below zero; for example, {"x","y"} gives "x,y,"
		// and then "x,y".
		StringBuilder sb = new StringBuilder();
		for(String s : invitees) {
			sb.append(s);
			sb.append(",");
		}
		// drop the trailing separator
		String invitee = sb.substring(0, Math.max(sb.length() - 1, 0));
		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(
					mService.ackInviteJoinGroupRequest(groupId, type.name(), "11", 2, invitee));
			if(retValue.isRetTrue()) {
				// Only the group id is filed, so the invitee list is not returned to the listener.
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on ackInviteJoinGroupRequest");
		}
		
		if(listener != null) {
			listener.onAckInviteJoinGroupRequestComplete(ECSDKUtils.buildError(reason), groupId);
		}
	}

	/**
	 * The group id is taken from the option object. It is filed as arg and returned on the service
	 * failure paths, while the 170002 path reports null.
	 */
	@Override
	public void setGroupMessageOption(ECGroupOption option,
			OnSetGroupMessageOptionListener listener) {
		if(option == null || ECSDKUtils.isNullOrNil(option.getGroupId())) {
			ECLogger.e(TAG, "quit group error [groupId %s ]", option==null?"":option.getGroupId());
			if(listener != null) {
				listener.onSetGroupMessageOptionComplete(ECSDKUtils.buildError(170002), null);
			}
			return ;
		}
		
		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.setGroupMessageOption(option));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(option.getGroupId(), listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setGroupMessageOption");
		}
		
		if(listener != null) {
			listener.onSetGroupMessageOptionComplete(ECSDKUtils.buildError(reason), option.getGroupId());
		}
	}
	
	/**
	 * Checks the id and the member, each failure reporting 170002 with a null group id. It then
	 * wraps the member in a one-element array and hands off to setGroupMembersRole, so both forms
	 * share one service call and one listener type.
	 */
	@Override
	public void setGroupMemberRole(final String groupId, final String member, ECGroupMemberRole role,
			final OnSetGroupMemberRoleListener listener) {
		if(groupId == null || ECSDKUtils.isNullOrNil(groupId)) {
			ECLogger.e(TAG, "setGroupMemberRole  error groupId is null");
			if(listener != null) {
				listener.onSetGroupMemberRoleComplete(ECSDKUtils.buildError(170002), null);
			}
			return ;
		}
		
		if(ECSDKUtils.isNullOrNil(member)) {
			ECLogger.e(TAG, "setGroupMemberRole  error member is null");
			if(listener != null) {
				listener.onSetGroupMemberRoleComplete(ECSDKUtils.buildError(170002), null);
			}
			return ;
		}
		
		String[] members = new String[] {member};
		setGroupMembersRole(groupId, members, role, listener);
	}
	
	/**
	 * Only the group id is validated and filed; the flag is sent as is.
	 */
	@Override
	public void setGroupIsAnonymity(final String groupId, final boolean isAnonymity,
			final OnSetGroupIsAnonymityListener listener) {
		if(ECSDKUtils.isNullOrNil(groupId)) {
			ECLogger.e(TAG, "set group is Anonymity fail groupId %s , isAnonymity %b", groupId, isAnonymity);
			if(listener != null) {
				listener.onSetGroupIsAnonymity(ECSDKUtils.buildError(170002), groupId);
			}
			return ;
		}
		
		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.setGroupIsAnonymity(groupId, isAnonymity));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setGroupIsAnonymity");
		}
		
		if(listener != null) {
			listener.onSetGroupIsAnonymity(ECSDKUtils.buildError(reason), groupId);
		}
	}

	/**
	 * Both checks report 170002 with a null group id. The role reaches the service by its enum
	 * name. Only the group id is filed, which onSetGroupMemberRole and onSetGroupMembersRole hand
	 * back to the listener.
	 */
	@Override
	public void setGroupMembersRole(final String groupId, final String[] members, ECGroupMemberRole role,
			final OnSetGroupMemberRoleListener listener) {
		if(groupId == null || ECSDKUtils.isNullOrNil(groupId)) {
			ECLogger.e(TAG, "setGroupMembersRole error groupId is null");
			if(listener != null) {
				listener.onSetGroupMemberRoleComplete(ECSDKUtils.buildError(170002), null);
			}
			return ;
		}
		
		if(ECSDKUtils.isNullOrNil(members)) {
			ECLogger.e(TAG, "setGroupMembersRole error members is null");
			if(listener != null) {
				listener.onSetGroupMemberRoleComplete(ECSDKUtils.buildError(170002), null);
			}
			return ;
		}
		
		int reason = -1;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(
					mService.setGroupMembersRole(groupId,members,role.name()));
			if(retValue.isRetTrue()) {
				CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(groupId, listener));
				return ;
			} else {
				reason = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			reason = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setGroupMembersRole");
		}
		
		if(listener != null) {
			listener.onSetGroupMemberRoleComplete(ECSDKUtils.buildError(reason), groupId);
		}
	}

}
