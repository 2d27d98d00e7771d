package player;

// The player graphics state as taken by GraphicsHolder.snapshot(), handed to ContextAwareSession.update.
public final class GraphicsSnapshot {
}
