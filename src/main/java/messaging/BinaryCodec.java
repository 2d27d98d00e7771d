package messaging;

// Message codec of a pigeon channel (Flutter MessageCodec role).
public class BinaryCodec {
}
