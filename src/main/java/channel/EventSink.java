package channel;

// Event-stream sink to Dart.
public interface EventSink {
    void success(Object event);

    void error(String code, String message, Object details);
}
