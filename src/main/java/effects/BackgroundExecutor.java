package effects;

import processing.GlRenderer;

// Second GL surface processor (distinct from processing.ExecutorHolder).
public final class BackgroundExecutor {
    public final GlRenderer renderer;
    public boolean released;

    public BackgroundExecutor(GlRenderer renderer) {
        this.renderer = renderer;
    }
}
