package app.rtsp;

import android.net.Uri;

// One playable RTSP track: a media section of the session and the URI it is set up on.
public final class RtspTrack {
   private final SessionDescription session;
   private final MediaSection section;
   private final Uri uri;

   public RtspTrack(SessionDescription session, MediaSection section, Uri uri) {
      this.session = session;
      this.section = section;
      this.uri = uri;
   }
}
