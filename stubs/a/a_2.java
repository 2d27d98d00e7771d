// Stand-in for kotlin.io.CloseableKt (shrunk name a.a_2): forwards to kotlin-stdlib.
package a;

import java.io.Closeable;
import kotlin.io.CloseableKt;

public final class a_2 {
    public static void e(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
