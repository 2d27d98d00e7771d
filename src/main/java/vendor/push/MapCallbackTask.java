package vendor.push;

import android.widget.Toast;

public final class MapCallbackTask implements Runnable {
    public final RouteMapView view;
    public final int kind;

    public MapCallbackTask(RouteMapView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Auto-hide of the stop bubble.
                view.hideInfoMarker(true);
                return;
            case 1:
                // One-time hint after the first full refresh.
                if (!view.disposed) {
                    Toast.makeText(view.context, "点击标记可查看停留详情", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                // First render once the container is laid out.
                if (!view.disposed) {
                    view.active = true;
                    view.refresh();
                }
        }
    }
}
