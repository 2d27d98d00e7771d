package chat;

// Group change listener. Its events go to Dart on the session's channel.
public final class GroupListener {
    public ChannelSession session;
}
