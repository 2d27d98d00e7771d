// Stand-in for CameraX's Config.Option (shrunk name g_2): an option key named by its id.
package J;

public final class g_2 {
    private final String id;

    public g_2(String id) {
        this.id = id;
    }
}
