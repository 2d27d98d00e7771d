package app.capabilities;

import android.util.Range;

// Audio encoder capabilities: the bitrate range it accepts.
public final class AudioCapabilities {
    public Range<Integer> bitrateRange;
}
