package capture;

import app.camera.SurfaceRequest;
import completer.CompletionCallback;
import completer.Resolver;
import processing.EncodingSession;
import spec.VideoSpec;

// Kind 1: configures the session's encoder for the request and completes the future.
public final class ConfigureResolver implements Resolver {
    public final EncodingSession session;
    public final SurfaceRequest surfaceRequest;
    public final VideoSpec videoSpec;

    public ConfigureResolver(EncodingSession session, SurfaceRequest surfaceRequest, VideoSpec videoSpec, int kind) {
        this.session = session;
        this.surfaceRequest = surfaceRequest;
        this.videoSpec = videoSpec;
    }

    @Override
    public Object attachCompleter(CompletionCallback completer) {
        Object encoder = session.encoderFactory.createEncoder(videoSpec);
        // A request serviced meanwhile gets no encoder: the future completes with null.
        if (surfaceRequest.isServiced()) {
            completer.set(null);
        } else {
            surfaceRequest.serviced = true;
            session.state = 4; // READY
            completer.set(encoder);
        }
        return "ConfigureVideoEncoderFuture " + session;
    }
}
