package strings;

public final class StringUtils {
    // The first max characters of s (Kotlin take).
    public static String truncate(int max, String s) {
        if (max < 0) throw new IllegalArgumentException("Requested character count " + max + " is less than zero.");
        return s.substring(0, Math.min(max, s.length()));
    }
}
