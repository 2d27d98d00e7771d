package capture;

// Encoder input timebase.
public final class ProcessingConfig {
}
