// Stand-in for R8-merged statics (shrunk name t8.l_2): kotlin.ranges coerceIn and a readable-microseconds formatter.
package t8;

import java.util.Locale;
import kotlin.ranges.RangesKt;

public final class l_2 {
    public static double t(double v, double min, double max) {
        return RangesKt.coerceIn(v, min, max);
    }

    public static int v(int v, int min, int max) {
        return RangesKt.coerceIn(v, min, max);
    }

    // Microseconds as hh:mm:ss.mmm.
    public static String E(long us) {
        long ms = us / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60, ms % 1000);
    }
}
