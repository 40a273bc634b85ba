// Stand-in for Walle 1.1.x (channel reader), which no registry serves: only what this project calls.
// Reads the channel that the Walle packer writes into the APK Signing Block (pair id 0x71777777,
// a JSON object with a "channel" key). An APK without one, e.g. an unsigned build, gives null.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIZE = 22;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            byte[] value = readChannelBlock(apk);
            if (value == null) {
                return null;
            }
            JSONObject json = new JSONObject(new String(value, StandardCharsets.UTF_8));
            return json.has("channel") ? json.getString("channel") : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static byte[] readChannelBlock(RandomAccessFile apk) throws IOException {
        long centralDirOffset = findCentralDirOffset(apk);
        if (centralDirOffset < 32) {
            return null;
        }
        // The signing block ends right before the central directory: its size, then the magic.
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        long blockSize = footer.getLong(0);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI
                || blockSize < 24 || blockSize + 8 > centralDirOffset) {
            return null;
        }
        ByteBuffer block = read(apk, centralDirOffset - blockSize - 8, (int) (blockSize + 8));
        if (block.getLong(0) != blockSize) {
            return null;
        }
        // id-value pairs: an 8-byte length, then a 4-byte id and length - 4 bytes of value.
        int position = 8;
        int end = (int) (blockSize + 8 - 24);
        while (position + 12 <= end) {
            long length = block.getLong(position);
            if (length < 4 || position + 8 + length > end) {
                return null;
            }
            if (block.getInt(position + 8) == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[(int) length - 4];
                block.position(position + 12);
                block.get(value);
                return value;
            }
            position += 8 + (int) length;
        }
        return null;
    }

    /** Finds the End of Central Directory record, which may be followed by a comment. */
    private static long findCentralDirOffset(RandomAccessFile apk) throws IOException {
        long fileSize = apk.length();
        if (fileSize < EOCD_SIZE) {
            return -1;
        }
        int tailSize = (int) Math.min(fileSize, EOCD_SIZE + 0xffff);
        ByteBuffer tail = read(apk, fileSize - tailSize, tailSize);
        for (int i = tailSize - EOCD_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50 && (tail.getShort(i + 20) & 0xffff) == tailSize - EOCD_SIZE - i) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
