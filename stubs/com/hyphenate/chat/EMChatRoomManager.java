// Stand-in for the Hyphenate chat SDK's chat-room manager (no server): no rooms are known.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public final class EMChatRoomManager {
    EMChatRoomManager() {
    }

    public List<EMChatRoom> getAllChatRooms() {
        return new ArrayList<>();
    }
}
