/*
 * Orders objects for sorting in one of three ways picked by mode. Modes 0 and 1 compare File
 * objects so the most recently modified comes first, and any other mode compares Entry objects.
 * Callers must pass objects that match the mode, or the casts throw ClassCastException.
 */
package logging;

import recycler.Entry;

import java.io.File;
import java.util.Comparator;

public final class LogComparator implements Comparator {
    public final int mode;

    public LogComparator(int mode) {
        this.mode = mode;
    }

    public final int compare(Object left, Object right) {
        switch (this.mode) {
            case 0:
                // Example: left modified at 2000 and right at 1000 gives a difference of 1000, so
                // -1 puts left first.
                long difference = ((File) left).lastModified() - ((File) right).lastModified();
                if (difference > 0) {
                    return -1;
                }
                if (difference == 0) {
                    return 0;
                }
                return 1;
            case 1:
                return Long.compare(((File) right).lastModified(), ((File) left).lastModified());
            default:
                // Entries with a view first, then headers, then higher rank, then lower order.
                Entry first = (Entry) left;
                Entry second = (Entry) right;
                boolean firstMissing = first.view == null;
                boolean secondMissing = second.view == null;
                if (firstMissing != secondMissing) {
                    return firstMissing ? 1 : -1;
                }
                if (first.header != second.header) {
                    return first.header ? -1 : 1;
                }
                // Ranks 5 and 3 give -2, so the rank-5 entry sorts first; with equal ranks, orders
                // 2 and 7 give -5, so order 2 comes first.
                int rankDifference = second.rank - first.rank;
                return rankDifference != 0 ? rankDifference : first.order - second.order;
        }
    }
}
