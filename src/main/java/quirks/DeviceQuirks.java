package quirks;

import java.util.Collections;

// Video device quirks; none are known for this device.
public final class DeviceQuirks {
    public static final QuirkRegistry QUIRKS = new QuirkRegistry(Collections.emptyList());
}
