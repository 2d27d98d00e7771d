/*
 * Robolectric tests for several vendor-push pieces: the QQ share controller and its callback,
 * WeChat share tasks, device-scan record building and events, DispatchFunction variants,
 * network-change debouncing and NetworkSnapshot, StateRunnable on an encoder, PushSetup,
 * SortComparator and VendorTokens. Results are captured by a ChannelResultReporter that records
 * "ok:" or "err:" plus the code. Images are served by a loopback HttpServer from the files map,
 * counting requests in hits. down() clears static state so tests do not leak into each other.
 */
package vendor.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Range;
import android.webkit.JsPromptResult;
import app.sdkerror.UiError;
import channel.ChannelResultReporter;
import channel.EventSink;
import com.codermeta.lianyii.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import javax.imageio.ImageIO;
import kotlin.jvm.functions.Function1;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class VendorTest {
    final List<String> log = new ArrayList<>();
    /**
     * Errors are recorded by code only; message and details are dropped, so assertions compare
     * codes.
     */
    final ChannelResultReporter rep = new ChannelResultReporter() {
        @Override public void success(Object r) { log.add("ok:" + r); }
        @Override public void error(String c, String m, Object d) { log.add("err:" + c); }
    };
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Response bodies by request path; a path with no entry gets 404.
     */
    final Map<String, byte[]> files = new HashMap<>();
    /**
     * Counts every request, including those answered 404.
     */
    int hits;
    HttpServer srv;
    MainActivity act;

    /**
     * Static listeners and the static controller instance survive between tests unless cleared
     * here.
     */
    @After public void down() {
        if (srv != null) srv.stop(0);
        VendorTokens.listeners.clear();
        QqShareController.instance = null;
    }

    /**
     * Starts the server lazily on an ephemeral loopback port (port 0) and builds a URL for it.
     */
    String url(String path) throws Exception {
        if (srv == null) {
            srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            srv.createContext("/", x -> {
                hits++;
                byte[] b = files.get(x.getRequestURI().getPath());
                // Length -1 means a response with no body.
                x.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
                if (b != null) x.getResponseBody().write(b);
                x.close();
            });
            srv.start();
        }
        return "http://127.0.0.1:" + srv.getAddress().getPort() + path;
    }

    /**
     * Solid-colour PNG, so thumbnails can later be checked by sampling one pixel.
     */
    static byte[] png(int w, int h, int rgb) throws Exception {
        BufferedImage i = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) i.setRGB(x, y, rgb);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(i, "png", o);
        return o.toByteArray();
    }

    // A controller on a fresh activity with a pending Dart call "p1"; qq = installed QQ version.
    QqShareController ctl(String qq) {
        // A fresh MainActivity per controller. Installing a package info with the given
        // versionName simulates that QQ version.
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (qq != null) {
            PackageInfo p = new PackageInfo();
            p.packageName = "com.tencent.mobileqq";
            p.versionName = qq;
            shadowOf(app.getPackageManager()).installPackage(p);
        }
        return arm(new QqShareController(act));
    }

    /**
     * Completion clears the callback and pending id, so tests re-arm before each new share.
     */
    QqShareController arm(QqShareController c) {
        c.tencentCallback = rep;
        c.pendingId = "p1";
        return c;
    }

    // Runs the main looper until QQ's share screen is started (image workers run on threads).
    Bundle started() throws Exception {
        // Polls up to 200 times at 10 ms (about 2 s) while image work on other threads finishes
        // and posts back to the main looper.
        for (int k = 0; k < 200 && shadowOf(act).peekNextStartedActivityForResult() == null; k++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowActivity.IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(10103, r.requestCode);
        assertEquals("com.tencent.mobileqq", r.intent.getPackage());
        return r.intent.getExtras();
    }

    @Test public void controllerFiresItsCallbackOnceAndResets() {
        // `other` shares the same activity but is a separate controller.
        QqShareController c = ctl(null), other = arm(new QqShareController(act));
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        QqShareController.instance = c;
        c.shareInProgress = true;
        c.pendingTitle = "t";
        c.uiListener = new ShareCallback(c, "p1");
        // Only the first notification reports. It clears the callback, pending id, title and
        // listener, so the later complete and failure calls are ignored.
        c.notifyFailure("X");
        c.notifyComplete("late");
        c.notifyFailure("Y");
        assertEquals(List.of("err:X"), log);
        assertTrue(c.tencentCallback == null && c.pendingId == null && c.pendingTitle == null && c.uiListener == null);
        assertFalse(c.shareInProgress);
        // The static instance is cleared because it pointed to this controller.
        assertNull(QqShareController.instance);
        QqShareController.instance = c;
        // A different controller completing does not clear the instance that points to c.
        other.notifyComplete("completed");
        assertSame(c, QqShareController.instance);
        // reset cancels the queued timeout, so idling a full second adds no timeout error to the
        // log.
        arm(other).mainHandler.postDelayed(other.timeoutTask, 10);
        other.reset();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(List.of("err:X", "ok:completed"), log);
        assertThrows(NullPointerException.class, () -> new QqShareController(null));
    }

    @Test public void shareToQqOpensQqWithLinkParams() throws Exception {
        QqShareController c = ctl("8.9.0");
        // A 200-char title is cut to 128 and a 600-char summary to 512. With no image, imageUrl is
        // absent.
        c.shareToQq("https://127.0.0.1/page", "T".repeat(200), "S".repeat(600), null);
        Bundle b = started();
        assertEquals(1, b.getInt("req_type"));
        assertEquals("https://127.0.0.1/page", b.getString("targetUrl"));
        assertEquals(128, b.getString("title").length());
        assertEquals(512, b.getString("summary").length());
        assertEquals("示例应用", b.getString("appName"));
        assertNull(b.getString("imageUrl"));
        assertTrue(c.shareInProgress);
        assertTrue(log.isEmpty());
        // The share stays in progress with nothing reported until QQ's listener completes.
        c.uiListener.onComplete(new JSONObject());
        assertEquals(List.of("ok:completed"), log);
    }

    /**
     * Asserts that a failed share starts nothing and leaves shareInProgress false, then returns
     * the joined log.
     */
    String share(QqShareController c, String target, String title, String image) {
        log.clear();
        arm(c).shareToQq(target, title, "s", image);
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        assertFalse(c.shareInProgress);
        return String.join(",", log);
    }

    @Test public void shareToQqFailsOnMissingQqOrBadParams() {
        // No QQ installed gives NOT_INSTALLED. A non-http scheme, an empty target, an empty title
        // or a missing image file each give SHARE_FAILED.
        assertEquals("err:NOT_INSTALLED", share(ctl(null), "https://127.0.0.1/", "t", null));
        QqShareController c = ctl("8.9.0");
        assertEquals("err:SHARE_FAILED", share(c, "ftp://127.0.0.1/", "t", null));
        assertEquals("err:SHARE_FAILED", share(c, "", "t", null));
        assertEquals("err:SHARE_FAILED", share(c, "https://127.0.0.1/", "", null));
        assertEquals("err:SHARE_FAILED", share(c, "https://127.0.0.1/", "t", "/no/such.png"));
        // QQ older than 4.5 needs an SD card
        assertEquals("err:SHARE_FAILED", share(ctl("4.2"), "https://127.0.0.1/", "t", null));
    }

    @Test public void shareToQqPreparesLocalAndRemoteImages() throws Exception {
        // With external storage mounted, a local image is compressed to a file whose name ends in
        // compress_a.png.jpg and is passed as imageLocalUrl.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QqShareController c = ctl("8.9.0");
        File img = new File(act.getCacheDir(), "a.png");
        Files.write(img.toPath(), png(40, 30, 0xff0000));
        arm(c).shareToQq("https://127.0.0.1/", "t", "s", img.getPath());
        Bundle b = started();
        assertNull(b.getString("imageUrl"));
        assertTrue(b.getString("imageLocalUrl").endsWith("compress_a.png.jpg"));
        assertTrue(new File(b.getString("imageLocalUrl")).length() > 0);
        // On a current QQ a remote image URL is passed through as imageUrl without being fetched
        // (hits stays 0).
        arm(c).shareToQq("https://127.0.0.1/", "t", "s", url("/i.png"));
        assertEquals(url("/i.png"), started().getString("imageUrl"));
        assertEquals(0, hits);
        // QQ before 4.3: local images are dropped, remote ones are downloaded first
        c = ctl("4.2");
        arm(c).shareToQq("https://127.0.0.1/", "t", "s", img.getPath());
        b = started();
        assertNull(b.getString("imageUrl"));
        assertNull(b.getString("imageLocalUrl"));
        // A remote image is downloaded byte for byte into the external Images/tmp directory; a 404
        // leaves the share without an image.
        files.put("/i.png", png(8, 8, 0xff));
        arm(c).shareToQq("https://127.0.0.1/", "t", "s", url("/i.png"));
        File got = new File(started().getString("imageLocalUrl"));
        assertArrayEquals(files.get("/i.png"), Files.readAllBytes(got.toPath()));
        assertEquals(new File(act.getExternalFilesDirs("Images")[0], "tmp"), got.getParentFile());
        arm(c).shareToQq("https://127.0.0.1/", "t", "s", url("/gone.png"));
        assertNull(started().getString("imageLocalUrl"));
        // no SD card: compression is skipped and the share goes without the image
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Without external storage, a local image is not attached at all.
        c = ctl("8.9.0");
        arm(c).shareToQq("https://127.0.0.1/", "t", "s", img.getPath());
        assertNull(started().getString("imageLocalUrl"));
    }

    @Test public void oldQqGetsDownloadDialog() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // QQ 4.0 shows a download dialog instead of opening QQ. The share stays in progress with
        // nothing reported.
        QqShareController c = ctl("4.0");
        c.shareToQq("https://127.0.0.1/", "t", "s", null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof K6.b_2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(log.isEmpty());
        assertTrue(c.shareInProgress);
        // A second share, issued off the main thread while the first is still in progress, reports
        // SHARE_FAILED.
        Thread t = new Thread(() -> arm(c).shareToQq("https://127.0.0.1/", "t", "s", null));
        t.start();
        t.join();
        assertEquals(List.of("err:SHARE_FAILED"), log);
    }

    @Test public void shareCallbackReportsOnlyForCurrentRequest() {
        QqShareController c = ctl(null);
        // The callback is bound to "p1". Completion reports ok:completed, an error SHARE_FAILED
        // and a cancel ok:cancelled. Each one clears the controller's callback, hence the
        // re-arming in between.
        ShareCallback cb = new ShareCallback(c, "p1");
        cb.onComplete(new JSONObject());
        arm(c);
        cb.onError(new UiError(-6, "m", "d", 1));
        arm(c);
        cb.onCancel();
        assertEquals(List.of("ok:completed", "err:SHARE_FAILED", "ok:cancelled"), log);
        // Once the pending id is "p2", the "p1" callback is ignored entirely and the reporter is
        // left in place.
        arm(c).pendingId = "p2";
        cb.onComplete(new JSONObject());
        cb.onError(new UiError(-6, "m", "d", 1));
        cb.onCancel();
        assertEquals(3, log.size());
        assertSame(rep, c.tencentCallback);
    }

    IWXAPI wx(List<SendMessageToWX.Req> sent, Boolean answer) {
        // A proxy IWXAPI that records the first argument of every call as a send request. It
        // answers `answer`, or throws when answer is null.
        return (IWXAPI) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IWXAPI.class}, (p, m, a) -> {
            sent.add((SendMessageToWX.Req) a[0]);
            if (answer == null) throw new IllegalStateException();
            return answer;
        });
    }

    /**
     * Thumbnails must be 96×96; the centre pixel's RGB is returned for colour checks.
     */
    int thumbRgb(SendMessageToWX.Req r) throws Exception {
        BufferedImage i = ImageIO.read(new ByteArrayInputStream(r.message.thumbData));
        assertEquals(96, i.getWidth());
        assertEquals(96, i.getHeight());
        return i.getRGB(48, 48) & 0xffffff;
    }

    @Test public void weChatShareLoadsThumbnailThenSends() throws Exception {
        QqShareController c = ctl(null);
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        files.put("/t.png", png(500, 300, 0xff0000));
        // The thumbnail is fetched during run (hits 1), but nothing is sent until the main looper
        // runs. Scene "timeline" maps to 1 and a 300-char title is cut to 256.
        new WeChatShareTask(c, url("/t.png"), rep, "https://127.0.0.1/page", wx(sent, true), "T".repeat(300), "D", "timeline", "p1").run();
        assertEquals(1, hits);
        assertTrue(sent.isEmpty());
        ShadowLooper.idleMainLooper();
        SendMessageToWX.Req r = sent.get(0);
        assertEquals("p1", r.transaction);
        assertEquals(1, r.scene);
        assertEquals("https://127.0.0.1/page", ((WXWebpageObject) r.message.mediaObject).webpageUrl);
        assertEquals(256, r.message.title.length());
        assertEquals("D", r.message.description);
        int red = thumbRgb(r);
        // Accepts the thumbnail as red when the red channel is above 0xe0 and green and blue stay
        // low, tolerating small colour drift.
        assertTrue(Integer.toHexString(red), (red >> 16) > 0xe0 && (red & 0xffff) < 0x2020);
        assertTrue(c.shareInProgress);
        assertTrue(log.isEmpty());
        // unsafe URL, missing or oversized image: the app icon is used, the share still goes to chat
        files.put("/big.png", new byte[3 << 20]);
        for (String u : new String[]{"ftp://127.0.0.1/t.png", url("/none.png"), url("/big.png")}) {
            new WeChatShareTask(c, u, rep, "https://127.0.0.1/", wx(sent, true), "t", "d", "chat", "p1").run();
            ShadowLooper.idleMainLooper();
            assertEquals(0, sent.get(sent.size() - 1).scene);
            assertNotEquals(red, thumbRgb(sent.get(sent.size() - 1)));
        }
        assertEquals(3, hits);
    }

    @Test public void weChatSendChecksRequestAndReportsLaunchFailure() {
        QqShareController c = ctl(null);
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // A stale pending id, or a callback swapped for another reporter, means nothing is sent
        // and nothing is reported.
        c.pendingId = "old";
        new WeChatShareTask(c, rep, "p1", wx(sent, true), "u", "t", "d", new byte[1], "chat").run();
        arm(c).tencentCallback = new ChannelResultReporter();
        new WeChatShareTask(c, rep, "p1", wx(sent, true), "u", "t", "d", new byte[1], "chat").run();
        assertTrue(sent.isEmpty());
        assertTrue(log.isEmpty());
        arm(c);
        // sendReq returning false or throwing both give LAUNCH_FAILED and end the share; both
        // requests were still recorded by the proxy.
        new WeChatShareTask(c, rep, "p1", wx(sent, false), "u", "t", "d", new byte[1], "chat").run();
        arm(c);
        new WeChatShareTask(c, rep, "p1", wx(sent, null), "u", "t", "d", new byte[1], "chat").run();
        assertEquals(List.of("err:LAUNCH_FAILED", "err:LAUNCH_FAILED"), log);
        assertFalse(c.shareInProgress);
        arm(c);
        // With the activity finished the request is not sent, so the count stays at two.
        act.finish();
        new WeChatShareTask(c, rep, "p1", wx(sent, true), "u", "t", "d", new byte[1], "chat").run();
        assertEquals(2, sent.size());
    }

    @Test public void deviceRecordsAreScored() {
        // The record's key order is fixed. The id joins IP and MAC. Ports 554 and 80 with this
        // vendor and name give the maximum score of 100 and three tags.
        Map<?, ?> m = DeviceScanner.buildDeviceRecord(new HostInfo("127.0.0.2", List.of(554, 80)), "08:ED:ED:01:02:03", "Hikvision", "IPC-1");
        assertEquals(List.of("id", "name", "ip", "macAddress", "macVendor", "openPorts", "riskScore", "tags", "clue"), new ArrayList<>(m.keySet()));
        assertEquals("127.0.0.2-08:ED:ED:01:02:03", m.get("id"));
        assertEquals(100, m.get("riskScore"));
        assertEquals(List.of("可能在传视频", "疑似电脑设备", "疑似摄像设备"), m.get("tags"));
        // Ports 37777 and 23 with an unknown vendor give 60, and the clue text combines two
        // findings.
        m = DeviceScanner.buildDeviceRecord(new HostInfo("127.0.0.3", List.of(37777, 23)), "AA:BB:CC:00:00:01", "x", "smart plug");
        assertEquals(60, m.get("riskScore"));
        assertEquals("它的连接方式和一些监控设备比较像，这个设备使用了比较老的连接方式。建议重点检查电视、插座、床头灯、烟感、路由器、空调出风口，以及正对床铺或浴室的位置。", m.get("clue"));
        // A blank MAC gives an "unknown" id suffix and default labels, a score of 18, no ports and
        // a single tag.
        m = DeviceScanner.buildDeviceRecord(new HostInfo("127.0.0.4", List.of()), " ", "", "");
        assertEquals(Arrays.asList("127.0.0.4-unknown", "未知设备", "127.0.0.4", "未知", "未知厂商", List.of(), 18, List.of("身份不清楚")),
                new ArrayList<>(m.values()).subList(0, 8));
        assertTrue(((String) m.get("clue")).startsWith("发现一个连接在同一 WiFi 下的设备"));
    }

    @Test public void scannerHelpersParseAddressesVendorsAndSsids() throws Exception {
        // The int holds the address low byte first: 0x7F (127) is the first octet and 0x02 the
        // last, giving 127.0.0.2.
        assertEquals("127.0.0.2", DeviceScanner.ipv4FromInt(0x0200007F));
        // Lookup is case-insensitive on the MAC prefix. A prefix that is too short or not listed
        // gets the unknown-vendor label.
        assertEquals("Hikvision", DeviceScanner.lookupVendor("08:ed:ed:aa:bb:cc"));
        assertEquals("未知厂商", DeviceScanner.lookupVendor("08:ed:e"));
        assertEquals("未知厂商", DeviceScanner.lookupVendor("11:22:33:44"));
        // Surrounding whitespace and quotes are stripped. Null, blank, an empty quoted name and
        // <unknown ssid> all map to the fallback name.
        assertEquals("Home", DeviceScanner.normalizeSsid("  \"\"Home\"  "));
        for (String s : new String[]{null, " ", "\"\"", "<unknown ssid>"}) assertEquals("当前 WiFi", DeviceScanner.normalizeSsid(s));
        Map<String, String> arp = new LinkedHashMap<>();
        // Builds the expected ARP map independently: skip the header line, keep rows whose fourth
        // column holds a colon, and uppercase the MAC. Where the file is absent both sides are
        // empty.
        File f = new File("/proc/net/arp");
        if (f.exists()) for (String l : Files.readAllLines(f.toPath()).subList(1, Files.readAllLines(f.toPath()).size())) {
            String[] col = l.trim().split("\\s+");
            if (col.length >= 4 && col[3].contains(":")) arp.put(col[0], col[3].toUpperCase(Locale.ROOT));
        }
        assertEquals(arp, DeviceScanner.readArpTable());
    }

    @Test public void scannerEventsReachTheSinkUntilCancelled() {
        DeviceScanner s = new DeviceScanner(app);
        int pool = ((ThreadPoolExecutor) s.executor).getCorePoolSize();
        // The core pool is twice the processor count, clamped to 6..12: 2 cores give 6, 4 give 8,
        // 8 or more give 12.
        assertEquals(Math.max(6, Math.min(12, 2 * Runtime.getRuntime().availableProcessors())), pool);
        List<Object> ev = new ArrayList<>();
        s.onListen(new EventSink() {
            @Override public void success(Object e) { ev.add(e); }
            @Override public void error(String c, String m, Object d) { }
        });
        // Events are posted to the main looper, so the sink sees nothing until it idles. Progress
        // is clamped into 0..1: 1.5 becomes 1.0 and -1 becomes 0.0.
        s.postProgress(1.5, 2, "Home", "m", 3);
        s.postProgress(-1, 1, "Home", "m", 0);
        s.postCompleted(4, "Home", List.of("d"));
        assertTrue(ev.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Map.of("type", "progress", "progress", 1.0, "step", 2, "networkName", "Home", "message", "m", "discoveredCount", 3), ev.get(0));
        assertEquals(0.0, ((Map<?, ?>) ev.get(1)).get("progress"));
        assertEquals(Map.of("type", "completed", "progress", 1.0, "networkName", "Home", "discoveredCount", 4, "devices", List.of("d")), ev.get(2));
        FutureTask<Object> task = new FutureTask<>(() -> null);
        s.scanTask = task;
        s.running.set(true);
        // Cancelling and stopping cancels the scan future, drops the listener and clears running,
        // so a later progress event is never delivered.
        s.onCancel();
        s.stopScan();
        assertTrue(task.isCancelled());
        assertTrue(s.scanTask == null && s.listener == null && !s.running.get());
        s.postProgress(0.5, 1, "Home", "m", 0);
        ShadowLooper.idleMainLooper();
        assertEquals(3, ev.size());
    }

    @Test public void dispatchFunctionKinds() {
        LinkedHashMap<String, Object> agg = new LinkedHashMap<>(), ses = new LinkedHashMap<>();
        agg.put("a", new UsageAggregate(9000, 15));
        agg.put("b", new UsageAggregate(700, 40));
        List<ForegroundSession> list = List.of(new ForegroundSession(0, 10), new ForegroundSession(12, 20));
        ses.put("a", list);
        DispatchFunction f = new DispatchFunction(0, agg, ses);
        // For "a", foreground time 18 is the summed session lengths, (10−0)+(20−12). Last used is
        // 20 from the sessions, while the aggregate total 9000 is kept separately. Without
        // sessions, "b" falls back to its aggregate values. An unknown package gets zeros and no
        // sessions.
        DayUsage a = (DayUsage) f.invoke("a"), b = (DayUsage) f.invoke("b"), z = (DayUsage) f.invoke("z");
        assertEquals(List.of("a", 18L, 9000L, 20L, list), List.of(a.packageName, a.foregroundMillis, a.aggregateForegroundMillis, a.lastUsedMillis, a.sessions));
        assertEquals(List.of(700L, 700L, 40L, List.of()), List.of(b.foregroundMillis, b.aggregateForegroundMillis, b.lastUsedMillis, b.sessions));
        assertEquals(List.of(0L, 0L, 0L, List.of()), List.of(z.foregroundMillis, z.aggregateForegroundMillis, z.lastUsedMillis, z.sessions));
        assertThrows(NullPointerException.class, () -> f.invoke(null));
        F7.Q_2 proxy = new F7.Q_2(new F7.Q_2.Api(new registry.ErrorSink(null, null)));
        JsPromptResult yes = new JsPromptResult(r -> { }), no = new JsPromptResult(r -> { }), err = new JsPromptResult(r -> { });
        // Kind 1 with a value completes the prompt with result true and that string. With neither
        // value nor error it gives result false. With an error it logs the message under
        // PigeonProxyApiRegistrar.
        assertNull(new DispatchFunction(1, proxy, yes).invoke(new F7.J_2("v", null)));
        new DispatchFunction(1, proxy, no).invoke(new F7.J_2(null, null));
        new DispatchFunction(1, proxy, err).invoke(new F7.J_2(null, new IllegalStateException("boom")));
        assertTrue(yes.getResult());
        assertEquals("v", yes.getStringResult());
        assertFalse(no.getResult());
        assertTrue(ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").get(0).msg.contains("boom"));
        k8.d_2 done = new k8.d_2();
        // Kind 2 returns kotlin's Unit.
        assertSame(kotlin.Unit.INSTANCE, new DispatchFunction(2, done, new k8.c_2()).invoke(new Exception()));
        assertFalse(done.e("again"));
    }

    /**
     * Records only network-change maps; snapshots are ignored.
     */
    static final class Listener implements NetworkSnapshotListener {
        final List<Object> got;
        Listener(List<Object> got) { this.got = got; }
        @Override public void onSnapshot(Map<String, Object> s) { }
        @Override public void onNetworkChanged(Map<String, Object> n) { got.add(n); }
    }

    @Test public void networkChangesAreDebouncedThenDelivered() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The active network is given cellular transport with internet capability, which fills the
        // delivered map.
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        NetworkMonitor m = new NetworkMonitor(app);
        List<Object> got = new ArrayList<>();
        m.callback = got::add;
        m.pendingTask = new Listener(got);
        m.generation = 3;
        // Generation 3 matches the monitor, so a change at time 1000 is scheduled.
        new StateRunnable(0, 3, 1000, m).run();
        h0.n_2 first = m.pendingRunnable;
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // A second change 500 ms later replaces the runnable but keeps the first pending time,
        // 1000.
        new StateRunnable(0, 3, 2000, m).run();
        assertNotSame(first, m.pendingRunnable);
        assertEquals(Long.valueOf(1000), m.pendingTime);
        // Delivery comes 700 ms after the last change: nothing at 1199 ms in total, delivery at
        // 1200. The same map goes to both the callback and the pending listener.
        ShadowLooper.idleMainLooper(699, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(got.isEmpty());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, got.size());
        assertSame(got.get(0), got.get(1));
        Map<?, ?> e = (Map<?, ?>) got.get(0);
        assertEquals(List.of("cellular", "cellular", 1000L, false, true, true, false), Arrays.asList(e.get("transport"), e.get("networkName"),
                e.get("changedAtMillis"), e.get("isInitial"), e.get("isConnected"), e.get("isMetered"), e.get("isValidated")));
        assertNull(m.pendingTime);
        // stale generation or nobody listening: nothing is scheduled
        new StateRunnable(0, 2, 5, m).run();
        // A change with an older generation, or one after the generation moves to 4, schedules
        // nothing; neither does a monitor with no listener.
        m.generation = 4;
        new StateRunnable(0, 3, 5, m).run();
        NetworkMonitor quiet = new NetworkMonitor(app);
        new StateRunnable(0, 0, 5, quiet).run();
        assertTrue(m.pendingRunnable == null && quiet.pendingRunnable == null && m.pendingTime == null);
        NetworkSnapshot s = new NetworkSnapshot("wifi", "Home", "Home", true, false, true, 100, 50, "k");
        // Generation 3 no longer matches, so this delivery is dropped.
        new NetworkChangedTask(m, 3, s, true, 7).run();
        assertEquals(2, got.size());
        m.pendingTask = null;
        // A matching generation delivers straight to the callback, as a map with this exact key
        // order.
        new NetworkChangedTask(m, 4, s, true, 7).run();
        Map<String, Object> want = new LinkedHashMap<>();
        Object[] kv = {"transport", "wifi", "networkName", "Home", "ssid", "Home", "isConnected", true, "isValidated", false, "isMetered", true,
                "downstreamKbps", 100, "upstreamKbps", 50, "changedAtMillis", 7L, "isInitial", true};
        for (int i = 0; i < kv.length; i += 2) want.put((String) kv[i], kv[i + 1]);
        assertEquals(want, got.get(2));
        assertEquals(new ArrayList<>(want.keySet()), new ArrayList<>(((Map<?, ?>) got.get(2)).keySet()));
        assertEquals(3, got.size());
    }

    @Test public void networkSnapshotIsAValueWithKey() {
        NetworkSnapshot a = new NetworkSnapshot("wifi", "Home", "Home", true, true, false, 100, 50, "k");
        NetworkSnapshot b = new NetworkSnapshot("wifi", "Home", "Home", true, true, false, 100, 50, "k");
        NetworkSnapshot c = new NetworkSnapshot("wifi", "Home", null, true, true, false, null, null, "k");
        assertEquals(a, b);
        assertNotEquals(a, c);
        assertNotEquals(a, new NetworkSnapshot("wifi", "Home", "Home", true, true, true, 100, 50, "k"));
        int p = 1;
        for (int i = 0; i < 9; i++) p *= 31;
        // Arrays.hashCode starts from 1, which contributes 31^9 for nine fields; subtracting it
        // gives the same fold started from 0, which is what the snapshot's hashCode yields.
        assertEquals(Arrays.hashCode(new Object[]{"wifi", "Home", "Home", true, true, false, 100, 50, "k"}) - p, a.hashCode());
        assertEquals(Arrays.hashCode(new Object[]{"wifi", "Home", null, true, true, false, null, null, "k"}) - p, c.hashCode());
        // The key joins transport, ssid and isConnected; a null ssid becomes empty, as in
        // "wifi||true".
        assertEquals("wifi|Home|true", a.toKey());
        assertEquals("wifi||true", c.toKey());
        assertEquals("NetworkSnapshot(transport=wifi, networkName=Home, ssid=null, isConnected=true, isValidated=true, isMetered=false, "
                + "downstreamKbps=null, upstreamKbps=null, networkKey=k)", c.toString());
    }

    @Test public void encoderStopRequestsFollowState() {
        // enc(s) builds an instance with G set to s and w_3 spanning 100 to Long.MAX_VALUE.
        h0.w_2 e = enc(2);
        // Starting from G 2 with arguments 500 and 900, G becomes 4, y is set, A is non-null and
        // w_3's upper end becomes 500.
        new StateRunnable(1, 500, 900, e).run();
        assertTrue(e.G == 4 && e.y && e.A != null);
        assertEquals(Range.create(100L, 500L), e.w_3);
        e.A.cancel(false);
        e = enc(3);
        e.z = 1L;
        // With -1, the upper end takes the third argument, 800; G becomes 1 and y stays false.
        new StateRunnable(1, -1, 800, e).run();
        assertEquals(Range.create(100L, 800L), e.w_3);
        assertTrue(e.G == 1 && !e.y);
        e = enc(2);
        // With 50, below the lower end 100, the third argument 300 is used as the upper end.
        new StateRunnable(1, 50, 300, e).run();
        assertEquals(Range.create(100L, 300L), e.w_3);
        e.A.cancel(false);
        // Each pair is the starting G and the G expected afterwards.
        int[][] next = {{1, 1}, {4, 4}, {5, 1}, {6, 1}, {8, 8}};
        for (int[] n : next) {
            e = enc(n[0]);
            new StateRunnable(1, 500, 900, e).run();
            assertEquals(n[1], e.G);
        }
        // Starting G of 7 or 9 throws IllegalStateException. A third argument of 90, below the
        // lower end, or an instance whose range starts at Long.MAX_VALUE, fails an assertion.
        assertThrows(IllegalStateException.class, () -> new StateRunnable(1, 5, 9, enc(7)).run());
        assertThrows(IllegalStateException.class, () -> new StateRunnable(1, 5, 9, enc(9)).run());
        assertThrows(AssertionError.class, () -> new StateRunnable(1, 5, 90, enc(2)).run());
        h0.w_2 unstarted = enc(2);
        unstarted.w_3 = Range.create(Long.MAX_VALUE, Long.MAX_VALUE);
        assertThrows(AssertionError.class, () -> new StateRunnable(1, 5, 9, unstarted).run());
    }

    static h0.w_2 enc(int state) {
        h0.w_2 e = new h0.w_2("Enc");
        e.G = state;
        e.w_3 = Range.create(100L, Long.MAX_VALUE);
        return e;
    }

    @Test public void pushSetupChannelComponentsAndTokenSummary() {
        // Creating the channel twice leaves one channel, which has a description, vibration and
        // badges enabled.
        PushSetup.createChannel(app);
        PushSetup.createChannel(app);
        List<NotificationChannel> chs = app.getSystemService(NotificationManager.class).getNotificationChannels();
        assertEquals(1, chs.size());
        assertTrue(chs.get(0).getDescription() != null && chs.get(0).shouldVibrate() && chs.get(0).canShowBadge());
        assertThrows(NullPointerException.class, () -> PushSetup.createChannel(null));
        List<String> names = new ArrayList<>(PushSetup.xiaomiComponents);
        names.addAll(PushSetup.hyphenateComponents);
        // A null name at the head of the list yields one VendorPush log line, and the twelve real
        // components after it are all enabled.
        names.add(0, null);
        PushSetup.setComponentsEnabled(app, names);
        PackageManager pm = app.getPackageManager();
        for (String n : names.subList(1, 13))
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(new ComponentName(app, n)));
        assertEquals(1, ShadowLog.getLogsForTag("VendorPush").size());
        // The summary gives the length and the last four characters, or the whole token when it is
        // shorter than four.
        assertEquals("length=6, suffix=cdef", PushSetup.describeToken("abcdef"));
        assertEquals("length=2, suffix=ab", PushSetup.describeToken("ab"));
    }

    /**
     * Sorts a mutable copy so the inputs keep their order.
     */
    static List<Object> sorted(int mode, Object... xs) {
        List<Object> l = new ArrayList<>(Arrays.asList(xs));
        l.sort(new SortComparator(mode));
        return l;
    }

    @Test public void sortComparatorModes() {
        SortableEntry s1 = new SortableEntry(1), s3 = new SortableEntry(3);
        // Mode 0 sorts SortableEntry ascending. In modes 1, 4, 5 and 6 session (5,9) sorts before
        // (7,8).
        assertEquals(List.of(s1, s3), sorted(0, s3, s1));
        ForegroundSession f1 = new ForegroundSession(5, 9), f2 = new ForegroundSession(7, 8);
        for (int mode : new int[]{1, 4, 5, 6}) assertEquals(List.of(f1, f2), sorted(mode, f2, f1));
        DayUsage old = new DayUsage("a", 0, 0, 10, List.of()), recent = new DayUsage("b", 0, 0, 20, List.of());
        // Mode 2 puts the most recently used day first. Mode 3 puts the record wrapping the older
        // one first.
        assertEquals(List.of(recent, old), sorted(2, old, recent));
        AppUsageReportRecord ra = new AppUsageReportRecord(old), rb = new AppUsageReportRecord(recent);
        assertEquals(List.of(ra, rb), sorted(3, rb, ra));
        Map<String, Object> low = Map.of("riskScore", 18), high = Map.of("riskScore", 91);
        // Mode 7 sorts by riskScore descending. Mode 9 throws when a map lacks riskScore.
        assertEquals(List.of(high, low), sorted(7, low, high));
        assertThrows(RuntimeException.class, () -> sorted(9, low, Map.of()));
    }

    @Test public void vendorTokensStoreBroadcastAndHash() {
        List<Object> heard = new ArrayList<>();
        VendorTokens.listeners.add((Function1) x -> heard.add(x));
        // The first token is trimmed, stored and broadcast to listeners. The second is stored but
        // neither broadcast nor returned by getStoredTokens. The blank one is not stored at all.
        VendorTokens.saveToken(app, "huawei", "  tok1 ");
        VendorTokens.saveToken(app, "xiaomi", "x1");
        VendorTokens.saveToken(app, "honor", "   ");
        Map<String, Object> hw = Map.of("provider", "huawei", "notifierName", "HUAWEI_APP_ID_PLACEHOLDER", "token", "tok1");
        assertEquals(List.of(hw), heard);
        android.content.SharedPreferences p = app.getSharedPreferences("lianyii_vendor_push_tokens", 0);
        assertEquals(List.of("tok1", "x1"), Arrays.asList(p.getString("huawei", null), p.getString("xiaomi", null)));
        assertFalse(p.contains("honor"));
        assertEquals(List.of(hw), VendorTokens.getStoredTokens(app));
        // Later tokens append after earlier ones in getStoredTokens.
        VendorTokens.saveToken(app, "honor", "h2");
        assertEquals(List.of(hw, Map.of("provider", "honor", "notifierName", "HONOR_APP_ID_PLACEHOLDER", "token", "h2")), VendorTokens.getStoredTokens(app));
        // Fixed digest prefix for a padded input, pinning how hashToken normalises and hashes.
        assertEquals("ba7816bf8f01cfea", VendorTokens.hashToken(" abc "));
        // Null or blank tokens and an unlisted provider give no info; a listed provider's token is
        // trimmed.
        assertNull(VendorTokens.buildTokenInfo("huawei", null));
        assertNull(VendorTokens.buildTokenInfo("huawei", " "));
        assertNull(VendorTokens.buildTokenInfo("other", "t"));
        assertEquals("t", VendorTokens.buildTokenInfo("honor", " t ").get("token"));
    }
}
