package app.ps;

import app.mediautil.ShutdownAwareExecutor;

public final class TimestampReader {
   private TimestampReader() {
   }

   // The 33-bit SCR base of the pack header at buffer.position, without moving it. Marker bits
   // that are off, or fewer than 6 bytes, give -9223372036854775807.
   public static long readScrValue(ShutdownAwareExecutor buffer) {
      if (buffer.bytesLeft() < 6) {
         return -9223372036854775807L;
      }
      byte[] d = buffer.data;
      int p = buffer.position;
      long b0 = d[p] & 0xFF, b1 = d[p + 1] & 0xFF, b2 = d[p + 2] & 0xFF, b3 = d[p + 3] & 0xFF,
            b4 = d[p + 4] & 0xFF, b5 = d[p + 5] & 0xFF;
      if ((b0 & 0xC4) != 0x44 || (b2 & 0x04) == 0 || (b4 & 0x04) == 0 || (b5 & 0x01) == 0) {
         return -9223372036854775807L;
      }
      return (b0 & 0x38) << 27 | (b0 & 0x03) << 28 | b1 << 20 | (b2 & 0xF8) << 12 | (b2 & 0x03) << 13
            | b3 << 5 | (b4 & 0xF8) >> 3;
   }
}
