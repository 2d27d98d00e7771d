/*
 * Round-trips a payload map through Java serialization. Any I/O, serialization or class error is
 * rethrown as IllegalStateException.
 */
package app.events;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

// Payload map <-> bytes by Java serialization (values must be Serializable).
public final class PayloadCodec {
    public static byte[] encode(Map data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Copying into a HashMap fixes the stored map type whatever Map the caller passes. A
            // value that cannot be serialized still fails here.
            out.writeObject(new HashMap(data));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static Map decode(byte[] bytes) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (Map) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
