package app.rtsp;

import java.util.HashMap;
import java.util.Map;

import app.collection.CameraSurfaceConfig;

// A parsed SDP: session attributes by name and the media sections (MediaSection items).
public final class SdpMessage {
   public final Map<String, String> attributes = new HashMap<>();
   public CameraSurfaceConfig mediaSections;
}
