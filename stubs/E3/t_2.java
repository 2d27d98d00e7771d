// Stand-in for the Hyphenate Flutter plugin's user-info update callback (shrunk name t_2): reports the update result.
package E3;

import channel.ChannelResultReporter;
import chat.EventBridge;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMUserInfo;

public final class t_2 implements EMValueCallBack {
    private final ChannelResultReporter reply;
    private final String method;

    public t_2(ChannelResultReporter reply, String method, EMUserInfo userInfo, int kind) {
        this.reply = reply;
        this.method = method;
    }

    @Override
    public void onSuccess(Object value) {
        EventBridge.success(reply, method, value);
    }

    @Override
    public void onError(int code, String error) {
        EventBridge.post(() -> reply.error(String.valueOf(code), error, null));
    }
}
