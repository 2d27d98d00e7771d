package app.core;

// AE state.
public enum ExposureState {
    CONVERGED
}
