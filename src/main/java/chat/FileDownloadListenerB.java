package chat;

// File-message download callback: a failure is reported as onMessageError.
public final class FileDownloadListenerB {
    public ChannelSession session;
}
