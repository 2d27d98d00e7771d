// Stand-in for kotlin.sequences.SequencesKt (shrunk name a8.h_2): forwards to kotlin-stdlib.
package a8;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class h_2 {
    public static Sequence I(Sequence sequence, int n) {
        return SequencesKt.drop(sequence, n);
    }
}
