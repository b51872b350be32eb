/*
 * Binder-side group service that passes each group request to a NativeGroupServiceImpl and returns
 * its string result. Results come back through one static callback proxy, which fans them out to
 * every remote callback registered in mCallbackList. The constructor publishes the instance in the
 * static INSTANCE field, and the proxy reads that field on each broadcast, so results reach no one
 * before construction or after destroy(). setNativeGroupServiceImpl must run before any request
 * method, because those methods use mServiceImpl without a null check. Anonymity changes take an
 * extra path: setGroupIsAnonymity records the request serial, and onHandleControllerCommand later
 * matches that serial and reports it through onSetGroupAnonymity.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.NativeGroupServiceImpl;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.HashMap;
import java.util.List;

/**
 * 群组服务，实现IGroupService接口：将群组请求转交本地实现，
 * 并把结果广播给所有已注册的回调。
 */
public class GroupServiceStub extends IGroupService.Stub
		implements ChatServiceStub.OnControllerCommandListener {

	private static final String TAG = ECLogger.getLogger(GroupServiceStub.class);

	/**
	 * Remote callbacks that receive every broadcast result; setCallback adds to it,
	 * unregisterCallback removes from it, and destroy() kills it.
	 */
	private final RemoteCallbackList<IGroupServiceCallback> mCallbackList = new RemoteCallbackList<IGroupServiceCallback>();

	/**
	 * Maps a request serial number to the command it was issued for; only setGroupIsAnonymity adds
	 * entries, and onHandleControllerCommand removes one per matched serial.
	 */
	private final HashMap<Integer, String> retSerialMap = new HashMap<Integer, String>();

	/**
	 * Command name that setGroupIsAnonymity stores in retSerialMap and that
	 * onHandleControllerCommand compares against.
	 */
	public static final String POST_ANONYMITY = "Anonymity";

	/**
	 * One deferred call on a single remote callback; broadcastCallback runs it once per registered
	 * callback, so each result method only has to say which callback method to invoke.
	 */
	private interface ServiceCallbackWrapper {
		void call(IGroupServiceCallback cb) throws RemoteException;
	}

	/**
	 * 拦截匿名开关resp响应
	 */
	@Override
	public boolean onHandleControllerCommand(int serialNumber, int notifyType) {
		// Only serials recorded by setGroupIsAnonymity are claimed; any other serial returns
		// false, marking the command as not handled here.
		if (this.retSerialMap.containsKey(serialNumber)) {
			// Removing the entry means a repeated notification for the same serial finds nothing
			// and returns false the second time.
			String cmd = this.retSerialMap.remove(serialNumber);
			// The listener is detached once no recorded serial remains pending.
			if (this.retSerialMap.isEmpty()) {
				ChatServiceStub chatService = YuntxPushCore.getChatService();
				if (chatService != null) {
					chatService.setOnControllerCommandListener(null);
				}
			}
			// An entry with an empty command is still consumed and reported as handled, but no
			// callback fires.
			if (ECSDKUtils.isNullOrNil(cmd)) {
				return true;
			}

			// The controller's notifyType becomes the reason argument and the serial becomes the
			// request id, so listeners see it like any other completion.
			if (POST_ANONYMITY.equals(cmd)) {
				try {
					sCallbackProxy.onSetGroupAnonymity(serialNumber, notifyType);
				} catch (RemoteException e) {
					ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onSetGroupAnonymity");
				}
			}
			// Any recorded serial returns true, even one whose command is not POST_ANONYMITY.
			return true;
		}
		return false;

	}

	/**
	 * Single static callback handed to the native implementation and shared by all
	 * GroupServiceStub objects; each of its methods captures its arguments and broadcasts the
	 * matching callback method to the current INSTANCE's list.
	 */
	private static final IGroupServiceCallback.Stub sCallbackProxy = new IGroupServiceCallback.Stub() {
		/**
		 * Broadcasts a result to all registered remote callbacks.
		 *
		 * @param wrapper Wrapper that invokes a method on an
		 *                IGroupServiceCallback.
		 */
		private synchronized void broadcastCallback(ServiceCallbackWrapper wrapper) {
			// The list is looked up through INSTANCE on each call, so once destroy() clears
			// INSTANCE, results are silently dropped.
			final GroupServiceStub service = GroupServiceStub.INSTANCE;
			final RemoteCallbackList<IGroupServiceCallback> list = (service == null ? null
					: service.mCallbackList);
			if (list == null) {
				return;
			}
			// Broadcast to all listeners.
			final int N = list.beginBroadcast();
			// beginBroadcast must be paired with finishBroadcast before another broadcast can
			// start; the method is synchronized for that reason, and the finally block keeps the
			// pairing if the loop exits by an exception.
			try {
				for (int i = 0; i < N; ++i) {
					try {
						wrapper.call(list.getBroadcastItem(i));
					} catch (RemoteException e) {
						// The RemoteCallbackList will take care of removing
						// the dead object for us.
					} catch (RuntimeException e1) {
						// A RuntimeException from one listener is logged and the loop goes on, so
						// one faulty listener does not stop delivery to the rest.
						ECLogger.e(TAG, "Caught RuntimeException in broadcast", e1);
					}
				}
			} finally {
				list.finishBroadcast();
			}
		}

		// Every result method below has the same shape: it captures its arguments as finals and
		// broadcasts them unchanged to the same-named callback method.
		@Override
		public final void onCreateGroupComplete(final int reqId, final int reason,
		                                        final String groupId) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onCreateGroupComplete(reqId, reason, groupId);
				}
			});
		}

		@Override
		public final void onModifyGroupComplete(final int reqId, final int reason) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onModifyGroupComplete(reqId, reason);
				}
			});
		}

		@Override
		public final void onDeleteGroupComplete(final int reqId, final int reason) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onDeleteGroupComplete(reqId, reason);
				}
			});
		}

		@Override
		public final void onQueryOwnGroupsComplete(final int reqId, final int reason,
		                                           final List<ECGroup> groups) {
			// The list reference is shared with every listener, not copied per listener.
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onQueryOwnGroupsComplete(reqId, reason, groups);
				}
			});
		}

		@Override
		public final void onGetAllPublicGroupsComplete(final int reqId, final int reason,
		                                               final List<ECGroup> groups) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onGetAllPublicGroupsComplete(reqId, reason, groups);
				}
			});
		}

		@Override
		public final void onSearchPublicGroupsComplete(final int reqId, final int reason,
		                                               final List<ECGroup> groups) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onSearchPublicGroupsComplete(reqId, reason, groups);
				}
			});
		}

		@Override
		public final void onGetGroupDetailComplete(final int reqId, final int reason,
		                                           final ECGroup group) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onGetGroupDetailComplete(reqId, reason, group);
				}
			});
		}

		@Override
		public final void onJoinGroupComplete(final int reqId, final int reason) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onJoinGroupComplete(reqId, reason);
				}
			});
		}

		@Override
		public final void onInviteJoinGroupComplete(final int reqId, final int reason) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onInviteJoinGroupComplete(reqId, reason);
				}
			});
		}

		@Override
		public final void onDeleteGroupMembersComplete(final int reqId, final int reason) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onDeleteGroupMembersComplete(reqId, reason);
				}
			});
		}

		@Override
		public final void onQuitGroupComplete(final int reqId, final int reason) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onQuitGroupComplete(reqId, reason);
				}
			});
		}

		@Override
		public final void onModifyMemberCardComplete(final int reqId, final int reason) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onModifyMemberCardComplete(reqId, reason);
				}
			});
		}

		@Override
		public final void onQueryMemberCardComplete(final int reqId, final int reason,
		                                            final ECGroupMember groupMember) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onQueryMemberCardComplete(reqId, reason, groupMember);
				}
			});
		}

		@Override
		public final void onQueryGroupMembersComplete(final int reqId, final int reason,
		                                              final List<ECGroupMember> groups) {
			// The parameter is named groups but carries the member list, as passed by the native
			// side.
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onQueryGroupMembersComplete(reqId, reason, groups);
				}
			});
		}

		@Override
		public final void onForbidMemberSpeakStatusComplete(final int reqId, final int reason) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onForbidMemberSpeakStatusComplete(reqId, reason);
				}
			});
		}

		@Override
		public final void onForbidMembersSpeakStatusComplete(final int reqId, final int reason) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onForbidMembersSpeakStatusComplete(reqId, reason);
				}
			});
		}

		@Override
		public final void onAckJoinGroupRequestComplete(final int reqId, final int reason) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onAckJoinGroupRequestComplete(reqId, reason);
				}
			});
		}

		@Override
		public final void onAckInviteJoinGroupRequestComplete(final int reqId, final int reason) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onAckInviteJoinGroupRequestComplete(reqId, reason);
				}
			});
		}

		@Override
		public final void onSetGroupMessageOptionComplete(final int reqId, final int reason) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onSetGroupMessageOptionComplete(reqId, reason);
				}
			});
		}

		@Override
		public final void onSetGroupMemberRole(final int reqId, final int reason) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onSetGroupMemberRole(reqId, reason);
				}
			});
		}

		// Also reached from onHandleControllerCommand, where reqId is the controller serial and
		// reason is its notifyType.
		@Override
		public final void onSetGroupAnonymity(final int reqId, final int reason) {
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onSetGroupAnonymity(reqId, reason);
				}
			});
		}

		@Override
		public final void onSetGroupMembersRole(final int reqId, final int reason,
		                                        final String json) {
			// The json string is forwarded as received, without parsing.
			broadcastCallback(new ServiceCallbackWrapper() {
				@Override
				public void call(IGroupServiceCallback cb) throws RemoteException {
					cb.onSetGroupMembersRole(reqId, reason, json);
				}
			});
		}
	};

	/**
	 * Set by setNativeGroupServiceImpl; every request method dereferences it directly, so calling
	 * one before it is set throws NullPointerException.
	 */
	protected NativeGroupServiceImpl mServiceImpl;

	/**
	 * Holds the most recently constructed stub; each construction replaces it, and destroy() sets
	 * it to null whichever instance calls it.
	 */
	protected static GroupServiceStub INSTANCE = null;

	public void destroy() {
		if (mCallbackList != null) {
			// Unregister all listeners and stop future remote
			// caller IPC calls.
			mCallbackList.kill();
		}

		if (mServiceImpl != null) {
			// Releases the native side after the callbacks are killed, so no listener is left to
			// receive results it produces during release.
			mServiceImpl.release();
		}
		// With INSTANCE null, later broadcasts from sCallbackProxy return early.
		INSTANCE = null;
	}

	public GroupServiceStub() {
		INSTANCE = this;
	}

	public void setNativeGroupServiceImpl(NativeGroupServiceImpl serviceImpl) {
		this.mServiceImpl = serviceImpl;
		if (null != mServiceImpl) {
			// Routes the native implementation's results into the shared broadcast proxy; a null
			// argument only clears mServiceImpl.
			mServiceImpl.setGroupServiceCallback(sCallbackProxy);
		}
	}

	@Override
	public String createGroup(ECGroup group) {
		return mServiceImpl.createGroup(group);
	}

	@Override
	public String modifyGroup(ECGroup group) {
		return mServiceImpl.modifyGroup(group);
	}

	@Override
	public String deleteGroup(String groupId) {
		return mServiceImpl.deleteGroup(groupId);
	}

	@Override
	public String searchPublicGroups(ECGroupMatch groupMatch) {
		return mServiceImpl.searchPublicGroups(groupMatch);
	}

	@Override
	public String getGroupDetail(String groupId) {
		return mServiceImpl.getGroupDetail(groupId);
	}

	@Override
	public String joinGroup(String groupId, String declared) {
		return mServiceImpl.joinGroup(groupId, declared);
	}

	@Override
	public String inviteJoinGroup(String groupId, String declared, String[] members, String owntitution) {
		// The invitation mode crosses the binder as a constant name and is turned back into
		// ECGroupManager.InvitationMode by valueOf.
		return mServiceImpl.inviteJoinGroup(groupId, declared, members, ECGroupManager.InvitationMode.valueOf(owntitution));
	}

	@Override
	public String deleteGroupMember(String groupId, String members) {
		return mServiceImpl.deleteGroupMembers(groupId, members);
	}

	@Override
	public String quitGroup(String groupId) {
		return mServiceImpl.quitGroup(groupId);
	}

	@Override
	public String modifyMemberCard(ECGroupMember groupMember) {
		return mServiceImpl.modifyMemberCard(groupMember);
	}

	@Override
	public String queryMemberCard(String groupId, String member) {
		return mServiceImpl.queryMemberCard(groupId, member);
	}

	@Override
	public String queryGroupMembers(String groupId, String version, int page) {
		return mServiceImpl.queryGroupMembers(groupId, version, page);
	}

	@Override
	public String queryOwnGroups(String version, String target, int groupType) {
		// The arguments are reordered here: the native call takes groupType before the converted
		// target.
		return mServiceImpl.queryOwnGroups(version, groupType, ECGroupManager.Target.valueOf(target));
	}

	@Override
	public String forbidMemberSpeakStatus(String groupId, String account, String speakStatus) {
		return mServiceImpl.forbidMemberSpeakStatus(groupId, account, ECGroupManager.ESpeakStatus.valueOf(speakStatus));
	}

	@Override
	public String forbidMembersSpeakStatus(String groupId, String[] account, String speakStatus, boolean optType) {
		return mServiceImpl.forbidMembersSpeakStatus(groupId, account, ECGroupManager.ESpeakStatus.valueOf(speakStatus), optType);
	}

	@Override
	public String ackJoinGroupRequest(String groupId, String declared, String account, int ackType, String reason) {
		// The string passed as account is the value converted with ECAckType.valueOf; declared
		// stays a plain string.
		return mServiceImpl.ackJoinGroupRequest(groupId, declared, ECAckType.valueOf(account), ackType, reason);
	}

	@Override
	public String ackInviteJoinGroupRequest(String groupId, String account, String declared, int ackType, String reason) {
		// Same conversion as ackJoinGroupRequest, but the native call takes the converted value
		// before declared.
		return mServiceImpl.ackInviteJoinGroupRequest(groupId, ECAckType.valueOf(account), declared, ackType, reason);
	}

	@Override
	public String setGroupMessageOption(ECGroupOption groupOption) {
		return mServiceImpl.setGroupMessageOption(groupOption);
	}

	@Override
	public String setGroupMemberRole(String groupId, String account, String role) {
		return mServiceImpl.setGroupMemberRole(groupId, account, ECGroupManager.ECGroupMemberRole.valueOf(role));
	}

	@Override
	public String setGroupIsAnonymity(String groupId, boolean anonymity) {
		// The listener is attached before the request is sent and stays attached until a recorded
		// serial is handled and the map becomes empty.
		ChatServiceStub chatService = YuntxPushCore.getChatService();
		if (chatService != null) {
			chatService.setOnControllerCommandListener(this);
		}
		RetValueSerialNumber retValueSerialNumber = mServiceImpl.setGroupIsAnonymity(groupId, anonymity);
		// Only successful requests are recorded; after a failed one nothing is pending, though the
		// listener set above remains attached.
		if (retValueSerialNumber.isRetTrue()) {
			retSerialMap.put(retValueSerialNumber.getSerialNum(), POST_ANONYMITY);
		}
		// The remote caller gets the string form produced by from(), as with the other request
		// methods.
		return retValueSerialNumber.from();
	}

	@Override
	public String setGroupMembersRole(String groupId, String[] account, String role) {
		return mServiceImpl.setGroupMembersRole(groupId, account, ECGroupManager.ECGroupMemberRole.valueOf(role));
	}

	@Override
	public void setCallback(IGroupServiceCallback cb) {
		// RemoteCallbackList holds each callback by its binder and drops it when the hosting
		// process dies.
		mCallbackList.register(cb);
	}

	@Override
	public void unregisterCallback(IGroupServiceCallback cb) {
		mCallbackList.unregister(cb);
	}

	/**
	 * 返回群服务代理接口
	 */
	public IGroupServiceCallback.Stub getCallbackProxy() {
		// Returns the same static proxy given to the native implementation, so other code can push
		// results through the same broadcast path.
		return sCallbackProxy;
	}
}
