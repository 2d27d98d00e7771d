// Stand-in for WorkManager's WorkManagerImpl (shrunk name q_2): configuration, database, schedulers and processor.
package J2;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public final class q_2 {
    public final I2.a_2 d;
    public final WorkDatabase e;
    public final List<i_2> g;
    public final g_2 h;

    public q_2(I2.a_2 configuration, WorkDatabase database, List<i_2> schedulers, g_2 processor) {
        d = configuration;
        e = database;
        g = schedulers;
        h = processor;
    }
}
