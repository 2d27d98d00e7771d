package player;

import java.util.ArrayList;

// The player: its current timeline and the index of the period playing in it.
public final class GraphicsHolder {
    public GraphicsSnapshot timeline = new GraphicsSnapshot(new ArrayList<>());
    public int currentPeriodIndex;

    public GraphicsSnapshot snapshot() {
        return timeline;
    }
}
