package ranges;

public final class IntRangeHelper implements Iterable<Integer> {
    public final int first;
    public final int last;

    public IntRangeHelper(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public IntRangeIterator iterator() {
        return new IntRangeIterator(first, last);
    }
}
