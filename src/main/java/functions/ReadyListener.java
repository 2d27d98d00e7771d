package functions;

// No-argument callback (Kotlin Function0).
public interface ReadyListener {
    void invoke();
}
