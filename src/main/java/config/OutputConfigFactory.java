package config;

import app.camera.PendingRequest;
import recorder.MediaSpec;

public final class OutputConfigFactory {
    private OutputConfigFactory() {}

    public static OutputConfig resolve(PendingRequest pendingRequest, MediaSpec mediaSpec, Object videoCapabilities) {
        throw new UnsupportedOperationException("gap");
    }
}
