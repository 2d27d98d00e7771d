// Stand-in for the Hyphenate chat SDK's push manager.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public final class EMPushManager {
    // SDK-internal async body (push call with two string arguments).
    public static void a(EMPushManager manager, String first, String second, EMCallBack callback) {
        throw new UnsupportedOperationException("gap");
    }
}
