package math;

public final class LocationChecks {
    private LocationChecks() {}

    // Kotlin Float.roundToInt: half up; NaN throws.
    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }
}
