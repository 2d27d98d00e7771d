// Stand-in for the Hyphenate chat SDK's group manager.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

public final class EMGroupManager {
    // SDK-internal async body (group call with two string arguments); no server to ask.
    public static void b(EMGroupManager manager, EMValueCallBack callback, String first, String second) {
        callback.onError(201, "User is not logged in");
    }
}
