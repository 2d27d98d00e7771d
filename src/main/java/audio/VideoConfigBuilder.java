/*
 * Mutable holder of video encoder settings: callers set the public fields, then build passes all
 * ten to the VideoSpec constructor in declaration order. Unset fields go through as null or 0,
 * unchecked.
 */
package audio;

import android.util.Size;
import capture.ProcessingConfig;
import spec.DataSpace;
import spec.VideoSpec;

public final class VideoConfigBuilder {
    public String mimeType;
    public int profile;
    public ProcessingConfig timebase;
    public Size resolution;
    public int colorFormat;
    public DataSpace dataSpace;
    public int frameRate;
    public int captureFrameRate;
    public int keyFrameInterval;
    public int bitrate;

    public VideoConfigBuilder() {}

    public VideoSpec build() {
        return new VideoSpec(mimeType, profile, timebase, resolution, colorFormat, dataSpace, frameRate, captureFrameRate,
                keyFrameInterval, bitrate);
    }
}
