package chat;

import java.util.HashMap;

// Kind 4 sends the contact event map {type:onContactInvited, userId, reason} to Dart.
public final class ContactInviteNotifier implements Runnable {
    public final ContactEmitter listener;
    public final HashMap event;

    public ContactInviteNotifier(ContactEmitter listener, HashMap event, int kind) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        listener.session.channel.invokeMethod("onContactChanged", event, null);
    }
}
