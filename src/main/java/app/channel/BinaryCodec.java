package app.channel;

import java.nio.ByteBuffer;

// Flutter message codec of a basic message channel.
public interface BinaryCodec {
    Object decode(ByteBuffer buffer);

    ByteBuffer encode(Object message);
}
