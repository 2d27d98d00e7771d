package app.collection;

import java.util.Arrays;

public final class CameraUtils {
    // Immutable list of the first count items.
    public static CameraSurfaceConfig asList(int count, Object[] items) {
        return new CameraSurfaceConfig(Arrays.copyOf(items, count));
    }
}
