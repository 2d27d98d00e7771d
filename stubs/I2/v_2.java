// Stand-in for WorkManager's Operation.State.FAILURE (shrunk name v_2): the failed state and its cause.
package I2;

public final class v_2 {
    public final Throwable cause;

    public v_2(Throwable cause) {
        this.cause = cause;
    }
}
