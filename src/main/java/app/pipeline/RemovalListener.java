package app.pipeline;

// Callback for items a bounded queue evicts.
public interface RemovalListener {
}
