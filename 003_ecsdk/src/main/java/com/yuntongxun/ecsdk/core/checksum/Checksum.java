/*
 * Computes a CRC32 over a string's default-charset bytes and exposes the result through the Number
 * accessors.
 */
package com.yuntongxun.ecsdk.core.checksum;

import java.util.zip.CRC32;

/**
 * CRC32 检验码
 *
 */
public final class Checksum extends Number
{
    private int value = 0; // CRC32 循环冗余检测

    private Checksum(long value)
    {
        // 0xFFFFFFFF is the int -1, so the mask keeps all bits. The stored value is the low 32
        // bits of the CRC as a signed int, and the other accessors return that same signed value.
        this.value = (int) value & 0xFFFFFFFF;
    }

    public static int crc32(String data)
    {
        try
        {
            CRC32 crc32 = new CRC32();
            crc32.update(data.getBytes());
            return new Checksum(crc32.getValue()).intValue();
        }
        catch (Exception e)
        {
            // Any exception, such as null data, yields 0.
            return 0;
        }

    }

    public final double doubleValue()
    {
        return 0.0D + (value & 0xFFFFFFFF);
    }

    public final float floatValue()
    {
        return (float) (0.0D + (value & 0xFFFFFFFF));
    }

    public final int intValue()
    {
        return value;
    }

    public final long longValue()
    {
        return 0xFFFFFFFF & value;
    }

    public final String toString()
    {
        return String.valueOf(longValue());
    }
}
