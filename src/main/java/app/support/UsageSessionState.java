package app.support;

import app.callback.AuthSdkClient;
import app.reply.BinaryReply;

// The reply handle of a basic-channel message: the answer goes out through the channel codec
// (the client's MessengerChannel) to the binary reply.
public final class UsageSessionState {
   private final AuthSdkClient client;
   private final BinaryReply reply;

   public UsageSessionState(AuthSdkClient client, BinaryReply reply) {
      this.client = client;
      this.reply = reply;
   }
}
