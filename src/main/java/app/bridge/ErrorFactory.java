package app.bridge;

import java.util.Arrays;

public final class ErrorFactory {
    // A pigeon error as sent back to Dart: [code, message, details].
    public static Object create(String code, String message, String details) {
        return Arrays.asList(code, message, details);
    }
}
