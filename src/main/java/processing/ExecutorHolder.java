/*
 * Pairs a GlRenderer with a released flag that starts false.
 */
package processing;

public final class ExecutorHolder {
    public final GlRenderer renderer;
    public boolean released;

    public ExecutorHolder(GlRenderer renderer) {
        this.renderer = renderer;
    }
}
