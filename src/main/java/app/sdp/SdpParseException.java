package app.sdp;

// A malformed SDP attribute.
public final class SdpParseException extends Exception {
   public SdpParseException(String message) {
      super(message);
   }
}
