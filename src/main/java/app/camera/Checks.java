package app.camera;

// One precondition check under two names.
public final class Checks {
    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void require(boolean condition) {
        checkState(condition);
    }
}
