package app.bridge;

// Video-player event bridge; eventSink (a channel.EventSink) stays null until Dart listens.
public final class DataSourceTask {
    public Object eventSink;
}
