package app.reply;

import java.nio.ByteBuffer;

public interface BinaryReply {
   // null means no reply (the handler failed or had nothing to send).
   void reply(ByteBuffer reply);
}
