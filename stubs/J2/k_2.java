// Stand-in for WorkManager's Schedulers (shrunk name k_2); b schedules eligible work on the schedulers.
package J2;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public final class k_2 {
    private k_2() {
    }

    public static void b(I2.a_2 configuration, WorkDatabase database, List<i_2> schedulers) {
        throw new UnsupportedOperationException("gap");
    }
}
