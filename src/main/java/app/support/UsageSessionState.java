package app.support;

import app.callback.AuthSdkClient;
import app.channel.BinaryCodec;
import app.messaging.MessengerChannel;
import app.reply.BinaryReply;

// The reply handle handed with a basic-channel message to its handler.
public final class UsageSessionState {
   private final AuthSdkClient client;
   private final BinaryReply reply;

   public UsageSessionState(AuthSdkClient client, BinaryReply reply) {
      this.client = client;
      this.reply = reply;
   }

   // Encodes the handler's answer with the channel's codec and sends it back.
   public void reply(Object message) {
      reply.reply(((BinaryCodec) ((MessengerChannel) client.extra).codec).encode(message));
   }
}
