package vendor.push;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;

import java.util.LinkedHashMap;
import java.util.Map;

// Map overlay controller: bubble views laid over the map follow their coordinates on every camera
// change, the bottom centre of each bubble on its point.
public final class MeetMapController {
    public final AMap map;
    public final LinkedHashMap<View, LatLng> bubbles = new LinkedHashMap<>();

    public MeetMapController(AMap map) {
        this.map = map;
        map.setOnCameraChangeListener(new CameraChangeListener(this));
    }

    public void updateBubblePositions() {
        Projection projection = map.getProjection();
        for (Map.Entry<View, LatLng> bubble : bubbles.entrySet()) {
            Point point = projection.toScreenLocation(bubble.getValue());
            View view = bubble.getKey();
            view.setTranslationX(point.x - view.getWidth() / 2f);
            view.setTranslationY(point.y - view.getHeight());
        }
    }
}
