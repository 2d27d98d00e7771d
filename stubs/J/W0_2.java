// Stand-in for CameraX's TagBundle (shrunk name W0_2); b is the empty bundle.
package J;

public final class W0_2 {
    public static final W0_2 b = new W0_2();

    private W0_2() {
    }
}
