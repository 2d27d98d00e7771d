package capture;

import android.util.Size;

// The camera's video encoder profile (cf. VideoProfileProxy): codec profile, bitrate, frame rate and size.
public final class CameraConfig {
    public final int profile;
    public final int bitrate;
    public final int frameRate;
    public final Size resolution;

    public CameraConfig(int profile, int bitrate, int frameRate, Size resolution) {
        this.profile = profile;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.resolution = resolution;
    }
}
