package vendor.push;

public final class MotionAssessment {
    public final double speedMetersPerSecond;
    public final boolean hasCredibleMovement;
    public final boolean isStationary;

    public MotionAssessment(double speedMetersPerSecond, boolean coarseMotion, boolean hasCredibleMovement,
                            boolean isStationary, long stationaryDurationMillis) {
        this.speedMetersPerSecond = speedMetersPerSecond;
        this.hasCredibleMovement = hasCredibleMovement;
        this.isStationary = isStationary;
    }
}
