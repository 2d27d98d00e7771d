// Stand-in for the QQ open SDK's path constants (shrunk name b_2).
package I6;

public final class b_2 {
    public static final String b = "tmp";

    private b_2() {
    }
}
