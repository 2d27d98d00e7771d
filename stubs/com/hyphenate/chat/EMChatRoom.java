// Stand-in for the Hyphenate chat SDK's chat room: id and name.
package com.hyphenate.chat;

public final class EMChatRoom {
    private final String id;
    private final String name;

    public EMChatRoom(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
