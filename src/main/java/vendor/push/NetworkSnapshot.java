package vendor.push;

import app.bridge.Formatter;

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
     * Only transport, ssid (null becomes "") and isConnected go into the key. Snapshots that
     * differ only in name, validation, metering or bandwidth share a key.
     */
    public final String toKey() {
        String ssidPart = ssid != null ? ssid : "";
        Object[] objects = {transport, ssidPart, isConnected};
        return I7.j_2.b0((Iterable) I7.k_2.K(objects), "|", null, null, null, 62);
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
        // transport, networkName and networkKey are dereferenced directly, so none of them may be
        // null here or in hashCode.
        return transport.equals(other.transport) && networkName.equals(other.networkName)
                && V7.g_2.a(ssid, other.ssid) && isConnected == other.isConnected
                && isValidated == other.isValidated && isMetered == other.isMetered
                && V7.g_2.a(downstreamKbps, other.downstreamKbps) && V7.g_2.a(upstreamKbps, other.upstreamKbps)
                && networkKey.equals(other.networkKey);
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with multiplier 31. A null ssid or null bandwidth contributes 0
        // before the next multiply.
        int result = Formatter.f(transport.hashCode() * 31, 31, networkName);
        result = Formatter.g(Formatter.g(Formatter.g((result + (ssid == null ? 0 : ssid.hashCode())) * 31, 31, isConnected),
                31, isValidated), 31, isMetered);
        result = (result + (downstreamKbps == null ? 0 : downstreamKbps.hashCode())) * 31;
        result = (result + (upstreamKbps != null ? upstreamKbps.hashCode() : 0)) * 31;
        return networkKey.hashCode() + result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("NetworkSnapshot(transport=").append(transport).append(", networkName=")
                .append(networkName).append(", ssid=").append(ssid).append(", isConnected=").append(isConnected)
                .append(", isValidated=").append(isValidated).append(", isMetered=").append(isMetered)
                .append(", downstreamKbps=").append(downstreamKbps).append(", upstreamKbps=").append(upstreamKbps)
                .append(", networkKey=");
        return Formatter.n(networkKey, ")", builder);
    }
}
