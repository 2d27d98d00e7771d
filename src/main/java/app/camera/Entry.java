package app.camera;

// Builder that starts with a fresh mutable options bundle.
public final class Entry {
    public final J.v0 options = new J.v0();

    public Entry(int kind) {
    }
}
