/*
 * Holds the messenger and instance manager given at construction. It builds the codec on the first
 * getCodec call and returns that same codec afterwards. It writes a thrown error's class, message
 * and stack trace to Android's error log.
 */
package registry;

import android.util.Log;

import messaging.BinaryCodec;
import messaging.BinaryMessenger;
import webview.InstanceManager;

// Registrar of the webview pigeon proxy API: messenger, codec, instance manager and error sink.
public final class ErrorSink {
    public final Object messenger;
    public final Object instanceManager;
    private BinaryCodec codec;

    public ErrorSink(BinaryMessenger messenger, InstanceManager instanceManager) {
        this.messenger = messenger;
        this.instanceManager = instanceManager;
    }

    public BinaryCodec getCodec() {
        if (codec == null) codec = new BinaryCodec();
        return codec;
    }

    public static void logError(Throwable error) {
        Log.e("PigeonProxyApiRegistrar", error.getClass().getSimpleName() + ", Message: " + error.getMessage() + ", Stacktrace: " + Log.getStackTraceString(error));
    }
}
