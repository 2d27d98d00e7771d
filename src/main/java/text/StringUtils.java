package text;

// Kotlin string helpers; whitespace is Character.isWhitespace or isSpaceChar, as in Kotlin.
public final class StringUtils {
    private static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static boolean isBlank(CharSequence s) {
        for (int i = 0; i < s.length(); i++) {
            if (!isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }

    public static CharSequence trim(CharSequence s) {
        int start = 0;
        int end = s.length();
        while (start < end && isWhitespace(s.charAt(start))) start++;
        while (end > start && isWhitespace(s.charAt(end - 1))) end--;
        return s.subSequence(start, end);
    }

    public static String take(int n, String s) {
        if (n < 0) throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        return s.substring(0, Math.min(n, s.length()));
    }

    public static String drop(int n, String s) {
        if (n < 0) throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        return s.substring(Math.min(n, s.length()));
    }
}
