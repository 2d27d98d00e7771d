// Stand-in for WorkManager's updateWorkImpl (shrunk name d_2; not t8.l_2): replaces a work spec and reschedules it.
package t8;

import androidx.work.impl.WorkDatabase;

import java.util.List;
import java.util.Set;

public final class d_2 {
    private d_2() {
    }

    // The stored spec of the same id is replaced, keeping its state; no tag table is kept here.
    public static void b0(J2.g_2 processor, WorkDatabase database, I2.a_2 configuration, List<J2.i_2> schedulers,
            R2.o_2 spec, Set<String> tags) {
        R2.o_2 old = database.t().i(spec.id);
        if (old == null) {
            throw new IllegalArgumentException("Worker with " + spec.id + " doesn't exist");
        }
        for (J2.i_2 scheduler : schedulers) {
            scheduler.d(spec.id);
        }
        database.t().insert(null, new R2.o_2(spec.id, old.state, spec.intervalMillis));
        J2.k_2.b(configuration, database, schedulers);
    }
}
