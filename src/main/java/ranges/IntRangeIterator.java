package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntRangeIterator implements Iterator<Integer> {
    private final int last;
    private int next;
    public boolean hasNextValue;

    public IntRangeIterator(int first, int last) {
        this.last = last;
        this.next = first;
        this.hasNextValue = first <= last;
    }

    @Override
    public boolean hasNext() {
        return hasNextValue;
    }

    @Override
    public Integer next() {
        if (!hasNextValue) throw new NoSuchElementException();
        int value = next;
        if (value == last) hasNextValue = false;
        else next = value + 1;
        return value;
    }
}
