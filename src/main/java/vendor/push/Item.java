package vendor.push;

public final class Item {
    public final int index;
    public final TrackMapMarkPoint mark;
    public final double progress;

    public Item(int index, TrackMapMarkPoint mark, double progress) {
        this.index = index;
        this.mark = mark;
        this.progress = progress;
    }
}
