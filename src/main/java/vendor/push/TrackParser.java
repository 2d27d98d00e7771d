package vendor.push;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Parses RouteMapView's Flutter creation arguments (lists of maps; times in epoch seconds).
// Entries that are not maps or lack a numeric latitude/longitude are skipped.
public final class TrackParser {
    private TrackParser() {
    }

    // {latitude, longitude, time, speed}
    public static ArrayList<TrackMapLocation> parseLocations(Object value) {
        ArrayList<TrackMapLocation> list = new ArrayList<>();
        for (Object item : value instanceof List ? (List<?>) value : List.of()) {
            LatLng latLng = latLng(item);
            if (latLng != null) {
                Map<?, ?> map = (Map<?, ?>) item;
                Double speed = parseDouble(map.get("speed"));
                list.add(new TrackMapLocation(latLng, seconds(map.get("time")), speed == null ? 0.0 : speed));
            }
        }
        return list;
    }

    // Elements are List<TrackMapLocation>, one per movement route.
    public static ArrayList parseMovementRoutes(Object value) {
        ArrayList<List<TrackMapLocation>> routes = new ArrayList<>();
        for (Object item : value instanceof List ? (List<?>) value : List.of()) {
            routes.add(parseLocations(item));
        }
        return routes;
    }

    // {latitude, longitude, timestamp, type ("start", "stop", "end"), locationName, stayDuration,
    // startTime, endTime, pointTime}; missing texts become "", an unknown type null.
    public static ArrayList<TrackMapMarkPoint> parseMarkPoints(Object value) {
        ArrayList<TrackMapMarkPoint> list = new ArrayList<>();
        for (Object item : value instanceof List ? (List<?>) value : List.of()) {
            LatLng latLng = latLng(item);
            if (latLng != null) {
                Map<?, ?> map = (Map<?, ?>) item;
                RecordState type = null;
                for (RecordState state : RecordState.values()) {
                    if (state.name().equalsIgnoreCase(text(map, "type"))) {
                        type = state;
                    }
                }
                list.add(new TrackMapMarkPoint(latLng, seconds(map.get("timestamp")), type, text(map, "locationName"),
                        text(map, "stayDuration"), text(map, "startTime"), text(map, "endTime"), text(map, "pointTime")));
            }
        }
        return list;
    }

    private static LatLng latLng(Object item) {
        if (!(item instanceof Map)) {
            return null;
        }
        Double lat = parseDouble(((Map<?, ?>) item).get("latitude"));
        Double lng = parseDouble(((Map<?, ?>) item).get("longitude"));
        return lat == null || lng == null ? null : new LatLng(lat, lng);
    }

    private static int seconds(Object value) {
        Double time = parseDouble(value);
        return time == null ? 0 : time.intValue();
    }

    private static String text(Map<?, ?> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    // A number, or a string holding one; anything else gives null.
    public static Double parseDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    // Index of the end mark in markPoints; a value matching no index (e.g. -1) when there is none.
    public static int findEndIndex(ArrayList<TrackMapMarkPoint> markPoints) {
        for (int i = markPoints.size() - 1; i >= 0; i--) {
            if (markPoints.get(i).type == RecordState.END) {
                return i;
            }
        }
        return -1;
    }
}
