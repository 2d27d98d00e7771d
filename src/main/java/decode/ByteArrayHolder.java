package decode;

// State of a buffered input stream (Glide RecyclableBufferedInputStream: buf, marklimit); callers
// lock on the holder itself.
public final class ByteArrayHolder {
    public byte[] buffer;
    public int markLimit;
}
