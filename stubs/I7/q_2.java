// Stand-in for kotlin.io's lines Sequence of a BufferedReader (shrunk name I7.q_2): forwards to kotlin-stdlib.
package I7;

import java.io.BufferedReader;
import java.util.Iterator;
import kotlin.io.TextStreamsKt;
import kotlin.sequences.Sequence;

public final class q_2 implements Sequence {
    private final Sequence lines;

    public q_2(BufferedReader reader, int kind) {
        this.lines = TextStreamsKt.lineSequence(reader);
    }

    @Override
    public Iterator iterator() {
        return lines.iterator();
    }
}
