// Stand-in for CameraX's OptionsBundle (shrunk name A0_2): a copy of a mutable bundle.
package J;

import java.util.LinkedHashMap;
import java.util.Map;

public final class A0_2 {
    public final Map<g_2, Object> options;

    private A0_2(Map<g_2, Object> options) {
        this.options = options;
    }

    public static A0_2 v(v0 bundle) {
        return new A0_2(new LinkedHashMap<>(bundle.options));
    }
}
