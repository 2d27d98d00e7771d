// Stand-in for the Bugly SDK's logger (shrunk name al): writes to the Android log.
package com.tencent.bugly.proguard;

import android.util.Log;

public final class al {
    private al() {
    }

    public static boolean c(String message) {
        Log.i("CrashReport", message);
        return true;
    }
}
