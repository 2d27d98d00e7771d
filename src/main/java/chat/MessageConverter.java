package chat;

import com.hyphenate.chat.EMMessage;

public final class MessageConverter {
    private MessageConverter() {}

    public static Object toMap(EMMessage message) {
        throw new UnsupportedOperationException("gap");
    }
}
