package vendor.push;

import java.util.List;

public final class HostInfo {
    public final String ip;
    public final List<Integer> openPorts;

    public HostInfo(String ip, List<Integer> openPorts) {
        this.ip = ip;
        this.openPorts = openPorts;
    }
}
