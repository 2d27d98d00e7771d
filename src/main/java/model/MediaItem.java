package model;

// One media-store asset record.
public final class MediaItem {
}
