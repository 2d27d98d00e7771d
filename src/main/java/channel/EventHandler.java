package channel;

// Reply callback of a message channel.
public interface EventHandler {
    void reply(Object reply);
}
