/*
 * Keeps the RecorderConfig it was created with, and nothing else.
 */
package recorder;

public final class PendingRecording {
    public final RecorderConfig recorder;

    public PendingRecording(RecorderConfig recorder) {
        this.recorder = recorder;
    }
}
