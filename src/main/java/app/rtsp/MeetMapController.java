package app.rtsp;

import android.net.Uri;

import app.listener.ErrorReporter;

// Despite the name: the RTSP client and media period controller.
public final class MeetMapController {
   public ErrorReporter listener;
   public Uri uri;
   public boolean prepared;
   public int state;
   public boolean pausePending;
   public long pendingSeekPositionUs = -9223372036854775807L;

   public void seekTo(long ms) {
      throw new UnsupportedOperationException("gap");
   }
}
