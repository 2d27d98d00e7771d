// Stand-in for kotlin.collections.CollectionsKt.collectionSizeOrDefault (shrunk name I7.l_2): forwards to kotlin-stdlib.
package I7;

import kotlin.collections.CollectionsKt;

public final class l_2 {
    public static int O(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}
