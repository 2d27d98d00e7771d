package app.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Properties;

import app.nativelocation.NativeLocationHub;

public final class ChannelFileReader {
    private ChannelFileReader() {}

    // Reads the OEM channel id ("channelNo") from the APK's ZIP comment, which holds the external
    // info block that NativeLocationHub type 5 parses. No comment gives null.
    public static String readChannel(File apk) throws IOException {
        byte[] tail;
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            // The end-of-central-directory record (22 bytes, then a comment of at most 65535 bytes) ends the file.
            tail = new byte[(int) Math.min(file.length(), 22 + 65535)];
            file.seek(file.length() - tail.length);
            file.readFully(tail);
        }
        ByteBuffer buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        for (int at = tail.length - 22; at >= 0; at--) {
            if (buffer.getInt(at) == 0x06054b50) {
                int length = buffer.getShort(at + 20) & 0xffff;
                if (length == 0) {
                    return null;
                }
                Properties properties = new Properties();
                new NativeLocationHub(5, properties, null).parseResponse(Arrays.copyOfRange(tail, at + 22, at + 22 + length));
                return properties.getProperty("channelNo");
            }
        }
        return null;
    }
}
