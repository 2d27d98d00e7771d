package vendor.push;

public enum ConnectionPhase {
    START, STOP, ENDPOINT
}
