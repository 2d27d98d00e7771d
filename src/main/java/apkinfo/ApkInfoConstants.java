package apkinfo;

public final class ApkInfoConstants {
    // Mark opening the APK external-info block (0x96FB, stored little-endian).
    public static final ZipShort PROTOCOL_MARK;

    static {
        PROTOCOL_MARK = new ZipShort();
        PROTOCOL_MARK.value = 38651;
    }
}
