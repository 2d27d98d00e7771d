/*
 * Wraps the SurfaceSpec used as the video spec, set once.
 */
package recorder;

public final class MediaSpec {
    public final SurfaceSpec videoSpec;

    public MediaSpec(SurfaceSpec videoSpec) {
        this.videoSpec = videoSpec;
    }
}
