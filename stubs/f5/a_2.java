// Stand-in for kotlin.ResultKt (shrunk name f5.a_2): forwards to kotlin-stdlib.
package f5;

import kotlin.ResultKt;

public final class a_2 {
    public static Object h(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
