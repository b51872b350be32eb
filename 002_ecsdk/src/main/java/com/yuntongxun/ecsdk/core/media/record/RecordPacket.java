/*
 * Carries one unit of a recording stream: its kind, plus an optional byte payload and extra info
 * assigned after construction.
 */
package com.yuntongxun.ecsdk.core.media.record;

import com.yuntongxun.ecsdk.core.base.im.RecourProductInfo;

public final class RecordPacket {

    public RecordPacket(PacketType type) {
        this.type = type;
    }

    public PacketType type;

    /**
     * Stays null unless assigned; enqueue reads its length for ProductData packets.
     */
    public byte[] data;

    public RecourProductInfo extra;

    public enum PacketType {
        ProductStart, ProductInfo, ProductData, ProductEnd
    }
}
