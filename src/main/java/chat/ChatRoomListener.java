package chat;

// Chat-room change listener that posts events to Dart on the session's channel.
public final class ChatRoomListener {
    public ChannelSession session;
}
