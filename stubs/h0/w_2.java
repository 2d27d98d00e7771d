// Stand-in for CameraX's video encoder (shrunk name w_2), no codec: the state and stop bookkeeping StateRunnable reads.
package h0;

import android.util.Range;

import java.util.concurrent.Future;

public final class w_2 {
    public final String a;
    // Raw state: ordinal + 1 of CONFIGURED, STARTED, PAUSED, STOPPING, ... (see d7.b_2).
    public int G = 1;
    // Start/stop range in microseconds; Long.MAX_VALUE as the lower bound means not started.
    public Range<Long> w_3 = Range.create(Long.MAX_VALUE, Long.MAX_VALUE);
    public Object z;
    public boolean y;
    public Future<?> A;

    public w_2(String tag) {
        a = tag;
    }

    public void k(int state) {
        G = state;
    }

    // Signals the codec stop. With no codec the end of stream is immediate: the pending stop and
    // its timeout are dropped and the encoder is CONFIGURED again.
    public void l() {
        y = false;
        if (A != null) {
            A.cancel(false);
        }
        k(1);
    }
}
