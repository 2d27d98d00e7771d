package app.rtspsetup;

// A DESCRIBE response: message is the parsed SDP (an app.rtsp.SdpMessage), session its session
// part (an app.rtsp.SessionDescription).
public final class CallbackHolder {
   public Object message;
   public Object session;
}
