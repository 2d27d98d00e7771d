/*
 * Contract for taking a raw Flutter channel message and answering through a reply.
 */
package app.channel;

import app.reply.BinaryReply;

import java.io.FileNotFoundException;
import java.nio.ByteBuffer;

public interface BinaryMessageHandler {
    void handleMessage(ByteBuffer message, BinaryReply reply) throws FileNotFoundException;
}
