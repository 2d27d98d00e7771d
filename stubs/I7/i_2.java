// Stand-in for kotlin.collections.ArraysKt (shrunk name I7.i_2): forwards to kotlin-stdlib.
package I7;

import java.util.ArrayList;
import kotlin.collections.ArraysKt;

public final class i_2 {
    public static ArrayList Z(Object[] array) {
        return new ArrayList(ArraysKt.filterNotNull(array));
    }

    // defaultsMask is joinToString's: bit 0 separator, 5 transform; a null also means the default.
    public static String e0(byte[] array, CharSequence separator, kotlin.jvm.functions.Function1 transform, int defaultsMask) {
        return ArraysKt.joinToString(array, j_2.or(separator, defaultsMask & 1, ", "), "", "", -1, "...",
                j_2.function((defaultsMask & 32) != 0 ? null : transform));
    }
}
