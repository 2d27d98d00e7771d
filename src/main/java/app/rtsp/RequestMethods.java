/*
 * Maps numeric RTSP method codes to their request names through a fixed table.
 */
package app.rtsp;

public final class RequestMethods {
   private static final String[] NAMES = {"ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY",
         "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"};

   private RequestMethods() {
   }

   // Method codes 1..12 in the order of NAMES.
   public static String nameOf(int method) {
      // Code 1 gives "ANNOUNCE" and 12 gives "TEARDOWN"; 0 or 13 throws.
      if (method < 1 || method > NAMES.length) {
         throw new IllegalStateException("Unknown RTSP method: " + method);
      }
      return NAMES[method - 1];
   }
}
