package camera;

public final class CameraUtils {
    private CameraUtils() {}

    // An immutable one-item list of the config.
    public static Object from(CameraSurfaceConfig config) {
        return java.util.Collections.singletonList(config);
    }
}
