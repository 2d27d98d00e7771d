package descriptor;

// Handle opened on a media item by id.
public final class DescriptorHandle {
}
