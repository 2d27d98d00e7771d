package model;

// One gallery (album) record.
public final class GalleryEntry {
}
