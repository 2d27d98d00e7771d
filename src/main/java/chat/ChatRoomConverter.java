package chat;

import com.hyphenate.chat.EMChatRoom;

public final class ChatRoomConverter {
    private ChatRoomConverter() {}

    public static Object toMap(EMChatRoom room) {
        throw new UnsupportedOperationException("gap");
    }
}
