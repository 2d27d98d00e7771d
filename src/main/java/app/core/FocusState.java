package app.core;

// AF state.
public enum FocusState {
    LOCKED_FOCUSED,
    PASSIVE_FOCUSED
}
