// Stand-in for AndroidX core's Preconditions (R8-merged under the Glide package as c_2).
package com.bumptech.glide;

public final class c_2 {
    private c_2() {
    }

    public static void j(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
