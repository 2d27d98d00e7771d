package app.camera;

import android.media.ImageReader;

import java.util.concurrent.Executor;

/** Hands image-available events on to the given executor while the source's flag is not set. */
public final class ImageAvailableDispatcher implements ImageReader.OnImageAvailableListener {
    public final u3.f_2 source;
    public final Executor executor;
    public final J.o0_2 listener;

    public ImageAvailableDispatcher(u3.f_2 source, Executor executor, J.o0_2 listener) {
        this.source = source;
        this.executor = executor;
        this.listener = listener;
    }

    @Override // android.media.ImageReader.OnImageAvailableListener
    public final void onImageAvailable(ImageReader imageReader) {
        // b is read while d is held, and nothing more is queued once it is set. The ImageReader
        // argument is ignored.
        synchronized (source.d) {
            if (!source.b) {
                // execute() runs inside the lock; a direct executor would run the task while still
                // holding d.
                executor.execute(new DispatchTask2(0, source, listener));
            }
        }
    }
}
