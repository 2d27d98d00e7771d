// Stand-in for the Hyphenate chat SDK's chat manager (no server): keeps imported messages in memory by id.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class EMChatManager {
    private final ConcurrentHashMap<String, EMMessage> messages = new ConcurrentHashMap<>();

    EMChatManager() {
    }

    public void importMessages(List<EMMessage> list) {
        for (EMMessage message : list) {
            messages.put(message.getMsgId(), message);
        }
    }

    public EMMessage getMessage(String msgId) {
        return msgId == null ? null : messages.get(msgId);
    }

    // SDK-internal async body (conversation query with a filter); nobody is logged in here.
    public static void i(EMChatManager manager, String id, EMConversationFilter filter, EMValueCallBack callback) {
        callback.onError(201, "User is not logged in");
    }
}
