package helpers;

public final class HashUtils {
    private HashUtils() {}

    // Name of an R8-unboxed VideoEncoderSession state (raw code = ordinal + 1, 0 = null).
    public static String stateName(int rawState) {
        switch (rawState) {
            case 1: return "NOT_INITIALIZED";
            case 2: return "INITIALIZING";
            case 3: return "PENDING_RELEASE";
            case 4: return "READY";
            case 5: return "RELEASED";
            default: return "null";
        }
    }
}
