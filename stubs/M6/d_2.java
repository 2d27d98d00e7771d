// Stand-in for the QQ open SDK's report service (shrunk name d_2): reports go to the Android log, not to a server.
package M6;

import android.util.Log;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    public static d_2 d() {
        return INSTANCE;
    }

    public static void e(int result, String event, String appId, String code, Long elapsedRealtime, String detail) {
        Log.i("openSDK_LOG.Report", event + " result=" + result + " appId=" + appId + " code=" + code
                + " at=" + elapsedRealtime + " " + detail);
    }
}
