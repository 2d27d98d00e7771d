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

    public Object build() {
        throw new UnsupportedOperationException("gap");
    }
}
