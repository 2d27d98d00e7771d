package collections;

import java.util.Collection;

public final class CollectionExtensions {
    private CollectionExtensions() {}

    public static boolean addAll(Collection dest, Iterable src) {
        if (src instanceof Collection) {
            return dest.addAll((Collection) src);
        }
        boolean changed = false;
        for (Object item : src) {
            changed |= dest.add(item);
        }
        return changed;
    }
}
