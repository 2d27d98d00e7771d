// Stand-in for WorkManager's updateWorkImpl (shrunk name d_2; not t8.l_2): replaces a work spec and reschedules it.
package t8;

import androidx.work.impl.WorkDatabase;

import java.util.List;
import java.util.Set;

public final class d_2 {
    private d_2() {
    }

    public static void b0(J2.g_2 processor, WorkDatabase database, I2.a_2 configuration, List<J2.i_2> schedulers,
            R2.o_2 spec, Set<String> tags) {
        throw new UnsupportedOperationException("gap");
    }
}
