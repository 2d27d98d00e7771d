// Stand-in for kotlin.collections.CollectionsKt.listOf(element) (shrunk name M.i_2): forwards to kotlin-stdlib.
package M;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class i_2 {
    public static List u(String element) {
        return CollectionsKt.listOf(element);
    }
}
