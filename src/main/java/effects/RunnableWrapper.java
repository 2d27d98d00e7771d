package effects;

import audio.AudioSink;

// Kind 8: tells the sink its AudioTrack was released.
public final class RunnableWrapper implements Runnable {
    public final AudioSink sink;

    public RunnableWrapper(AudioSink sink, int kind) {
        this.sink = sink;
    }

    @Override
    public void run() {
        sink.onAudioTrackReleased();
    }
}
