package app.media;

// A stream that could not be read; dataType 4 is a manifest.
public final class StreamException extends Exception {
   public final int dataType;

   public StreamException(String message, Throwable cause, boolean malformed, int dataType) {
      super(message, cause);
      this.dataType = dataType;
   }
}
