package app.push;

import android.util.Range;
import android.util.Size;

import app.camera.PendingRequest;
import capture.CameraConfig;
import capture.ProcessingConfig;
import recorder.SurfaceSpec;
import supplier.ResultSource;

// Video encoder config taken from the camera's encoder profile.
public final class SurfaceConfig implements ResultSource {
   public String mimeType;
   public ProcessingConfig processingConfig;
   public SurfaceSpec surfaceSpec;
   public Size resolution;
   public CameraConfig cameraConfig;
   public PendingRequest pendingRequest;
   public Range<Integer> frameRange;

   // Returns a spec.VideoSpec.
   @Override
   public Object get() {
      throw new UnsupportedOperationException("gap");
   }
}
