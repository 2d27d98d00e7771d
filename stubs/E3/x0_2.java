// Stand-in for the Hyphenate Flutter plugin's call callback (shrunk name x0_2): reports the outcome to the method call's reply.
package E3;

import channel.ChannelResultReporter;
import chat.EventBridge;

import com.hyphenate.EMCallBack;

public final class x0_2 implements EMCallBack {
    private final ChannelResultReporter reply;
    private final String method;
    private final Object extra;

    public x0_2(ChannelResultReporter reply, String method, Object extra) {
        this.reply = reply;
        this.method = method;
        this.extra = extra;
    }

    @Override
    public void onSuccess() {
        EventBridge.success(reply, method, extra);
    }

    @Override
    public void onError(int code, String error) {
        EventBridge.post(() -> reply.error(String.valueOf(code), error, null));
    }
}
