package vendor.push;

// Kind 9: one byte to two lower-case hex digits (joinToString transform).
public final class ByteFormatter implements U7.l_2 {
    public final int kind;

    public ByteFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object a(Object value) {
        return String.format("%02x", ((Byte) value) & 0xff);
    }
}
