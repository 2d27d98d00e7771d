// Stand-in for R8-merged statics (shrunk name t8.l_2): a readable-microseconds formatter.
package t8;

import java.util.Locale;

public final class l_2 {
    // Microseconds as hh:mm:ss.mmm.
    public static String E(long us) {
        long ms = us / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60, ms % 1000);
    }
}
