// Stand-in for R8-outlined helpers (shrunk name w.x_2): string builders and an unboxed-enum ordinal.
package w;

public final class x_2 {
    public static String f(StringBuilder sb, int v, String tail) {
        return sb.append(v).append(tail).toString();
    }

    public static String e(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    // Unboxed enum values are ordinal + 1.
    public static int l(int raw) {
        return raw - 1;
    }
}
