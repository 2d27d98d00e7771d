package vendor.push;

import java.util.Locale;

public final class DispatchFunction2 implements U7.l_2 {
    public final int kind;

    public DispatchFunction2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object a(Object p1) {
        // Kind 4: one byte as two lower-case hex digits (negative bytes as 80..ff).
        if (kind == 4) {
            return String.format(Locale.ROOT, "%02x", ((Number) p1).byteValue());
        }
        // Kind 12: pigeon reply sink; the Result is ignored.
        return kotlin.Unit.INSTANCE;
    }
}
