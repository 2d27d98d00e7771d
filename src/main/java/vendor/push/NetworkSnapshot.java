/*
 * Immutable value holding one reading of a network's state, with equality over all nine fields and
 * a shorter key made from three of them. Because toKey ignores the name, validation, metering,
 * speeds and networkKey, two unequal snapshots can share a key.
 */
package vendor.push;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 网络快照数据类
 */
public final class NetworkSnapshot {
    public final String transport;
    public final String networkName;
    public final String ssid;
    public final boolean isConnected;
    public final boolean isValidated;
    public final boolean isMetered;
    public final Integer downstreamKbps;
    public final Integer upstreamKbps;
    public final String networkKey;

    public NetworkSnapshot(String transport, String networkName, String ssid,
                          boolean isConnected, boolean isValidated, boolean isMetered,
                          Integer downstreamKbps, Integer upstreamKbps, String networkKey) {
        this.transport = transport;
        this.networkName = networkName;
        this.ssid = ssid;
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.downstreamKbps = downstreamKbps;
        this.upstreamKbps = upstreamKbps;
        this.networkKey = networkKey;
    }

    /**
     * Joins transport, ssid (null becomes empty) and isConnected with "|" and no length limit, so
     * transport "WIFI", no ssid and connected gives "WIFI||true".
     */
    public final String toKey() {
        return CollectionsKt.joinToString(CollectionsKt.listOf(transport, ssid != null ? ssid : "", isConnected), "|", "", "", -1, "...", null);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NetworkSnapshot)) {
            return false;
        }
        NetworkSnapshot other = (NetworkSnapshot) o;
        // transport, networkName and networkKey are compared with equals on this object's values,
        // while ssid and the two speeds go through areEqual so null on both sides matches.
        return transport.equals(other.transport) && networkName.equals(other.networkName)
                && Intrinsics.areEqual(ssid, other.ssid) && isConnected == other.isConnected
                && isValidated == other.isValidated && isMetered == other.isMetered
                && Intrinsics.areEqual(downstreamKbps, other.downstreamKbps) && Intrinsics.areEqual(upstreamKbps, other.upstreamKbps)
                && networkKey.equals(other.networkKey);
    }

    @Override
    public final int hashCode() {
        // 31-multiplier fold in field order; a null ssid or speed adds 0, which keeps hashCode
        // consistent with equals.
        int result = (transport.hashCode() * 31 + networkName.hashCode()) * 31;
        result = ((((result + (ssid == null ? 0 : ssid.hashCode())) * 31 + Boolean.hashCode(isConnected)) * 31
                + Boolean.hashCode(isValidated)) * 31 + Boolean.hashCode(isMetered)) * 31;
        result = (result + (downstreamKbps == null ? 0 : downstreamKbps.hashCode())) * 31;
        result = (result + (upstreamKbps != null ? upstreamKbps.hashCode() : 0)) * 31;
        // networkKey is added last without a further multiplication, since each earlier step
        // already multiplied by 31.
        return networkKey.hashCode() + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("NetworkSnapshot(transport=").append(transport).append(", networkName=")
                .append(networkName).append(", ssid=").append(ssid).append(", isConnected=").append(isConnected)
                .append(", isValidated=").append(isValidated).append(", isMetered=").append(isMetered)
                .append(", downstreamKbps=").append(downstreamKbps).append(", upstreamKbps=").append(upstreamKbps)
                .append(", networkKey=").append(networkKey).append(")").toString();
    }
}
