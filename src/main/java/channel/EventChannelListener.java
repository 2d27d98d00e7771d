package channel;

// Stream handler of an event channel.
public interface EventChannelListener {
    void onListen(EventSink sink);

    void onCancel();
}
