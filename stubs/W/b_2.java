// Stand-in for CameraX's ResolutionSelector (shrunk name b_2): aspect-ratio and resolution strategies plus an optional filter.
package W;

public final class b_2 {
    private final a_2 aspectRatioStrategy;
    private final c_2 resolutionStrategy;
    private final Object filter;

    public b_2(a_2 aspectRatioStrategy, c_2 resolutionStrategy, Object filter) {
        this.aspectRatioStrategy = aspectRatioStrategy;
        this.resolutionStrategy = resolutionStrategy;
        this.filter = filter;
    }
}
