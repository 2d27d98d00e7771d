// Stand-in for kotlin.collections.MapsKt.mapOf (shrunk name I7.y_2): forwards to kotlin-stdlib.
package I7;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class y_2 {
    public static Map E(H7.e... pairs) {
        Pair[] converted = new Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            converted[i] = new Pair(pairs[i].first, pairs[i].second);
        }
        return MapsKt.mapOf(converted);
    }
}
