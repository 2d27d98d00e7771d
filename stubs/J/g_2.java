// Stand-in for CameraX's Config.Option (shrunk name g_2): an option key; keys compare by identity, the id only names them.
package J;

public final class g_2 {
    public g_2(String id) {
    }
}
