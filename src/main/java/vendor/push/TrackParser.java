package vendor.push;

import java.util.ArrayList;

// Parses RouteMapView's Flutter creation arguments (lists of maps; times in epoch seconds).
public final class TrackParser {
    private TrackParser() {
    }

    public static ArrayList<TrackMapLocation> parseLocations(Object value) {
        throw new UnsupportedOperationException("gap");
    }

    // Elements are List<TrackMapLocation>, one per movement route.
    public static ArrayList parseMovementRoutes(Object value) {
        throw new UnsupportedOperationException("gap");
    }

    public static ArrayList<TrackMapMarkPoint> parseMarkPoints(Object value) {
        throw new UnsupportedOperationException("gap");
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
        throw new UnsupportedOperationException("gap");
    }
}
