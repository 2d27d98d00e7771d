/*
 * Static wrappers over android.util.Log at debug, warn and error. The private constructor prevents
 * instances.
 */
package app.logging;

import android.util.Log;

public final class LogUtil {
   private LogUtil() {
   }

   public static void debug(String tag, String msg) {
      Log.d(tag, msg);
   }

   public static void warn(String tag, String msg) {
      Log.w(tag, msg);
   }

   public static void error(String tag, String msg, Throwable error) {
      Log.e(tag, msg, error);
   }
}
