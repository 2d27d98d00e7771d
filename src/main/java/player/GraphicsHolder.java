package player;

public final class GraphicsHolder {
    public GraphicsSnapshot snapshot() {
        throw new UnsupportedOperationException("gap");
    }
}
