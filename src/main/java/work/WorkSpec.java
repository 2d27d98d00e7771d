package work;

// The WorkSpec-like value WorkSpecRecord.spec holds; keys.WorkIds.toKey makes its WorkKey.
public final class WorkSpec {
    public final String id;
    public final int generation;

    public WorkSpec(String id, int generation) {
        this.id = id;
        this.generation = generation;
    }
}
