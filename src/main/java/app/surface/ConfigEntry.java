package app.surface;

// A surface output config; target 2 is video capture.
public final class ConfigEntry {
   public int target;
}
