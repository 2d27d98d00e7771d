package media;

// Kotlin companion object of MediaRepository.
public final class MediaRepositoryCompanion {
    public static final MediaRepositoryCompanion INSTANCE = new MediaRepositoryCompanion();

    private MediaRepositoryCompanion() {}
}
