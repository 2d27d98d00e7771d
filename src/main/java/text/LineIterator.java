package text;

import java.util.Iterator;
import java.util.NoSuchElementException;

// The lines of a text split on \r\n, \n or \r; a trailing line break yields a last empty line.
public final class LineIterator implements Iterator<String> {
    private final String text;
    private int pos;
    private boolean done;

    public LineIterator(String text) {
        this.text = text;
    }

    @Override
    public boolean hasNext() {
        return !done;
    }

    @Override
    public String next() {
        if (done) throw new NoSuchElementException();
        int end = pos;
        int length = text.length();
        while (end < length && text.charAt(end) != '\n' && text.charAt(end) != '\r') end++;
        String line = text.substring(pos, end);
        if (end == length) {
            done = true;
        } else {
            pos = end + (text.charAt(end) == '\r' && end + 1 < length && text.charAt(end + 1) == '\n' ? 2 : 1);
        }
        return line;
    }
}
