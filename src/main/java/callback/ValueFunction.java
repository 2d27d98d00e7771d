package callback;

public interface ValueFunction {
    Object apply(Object value);
}
