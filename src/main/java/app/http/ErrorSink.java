package app.http;

// An HTTP request as the response summary prints it.
public final class ErrorSink {
   public String url;
}
