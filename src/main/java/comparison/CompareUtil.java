package comparison;

public final class CompareUtil {
    private CompareUtil() {}

    // kotlin.comparisons.compareValues: null sorts first.
    public static int compareValues(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }
}
