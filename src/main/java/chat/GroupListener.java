package chat;

// Group change listener.
public final class GroupListener {
}
