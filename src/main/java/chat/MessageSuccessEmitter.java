package chat;

// Message-send callback: reports onMessageSuccess / onMessageError on the session's channel.
public final class MessageSuccessEmitter {
    public ChannelSession session;
}
