package quirks;

import java.util.Collections;

// Camera2 device quirks; none are known for this device.
public final class QuirkLookup {
    public static final QuirkRegistry instance = new QuirkRegistry(Collections.emptyList());
}
