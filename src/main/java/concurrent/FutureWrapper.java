package concurrent;

import completer.SettableFuture;

// The run future of a work record: set to whether the work should be rescheduled.
public final class FutureWrapper extends SettableFuture implements FutureLike {
}
