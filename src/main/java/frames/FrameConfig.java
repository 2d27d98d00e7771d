package frames;

// Frame configuration value.
public final class FrameConfig {
}
