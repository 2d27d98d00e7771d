/*
 * Parsed mark point shown on the route map: its position and type, plus display texts. TrackParser
 * builds it, using 0 for a missing timestamp and null for a type that matches no RecordState name.
 */
package vendor.push;

import com.amap.api.maps.model.LatLng;

public final class TrackMapMarkPoint {
    public final LatLng latLng;
    // Epoch seconds.
    public final int timestamp;
    public final RecordState type;
    // locationName, startTime and endTime are never null ("" when missing).
    public final String locationName;
    /**
     * stayDuration and pointTime also become "" when missing, since TrackParser reads them with
     * the same text helper.
     */
    public final String stayDuration;
    public final String startTime;
    public final String endTime;
    public final String pointTime;

    public TrackMapMarkPoint(LatLng latLng, int timestamp, RecordState type, String locationName, String stayDuration,
                             String startTime, String endTime, String pointTime) {
        this.latLng = latLng;
        this.timestamp = timestamp;
        this.type = type;
        this.locationName = locationName;
        this.stayDuration = stayDuration;
        this.startTime = startTime;
        this.endTime = endTime;
        this.pointTime = pointTime;
    }
}
