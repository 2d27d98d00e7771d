package messaging;

// Reply of one method call (MethodChannel.Result role).
public interface MapResultSink {
    void success(Object result);
}
