// Stand-in for CameraX's ImageOutputConfig option keys (shrunk name n0_2).
package J;

public interface n0_2 {
    g_2 i = new g_2("camerax.core.imageOutput.targetAspectRatio");
    g_2 q = new g_2("camerax.core.imageOutput.resolutionSelector");
}
