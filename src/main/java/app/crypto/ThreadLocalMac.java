package app.crypto;

import app.store.StateHolder;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// One Mac per thread. Algorithm (owner.storage) and key (owner.extra) are read on first use,
// since the owner sets them after building this.
public final class ThreadLocalMac extends ThreadLocal<Mac> {
    public final StateHolder owner;

    public ThreadLocalMac(StateHolder owner) {
        this.owner = owner;
    }

    @Override
    protected Mac initialValue() {
        try {
            Mac mac = Mac.getInstance((String) owner.storage);
            mac.init((SecretKeySpec) owner.extra);
            return mac;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
