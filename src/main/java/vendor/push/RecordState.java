package vendor.push;

// Type of a mark point.
public enum RecordState {
    START, STOP, END
}
