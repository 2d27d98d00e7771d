package input;

// One key event's state, shared by the reply callbacks of the handlers it was sent to.
public final class KeyEventState {
    public int pendingCount;
    public boolean handled;
    public Object coordinator;
    public Object event;
}
