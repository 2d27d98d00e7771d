package app.push;

import android.media.MediaCodecInfo;
import android.util.Range;
import android.util.Size;

import app.camera.PendingRequest;
import audio.VideoConfigBuilder;
import capture.CameraConfig;
import capture.ProcessingConfig;
import recorder.SurfaceSpec;
import spec.DataSpace;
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

   // A spec.VideoSpec at the range's upper frame rate (the profile's when unset), with the profile's
   // codec profile and its bitrate scaled by frame rate and pixel count.
   @Override
   public Object get() {
      int fps = frameRange != null ? frameRange.getUpper() : cameraConfig.frameRate;
      Size size = cameraConfig.resolution;
      VideoConfigBuilder builder = new VideoConfigBuilder();
      builder.mimeType = mimeType;
      builder.profile = cameraConfig.profile;
      builder.timebase = processingConfig;
      builder.resolution = resolution;
      builder.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
      builder.dataSpace = DataSpace.UNSPECIFIED;
      builder.frameRate = fps;
      builder.captureFrameRate = fps;
      builder.keyFrameInterval = 1;
      builder.bitrate = (int) ((long) cameraConfig.bitrate * fps / cameraConfig.frameRate
            * resolution.getWidth() * resolution.getHeight() / ((long) size.getWidth() * size.getHeight()));
      return builder.build();
   }
}
