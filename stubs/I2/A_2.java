// Stand-in for CameraX's tagged Logger (shrunk name A_2): D warns, h debugs, to the Android log.
package I2;

import android.util.Log;

public final class A_2 {
    private A_2() {
    }

    public static void D(String tag, String message) {
        Log.w(tag, message);
    }

    public static void h(String tag, String message) {
        Log.d(tag, message);
    }
}
