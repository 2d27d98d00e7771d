/*
 * Runnable that passes the stored event map unchanged to the listener's session channel as
 * "onChatRoomChanged", with no reply callback.
 */
package chat;

import java.util.HashMap;

// Sends a chat-room event map to Dart: 5 onRoomMuteListAdded, 11 onRoomAttributesDidUpdated, 8 onRoomAttributesDidRemoved.
public final class RoomMuteNotifier implements Runnable {
    public final ChatRoomListener listener;
    public final HashMap event;

    public RoomMuteNotifier(ChatRoomListener listener, HashMap event, int kind) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        // The session and its channel must be set before run, or this throws.
        listener.session.channel.invokeMethod("onChatRoomChanged", event, null);
    }
}
