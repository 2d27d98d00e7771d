package collections;

import vendor.push.DispatchFunction2;

public final class StringCodec {
    private StringCodec() {}

    // Kotlin ByteArray.joinToString: defaultsMask only says prefix, postfix and limit are defaults.
    public static String joinToString(byte[] bytes, String separator, DispatchFunction2 transform, int defaultsMask) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append((CharSequence) transform.invoke(bytes[i]));
        }
        return sb.toString();
    }
}
