// Stand-in for the Hyphenate Flutter plugin's user-info fetch callback (shrunk name c1_2): reports the fetched user infos.
package E3;

import channel.ChannelResultReporter;
import chat.EventBridge;

import com.hyphenate.EMValueCallBack;

public final class c1_2 implements EMValueCallBack {
    private final ChannelResultReporter reply;
    private final String method;

    public c1_2(d1_2 handler, ChannelResultReporter reply, String method, int kind) {
        this.reply = reply;
        this.method = method;
    }

    // The infos (user id -> EMUserInfo) go back as they are: this EMUserInfo has no fields to convert.
    @Override
    public void onSuccess(Object userInfos) {
        EventBridge.success(reply, method, userInfos);
    }

    @Override
    public void onError(int code, String error) {
        EventBridge.post(() -> reply.error(String.valueOf(code), error, null));
    }
}
