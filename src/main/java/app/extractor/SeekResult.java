package app.extractor;

// type 0 = found at offset, -1 = target earlier than timestamp, -2 = target later, -3 = nothing found.
public final class SeekResult {
    public static final SeekResult NO_RESULT = new SeekResult(-3, -9223372036854775807L, -1L);

    public final int type;
    public final long timestamp;
    public final long offset;

    public SeekResult(int type, long timestamp, long offset) {
        this.type = type;
        this.timestamp = timestamp;
        this.offset = offset;
    }
}
