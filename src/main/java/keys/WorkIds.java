/*
 * Builds a WorkKey from a WorkSpec's id and generation; WorkIds has no instances.
 */
package keys;

import model.WorkKey;
import work.WorkSpec;

public final class WorkIds {
    private WorkIds() {}

    // WorkSpec.generationalId.
    public static WorkKey toKey(WorkSpec spec) {
        return new WorkKey(spec.id, spec.generation);
    }
}
