/*
 * Holds immutable values for one video encoder. session.CameraSession.createEncoder copies the
 * mime type, resolution, color format, bitrate, frame rate and key-frame interval into a
 * MediaFormat, and the profile too unless it is -1.
 */
package spec;

import android.util.Size;

import capture.ProcessingConfig;

// Video encoder config; audio.VideoConfigBuilder builds it.
public final class VideoSpec {
    public final String mimeType;
    public final int profile;
    public final ProcessingConfig timebase;
    public final Size resolution;
    public final int colorFormat;
    public final DataSpace dataSpace;
    public final int frameRate;
    /**
     * createEncoder does not read captureFrameRate, timebase or dataSpace; only frameRate reaches
     * the format.
     */
    public final int captureFrameRate;
    /**
     * Written as KEY_I_FRAME_INTERVAL, which MediaFormat reads in seconds.
     */
    public final int keyFrameInterval;
    public final int bitrate;

    public VideoSpec(String mimeType, int profile, ProcessingConfig timebase, Size resolution, int colorFormat,
                     DataSpace dataSpace, int frameRate, int captureFrameRate, int keyFrameInterval, int bitrate) {
        this.mimeType = mimeType;
        this.profile = profile;
        this.timebase = timebase;
        this.resolution = resolution;
        this.colorFormat = colorFormat;
        this.dataSpace = dataSpace;
        this.frameRate = frameRate;
        this.captureFrameRate = captureFrameRate;
        this.keyFrameInterval = keyFrameInterval;
        this.bitrate = bitrate;
    }
}
