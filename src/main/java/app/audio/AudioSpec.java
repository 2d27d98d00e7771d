/*
 * Mutable holder of an audio channel count with separate encode and capture sample rates.
 */
package app.audio;

public final class AudioSpec {
    public int channelCount;
    public int encodeSampleRate;
    public int captureSampleRate;
}
