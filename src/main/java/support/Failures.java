package support;

import base.FailureMarker;

public final class Failures {
    // A failed result value (Kotlin createFailure).
    public static Object create(Throwable error) {
        return new FailureMarker(error);
    }
}
