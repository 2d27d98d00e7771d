package vendor.push;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * Immutable map setup. fallbackCenter may be null, since hashCode guards it. mode and
 * initialMarkers must be non-null, because hashCode calls methods on them directly.
 */
public final class InteractiveMapConfig {
    public final LatLng fallbackCenter;
    public final float fallbackZoom;
    public final List initialMarkers;
    public final String mode;
    public final boolean showLocationMarker;

    public InteractiveMapConfig(String mode, LatLng fallbackCenter, float fallbackZoom, List initialMarkers, boolean showLocationMarker) {
        this.mode = mode;
        this.fallbackCenter = fallbackCenter;
        this.fallbackZoom = fallbackZoom;
        this.initialMarkers = initialMarkers;
        this.showLocationMarker = showLocationMarker;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InteractiveMapConfig)) {
            return false;
        }
        InteractiveMapConfig interactiveMapConfig = (InteractiveMapConfig) obj;
        // Float.compare treats NaN as equal to itself and tells 0.0 from -0.0, which matches
        // Float.hashCode.
        return V7.g_2.a(this.mode, interactiveMapConfig.mode) && V7.g_2.a(this.fallbackCenter, interactiveMapConfig.fallbackCenter) && Float.compare(this.fallbackZoom, interactiveMapConfig.fallbackZoom) == 0 && V7.g_2.a(this.initialMarkers, interactiveMapConfig.initialMarkers) && this.showLocationMarker == interactiveMapConfig.showLocationMarker;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.mode.hashCode() * 31;
        LatLng latLng = this.fallbackCenter;
        return Boolean.hashCode(this.showLocationMarker) + (this.initialMarkers.hashCode() + (Float.hashCode(this.fallbackZoom) + ((hashCode + (latLng == null ? 0 : latLng.hashCode())) * 31)) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "InteractiveMapConfig(mode=" + this.mode + ", fallbackCenter=" + this.fallbackCenter + ", fallbackZoom=" + this.fallbackZoom + ", initialMarkers=" + this.initialMarkers + ", showLocationMarker=" + this.showLocationMarker + ")";
    }
}
