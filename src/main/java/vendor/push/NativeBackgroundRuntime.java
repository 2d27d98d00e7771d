package vendor.push;

import android.content.Context;

import java.util.Calendar;

public final class NativeBackgroundRuntime {
    public static final NativeBackgroundRuntime statusRunner = new NativeBackgroundRuntime();

    // defaultsMask: Kotlin default-argument mask.
    public static void schedule(Context context, int defaultsMask) {
        throw new UnsupportedOperationException("gap");
    }

    public void refresh(Context context) {
        throw new UnsupportedOperationException("gap");
    }

    // Same calendar day in the device's time zone.
    public static boolean isSameDay(long startedAtMillis, long nowMillis) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(startedAtMillis);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(nowMillis);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
