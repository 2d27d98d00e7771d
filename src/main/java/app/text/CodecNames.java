package app.text;

import java.util.Locale;

public final class CodecNames {
    private CodecNames() {}

    // Encoding names from an SDP rtpmap compare upper case.
    public static String normalize(String name) {
        return name.toUpperCase(Locale.ROOT);
    }
}
