package messaging;

import kotlin.jvm.functions.Function1;

// Channel transport (Flutter BinaryMessenger role). No engine runs here, so a message is handed on
// as the object sent; reply gets Dart's answer.
public interface BinaryMessenger {
    void send(String channel, Object message, Function1 reply);
}
