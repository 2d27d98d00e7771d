package app.support;

import app.callback.AuthSdkClient;
import app.reply.BinaryReply;

// The reply handle handed with a basic-channel message to its handler.
public final class UsageSessionState {
   public UsageSessionState(AuthSdkClient client, BinaryReply reply) {
   }
}
