/*
 * Immutable holder of the WorkSpec for one running work item.
 */
package work;

// One running work.
public final class WorkSpecRecord {
    public final WorkSpec spec;

    public WorkSpecRecord(WorkSpec spec) {
        this.spec = spec;
    }
}
