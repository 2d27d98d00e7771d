package app.mediautil;

import android.os.Handler;
import android.os.Looper;

public final class MathUtils {
   public static final byte[] EMPTY_BYTES = new byte[0];
   private static final long TIME_UNSET = -9223372036854775807L;

   private MathUtils() {
   }

   public static long msToUs(long ms) {
      return ms == TIME_UNSET || ms == Long.MIN_VALUE ? ms : ms * 1000L;
   }

   public static long usToMs(long us) {
      return us == TIME_UNSET || us == Long.MIN_VALUE ? us : us / 1000L;
   }

   // A handler on the calling thread's looper, or on the main looper when the thread has none.
   public static Handler createHandler(Handler.Callback callback) {
      Looper looper = Looper.myLooper();
      return new Handler(looper != null ? looper : Looper.getMainLooper(), callback);
   }
}
