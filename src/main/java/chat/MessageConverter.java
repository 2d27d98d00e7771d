/*
 * Maps a message to a mutable map holding only its msgId; ChannelSession.toMessageMap adds a
 * status entry to it.
 */
package chat;

import com.hyphenate.chat.EMMessage;
import java.util.HashMap;

public final class MessageConverter {
    private MessageConverter() {}

    public static Object toMap(EMMessage message) {
        HashMap map = new HashMap();
        map.put("msgId", message.getMsgId());
        return map;
    }
}
