// Stand-in for kotlin.Unit (shrunk name H7.k_2).
package H7;

public final class k_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}
