package vendor.push;

import kotlin.jvm.functions.Function1;

public final class StopResetFilter implements Function1 {
    public final RouteMapView view;
    public final double progressNow;

    public StopResetFilter(RouteMapView view, double progressNow) {
        this.view = view;
        this.progressNow = progressNow;
    }

    // True when the stop with this mark index lies ahead of the current progress (beyond the
    // same 0.0005 arrival margin updateMovement uses), so it can be announced again.
    @Override
    public Object invoke(Object markIndex) {
        for (Object item : view.stopItems) {
            Item stop = (Item) item;
            if (markIndex instanceof Integer && stop.index == (Integer) markIndex) {
                return stop.progress > progressNow + 0.0005;
            }
        }
        return Boolean.FALSE;
    }
}
