/*
 * Builds a mutable map with just two entries, roomId and name, from the room's getters; no other
 * room data is included.
 */
package chat;

import com.hyphenate.chat.EMChatRoom;
import java.util.HashMap;

public final class ChatRoomConverter {
    private ChatRoomConverter() {}

    public static Object toMap(EMChatRoom room) {
        HashMap map = new HashMap();
        map.put("roomId", room.getId());
        map.put("name", room.getName());
        return map;
    }
}
