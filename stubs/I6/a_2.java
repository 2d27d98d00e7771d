// Stand-in for the QQ open SDK's result handler (shrunk name a_2): delivers a worker's (what = code, obj = path) message to the waiting share step.
package I6;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class a_2 extends Handler {
    private final n4.m_2 compressed;
    private final K2.d_2 download;

    public a_2(Looper looper, n4.m_2 compressed) {
        super(looper);
        this.compressed = compressed;
        this.download = null;
    }

    public a_2(K2.d_2 download, Looper looper, int kind) {
        super(looper);
        this.compressed = null;
        this.download = download;
    }

    @Override
    public void handleMessage(Message msg) {
        String path = (String) msg.obj;
        if (compressed != null) {
            compressed.b(msg.what, path);
        } else if (download.c != null) {
            ((w.w0_2) download.c).a(msg.what, path);
        }
    }
}
