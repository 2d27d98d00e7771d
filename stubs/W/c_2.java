// Stand-in for CameraX's ResolutionStrategy (shrunk name c_2); c picks the highest available resolution.
package W;

public final class c_2 {
    public static final c_2 c = new c_2();

    private c_2() {
    }
}
