package app.config;

import app.core.ProcessingConfig;

// Audio encoder config builder.
public final class MotionState {
    public int profile;
    public String mimeType;
    public ProcessingConfig inputTimebase;
    public int channelCount;
    public int captureSampleRate;
    public int encodeSampleRate;
    public int bitrate;

    // The config is a copy, so later changes to this builder leave it alone.
    public Object build() {
        MotionState config = new MotionState();
        config.profile = profile;
        config.mimeType = mimeType;
        config.inputTimebase = inputTimebase;
        config.channelCount = channelCount;
        config.captureSampleRate = captureSampleRate;
        config.encodeSampleRate = encodeSampleRate;
        config.bitrate = bitrate;
        return config;
    }
}
