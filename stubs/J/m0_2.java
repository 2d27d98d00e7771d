// Stand-in for CameraX's ImageInputConfig option keys (shrunk name m0_2).
package J;

public interface m0_2 {
    g_2 h = new g_2("camerax.core.imageInput.inputDynamicRange");
}
