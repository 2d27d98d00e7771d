package app.rtsp;

// Per-track loading state of an RTSP session.
public final class TrackState {
   public final Track track = new Track();
   public final Loader loader = new Loader();

   public TrackState(RtpSession session, RtspTrack rtspTrack, int index, Object sourceFactory) {
      track.format = new TrackInput();
   }

   public static final class Track {
      public TrackInput format;
   }

   // Loads a track's RTP data and reports to the callback. No RTP transport exists here, so
   // starting only records what is being loaded.
   public static final class Loader {
      public TrackInput input;
      public Object callback;

      public void startLoading(TrackInput input, Object callback, int retryCount) {
         this.input = input;
         this.callback = callback;
      }
   }
}
