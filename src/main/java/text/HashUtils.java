package text;

public final class HashUtils {
    public static StringBuilder concat(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }
}
