package messaging;

// Channel transport (Flutter BinaryMessenger role).
public interface BinaryMessenger {
}
