package app.bridge;

import java.util.function.Function;

// Kind 0 maps the combined result list to null.
public final class ResultReplyHandler implements Function<Object, Object> {
    public final int kind;

    public ResultReplyHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        return null;
    }
}
