package state;

import frames.FrameConfig;
import media.TrackInfo;
import player.GraphicsHolder;
import player.GraphicsSnapshot;
import tracks.CameraUtils;

// A stream's track state: the track list (items, a tracks.CameraUtils), first, selected and current track.
public final class ContextAwareSession {
    public Object items;
    public TrackInfo first;
    public TrackInfo selected;
    public TrackInfo current;
    public FrameConfig frameConfig;

    public static TrackInfo resolve(GraphicsHolder graphics, CameraUtils items, TrackInfo first, FrameConfig frameConfig) {
        throw new UnsupportedOperationException("gap");
    }

    public void update(GraphicsSnapshot snapshot) {
        throw new UnsupportedOperationException("gap");
    }
}
