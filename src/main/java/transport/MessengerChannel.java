package transport;

import java.util.List;

import messaging.BinaryCodec;
import messaging.BinaryMessenger;
import webview.ResultCallback;

// A named message channel (Flutter BasicMessageChannel role): sends a pigeon argument list, routes the reply.
public final class MessengerChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MessengerChannel(BinaryMessenger messenger, String name, BinaryCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    public void send(List args, ResultCallback reply) {
        messenger.send(name, args, reply);
    }
}
