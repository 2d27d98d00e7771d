/*
 * Route prepared for playback: its points, the running distance to each point and the total
 * length, so a distance along the route maps to a segment.
 */
package vendor.push;

import java.util.List;

public final class PlaybackRoute {
    // TrackMapLocation elements; cumulativeDistances[i] = metres from points[0] to points[i].
    public final List points;
    public final double[] cumulativeDistances;
    public final double totalDistance;

    public PlaybackRoute(List points, double[] cumulativeDistances, double totalDistance) {
        this.points = points;
        this.cumulativeDistances = cumulativeDistances;
        this.totalDistance = totalDistance;
    }
}
