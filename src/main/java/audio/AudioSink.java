package audio;

// Told after an AudioTrack release.
public interface AudioSink {
    void onAudioTrackReleased();
}
