package recorder;

import executors.ExecutorAdapter;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import processing.EncodingSession;
import session.CameraSession;
import spec.VideoSpec;

// Recorder state. mediaSpecSource holds the current MediaSpec (read through unwrap).
public final class RecorderConfig {
    public final CameraSession encoderFactory;
    public final ExecutorAdapter sequentialExecutor;
    public final Executor executor;
    public final AtomicReference<MediaSpec> mediaSpecSource = new AtomicReference<>();
    public Object videoCapabilities;
    public boolean preferLegacyDataSpace;
    public EncodingSession encoderSession;
    public VideoSpec videoConfig;
    // The encoder of the current session once configured.
    public Object videoEncoder;
    // Whether the recording in progress is persistent (it survives a new surface request).
    public boolean persistentRecording;

    public RecorderConfig(CameraSession encoderFactory, ExecutorAdapter sequentialExecutor, Executor executor) {
        this.encoderFactory = encoderFactory;
        this.sequentialExecutor = sequentialExecutor;
        this.executor = executor;
        this.encoderSession = new EncodingSession(encoderFactory, sequentialExecutor, executor);
    }

    public boolean isPersistentRecordingInProgress() {
        return persistentRecording;
    }

    public static Object unwrap(Object source) {
        return source instanceof AtomicReference ? ((AtomicReference<?>) source).get() : source;
    }
}
