package app.listener;

import android.util.Log;

import java.io.IOException;

// RTSP session-info listener: a failed DESCRIBE fails the preparation of the session.
public final class ErrorReporter {
   public Object session;
   private IOException preparationError;

   public void onError(String message, Throwable cause) {
      preparationError = new IOException(message, cause);
      Log.e("RtspMediaPeriod", message, cause);
   }
}
