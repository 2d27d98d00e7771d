package player;

import java.util.List;

// The player's timeline as taken by GraphicsHolder.snapshot(): the ids of its periods, in order.
public final class GraphicsSnapshot {
    public final List<Object> periodUids;

    public GraphicsSnapshot(List<Object> periodUids) {
        this.periodUids = periodUids;
    }
}
