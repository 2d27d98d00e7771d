package app.camera;

import java.util.concurrent.ExecutorService;

// Performs or hands on a camera request with an executor and a callback.
public class CameraController {
    public void dispatch(CameraRequest request, ExecutorService executor, R2.i_2 callback) {
        throw new UnsupportedOperationException("gap");
    }
}
