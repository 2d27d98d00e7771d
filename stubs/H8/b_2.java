// Stand-in for kotlin.math (shrunk name H8.b_2): forwards to kotlin-stdlib.
package H8;

import kotlin.math.MathKt;

public final class b_2 {
    public static int A(float v) {
        return MathKt.roundToInt(v);
    }
}
