/*
 * Static helpers for call media. gZip and unGZip turn byte arrays into gzip data and back, and
 * they report failure as an empty array instead of throwing. processBitmap and then toBytes turn a
 * screen capture into raw four-byte pixels. The two factories make a new data callback for an
 * account on each call.
 */
package com.yuntongxun.ecsdk.core;

import android.graphics.Bitmap;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.pcloud.VideoDataCB;
import com.yuntongxun.ecsdk.pcloud.VoiceDataCB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Helpers of the call media path: screen frames travel gzip-compressed from the app side to the
 * service, and media data callbacks are handed out per account.
 */
public class VoipUtils {

    private static final String TAG = ECLogger.getLogger(VoipUtils.class);

    /**
     * Compresses with gzip. Returns an empty array if the data cannot be written.
     */
    public static byte[] gZip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            // Closing finishes the deflater and writes the gzip trailer into out; reading out
            // before this would give truncated data.
            gzip.close();
        } catch (IOException e) {
            ECLogger.printErrStackTrace(TAG, e, "gZip fail");
            return new byte[0];
        }
        return out.toByteArray();
    }

    /**
     * Unpacks gzip data. Returns an empty array if the data is not gzip or is cut short.
     */
    public static byte[] unGZip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The constructor reads the gzip header at once, so input that is not gzip fails here
            // with an IOException. Input that is cut short fails later, inside the read loop.
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
            byte[] buf = new byte[4096];
            int len;
            // Reads at most 4096 bytes per pass until the stream signals its end with -1.
            while ((len = gzip.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            gzip.close();
        } catch (IOException e) {
            ECLogger.printErrStackTrace(TAG, e, "unGZip fail");
            return new byte[0];
        }
        return out.toByteArray();
    }

    /**
     * Gives a screen capture the ARGB_8888 format toBytes reads.
     */
    public static Bitmap processBitmap(Bitmap bitmap) {
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        // The copy is a new immutable bitmap, and the bitmap passed in is left unchanged.
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * The bitmap's pixels, 4 bytes each, row after row.
     */
    public static byte[] toBytes(int width, int height, Bitmap bitmap) {
        // The buffer is sized for ARGB_8888, 4 bytes a pixel, so width and height must be the
        // bitmap's own. For example, 720 by 1280 gives 3,686,400 bytes, and a buffer smaller than
        // the pixel data makes copyPixelsToBuffer throw.
        ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /**
     * The callback through which the app hands back the processed video of this account.
     */
    public static VideoDataCB getVideoData(String account) {
        // Each call makes a new callback object; nothing is cached per account.
        return new VideoDataCB(account);
    }

    /**
     * The callback through which the app hands back the processed audio of this account.
     */
    public static VoiceDataCB getVoiceData(String account) {
        return new VoiceDataCB(account);
    }
}
