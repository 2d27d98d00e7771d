/*
 * Big-endian int reads from raw byte arrays.
 */
package app.bytes;

public final class PsStartCodes {
    // Big-endian 4-byte int at position.
    public static int peekInt(int position, byte[] data) {
        // Masking each byte with 0xff stops sign extension. For example, bytes 00 00 01 BA give
        // 442.
        return (data[position] & 0xff) << 24 | (data[position + 1] & 0xff) << 16
                | (data[position + 2] & 0xff) << 8 | (data[position + 3] & 0xff);
    }
}
