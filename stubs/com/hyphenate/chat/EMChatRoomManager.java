// Stand-in for the Hyphenate chat SDK's chat-room manager (no server): only the rooms kept in rooms are known.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public final class EMChatRoomManager {
    public final List<EMChatRoom> rooms = new ArrayList<>();

    EMChatRoomManager() {
    }

    public List<EMChatRoom> getAllChatRooms() {
        return new ArrayList<>(rooms);
    }
}
