package app.camera;

import channel.ChannelResultReporter;
import channel.EventSink;

import vendor.push.DeviceScanner;
import vendor.push.MediaClockRenderer;

/**
 * Merged Runnable. Kind 0: image available on source first for listener second. Kind 9: the
 * Alipay call of renderer first failed; reporter second gets an error. Kind 10: scanner first
 * sends event second to its listener (posted on the main thread).
 */
public final class DispatchTask2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchTask2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((J.o0_2) second).onImageAvailable((u3.f_2) first);
                return;
            case 9: {
                MediaClockRenderer renderer = (MediaClockRenderer) first;
                // Mirrors MultiTaskRunnable case 2: no reply once detached, and the pay flag clears.
                if (!renderer.released) {
                    ((ChannelResultReporter) second).error("PAY_FAILED", "Alipay payment failed", null);
                }
                renderer.usingRendererClock = false;
                return;
            }
            case 10: {
                EventSink listener = ((DeviceScanner) first).listener;
                if (listener != null) {
                    listener.success(second);
                }
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
