// Stand-in for R8-outlined helpers (shrunk name U0.h_2): a data-class hash step, concats, a local-file check.
package U0;

import java.io.File;

public final class h_2 {
    public static int d(int acc, int mult, long v) {
        return (acc + Long.hashCode(v)) * mult;
    }

    public static String h(String a, String b, String c) {
        return a + b + c;
    }

    public static boolean w(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static StringBuilder j(String s) {
        return new StringBuilder(s);
    }
}
