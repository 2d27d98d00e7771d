/*
 * Value class holding a video's width, height and duration, any of which may be null, with
 * equality, hashing and a string form over all three.
 */
package media;

import kotlin.jvm.internal.Intrinsics;

public final class VideoInfo {
    public final Integer width;
    public final Integer height;
    public final Integer duration;

    public VideoInfo(Integer width, Integer height, Integer duration) {
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    /**
     * A null field prints as null, e.g. VideoInfo(width=1920, height=null, duration=null).
     */
    public String toString() {
        return "VideoInfo(width=" + this.width + ", height=" + this.height + ", duration=" + this.duration + ")";
    }

    public int hashCode() {
        Integer width = this.width;
        int durationHash = 0;
        // Nulls hash as 0. For example, width 1920 with null height and duration gives
        // (1920*31+0)*31+0 = 1845120.
        int hashCode = (((width == null ? 0 : width.hashCode()) * 31) + (this.height == null ? 0 : this.height.hashCode())) * 31;
        Integer duration = this.duration;
        if (duration != null) {
            durationHash = duration.hashCode();
        }
        return hashCode + durationHash;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VideoInfo)) {
            return false;
        }
        // Fields are compared with Intrinsics.areEqual rather than equals, so null fields need no
        // separate check.
        VideoInfo videoInfo = (VideoInfo) other;
        if (!Intrinsics.areEqual(this.width, videoInfo.width) || !Intrinsics.areEqual(this.height, videoInfo.height) || !Intrinsics.areEqual(this.duration, videoInfo.duration)) {
            return false;
        }
        return true;
    }
}
