package chat;

// Contact listener.
public final class ContactEmitter {
}
