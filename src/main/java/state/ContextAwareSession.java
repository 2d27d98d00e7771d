package state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import frames.FrameConfig;
import media.TrackInfo;
import player.GraphicsHolder;
import player.GraphicsSnapshot;
import tracks.CameraUtils;

// A stream's track state: the track list (items, a tracks.CameraUtils), first, selected and current
// track, and the timeline each known track was last seen in (cf. ExoPlayer's MediaPeriodQueueTracker).
public final class ContextAwareSession {
    public Object items;
    public TrackInfo first;
    public TrackInfo selected;
    public TrackInfo current;
    public FrameConfig frameConfig;
    public final Map<TrackInfo, GraphicsSnapshot> timelines = new HashMap<>();

    // The queued track of the player's current period; with an empty queue, first if it is of that
    // period; otherwise null.
    public static TrackInfo resolve(GraphicsHolder graphics, CameraUtils items, TrackInfo first, FrameConfig frameConfig) {
        List<Object> periods = graphics.snapshot().periodUids;
        Object uid = periods.isEmpty() ? null : periods.get(graphics.currentPeriodIndex);
        for (Object item : items) {
            if (uid != null && uid.equals(((TrackInfo) item).periodUid)) {
                return (TrackInfo) item;
            }
        }
        return items.isEmpty() && first != null && uid != null && uid.equals(first.periodUid) ? first : null;
    }

    // Keeps the snapshot as the timeline of every known track whose period it still holds.
    public void update(GraphicsSnapshot snapshot) {
        timelines.clear();
        List<Object> known = new ArrayList<>((CameraUtils) items);
        Collections.addAll(known, first, selected, current);
        for (Object track : known) {
            if (track != null && snapshot.periodUids.contains(((TrackInfo) track).periodUid)) {
                timelines.put((TrackInfo) track, snapshot);
            }
        }
    }
}
