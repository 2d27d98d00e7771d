// Stand-in for R8-merged AndroidX/CameraX statics under the Glide package (shrunk name d_2): l = CallbackToFutureAdapter.getFuture, m = surface-target name.
package com.bumptech.glide;

import completer.FutureTask;
import completer.Resolver;

public final class d_2 {
    private d_2() {
    }

    public static FutureTask l(Resolver resolver) {
        return new FutureTask(resolver);
    }

    // Target bits: 1 PREVIEW, 2 VIDEO_CAPTURE, 4 IMAGE_CAPTURE, joined with "|".
    public static String m(int target) {
        StringBuilder name = new StringBuilder();
        String[] names = {"PREVIEW", "VIDEO_CAPTURE", "IMAGE_CAPTURE"};
        for (int bit = 0; bit < names.length; bit++) {
            if ((target & (1 << bit)) != 0) {
                name.append(name.length() == 0 ? "" : "|").append(names[bit]);
            }
        }
        return name.length() == 0 ? "UNKNOWN(" + target + ")" : name.toString();
    }
}
