/*
 * Builds a default video encoder spec from a MIME type, a timebase, a surface size and an optional
 * frame-rate range. get fills a VideoConfigBuilder with surface color input, an unspecified data
 * space and a bitrate scaled to the pixel rate.
 */
package config;

import android.media.MediaCodecInfo;
import android.util.Range;
import android.util.Size;

import app.camera.PendingRequest;
import audio.VideoConfigBuilder;
import capture.ProcessingConfig;
import recorder.SurfaceSpec;
import spec.DataSpace;
import spec.VideoSpec;
import supplier.ResultSource;

// Default encoder config when no camera profile is known (cf. VideoEncoderConfigDefaultResolver).
public final class OutputSurfaceConfig implements ResultSource {
    private final String mimeType;
    private final ProcessingConfig processingConfig;
    private final Size resolution;
    private final Range frameRange;

    public OutputSurfaceConfig(String mimeType, ProcessingConfig processingConfig, SurfaceSpec surfaceSpec, Size resolution, PendingRequest pendingRequest, Range frameRange) {
        this.mimeType = mimeType;
        this.processingConfig = processingConfig;
        this.resolution = resolution;
        this.frameRange = frameRange;
    }

    // The surface size at the range's upper frame rate (30 when unset), with the bitrate scaled
    // from 14 Mbit/s at 1920x1080, 30 fps.
    @Override
    public VideoSpec get() {
        // The raw Range gives an Object, so the upper bound is read through Number. A null range
        // or a non-positive upper bound falls back to 30.
        int fps = frameRange != null ? ((Number) frameRange.getUpper()).intValue() : 0;
        if (fps <= 0) {
            fps = 30;
        }
        VideoConfigBuilder builder = new VideoConfigBuilder();
        builder.mimeType = mimeType;
        builder.profile = -1;
        builder.timebase = processingConfig;
        builder.resolution = resolution;
        builder.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
        builder.dataSpace = DataSpace.UNSPECIFIED;
        builder.frameRate = fps;
        builder.captureFrameRate = fps;
        builder.keyFrameInterval = 1;
        // Long arithmetic is needed because 14,000,000 × 1920 × 1080 overflows int. For example,
        // 1280x720 at 30 fps gives 14,000,000 × 921,600 × 30 / 62,208,000 ≈ 6,222,222 bit/s.
        builder.bitrate = (int) (14_000_000L * resolution.getWidth() * resolution.getHeight() * fps / (1920L * 1080 * 30));
        return builder.build();
    }
}
