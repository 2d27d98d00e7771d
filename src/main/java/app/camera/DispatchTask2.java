package app.camera;

import channel.ChannelResultReporter;
import channel.EventSink;

import vendor.push.DeviceScanner;
import vendor.push.MediaClockRenderer;

/**
 * Merged Runnable. Kind 0: image available on source a for listener b. Kind 9: the Alipay call
 * of renderer a failed; reporter b gets an error. Kind 10: scanner a sends event b to its
 * listener (posted on the main thread).
 */
public final class DispatchTask2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public DispatchTask2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((J.o0_2) b).onImageAvailable((u3.f_2) a);
                return;
            case 9: {
                MediaClockRenderer renderer = (MediaClockRenderer) a;
                // Mirrors MultiTaskRunnable case 2: no reply once detached, and the pay flag clears.
                if (!renderer.released) {
                    ((ChannelResultReporter) b).error("PAY_FAILED", "Alipay payment failed", null);
                }
                renderer.usingRendererClock = false;
                return;
            }
            case 10: {
                EventSink listener = ((DeviceScanner) a).listener;
                if (listener != null) {
                    listener.success(b);
                }
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
