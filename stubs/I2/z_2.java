// Stand-in for WorkManager's PeriodicWorkRequest (shrunk name z_2).
package I2;

import java.util.Set;

public final class z_2 extends B_2 {
    public z_2(R2.o_2 spec, Set<String> tags) {
        super(spec, tags);
    }
}
