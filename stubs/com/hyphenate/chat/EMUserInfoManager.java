// Stand-in for the Hyphenate chat SDK's user-info manager (no server): server calls fail as not logged in.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

public final class EMUserInfoManager {
    EMUserInfoManager() {
    }

    public void fetchUserInfoByUserId(String[] userIds, EMValueCallBack callback) {
        callback.onError(201, "User is not logged in");
    }

    public void updateOwnInfo(EMUserInfo info, EMValueCallBack callback) {
        callback.onError(201, "User is not logged in");
    }
}
