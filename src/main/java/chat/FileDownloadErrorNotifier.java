package chat;

// File-message download callback: a failure is reported as onMessageError.
public final class FileDownloadErrorNotifier {
    public ChannelSession session;
}
