// Stand-in for kotlin.Pair (shrunk name H7.e); I7.y_2 turns it into a kotlin.Pair.
package H7;

public final class e {
    public final Object first;
    public final Object second;

    public e(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
