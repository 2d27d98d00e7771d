package vendor.push;

public final class CandidateAssessment {
    public final String rejectionStatus;
    public final boolean confirmed;
    public final Double effectiveSpeedMetersPerSecond;

    public CandidateAssessment(String rejectionStatus) {
        this.rejectionStatus = rejectionStatus;
        this.confirmed = false;
        this.effectiveSpeedMetersPerSecond = null;
    }

    public CandidateAssessment(String rejectionStatus, boolean confirmed, double effectiveSpeedMetersPerSecond) {
        this.rejectionStatus = rejectionStatus;
        this.confirmed = confirmed;
        this.effectiveSpeedMetersPerSecond = effectiveSpeedMetersPerSecond;
    }
}
