package net;

import java.nio.charset.StandardCharsets;

public final class UrlEncoding {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    // Kotlin default-argument form: mask bit 0 defaults pos to 0, bit 1 defaults limit to the length.
    // A space becomes '+' when the encode set holds it (form encoding); '+', '%', controls, non-ASCII
    // and the encode set's characters are percent-encoded as UTF-8.
    public static String canonicalize(int pos, int limit, String input, String encodeSet, int defaultsMask) {
        if ((defaultsMask & 1) != 0) pos = 0;
        if ((defaultsMask & 2) != 0) limit = input.length();
        StringBuilder out = new StringBuilder(limit - pos);
        for (int i = pos; i < limit; ) {
            int cp = input.codePointAt(i);
            if (cp == ' ' && encodeSet.indexOf(' ') >= 0) {
                out.append('+');
            } else if (cp == '+' || cp == '%' || cp < 0x20 || cp >= 0x7f || encodeSet.indexOf(cp) >= 0) {
                for (byte b : new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8)) {
                    out.append('%').append(HEX[(b >> 4) & 15]).append(HEX[b & 15]);
                }
            } else {
                out.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return out.toString();
    }
}
