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

   // Where the next PLAY request starts (ms); the RTSP connection sends it.
   public long playStartMs = -9223372036854775807L;

   public void seekTo(long ms) {
      playStartMs = ms;
   }
}
