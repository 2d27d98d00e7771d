package collections;

import java.util.Collection;
import java.util.List;
import ranges.IntRangeHelper;

public final class ArrayHelper {
    private ArrayHelper() {}

    // 0..size-1
    public static IntRangeHelper indices(Collection collection) {
        return new IntRangeHelper(0, collection.size() - 1);
    }

    public static int lastIndex(List list) {
        return list.size() - 1;
    }
}
