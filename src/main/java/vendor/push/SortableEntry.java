/*
 * Wraps a single Comparable key so entries can be ordered by it.
 */
package vendor.push;

public final class SortableEntry {
    public final Comparable sortKey;

    public SortableEntry(Comparable sortKey) {
        this.sortKey = sortKey;
    }
}
