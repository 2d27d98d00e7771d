// Stand-in for WorkManager's WorkSpecDao (shrunk name p_2): work specs in memory by id, with the
// unique name each was enqueued under.
package R2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class p_2 {
    private final LinkedHashMap<String, o_2> specs = new LinkedHashMap<>();
    private final HashMap<String, String> names = new HashMap<>();

    // Inserts or replaces a spec; a non-null name files it under that unique name.
    public synchronized void insert(String name, o_2 spec) {
        specs.put(spec.id, spec);
        if (name != null) {
            names.put(spec.id, name);
        }
    }

    // Id and state of each work spec enqueued under the unique name.
    public synchronized ArrayList<n_2> j(String name) {
        ArrayList<n_2> out = new ArrayList<>();
        for (o_2 spec : specs.values()) {
            if (name.equals(names.get(spec.id))) {
                out.add(new n_2(spec.id, spec.state));
            }
        }
        return out;
    }

    public synchronized o_2 i(String id) {
        return specs.get(id);
    }

    public synchronized void a(String id) {
        specs.remove(id);
        names.remove(id);
    }

    // Specs waiting to run (state 1).
    public synchronized ArrayList<o_2> enqueued() {
        ArrayList<o_2> out = new ArrayList<>();
        for (o_2 spec : specs.values()) {
            if (spec.state == 1) {
                out.add(spec);
            }
        }
        return out;
    }
}
