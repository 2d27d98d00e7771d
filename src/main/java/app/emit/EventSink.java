package app.emit;

// The tracker's event sink.
public interface EventSink {
}
