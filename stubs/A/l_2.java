// Stand-in for the camera2 capture-callback executor wrapper (shrunk name l_2): holds the wrapped CaptureCallback.
package A;

public final class l_2 {
    public final Object b;

    public l_2(Object captureCallback) {
        b = captureCallback;
    }
}
