package app.settings;

// Tracker start-up config; sink is an app.emit.EventSink.
public final class TrackerConfig {
   public Object sink;
   public int logLevel;
   public int batchSize;
}
