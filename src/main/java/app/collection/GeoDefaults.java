package app.collection;

public final class GeoDefaults {
    // Array growth: the old capacity while it still fits, else about 1.5 times, at least minCapacity.
    public static int expandedCapacity(int oldCapacity, int minCapacity) {
        if (minCapacity <= oldCapacity) {
            return oldCapacity;
        }
        int capacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (capacity < minCapacity) {
            capacity = minCapacity;
        }
        return capacity < 0 ? Integer.MAX_VALUE : capacity;
    }
}
