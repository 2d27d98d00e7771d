package vendor.push;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import app.camera.DispatchTask2;
import channel.EventChannelListener;
import channel.EventSink;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

/**
 * Turns open ports, MAC prefix, device name and vendor into scored device records. Progress and
 * completion events go out through a handler bound to the main looper.
 */
public final class DeviceScanner implements EventChannelListener {
    public final Context context;
    public final ExecutorService executor;
    public EventSink listener;
    public final Handler mainHandler;
    public final AtomicBoolean running;
    public Future scanTask;
    // MAC address prefix (OUI) -> camera maker
    public static final Map vendorByPrefix = MapsKt.mapOf(new Pair("00:12:12", "PlusTek Camera/OEM"), new Pair("00:40:8C", "Axis Communications"), new Pair("00:60:6E", "D-Link Camera/OEM"), new Pair("00:80:F0", "Panasonic Security"), new Pair("00:90:8F", "AudioCodes/Camera OEM"), new Pair("00:A0:B0", "Hikvision/OEM"), new Pair("00:BB:3A", "Dahua Technology"), new Pair("08:ED:ED", "Hikvision"), new Pair("18:68:CB", "Hikvision"), new Pair("24:28:FD", "Hangzhou Hikvision"), new Pair("28:57:BE", "Hangzhou Hikvision"), new Pair("3C:1B:F8", "Dahua Technology"), new Pair("44:19:B6", "Hangzhou Hikvision"), new Pair("4C:11:BF", "Dahua Technology"), new Pair("54:C4:15", "Hangzhou Hikvision"), new Pair("5C:50:15", "Dahua Technology"), new Pair("64:DB:8B", "Hangzhou Hikvision"), new Pair("BC:32:5F", "Zhejiang Dahua"), new Pair("C0:56:E3", "Hangzhou Hikvision"), new Pair("E0:50:8B", "Zhejiang Dahua"), new Pair("FC:5F:49", "Hikvision"));
    /**
     * Entries are lowercase because they are compared with the lowercased name and vendor.
     */
    public static final List cameraKeywords = CollectionsKt.listOf("camera", "cam", "ipc", "ipcam", "webcam", "rtsp", "onvif", "hikvision", "dahua", "ezviz", "imou", "v380", "yoosee", "xmeye", "摄像", "监控");
    public static final List iotKeywords = CollectionsKt.listOf("iot", "smart", "tuya", "plug", "bulb", "sensor", "esp", "xiaomi", "mi");

    // Builds the device entry sent to the listener; each matching clue raises the risk score
    public static Map buildDeviceRecord(HostInfo hostInfo, String macAddress, String vendor, String name) {
        // Scoring: base 12, streaming port 554/8554 +45, port 37777/8899 +26, web port +12, port
        // 23 +10, camera keyword +34, IoT keyword +12, unknown MAC +6. Each group counts at most
        // once because every loop breaks on its first hit. Example: port 554 plus "ipc" in the
        // name gives 12+45+34 = 91.
        int score;
        String clue;
        ArrayList tags = new ArrayList();
        ArrayList clues = new ArrayList();
        String lowerName = name.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
        String lowerVendor = vendor.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerVendor, "toLowerCase(...)");
        List openPorts = hostInfo.openPorts;
        Iterator streamPortIterator = openPorts.iterator();
        // This loop also sets the starting score, 12 with no streaming port or 57 with one. Later
        // checks add to it, so it must run first.
        while (true) {
            if (!streamPortIterator.hasNext()) {
                score = 12;
                break;
            }
            int port = ((Number) streamPortIterator.next()).intValue();
            if (port == 554 || port == 8554) {
                score = 12 + 45;
                tags.add("可能在传视频");
                clues.add("这个设备像是能传出实时画面的设备");
                break;
            }
        }
        Iterator surveillancePortIterator = openPorts.iterator();
        while (true) {
            if (!surveillancePortIterator.hasNext()) {
                break;
            }
            int port = ((Number) surveillancePortIterator.next()).intValue();
            if (port == 37777 || port == 8899) {
                score += 26;
                tags.add("常见监控设备");
                clues.add("它的连接方式和一些监控设备比较像");
                break;
            }
        }
        Iterator webPortIterator = openPorts.iterator();
        while (true) {
            if (!webPortIterator.hasNext()) {
                break;
            }
            int port = ((Number) webPortIterator.next()).intValue();
            if (port == 80 || port == 81 || port == 8080 || port == 8000) {
                score += 12;
                tags.add("疑似电脑设备");
                clues.add("这个设备可能能在浏览器里打开管理页面");
                break;
            }
        }
        if (openPorts.contains(23)) {
            score += 10;
            tags.add("老旧设备特征");
            clues.add("这个设备使用了比较老的连接方式");
        }
        if (!cameraKeywords.isEmpty()) {
            Iterator cameraKeywordIterator = cameraKeywords.iterator();
            while (true) {
                if (!cameraKeywordIterator.hasNext()) {
                    break;
                }
                String keyword = (String) cameraKeywordIterator.next();
                if (StringsKt.contains(lowerName, keyword, false) || StringsKt.contains(lowerVendor, keyword, false)) {
                    score += 34;
                    tags.add("疑似摄像设备");
                    clues.add("设备名称或厂家信息里出现了摄像设备相关线索");
                    break;
                }
            }
        }
        if (!iotKeywords.isEmpty()) {
            Iterator iotKeywordIterator = iotKeywords.iterator();
            while (iotKeywordIterator.hasNext()) {
                String keyword = (String) iotKeywordIterator.next();
                // An IoT hit adds a tag but no clue. If it is the only match, the generic message
                // is used.
                if (StringsKt.contains(lowerName, keyword, false) || StringsKt.contains(lowerVendor, keyword, false)) {
                    score += 12;
                    tags.add("智能家居设备");
                    break;
                }
            }
        }
        // This is the same check that makes the id use "unknown". It adds score and a tag but no
        // clue.
        if (StringsKt.isBlank(macAddress)) {
            score += 6;
            tags.add("身份不清楚");
        }
        // The raw total can reach 157 (12+45+26+12+10+34+12+6), so it is capped at 100. Every step
        // adds, so the floor of 0 only guards the range.
        int riskScore = Math.min(100, Math.max(0, score));
        // Clues stay empty when only the IoT or unknown-MAC checks matched, or when nothing
        // matched.
        if (clues.isEmpty()) {
            clue = "发现一个连接在同一 WiFi 下的设备，暂时没有明显偷拍特征。建议确认它是不是房间里的电视、音箱、路由器等正常设备。";
        } else {
            clue = CollectionsKt.joinToString(clues, "，", "", "", -1, "...", null) + "。建议重点检查电视、插座、床头灯、烟感、路由器、空调出风口，以及正对床铺或浴室的位置。";
        }
        // The name is replaced only after it was lowercased above, so the placeholder never takes
        // part in keyword matching.
        if (StringsKt.isBlank(name)) {
            name = "未知设备";
        }
        return MapsKt.mapOf(new Pair("id", hostInfo.ip + "-" + (StringsKt.isBlank(macAddress) ? "unknown" : macAddress)), new Pair("name", name), new Pair("ip", hostInfo.ip), new Pair("macAddress", StringsKt.isBlank(macAddress) ? "未知" : macAddress), new Pair("macVendor", StringsKt.isBlank(vendor) ? "未知厂商" : vendor), new Pair("openPorts", openPorts), new Pair("riskScore", Integer.valueOf(riskScore)), new Pair("tags", CollectionsKt.toList(tags)), new Pair("clue", clue));
    }

    // The address int holds the octets in little-endian order
    public static String ipv4FromInt(int address) {
        return CollectionsKt.joinToString(CollectionsKt.listOf(Integer.valueOf(address & 255), Integer.valueOf((address >> 8) & 255), Integer.valueOf((address >> 16) & 255), Integer.valueOf((address >> 24) & 255)), ".", "", "", -1, "...", null);
    }

    public static String lookupVendor(String macAddress) {
        // A full "AA:BB:CC" prefix needs 8 characters. Anything shorter gets the unknown-vendor
        // label.
        if (macAddress.length() < 8) {
            return "未知厂商";
        }
        String prefix = StringsKt.take(macAddress, 8).toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(prefix, "toUpperCase(...)");
        String vendor = (String) vendorByPrefix.get(prefix);
        return vendor == null ? "未知厂商" : vendor;
    }

    public static String normalizeSsid(String ssid) {
        String trimmed = null;
        if (ssid != null) {
            String value = StringsKt.trim(ssid).toString();
            // strip surrounding quotes
            int start = 0;
            int end = value.length() - 1;
            // This strips every leading and trailing double quote, e.g. "\"Home\"" becomes "Home".
            // An all-quote value ends empty because start passes end.
            while (start <= end && value.charAt(start) == '\"') {
                start++;
            }
            while (end >= start && value.charAt(end) == '\"') {
                end--;
            }
            trimmed = value.subSequence(start, end + 1).toString();
        }
        if (trimmed == null) {
            trimmed = "";
        }
        // Android reports "<unknown ssid>" when the SSID is unavailable. That value and an empty
        // one both get the generic label.
        return (StringsKt.isBlank(trimmed) || trimmed.equals("<unknown ssid>")) ? "当前 WiFi" : trimmed;
    }

    // Maps IP address -> MAC address from the kernel ARP table
    public static LinkedHashMap readArpTable() {
        // Insertion order follows the file. If an IP appears twice, the later row's MAC wins.
        LinkedHashMap macByIp = new LinkedHashMap();
        // A missing file yields an empty map. A read failure is caught below, and the rows parsed
        // before it stay in the map.
        File file = new File("/proc/net/arp");
        if (file.exists()) {
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                try {
                    // skip the header line
                    Iterator it = SequencesKt.drop(SequencesKt.constrainOnce(TextStreamsKt.lineSequence(bufferedReader)), 1).iterator();
                    while (it.hasNext()) {
                        String line = StringsKt.trim((String) it.next()).toString();
                        Matcher matcher = Pattern.compile("\\s+").matcher(line);
                        List columns;
                        // A line without whitespace becomes a single column, so the size check
                        // below drops it.
                        if (!matcher.find()) {
                            columns = CollectionsKt.listOf(line);
                        } else {
                            ArrayList parts = new ArrayList(10);
                            int start = 0;
                            do {
                                parts.add(line.subSequence(start, matcher.start()).toString());
                                start = matcher.end();
                            } while (matcher.find());
                            parts.add(line.subSequence(start, line.length()).toString());
                            columns = parts;
                        }
                        // Column 3 is the hardware address in the /proc/net/arp layout. Rows
                        // without a colon there are skipped. The MAC is uppercased to match
                        // vendorByPrefix keys.
                        if (columns.size() >= 4 && StringsKt.contains((CharSequence) columns.get(3), ':', false)) {
                            Object ip = columns.get(0);
                            String mac = ((String) columns.get(3)).toUpperCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(mac, "toUpperCase(...)");
                            macByIp.put(ip, mac);
                        }
                    }
                } catch (Throwable error) {
                    CloseableKt.closeFinally(bufferedReader, error);
                    // The failure is rethrown, so the outer catch ends the read and the partial
                    // map is still returned.
                    throw error;
                }
                bufferedReader.close();
            } catch (Throwable failure) {
                ResultKt.createFailure(failure);
            }
        }
        return macByIp;
    }

    public final void postCompleted(int discoveredCount, String networkName, List devices) {
        // Progress is fixed at 1.0 so the receiver sees a finished scan.
        this.mainHandler.post(new DispatchTask2(10, this, MapsKt.mapOf(new Pair("type", "completed"), new Pair("progress", Double.valueOf(1.0d)), new Pair("networkName", networkName), new Pair("discoveredCount", Integer.valueOf(discoveredCount)), new Pair("devices", devices))));
    }

    public final void postProgress(double progress, int step, String networkName, String message, int discoveredCount) {
        this.mainHandler.post(new DispatchTask2(10, this, MapsKt.mapOf(new Pair("type", "progress"), new Pair("progress", Double.valueOf(RangesKt.coerceIn(progress, 0.0d, 1.0d))), new Pair("step", Integer.valueOf(step)), new Pair("networkName", networkName), new Pair("message", message), new Pair("discoveredCount", Integer.valueOf(discoveredCount)))));
    }

    // The ports the risk score knows.
    public static final int[] ports = {23, 80, 81, 554, 8000, 8080, 8554, 8899, 37777};

    // The scan that startScan started last.
    private Object currentScan;

    // A second start while a scan runs does nothing.
    public final synchronized void startScan() {
        if (running.compareAndSet(false, true)) {
            Object scan = currentScan = new Object();
            scanTask = executor.submit(() -> scan(scan));
        }
    }

    // Runs post (an event of the given scan) only while that scan still runs and is the latest;
    // end also ends it. A stopped scan so never touches the flag or the events of a scan started
    // after it. Returns whether the scan was current.
    private synchronized boolean ifCurrent(Object scan, boolean end, Runnable post) {
        boolean current = running.get() && currentScan == scan;
        if (current) {
            if (end) {
                running.set(false);
            }
            post.run();
        }
        return current;
    }

    // Probes every host of the /24 subnet of the Wi-Fi address Android reports (none without
    // one), then reports the hosts with an open port, MAC from the ARP table, highest risk first.
    public final void scan(Object scan) {
        WifiInfo info = context.getApplicationContext().getSystemService(WifiManager.class).getConnectionInfo();
        String network = normalizeSsid(info == null ? null : info.getSSID());
        int address = info == null ? 0 : info.getIpAddress();
        List<Future<HostInfo>> probes = new ArrayList<>();
        if (address != 0) {
            String ip = ipv4FromInt(address);
            String subnet = ip.substring(0, ip.lastIndexOf('.') + 1);
            for (int host = 1; host < 255; host++) {
                String target = subnet + host;
                probes.add(executor.submit(() -> probe(target)));
            }
        }
        ifCurrent(scan, false, () -> postProgress(0.0, 0, network, "正在扫描同一 WiFi 下的设备", 0));
        List<HostInfo> found = new ArrayList<>();
        try {
            for (int i = 0; i < probes.size() && ifCurrent(scan, false, () -> { }); i++) {
                HostInfo host = probes.get(i).get();
                if (host != null) {
                    found.add(host);
                }
                if (i % 32 == 31) {
                    int checked = i + 1;
                    ifCurrent(scan, false, () -> postProgress(0.9 * checked / probes.size(), 1, network, "已检查 " + checked + " 个地址", found.size()));
                }
            }
        } catch (Exception e) {
            ifCurrent(scan, true, () -> { });
        }
        if (!ifCurrent(scan, false, () -> postProgress(0.95, 2, network, "正在识别设备", found.size()))) {
            probes.forEach(probe -> probe.cancel(true));
            return;
        }
        Map arp = readArpTable();
        ArrayList devices = new ArrayList();
        for (HostInfo host : found) {
            String mac = (String) arp.getOrDefault(host.ip, "");
            devices.add(buildDeviceRecord(host, mac, lookupVendor(mac), ""));
        }
        devices.sort(new SortComparator(-1));
        ifCurrent(scan, true, () -> postCompleted(devices.size(), network, devices));
    }

    // Open ports of one host, 300 ms connect timeout each; null when none is open.
    public static HostInfo probe(String ip) {
        List<Integer> open = new ArrayList<>();
        for (int port : ports) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(ip, port), 300);
                open.add(port);
            } catch (IOException e) {
                // closed or filtered
            }
        }
        return open.isEmpty() ? null : new HostInfo(ip, open);
    }

    public final void stopScan() {
        // The flag is cleared before cancelling, so work that checks running sees the stop even if
        // it ignores the interrupt. Calling this again is harmless.
        this.running.set(false);
        Future future = this.scanTask;
        if (future != null) {
            future.cancel(true);
        }
        this.scanTask = null;
    }

    @Override
    public final void onListen(EventSink eventSink) {
        this.listener = eventSink;
    }

    @Override
    public final void onCancel() {
        // The listener is dropped before the scan stops.
        this.listener = null;
        stopScan();
    }

    public DeviceScanner(Context context) {
        this.context = context;
        // Pool size starts from twice the processor count, bounded by 6 and 12.
        this.executor = Executors.newFixedThreadPool(RangesKt.coerceIn(Runtime.getRuntime().availableProcessors() * 2, 6, 12));
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.running = new AtomicBoolean(false);
    }
}
