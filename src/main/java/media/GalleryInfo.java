/*
 * Value class holding a gallery's path, id and name, with equality, hashing and a string form over
 * all three fields.
 */
package media;

import kotlin.jvm.internal.Intrinsics;

public final class GalleryInfo {
    public final String path;
    public final String galleryId;
    public final String galleryName;

    public GalleryInfo(String path, String galleryId, String galleryName) {
        this.path = path;
        this.galleryId = galleryId;
        this.galleryName = galleryName;
    }

    public String toString() {
        return "GalleryInfo(path=" + this.path + ", galleryId=" + this.galleryId + ", galleryName=" + this.galleryName + ")";
    }

    public int hashCode() {
        // Combines the fields as ((path*31)+galleryId)*31+galleryName. hashCode is called on each
        // field directly, so every field must be non-null here, although equals accepts nulls
        // through Intrinsics.areEqual.
        return (((this.path.hashCode() * 31) + this.galleryId.hashCode()) * 31) + this.galleryName.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GalleryInfo)) {
            return false;
        }
        GalleryInfo galleryInfo = (GalleryInfo) other;
        if (!Intrinsics.areEqual(this.path, galleryInfo.path) || !Intrinsics.areEqual(this.galleryId, galleryInfo.galleryId) || !Intrinsics.areEqual(this.galleryName, galleryInfo.galleryName)) {
            return false;
        }
        return true;
    }
}
