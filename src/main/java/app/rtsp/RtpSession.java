package app.rtsp;

import java.util.ArrayList;
import java.util.List;

import app.pool.ObjectPool;

// RTSP media period state: the tracks being loaded and the timeline they publish.
public final class RtpSession {
   public Object sourceFactory;
   public final List<TrackState> trackStates = new ArrayList<>();
   public Object loaderCallback;
   public final ObjectPool timelineHolder = new ObjectPool();

   {
      timelineHolder.value = new PlaybackState();
   }
}
