// Stand-in for CameraX's AspectRatioStrategy (shrunk name a_2); c is 4:3 with automatic fallback.
package W;

public final class a_2 {
    public static final a_2 c = new a_2();

    private a_2() {
    }
}
