package connectivity;

// Lifecycle listener (Glide LifecycleListener shape; only onStart is used).
public interface ImageLoadListener {
    void onStart();
}
