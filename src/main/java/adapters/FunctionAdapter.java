package adapters;

import java.util.function.Function;

// Merged function object; kind 17 applies fn to the combined result list.
public final class FunctionAdapter implements Function<Object, Object> {
    public final Object fn;
    public final int kind;

    public FunctionAdapter(Object fn, int kind) {
        this.fn = fn;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object input) {
        return ((Function<Object, Object>) fn).apply(input);
    }
}
