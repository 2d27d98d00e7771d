// Stand-in for the AMap maps SDK's initializer: only records the privacy-compliance flags.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    public static boolean privacyShown;
    public static boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean shown, boolean hasContent) {
        privacyShown = shown;
    }

    public static void updatePrivacyAgree(Context context, boolean agreed) {
        privacyAgreed = agreed;
    }
}
