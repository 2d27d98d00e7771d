// Stand-in for the Hyphenate Flutter plugin's user-info fetch callback (shrunk name c1_2): converts the fetched user infos and reports them.
package E3;

import channel.ChannelResultReporter;
import chat.EventBridge;

import com.hyphenate.EMValueCallBack;

public final class c1_2 implements EMValueCallBack {
    private final d1_2 handler;
    private final ChannelResultReporter reply;
    private final String method;
    private final int kind;

    public c1_2(d1_2 handler, ChannelResultReporter reply, String method, int kind) {
        this.handler = handler;
        this.reply = reply;
        this.method = method;
        this.kind = kind;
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
