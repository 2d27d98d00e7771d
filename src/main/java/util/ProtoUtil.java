package util;

import android.os.Looper;

import com.hyphenate.chat.EMMucSharedFile;

public final class ProtoUtil {
    public static Object toMap(EMMucSharedFile file) {
        throw new UnsupportedOperationException("gap");
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
