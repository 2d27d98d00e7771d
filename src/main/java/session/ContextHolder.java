/*
 * Bundles the player's GraphicsHolder with a stream's ContextAwareSession; both are fixed at
 * construction.
 */
package session;

import player.GraphicsHolder;
import state.ContextAwareSession;

public final class ContextHolder {
    public final GraphicsHolder graphics;
    public final ContextAwareSession stream;

    public ContextHolder(GraphicsHolder graphics, ContextAwareSession stream) {
        this.graphics = graphics;
        this.stream = stream;
    }
}
