/*
 * Runnable whose job is picked by kind: 0 coalesces network changes for a NetworkMonitor, and any
 * other value handles a stop request on an h0.w_2 target. time and endTime mean different things
 * per kind: generation and first-change value for kind 0, requested stop time and fallback stop
 * time otherwise.
 */
package vendor.push;

import android.util.Range;

import java.util.concurrent.TimeUnit;

public final class StateRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long time;
    public final long endTime;

    public StateRunnable(int kind, long time, long endTime, Object target) {
        this.kind = kind;
        this.target = target;
        this.time = time;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                NetworkMonitor monitor = (NetworkMonitor) this.target;
                // 同一 generation 内的变化合并，700ms 后再分发
                if (monitor.generation == time && (monitor.callback != null || monitor.pendingTask != null)) {
                    h0.n_2 previous = monitor.pendingRunnable;
                    // Removing the earlier post restarts the wait, so a burst runs only once:
                    // changes at 0, 300 and 600 ms give one run near 1300 ms.
                    if (previous != null) {
                        monitor.mainHandler.removeCallbacks(previous);
                    }
                    // Filled only when empty, so it keeps the endTime of the first change in a
                    // burst.
                    if (monitor.pendingTime == null) {
                        monitor.pendingTime = Long.valueOf(endTime);
                    }
                    h0.n_2 next = new h0.n_2(monitor, time, 2);
                    monitor.pendingRunnable = next;
                    monitor.mainHandler.postDelayed(next, 700L);
                }
                return;
            }
            default: {
                h0.w_2 session = (h0.w_2) this.target;
                // 按编码器当前状态处理 stop 请求
                switch (session.G - 1) {
                    case 0:
                    case 3:
                    case 7:
                        break;
                    case 1:
                    case 2: {
                        // Read before k(4) because the check against 3 below needs the value as it
                        // was on entry.
                        int previousState = session.G;
                        session.k(4);
                        Long start = session.w_3.getLower();
                        if (start.longValue() == Long.MAX_VALUE) {
                            throw new AssertionError("There should be a \"start\" before \"stop\"");
                        }
                        // A time of -1, or one before the start, falls back to endTime: with start
                        // 5000 and endTime 9000, time 4000 gives 9000 and time 7000 stays 7000.
                        long stopTimeUs = time;
                        if (stopTimeUs != -1L) {
                            if (stopTimeUs < start.longValue()) {
                                I2.A_2.D(session.a, "The expected stop time is less than the start time. Use current time as stop time.");
                                stopTimeUs = endTime;
                            }
                        } else {
                            stopTimeUs = endTime;
                        }
                        // endTime is not compared with the start above, so this catches a fallback
                        // that is still too early.
                        if (stopTimeUs < start.longValue()) {
                            throw new AssertionError("The start time should be before the stop time.");
                        }
                        session.w_3 = Range.create(start, Long.valueOf(stopTimeUs));
                        I2.A_2.h(session.a, "Stop on " + t8.l_2.E(stopTimeUs));
                        // With an entry value of 3 and z set, l() runs now; otherwise y is set and
                        // r_2 is scheduled 1000 ms later, with its future kept in A.
                        if (previousState == 3 && session.z != null) {
                            session.l();
                            break;
                        }
                        session.y = true;
                        session.A = R2.f_2.v().schedule(new a0.r_2(session, 2), 1000L, TimeUnit.MILLISECONDS);
                        break;
                    }
                    case 4:
                    case 5:
                        session.k(1);
                        break;
                    case 6:
                    case 8:
                        throw new IllegalStateException("Encoder is released");
                    default:
                        throw new IllegalStateException("Unknown state: " + d7.b_2.r(session.G));
                }
                return;
            }
        }
    }
}
