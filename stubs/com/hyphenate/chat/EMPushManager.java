// Stand-in for the Hyphenate chat SDK's push manager.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public final class EMPushManager {
    // SDK-internal async body (push call with two string arguments); no server to ask.
    public static void a(EMPushManager manager, String first, String second, EMCallBack callback) {
        callback.onError(201, "User is not logged in");
    }
}
