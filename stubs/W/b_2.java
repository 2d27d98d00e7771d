// Stand-in for CameraX's ResolutionSelector (shrunk name b_2): built from aspect-ratio and resolution strategies and an optional filter; nothing reads them back here.
package W;

public final class b_2 {
    public b_2(a_2 aspectRatioStrategy, c_2 resolutionStrategy, Object filter) {
    }
}
