package logging;

import recycler.Entry;

import java.io.File;
import java.util.Comparator;

public final class LogComparator implements Comparator {
    public final int mode;

    public LogComparator(int mode) {
        this.mode = mode;
    }

    /**
     * Modes 0 and 1 need File arguments; any other mode needs Entry. A wrong type throws
     * ClassCastException.
     */
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // Newest first. Taking only the sign of the long difference avoids cutting it down
                // to an int.
                long lastModified = ((File) obj).lastModified() - ((File) obj2).lastModified();
                if (lastModified > 0) {
                    return -1;
                }
                if (lastModified == 0) {
                    return 0;
                }
                return 1;
            case 1:
                // Same newest-first order as mode 0; the arguments are swapped to get descending
                // time.
                return Long.compare(((File) obj2).lastModified(), ((File) obj).lastModified());
            default:
                // Entries with a view first, then headers, then higher rank, then lower order.
                Entry first = (Entry) obj;
                Entry second = (Entry) obj2;
                boolean firstMissing = first.view == null;
                boolean secondMissing = second.view == null;
                if (firstMissing != secondMissing) {
                    return firstMissing ? 1 : -1;
                }
                if (first.header != second.header) {
                    return first.header ? -1 : 1;
                }
                int i = second.rank - first.rank;
                return i != 0 ? i : first.order - second.order;
        }
    }
}
