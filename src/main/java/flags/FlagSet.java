package flags;

import android.util.SparseBooleanArray;

// Immutable set of int flags (ExoPlayer FlagSet shape).
public final class FlagSet {
    private final SparseBooleanArray flags;

    public FlagSet(SparseBooleanArray flags) {
        this.flags = flags;
    }
}
