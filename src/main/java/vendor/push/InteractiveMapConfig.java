package vendor.push;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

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
        InteractiveMapConfig other = (InteractiveMapConfig) obj;
        // Float.compare treats NaN as equal to itself and tells 0.0 from -0.0, which matches
        // Float.hashCode.
        return Intrinsics.areEqual(this.mode, other.mode) && Intrinsics.areEqual(this.fallbackCenter, other.fallbackCenter) && Float.compare(this.fallbackZoom, other.fallbackZoom) == 0 && Intrinsics.areEqual(this.initialMarkers, other.initialMarkers) && this.showLocationMarker == other.showLocationMarker;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.showLocationMarker) + (this.initialMarkers.hashCode() + (Float.hashCode(this.fallbackZoom) + ((this.mode.hashCode() * 31 + (this.fallbackCenter == null ? 0 : this.fallbackCenter.hashCode())) * 31)) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "InteractiveMapConfig(mode=" + this.mode + ", fallbackCenter=" + this.fallbackCenter + ", fallbackZoom=" + this.fallbackZoom + ", initialMarkers=" + this.initialMarkers + ", showLocationMarker=" + this.showLocationMarker + ")";
    }
}
