package vendor.push;

public final class MeetMapController {
    public void updateBubblePositions() {
        throw new UnsupportedOperationException("gap");
    }
}
