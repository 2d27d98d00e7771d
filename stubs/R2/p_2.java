// Stand-in for WorkManager's WorkSpecDao (shrunk name p_2).
package R2;

import java.util.ArrayList;

public interface p_2 {
    // Id and state of each work spec enqueued under the unique name.
    ArrayList<n_2> j(String name);

    o_2 i(String id);

    void a(String id);
}
