// Stand-in for the Hyphenate chat SDK's group manager.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

public final class EMGroupManager {
    // SDK-internal async body (group call with two string arguments).
    public static void b(EMGroupManager manager, EMValueCallBack callback, String first, String second) {
        throw new UnsupportedOperationException("gap");
    }
}
