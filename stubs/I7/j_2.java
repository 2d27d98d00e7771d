// Stand-in for kotlin.collections.CollectionsKt (shrunk name I7.j_2): forwards to kotlin-stdlib.
package I7;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class j_2 {
    public static Object W(List list) {
        return CollectionsKt.first(list);
    }

    public static Object X(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    // defaultsMask is joinToString's: bit 0 separator, 1 prefix, 2 postfix, 5 transform; a null also means the default.
    public static String b0(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, kotlin.jvm.functions.Function1 transform, int defaultsMask) {
        return CollectionsKt.joinToString(items, or(separator, defaultsMask & 1, ", "), or(prefix, defaultsMask & 2, ""),
                or(postfix, defaultsMask & 4, ""), -1, "...", function((defaultsMask & 32) != 0 ? null : transform));
    }

    public static List U(Iterable items) {
        return CollectionsKt.toList(items);
    }

    static CharSequence or(CharSequence value, int defaulted, CharSequence fallback) {
        return value == null || defaulted != 0 ? fallback : value;
    }

    static Function1 function(kotlin.jvm.functions.Function1 transform) {
        return transform == null ? null : x -> (CharSequence) transform.invoke(x);
    }
}
