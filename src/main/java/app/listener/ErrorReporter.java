package app.listener;

import android.util.Log;

// RTSP session-info listener: a failed DESCRIBE is logged and the session stays unprepared.
public final class ErrorReporter {
   public Object session;

   public void onError(String message, Throwable cause) {
      Log.e("RtspMediaPeriod", message, cause);
   }
}
