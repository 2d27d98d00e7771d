// Stand-in for kotlin.collections.EmptyList (shrunk name I7.s_2).
package I7;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class s_2 {
    public static final List a = CollectionsKt.emptyList();
}
