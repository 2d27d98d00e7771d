package app.camera;

// Closable camera frame held in the StateHolder ring buffer.
public interface CameraFrame {
    void close();

    FrameInfo getFrameInfo();
}
