// Stand-in for CameraX's device quirk that adds extra supported output sizes.
package androidx.camera.camera2.internal.compat.quirk;

public final class ExtraSupportedOutputSizeQuirk {
}
