package adapters;

import java.util.function.Function;

// Merged function object; kind 17 applies fn to the combined result list.
public final class FunctionAdapter implements Function<Object, Object> {
    public final Object fn;

    public FunctionAdapter(Object fn, int kind) {
        this.fn = fn;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object input) {
        return ((Function<Object, Object>) fn).apply(input);
    }
}
