// Stand-in for CameraX's device quirk for codecs that need an explicit default data space.
package androidx.camera.video.internal.compat.quirk;

public final class MediaCodecDefaultDataSpaceQuirk {
}
