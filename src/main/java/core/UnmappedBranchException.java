package core;

// Kotlin NoWhenBranchMatchedException.
public final class UnmappedBranchException extends RuntimeException {
    public UnmappedBranchException() {
    }
}
