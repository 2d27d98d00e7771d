package recycler;

// One prefetch task: ordered by LogComparator (view present, header, rank, order).
public final class Entry {
    public Object view;
    public boolean header;
    public int rank;
    public int order;
}
