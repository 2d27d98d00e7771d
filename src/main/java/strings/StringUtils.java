package strings;

public final class StringUtils {
    // The first max characters of s (Kotlin take).
    public static String truncate(int max, String s) {
        return text.StringUtils.take(max, s);
    }
}
