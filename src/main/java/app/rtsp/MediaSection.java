package app.rtsp;

// One SDP media section ("m=" line and its attributes).
public final class MediaSection {
   public RtpMap rtpMap;

   // The section's "a=rtpmap" attribute.
   public static final class RtpMap {
      public String encoding;
   }
}
