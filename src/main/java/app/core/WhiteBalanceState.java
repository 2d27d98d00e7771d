package app.core;

// AWB state.
public enum WhiteBalanceState {
    CONVERGED
}
