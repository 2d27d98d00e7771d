package app.extractor;

// Peekable media input: position is the read position, length the total length.
public class ExtractorInput {
    public long position;
    public long length;

    // Copies length bytes from the peek position into target without moving position.
    public void peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        throw new UnsupportedOperationException("gap");
    }
}
