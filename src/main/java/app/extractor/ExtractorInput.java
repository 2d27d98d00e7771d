package app.extractor;

// Peekable media input over bytes: position is the read position, length the total length.
public class ExtractorInput {
    public long position;
    public long length;
    private final byte[] data;

    public ExtractorInput(byte[] data) {
        this.data = data;
        this.length = data.length;
    }

    // Copies length bytes from the read position into target without moving position. Running
    // past the end throws, whether or not allowEndOfInput is set.
    public void peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        System.arraycopy(data, (int) position, target, offset, length);
    }
}
