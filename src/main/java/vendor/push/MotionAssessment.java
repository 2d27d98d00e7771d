package vendor.push;

public final class MotionAssessment {
    public final double speedMetersPerSecond;
    public final boolean coarseMotion;
    public final boolean hasCredibleMovement;
    public final boolean isStationary;
    public final long stationaryDurationMillis;

    public MotionAssessment(double speedMetersPerSecond, boolean coarseMotion, boolean hasCredibleMovement,
                            boolean isStationary, long stationaryDurationMillis) {
        this.speedMetersPerSecond = speedMetersPerSecond;
        this.coarseMotion = coarseMotion;
        this.hasCredibleMovement = hasCredibleMovement;
        this.isStationary = isStationary;
        this.stationaryDurationMillis = stationaryDurationMillis;
    }
}
