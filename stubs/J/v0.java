// Stand-in for CameraX's MutableOptionsBundle (shrunk name v0): option values by key.
package J;

import java.util.LinkedHashMap;

public final class v0 {
    final LinkedHashMap<g_2, Object> options = new LinkedHashMap<>();

    public void z(g_2 key, Object value) {
        options.put(key, value);
    }
}
