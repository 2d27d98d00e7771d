// Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener (shrunk name o0_2).
package J;

public interface o0_2 {
    void onImageAvailable(u3.f_2 source);
}
