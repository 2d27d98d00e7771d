// Stand-in for a CameraX lambda (shrunk name r_2); kind 2 is the encoder stop timeout: a stop still pending signals the codec stop.
package a0;

import h0.w_2;

public final class r_2 implements Runnable {
    private final w_2 encoder;
    private final int kind;

    public r_2(w_2 encoder, int kind) {
        this.encoder = encoder;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2 && encoder.y) {
            encoder.l();
        }
    }
}
