// Stand-in for CameraX's ImageCaptureConfig (shrunk name l0_2): still-capture options.
package J;

public final class l0_2 {
    public static final g_2 Q = new g_2("camerax.core.imageCapture.outputFormat");
    public final A0_2 config;

    public l0_2(A0_2 config) {
        this.config = config;
    }
}
