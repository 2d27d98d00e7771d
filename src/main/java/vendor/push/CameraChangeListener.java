package vendor.push;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

import kotlin.jvm.internal.Intrinsics;

/**
 * Bubbles are repositioned on every camera change and again when the change finishes, so they also
 * track the final camera position.
 */
public final class CameraChangeListener implements AMap.OnCameraChangeListener {
    public final MeetMapController owner;

    public CameraChangeListener(MeetMapController owner) {
        this.owner = owner;
    }

    @Override // com.amap.api.maps.AMap.OnCameraChangeListener
    public final void onCameraChange(CameraPosition cameraPosition) {
        Intrinsics.checkNotNullParameter(cameraPosition, "cameraPosition");
        this.owner.updateBubblePositions();
    }

    @Override // com.amap.api.maps.AMap.OnCameraChangeListener
    public final void onCameraChangeFinish(CameraPosition cameraPosition) {
        Intrinsics.checkNotNullParameter(cameraPosition, "cameraPosition");
        this.owner.updateBubblePositions();
    }
}
