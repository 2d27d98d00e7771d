package app.tracker;

import android.util.Log;

public final class TrackerLog {
    // 0 off, 1 error, 2 debug, 3 verbose (the value CodecStateMapper.levelOf gives).
    public static int level;

    private TrackerLog() {}

    public static void debug(String tag, String msg) {
        if (level >= 2) {
            Log.d(tag, msg);
        }
    }
}
