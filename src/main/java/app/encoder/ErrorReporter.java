package app.encoder;

import android.util.Range;

public final class ErrorReporter {
    // Scales base by channels/baseChannels and sampleRate/baseSampleRate, then clamps to clamp.
    public static int scaleBitrate(int base, int channels, int baseChannels, int sampleRate, int baseSampleRate, Range<Integer> clamp) {
        int bitrate = (int) (base * ((double) channels / baseChannels) * ((double) sampleRate / baseSampleRate));
        return clamp == null ? bitrate : Math.max(clamp.getLower(), Math.min(clamp.getUpper(), bitrate));
    }
}
