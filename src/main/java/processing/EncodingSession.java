package processing;

import completer.CompletionCallback;
import completer.FutureTask;
import executors.ExecutorAdapter;
import java.util.concurrent.Executor;
import session.CameraSession;

// Video encoder session. state holds raw codes (ordinal + 1, see app.state.CodecStateMapper): a new
// session is at raw 1 (ordinal 0, not configured).
public final class EncodingSession {
    public final CameraSession encoderFactory;
    public final Object sequentialExecutor;
    public int state = 1;
    public Object surfaceRequest;
    public FutureTask readyFuture;
    public FutureTask releasedFuture;
    public CompletionCallback releasedCompleter;

    public EncodingSession(CameraSession encoderFactory, ExecutorAdapter sequentialExecutor, Executor executor) {
        this.encoderFactory = encoderFactory;
        this.sequentialExecutor = sequentialExecutor;
    }

    @Override
    public String toString() {
        return "VideoEncoderSession@" + Integer.toHexString(hashCode()) + " for " + surfaceRequest;
    }
}
