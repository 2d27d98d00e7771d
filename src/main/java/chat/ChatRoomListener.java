package chat;

// Chat-room change listener that posts events to Dart.
public final class ChatRoomListener {
}
