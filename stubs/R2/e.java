// Stand-in for WorkManager's OperationImpl (shrunk name e): G marks the operation's state.
package R2;

public final class e {
    public volatile Object state;

    public void G(Object state) {
        this.state = state;
    }
}
