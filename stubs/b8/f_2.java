// Stand-in for kotlin.text.StringsKt (shrunk name b8.f_2): forwards to kotlin-stdlib; G0/H0 take (n, s).
package b8;

import kotlin.text.StringsKt;

public final class f_2 {
    public static String G0(int n, String s) {
        return StringsKt.take(s, n);
    }

    public static String H0(int n, String s) {
        return StringsKt.takeLast(s, n);
    }

    public static CharSequence I0(CharSequence s) {
        return StringsKt.trim(s);
    }

    public static boolean w0(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    public static boolean q0(CharSequence s, CharSequence other) {
        return StringsKt.contains(s, other, false);
    }

    public static boolean p0(CharSequence s, char c) {
        return StringsKt.contains(s, c, false);
    }
}
