package media;

// A queued media period, known by the id of its timeline period.
public final class TrackInfo {
    public final Object periodUid;

    public TrackInfo(Object periodUid) {
        this.periodUid = periodUid;
    }
}
