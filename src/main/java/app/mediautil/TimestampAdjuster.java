package app.mediautil;

// Turns 33-bit 90 kHz timestamps into microseconds: wrap-arounds are undone against the last
// value seen, and the first value seen maps to 0.
public final class TimestampAdjuster {
   private static final long TIME_UNSET = -9223372036854775807L;
   private static final long WRAP = 1L << 33;
   private long offsetUs = TIME_UNSET;
   private long lastPts = TIME_UNSET;

   public long adjust(long scr) {
      if (scr == TIME_UNSET) {
         return TIME_UNSET;
      }
      long pts = scr;
      if (lastPts != TIME_UNSET) {
         long wraps = (lastPts + WRAP / 2) / WRAP;
         long below = scr + WRAP * (wraps - 1);
         long above = scr + WRAP * wraps;
         pts = Math.abs(below - lastPts) < Math.abs(above - lastPts) ? below : above;
      }
      lastPts = pts;
      long us = pts * 1_000_000L / 90_000L;
      if (offsetUs == TIME_UNSET) {
         offsetUs = -us;
      }
      return us + offsetUs;
   }
}
