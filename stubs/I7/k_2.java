// Stand-in for kotlin.collections.CollectionsKt.listOf (shrunk name I7.k_2): forwards to kotlin-stdlib.
package I7;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class k_2 {
    @SafeVarargs
    public static <T> List<T> K(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
