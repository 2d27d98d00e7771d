/*
 * Turns bytes into lowercase hex, two digits per byte, high nibble first: 0xA5 gives "a5", and the
 * 0xf mask makes -1 give "ff" despite sign extension.
 */
package app.util;

public final class MathUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MathUtils() {}

    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
