package app.core;

// Encoder input timebase.
public enum ProcessingConfig {
    UPTIME
}
