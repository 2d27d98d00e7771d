/*
 * Builds one shared option set at class load: a fresh Entry's mutable options receive
 * still-capture values, which J.A0_2.v converts before they are wrapped as the public
 * defaultOptions.
 */
package app.camera;

import J.P0_2;
import J.c1_2;

/** Default configuration options for still image capture. */
public final class CameraOptionsDefaults {
    public static final J.l0_2 defaultOptions;

    static {
        Entry entry = new Entry(1);
        J.v0 options = entry.options;
        options.z(c1_2.w, 4);
        options.z(c1_2.G, P0_2.STILL_CAPTURE);
        options.z(J.n0_2.i, 0);
        options.z(J.n0_2.q, new W.b_2(W.a_2.c, W.c_2.c, null));
        options.z(J.l0_2.Q, 0);
        options.z(J.m0_2.h, FocusMode.DEFAULT);
        defaultOptions = new J.l0_2(J.A0_2.v(options));
    }
}
