package camera;

public final class CameraUtils {
    private CameraUtils() {}

    public static Object from(CameraSurfaceConfig config) {
        throw new UnsupportedOperationException("gap");
    }
}
