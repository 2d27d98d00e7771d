package chat;

// Contact listener. Its events go to Dart on the session's channel.
public final class ContactEmitter {
    public ChannelSession session;
}
