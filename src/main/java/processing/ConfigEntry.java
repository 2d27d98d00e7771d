package processing;

import java.util.HashMap;
import java.util.Map;

// Options of a config being built.
public final class ConfigEntry {
    public final Map<Object, Object> options = new HashMap<>();
}
