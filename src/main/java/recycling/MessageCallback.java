package recycling;

import android.os.Handler;
import android.os.Message;

// Message 1 carries a Releasable to recycle on the handler's thread.
public final class MessageCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 1) return false;
        ((Releasable) msg.obj).recycle();
        return true;
    }
}
