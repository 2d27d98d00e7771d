// Stand-in for WorkManager's WorkRequest (shrunk name B_2): its work spec and tags.
package I2;

import java.util.Set;

public class B_2 {
    public final R2.o_2 b;
    public final Set<String> c;

    public B_2(R2.o_2 spec, Set<String> tags) {
        b = spec;
        c = tags;
    }
}
