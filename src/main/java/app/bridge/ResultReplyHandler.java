package app.bridge;

import java.util.function.Function;

// Kind 0 maps the combined result list to null.
public final class ResultReplyHandler implements Function<Object, Object> {
    public ResultReplyHandler(int kind) {
    }

    @Override
    public Object apply(Object input) {
        return null;
    }
}
