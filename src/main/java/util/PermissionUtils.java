package util;

// Kotlin coerceIn.
public final class PermissionUtils {
    private static IllegalArgumentException emptyRange(Object min, Object max) {
        return new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
    }

    public static float clamp(float value, float min, float max) {
        if (min > max) throw emptyRange(min, max);
        return value < min ? min : Math.min(value, max);
    }

    public static double clamp(double value, double min, double max) {
        if (min > max) throw emptyRange(min, max);
        return value < min ? min : Math.min(value, max);
    }

    public static int clamp(int value, int min, int max) {
        if (min > max) throw emptyRange(min, max);
        return value < min ? min : Math.min(value, max);
    }
}
