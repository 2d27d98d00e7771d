// Stand-in for the Hyphenate chat SDK's chat message: an id.
package com.hyphenate.chat;

public final class EMMessage {
    private final String msgId;

    public EMMessage(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
