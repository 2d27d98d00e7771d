/*
 * Process-wide singleton that maps numeric levels onto android.util.Log priorities. The static
 * helpers pass fixed levels to the shared instance, and only logException attaches a stack trace.
 */
package app.log;

import android.util.Log;

// The QQ open-SDK log over android.util.Log. Levels are bit flags: 1 verbose, 2 debug, 4 info,
// 8 warn, 16 error.
public final class Logger {
   private static final Logger INSTANCE = new Logger();

   public static Logger getInstance() {
      return INSTANCE;
   }

   public void log(int level, String tag, String msg, Throwable error) {
      // The thresholds are tested from highest down. For example, 24 logs as ERROR, 3 as DEBUG,
      // and 0 or negative values as VERBOSE.
      int priority = level >= 16 ? Log.ERROR : level >= 8 ? Log.WARN : level >= 4 ? Log.INFO
            : level >= 2 ? Log.DEBUG : Log.VERBOSE;
      // Log.println takes no Throwable, so the stack trace is added to the message text after a
      // newline.
      Log.println(priority, tag, error == null ? msg : msg + '\n' + Log.getStackTraceString(error));
   }

   public static void verbose(String tag, String msg) {
      INSTANCE.log(1, tag, msg, null);
   }

   public static void debug(String tag, String msg) {
      INSTANCE.log(2, tag, msg, null);
   }

   public static void info(String tag, String msg) {
      INSTANCE.log(4, tag, msg, null);
   }

   public static void warn(String tag, String msg) {
      INSTANCE.log(8, tag, msg, null);
   }

   public static void error(String tag, String msg) {
      INSTANCE.log(16, tag, msg, null);
   }

   public static void logException(String tag, String msg, Throwable error) {
      INSTANCE.log(16, tag, msg, error);
   }
}
