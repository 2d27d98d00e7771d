package messaging;

// Per-view Flutter method channel; setHandler(null) detaches the handler.
public final class EventSink2 {
    public MethodCallHandler handler;

    public void setHandler(MethodCallHandler handler) {
        this.handler = handler;
    }
}
