package app.rtsp;

// The RTSP timeline: a live placeholder of unknown length until the SDP is read.
public final class PlaybackState {
   public long durationUs = -9223372036854775807L;
   public boolean seekable;
   public boolean live = true;
   public boolean placeholder = true;

   // Publishes the updated timeline to the listener.
   public Runnable listener;

   public void refresh() {
      if (listener != null) {
         listener.run();
      }
   }
}
