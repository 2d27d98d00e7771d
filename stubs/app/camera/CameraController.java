// Stand-in for CameraX's camera controller with no camera bound: every request hears "Not bound to a valid Camera".
package app.camera;

import java.util.concurrent.ExecutorService;

public class CameraController {
    // No camera device is bound here, so, as CameraX's takePicture does then, the callback hears
    // an error on the caller's executor.
    public void dispatch(CameraRequest request, ExecutorService executor, R2.i_2 callback) {
        executor.execute(() -> callback.onError(new IllegalStateException("Not bound to a valid Camera")));
    }
}
