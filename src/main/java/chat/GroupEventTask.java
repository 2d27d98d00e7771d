package chat;

import java.util.HashMap;

// Kind 17 sends the group event map {type:onGroupSharedFileAdded, groupId, sharedFile} to Dart.
public final class GroupEventTask implements Runnable {
    public final GroupListener listener;
    public final HashMap event;

    public GroupEventTask(GroupListener listener, HashMap event, int kind) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        listener.session.channel.invokeMethod("onGroupChanged", event, null);
    }
}
