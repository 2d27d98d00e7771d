// Stand-in for CameraX's UseCaseConfig option keys (shrunk name c1_2).
package J;

public interface c1_2 {
    g_2 w = new g_2("camerax.core.useCase.surfaceOccupancyPriority");
    g_2 G = new g_2("camerax.core.useCase.captureType");
}
