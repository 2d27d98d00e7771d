package vendor.push;

public final class MotionEvidence {
    public final boolean supportsMotion;
    public final boolean contradictsMotion;
    public final double speedMetersPerSecond;

    public MotionEvidence(boolean supportsMotion, boolean contradictsMotion, double speedMetersPerSecond) {
        this.supportsMotion = supportsMotion;
        this.contradictsMotion = contradictsMotion;
        this.speedMetersPerSecond = speedMetersPerSecond;
    }
}
