package app.rtsp;

import android.net.Uri;

// One playable RTSP track: a media section of the session and the URI it is set up on.
public final class RtspTrack {
   public RtspTrack(SessionDescription session, MediaSection section, Uri uri) {
   }
}
