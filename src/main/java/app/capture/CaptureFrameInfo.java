package app.capture;

import app.camera.FrameInfo;
import app.core.DeviceStateHolder;

// Frame info that carries its capture result.
public final class CaptureFrameInfo implements FrameInfo {
    public DeviceStateHolder result;
}
