package chat;

// Handler of the "get all chat rooms" call.
public final class ChatRoomListProvider {
}
