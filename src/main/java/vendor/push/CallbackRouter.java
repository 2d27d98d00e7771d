package vendor.push;

import java.util.ArrayList;
import java.util.LinkedList;

public final class CallbackRouter {
    public final int kind;
    // Camera-manager compat role: wrappers is the HashMap<AvailabilityCallback, AvailabilityCallbackWrapper>
    // (also the lock around it), handler the android.os.Handler callbacks run on.
    public Object wrappers;
    public Object handler;
    // Kind 8: a batch of stored payloads and their ids, oldest first.
    public final Object payloads;
    public final Object ids;

    public CallbackRouter(ArrayList payloads, LinkedList<Long> ids, boolean flag, int kind) {
        this.kind = kind;
        this.payloads = payloads;
        this.ids = ids;
    }
}
