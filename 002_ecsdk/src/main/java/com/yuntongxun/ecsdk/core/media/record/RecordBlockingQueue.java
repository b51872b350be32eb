/*
 * Collects recording packets in one shared unbounded queue, reached through a lazily created
 * instance, and logs each packet as it is added.
 */
package com.yuntongxun.ecsdk.core.media.record;

import com.yuntongxun.ecsdk.log.ECLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class RecordBlockingQueue {
    private static RecordBlockingQueue instance;

    /**
     * With no capacity given, the queue holds up to Integer.MAX_VALUE packets, so put only waits
     * once that many are held.
     */
    BlockingQueue<RecordPacket> queue = new LinkedBlockingQueue<RecordPacket>();

    public static RecordBlockingQueue getInstance() {
        if (instance == null) {
            instance = new RecordBlockingQueue();
        }
        return instance;
    }
    
    public final void enqueue(RecordPacket packet) {
        try {
            queue.put(packet);
            // Only ProductData packets have their payload length logged; other types log just
            // their type.
            if (packet.type == RecordPacket.PacketType.ProductData) {
                ECLog.d("ECSDK.RecordBlockingQueue", new StringBuilder("put type:").append(
                        packet.type).append(";data length:").append(packet.data.length).toString());
            } else {
                ECLog.d("ECSDK.RecordBlockingQueue", new StringBuilder("put type:").append(
                        packet.type).toString());
            }
        } catch (InterruptedException e) {
            // If interrupted, the packet is not queued and the error is only printed.
            e.printStackTrace();
        }
    }
}
