// Stand-in for the Hyphenate chat SDK's conversation (no server): server calls fail as not logged in.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.List;

public final class EMConversation {
    public void removeMessagesFromServer(List<String> msgIds, EMCallBack callback) {
        callback.onError(201, "User is not logged in");
    }
}
