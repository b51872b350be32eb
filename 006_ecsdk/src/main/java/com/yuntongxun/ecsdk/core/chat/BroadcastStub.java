/*
 * Fans out each chat event to every client callback registered on the current ChatServiceStub.
 * Each event method captures its arguments in a BroadcastAction and hands it to broadcast.
 * broadcast finds the callback list through the static ChatServiceStub.instance, so events are
 * silently dropped before a service stub is constructed or after it is destroyed. A client whose
 * connection has failed is skipped without stopping delivery to the others. Only onByteProgress
 * changes its payload on the way, turning a relative attachment path into a full URL.
 */
package com.yuntongxun.ecsdk.core.chat;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.UserAgent;

/**
 * 
 * kit集中回调分发处理器
 *
 */
final class BroadcastStub extends ChatCallback.Stub {
	/**
	 * Synchronized because a RemoteCallbackList allows just one beginBroadcast/finishBroadcast
	 * pass at a time; a second concurrent beginBroadcast would throw IllegalStateException.
	 */
	private synchronized void broadcast(final BroadcastAction action) {
		final RemoteCallbackList<ChatCallback> callbacks = (ChatServiceStub.instance == null ? null
				: ChatServiceStub.instance.callbacks);

		if (callbacks != null) {
			// N is the count captured by beginBroadcast; callbacks registered or unregistered
			// during the loop take effect only on the next broadcast.
			final int N = callbacks.beginBroadcast();
			try {
				for (int i = 0; i < N; ++i) {
					// A RemoteException means that client's process is gone and is ignored. A
					// RuntimeException from one callback is logged, so the remaining callbacks
					// still receive the event.
					try {
						action.dispatch(callbacks.getBroadcastItem(i));
					} catch (final RemoteException e) {
						// ignore the broken connection
					} catch (final RuntimeException e) {
						Logger.error(ChatServiceStub.TAG,
								"Caught RuntimeException in broadcast", e);
					}
				}
			} finally {
				// finishBroadcast sits in finally so the list is released even if the loop exits
				// abnormally; otherwise every later beginBroadcast would fail.
				callbacks.finishBroadcast();
			}
		}
	}

	@Override
	public void onCommand(final int serialNumber, final int command,
			final String controller) {
		broadcast(new BroadcastAction() {
			@Override
			public void dispatch(final ChatCallback cb)
					throws RemoteException {
				// controller is passed through unchanged; ChatServiceStub passes an empty string
				// here.
				cb.onCommand(serialNumber, command, controller);
			}
		});
	}

	@Override
	public void onStatus(final int serialNumber, final int status) {
		broadcast(new BroadcastAction() {
			@Override
			public void dispatch(final ChatCallback cb)
					throws RemoteException {
				cb.onStatus(serialNumber, status);
			}
		});
	}

	@Override
	public void onFinish(final int serialNumber, final int status) {
		broadcast(new BroadcastAction() {
			@Override
			public void dispatch(final ChatCallback cb)
					throws RemoteException {
				cb.onFinish(serialNumber, status);
			}
		});
	}

	@Override
	public void onProgress(final int msgId, final int totalByte, final int progressByte) {
		// Every progress update is logged at debug level before it is dispatched.
		Logger.debug(ChatServiceStub.TAG,"[notifyByteProgress] " + "msgId :" + msgId + " , totalByte:" + totalByte+" ,progressByte:"+progressByte);
		broadcast(new BroadcastAction() {
			@Override
			public void dispatch(final ChatCallback cb)
					throws RemoteException {
				cb.onProgress(msgId, totalByte, progressByte);
			}
		});

	}

	@Override
	public void onByteProgress(final int msgId, final boolean isFinish, final int progressByte, final int status,
			final String attachURL) {
		broadcast(new BroadcastAction() {
			@Override
			public void dispatch(final ChatCallback cb)
					throws RemoteException {
				// The rewrite runs inside dispatch, so it is repeated for each registered
				// callback. Example: "files/a.jpg" becomes getFileUrlPrefix() + "files/a.jpg".
				// Values starting with "http", including "https", pass unchanged, and so do null
				// or empty values.
				String url = attachURL;
				if (!StringUtil.isNullOrNil(attachURL) && !attachURL.startsWith("http")) {
					url = UserAgent.getFileUrlPrefix() + attachURL;
				}
				cb.onByteProgress(msgId, isFinish, progressByte, status, url);
			}
		});
	}

	@Override
	public void onLongValue(final int serialNumber, final long longValue) {
		broadcast(new BroadcastAction() {
			@Override
			public void dispatch(final ChatCallback cb)
					throws RemoteException {
				cb.onLongValue(serialNumber, longValue);
			}
		});
	}

	@Override
	public void onAmplitude(final int serialNumber, final double amplitude) {
		broadcast(new BroadcastAction() {
			@Override
			public void dispatch(final ChatCallback cb)
					throws RemoteException {
				cb.onAmplitude(serialNumber, amplitude);
			}
		});
	}

	@Override
	public void onEnd(final int serialNumber) {
		broadcast(new BroadcastAction() {
			@Override
			public void dispatch(final ChatCallback cb)
					throws RemoteException {
				cb.onEnd(serialNumber);
			}
		});
	}

	@Override
	public void onProcessed(final int serialNumber, final int status) {
		broadcast(new BroadcastAction() {
			@Override
			public void dispatch(final ChatCallback cb)
					throws RemoteException {
				cb.onProcessed(serialNumber, status);
			}
		});
	}

	@Override
	public void onSendResult(final int msgId, final int isSend) {
		broadcast(new BroadcastAction() {
			@Override
			public void dispatch(final ChatCallback cb)
					throws RemoteException {
				cb.onSendResult(msgId, isSend);
			}
		});
	}

	@Override
	public void onMessageString(final int serialNumber, final int reason,
			final String strresult) {
		broadcast(new BroadcastAction() {
			@Override
			public void dispatch(final ChatCallback cb)
					throws RemoteException {
				cb.onMessageString(serialNumber, reason, strresult);
			}
		});
	}

	@Override
	public void onFileResult(final int serialNumber, final int reason,
			final String strresult) {
		broadcast(new BroadcastAction() {
			@Override
			public void dispatch(final ChatCallback cb)
					throws RemoteException {
				cb.onFileResult(serialNumber, reason, strresult);
			}
		});
	}

	@Override
	public void onStringEvent(final int serialNumber, final String extra) {
		broadcast(new BroadcastAction() {
			@Override
			public void dispatch(final ChatCallback cb)
					throws RemoteException {
				cb.onStringEvent(serialNumber, extra);
			}
		});
	}

	@Override
	public void onReport(final int serialNumber, final int status) {
		broadcast(new BroadcastAction() {
			@Override
			public void dispatch(final ChatCallback cb)
					throws RemoteException {
				cb.onReport(serialNumber, status);
			}
		});
	}

}
