package app.util;

import java.io.File;
import java.io.IOException;

public final class ChannelFileReader {
    private ChannelFileReader() {}

    // Reads the OEM channel id from the APK's comment block.
    public static String readChannel(File apk) throws IOException {
        throw new UnsupportedOperationException("gap");
    }
}
