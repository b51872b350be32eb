/*
 * A Runnable that, when run, passes the message's id (read at run time) with the progress and
 * total fixed at construction to an OnProgressNotifyListener. The manager reference is stored but
 * not used by run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECMessage;

final class ProgressNotifier implements Runnable {
    private final ECChatManager.OnProgressNotifyListener listener;
    final ECMessageManager manager;
    private final ECMessage message;
    private final int progress;
    private final int total;

    ProgressNotifier(ECMessageManager manager, ECChatManager.OnProgressNotifyListener listener,
                     ECMessage message, int progress, int total) {
        this.manager = manager;
        this.listener = listener;
        this.message = message;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public final void run() {
        this.listener.onProgress(this.message.getMsgId(), this.progress, this.total);
    }
}
