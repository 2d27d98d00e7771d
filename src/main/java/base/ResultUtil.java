package base;

public final class ResultUtil {
    private ResultUtil() {}

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof FailureMarker ? ((FailureMarker) result).exception : null;
    }
}
