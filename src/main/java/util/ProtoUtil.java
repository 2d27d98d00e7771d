package util;

import android.os.Looper;

import com.hyphenate.chat.EMMucSharedFile;

import java.util.HashMap;

public final class ProtoUtil {
    public static Object toMap(EMMucSharedFile file) {
        HashMap map = new HashMap();
        map.put("fileId", file.getFileId());
        map.put("name", file.getFileName());
        return map;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
