// Stand-in for WorkManager's Schedulers (shrunk name k_2); b schedules eligible work on the schedulers.
package J2;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public final class k_2 {
    private k_2() {
    }

    // Every enqueued spec goes to every scheduler.
    public static void b(I2.a_2 configuration, WorkDatabase database, List<i_2> schedulers) {
        R2.o_2[] specs = database.t().enqueued().toArray(new R2.o_2[0]);
        if (specs.length > 0) {
            for (i_2 scheduler : schedulers) {
                scheduler.schedule(specs);
            }
        }
    }
}
