package channel;

// Reply of one Flutter method call. This base class hands each reply on to wrapped (dropped
// when there is none); the host's reply subclasses it.
public class ChannelResultReporter {
    public ChannelResultReporter wrapped;

    public void success(Object result) {
        if (wrapped != null) {
            wrapped.success(result);
        }
    }

    public void error(String code, String message, Object details) {
        if (wrapped != null) {
            wrapped.error(code, message, details);
        }
    }
}
