/*
 * An empty class; CameraUtils.from wraps an instance in a one-item list.
 */
package camera;

public final class CameraSurfaceConfig {
}
