package base;

// A failed result (Kotlin Result.Failure): holds the Throwable.
public final class FailureMarker {
    public final Throwable exception;

    public FailureMarker(Throwable exception) {
        this.exception = exception;
    }
}
