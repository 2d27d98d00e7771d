package app.response;

// Parts of an HTTP response before it is built: request (an app.http.ErrorSink), message (a
// String), headers (an app.core.UploadController) and body (an app.body.ResponseContent).
public final class ResponseBuilder {
   public Object request;
   public int code;
   public Object message;
   public Object headers;
   public Object body;
}
