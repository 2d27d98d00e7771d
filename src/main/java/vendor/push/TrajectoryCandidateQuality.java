package vendor.push;

public final class TrajectoryCandidateQuality {
    public final String rejectionReason;
    // Usable fix (<= 60 m).
    public final boolean canSupportHeartbeat;
    // Reliable fix (<= 40 m, trusted level not 3, increasing fix time).
    public final boolean canSupportMovement;

    public TrajectoryCandidateQuality(String rejectionReason, boolean canSupportHeartbeat, boolean canSupportMovement) {
        this.rejectionReason = rejectionReason;
        this.canSupportHeartbeat = canSupportHeartbeat;
        this.canSupportMovement = canSupportMovement;
    }
}
