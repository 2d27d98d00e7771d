// Stand-in for CameraX's use-case capture type (shrunk name P0_2).
package J;

public enum P0_2 {
    STILL_CAPTURE
}
