package vendor.push;

// Type of a mark point. END is named here; the first commit only shows that a third type exists.
public enum RecordState {
    START, STOP, END
}
