package vendor.push;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DispatchFunction2 implements Function1 {
    public final int kind;

    public DispatchFunction2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object argument) {
        // Kind 4: one byte as two lower-case hex digits (negative bytes as 80..ff).
        if (kind == 4) {
            return String.format(Locale.ROOT, "%02x", ((Number) argument).byteValue());
        }
        // Kind 12: pigeon reply sink; the Result is ignored.
        return Unit.INSTANCE;
    }
}
