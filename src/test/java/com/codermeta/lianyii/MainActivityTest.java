package com.codermeta.lianyii;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import app.nativelocation.NativeLocationHub;
import com.codermeta.lianyii.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngine.Reply;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWifiInfo;
import vendor.push.HmsPushService;
import vendor.push.HonorPushService;
import vendor.push.NativeLocationUploadConfig;
import vendor.push.PushSetup;
import vendor.push.QqShareController;
import vendor.push.RouteMapView;
import vendor.push.VendorTokens;
import workscheduler.UsageReporter;

// Each part is reached the way the Dart side reaches it: a call, subscription or view creation
// sent to the stand-in host that MainActivity registered it on.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    MainActivity act;

    FlutterEngine host() {
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        return act.engine;
    }

    // Runs the main looper until cond holds (jobs on other threads post back to it).
    static void until(BooleanSupplier cond) throws InterruptedException {
        for (int k = 0; k < 1000 && !cond.getAsBoolean(); k++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(cond.getAsBoolean());
    }

    static Reply answered(Reply r) throws InterruptedException {
        until(() -> r.done);
        return r;
    }

    static Map<?, ?> last(List<Object> events) {
        return (Map<?, ?>) events.get(events.size() - 1);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        try {
            host();
        } finally {
            ShadowLog.stream = null;
        }
        String parts = ShadowLog.getLogsForTag("MainActivity").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        for (String p : new String[]{"qq", "wechat_share", "payment", "device_scan", "native_location_upload",
                "trajectory_tracking", "network_monitor", "vendor_push", "route_map_view"}) {
            assertTrue(p, parts.contains("registered " + p + " ("));
        }
        assertEquals(12, parts.split("\n").length);
        for (String c : new String[]{"qq", "wechat_share", "payment", "device_scan", "native_location_upload",
                "trajectory_tracking", "vendor_push"}) {
            assertEquals(c, "unimplemented", act.engine.invokeMethod(c, "queryStatus", null).error);
        }
        PackageManager pm = app.getPackageManager();
        assertEquals("com.codermeta.lianyii", app.getPackageName());
        assertNotNull(pm.getActivityInfo(new ComponentName(app, "com.tencent.tauth.AuthActivity"), 128));
        assertNotNull(pm.getActivityInfo(new ComponentName(app, "com.tencent.connect.common.AssistActivity"), 128));
        assertNotNull(pm.getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0));
        for (String push : new String[]{"com.huawei.push.action.MESSAGING_EVENT", "com.hihonor.push.action.MESSAGING_EVENT"}) {
            assertEquals(1, pm.queryIntentServices(new Intent(push).setPackage(app.getPackageName()), 0).size());
        }
    }

    Reply qqShare(FlutterEngine h) {
        return h.invokeMethod("qq", "share", Map.of("url", "https://127.0.0.1/p", "title", "t", "summary", "s"));
    }

    @Test
    public void qqShareEndsNotInstalledOrInQqsAnswerOrTimeout() throws Exception {
        FlutterEngine h = host();
        assertEquals("NOT_INSTALLED", qqShare(h).error);
        assertNull(QqShareController.instance);
        assertEquals("LOGIN_FAILED", h.invokeMethod("qq", "login", null).error);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.versionName = "8.9.0";
        shadowOf(app.getPackageManager()).installPackage(qq);
        Reply r = qqShare(h);
        until(() -> shadowOf(act).peekNextStartedActivityForResult() != null);
        assertSame(act.share, QqShareController.instance);
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(10103, started.requestCode);
        // QQ answers through onActivityResult
        shadowOf(act).receiveResult(started.intent, -1, new Intent().putExtra("key_action", "action_share").putExtra("result", "complete"));
        assertEquals("completed", answered(r).result);
        r = qqShare(h);
        idle(59_000);
        assertFalse(r.done);
        idle(1_000);
        assertEquals("TIMEOUT", r.error);
    }

    @Test
    public void weChatShareAnswersLaunchFailedWithoutWeChat() throws Exception {
        Reply r = host().invokeMethod("wechat_share", "share",
                Map.of("pageUrl", "https://127.0.0.1/p", "title", "t", "description", "d", "scene", "timeline"));
        assertEquals("LAUNCH_FAILED", answered(r).error);
        assertNull(act.share.tencentCallback);
    }

    @Test
    public void weChatAnswerReachesThePendingShare() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        wx.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wx);
        FlutterEngine h = host();
        for (int code : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            Reply r = h.invokeMethod("wechat_share", "share", Map.of("pageUrl", "https://127.0.0.1/p", "title", "t"));
            until(() -> act.share.shareInProgress);
            assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
            // WeChat's answer, sent to the app as WeChat sends it
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.transaction = act.share.pendingId;
            resp.errCode = code;
            MMessageActV2.Args answer = new MMessageActV2.Args();
            answer.targetPkgName = app.getPackageName();
            answer.bundle = new Bundle();
            resp.toBundle(answer.bundle);
            answer.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
            assertTrue(MMessageActV2.send(app, answer));
            Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            assertEquals(code == 0 ? "completed" : "cancelled", answered(r).result);
        }
    }

    @Test
    public void paymentAnswersUnpaid() throws Exception {
        FlutterEngine h = host();
        assertEquals("error", h.invokeMethod("payment", "pay", 1).error);
        Reply r = h.invokeMethod("payment", "pay", "app_id=1&biz_content={}");
        assertEquals("PAY_IN_PROGRESS", h.invokeMethod("payment", "pay", "x").error);
        assertEquals("6001", ((Map<?, ?>) answered(r).result).get("resultStatus"));
        assertFalse(act.payment.usingRendererClock);
    }

    @Test
    public void scanSendsProgressThenDevicesOfTheLoopbackSubnet() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setSSID("\"Home\"");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        FlutterEngine h = host();
        List<Object> events = h.listen("device_scan");
        try (ServerSocket camera = new ServerSocket(8554, 5, InetAddress.getByName("127.0.0.1"))) {
            h.invokeMethod("device_scan", "start", null);
            h.invokeMethod("device_scan", "stop", null); // stopped and started at once: the new scan completes
            assertTrue(h.invokeMethod("device_scan", "start", null).done);
            until(() -> !events.isEmpty() && "completed".equals(last(events).get("type")));
        }
        assertEquals("progress", ((Map<?, ?>) events.get(0)).get("type"));
        assertTrue(events.size() > 3);
        Map<?, ?> done = last(events);
        assertEquals("Home", done.get("networkName"));
        Map<?, ?> device = ((List<Map<?, ?>>) done.get("devices")).stream()
                .filter(d -> d.get("ip").equals("127.0.0.1")).findFirst().get();
        assertTrue(((List<?>) device.get("openPorts")).contains(8554));
        assertTrue(((List<?>) device.get("tags")).contains("可能在传视频"));
        assertFalse(act.scanner.running.get());
        h.cancel("device_scan");
        assertNull(act.scanner.listener);
    }

    @Test
    public void routeMapViewComesFromItsFactoryWithTheLocations() {
        FlutterEngine h = host();
        List<Map<String, Object>> locations = List.of(Map.of("latitude", 30.0, "longitude", 120.0, "time", 1),
                Map.of("latitude", 30.01, "longitude", 120.02, "time", 60));
        RouteMapView view = (RouteMapView) h.createView("route_map_view", 7, Map.of("locations", locations));
        assertEquals(2, view.locations.size());
        assertEquals(120.02, view.locations.get(1).latLng.longitude, 1e-9);
        assertSame(view, act.views.get(7));
        idle(0); // attached to the activity: the first render runs
        assertTrue(view.active && view.routePolyline != null);
        assertNull(h.invokeMethod("route_map_view_7", "pause", null).error);
        assertTrue(view.paused);
        view.dispose();
        assertTrue(act.views.isEmpty());
        assertEquals("MissingPluginException", h.invokeMethod("route_map_view_7", "pause", null).error);
    }

    // A server on this machine: each request's path and form fields land in posts.
    final List<Map<String, String>> posts = new CopyOnWriteArrayList<>();
    HttpServer server;

    String serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            Map<String, String> form = new HashMap<>(Map.of("path", x.getRequestURI().getPath()));
            for (String pair : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
            posts.add(form);
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    Reply updateSession(String baseUrl, String token) {
        return act.engine.invokeMethod("native_location_upload", "updateSession", Map.of("baseUrl", baseUrl,
                "channel", "c", "deviceId", "d", "userId", "alice", "token", token));
    }

    @Test
    public void locationUploadSessionIsStoredAndSendsTheUsageReport() throws Exception {
        long t = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        usage.addEvent("b.app", t - 5000, UsageEvents.Event.ACTIVITY_RESUMED);
        usage.addEvent("b.app", t - 4000, UsageEvents.Event.ACTIVITY_PAUSED);
        usage.addEvent("a.app", t - 3000, UsageEvents.Event.ACTIVITY_RESUMED);
        usage.addEvent("a.app", t - 1000, UsageEvents.Event.ACTIVITY_PAUSED);
        String url = serve();
        host();
        assertEquals(true, updateSession(url, "tok").result);
        NativeLocationUploadConfig c = new NativeLocationHub(app).loadUploadConfig();
        assertEquals(url + "|c|d|tok", c.baseUrl + "|" + c.channel + "|" + c.deviceId + "|" + c.token);
        assertEquals(64, c.ownerKey.length());
        until(() -> posts.size() == 1); // the report runs at once
        Map<String, String> report = posts.get(0);
        assertEquals("/app-usage-report c d tok", String.join(" ", report.get("path"), report.get("channel"), report.get("device_id"), report.get("token")));
        JSONArray rows = new JSONArray(report.get("records"));
        assertEquals(2, rows.length());
        assertEquals("a.app", rows.getJSONObject(0).getString("packageName"));
        assertEquals(2000, rows.getJSONObject(0).getLong("foregroundMillis"));
        assertEquals(t - 4000, rows.getJSONObject(1).getJSONArray("sessions").getJSONObject(0).getLong("endMillis"));
        UsageReporter reporter = UsageReporter.getInstance(app);
        Future<?> hourly = reporter.uniqueWork.get("app-usage-report-recurring");
        updateSession(url, ""); // incomplete: the work is cancelled, nothing sent
        ((ExecutorService) reporter.taskExecutor).submit(() -> {}).get();
        reporter.workExecutor.submit(() -> {}).get();
        assertTrue(hourly.isCancelled());
        assertEquals(1, posts.size());
        act.engine.invokeMethod("native_location_upload", "invalidate", null);
        assertNull(new NativeLocationHub(app).loadUploadConfig());
    }

    // A GPS fix `north` metres north of (30, 120), handed to Android's LocationManager.
    void fix(double north) {
        idle(3_000); // the tracker samples every 3 s
        Location f = new Location("gps");
        f.setLatitude(30 + north / 111_195.0);
        f.setLongitude(120);
        f.setAccuracy(5);
        f.setSpeed(10);
        f.setTime(System.currentTimeMillis());
        f.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(f);
        idle(0);
    }

    // The sequences of each trajectory upload that reached the server.
    List<List<String>> uploads() {
        return posts.stream().filter(p -> p.get("path").equals("/trajectory-points")).map(p ->
                Pattern.compile("\"sequence\":(\\d+)").matcher(p.get("points")).results().map(r -> r.group(1)).toList()).toList();
    }

    @Test
    public void trackingStartsForTheStoredOwnerAndUploadsItsPoints() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FlutterEngine h = host();
        List<Object> snapshots = h.listen("trajectory_tracking");
        assertEquals("error", h.invokeMethod("trajectory_tracking", "start", null).error); // no owner yet
        updateSession("", "tok"); // an owner, but no base URL: nothing can be sent
        assertEquals(true, h.invokeMethod("trajectory_tracking", "start", null).result);
        assertEquals(true, last(snapshots).get("isTracking"));
        assertEquals(app.getSharedPreferences("native_location_upload", 0).getString("owner_key", ""), act.tracker.session.ownerKey);
        fix(0);
        act.uploader.executor.submit(() -> {}).get();
        updateSession(serve(), "tok");
        fix(60); // confirms the movement
        fix(120); // the point kept back goes now, with the new one
        until(() -> uploads().size() == 1);
        fix(180);
        until(() -> uploads().size() == 2);
        assertEquals(List.of(List.of("1", "2"), List.of("3")), uploads());
        assertEquals(true, h.invokeMethod("trajectory_tracking", "expediteHeartbeat", null).result);
        idle(15_000); // the heartbeat comes 15 s on, not 60
        List<Map<?, ?>> points = (List<Map<?, ?>>) last(snapshots).get("points");
        assertEquals("heartbeat", points.get(points.size() - 1).get("pointKind"));
        assertEquals(false, h.invokeMethod("trajectory_tracking", "stop", null).result);
        assertEquals(false, last(snapshots).get("isTracking"));
    }

    @Test
    public void networkMonitorSendsSnapshotThenSettledChanges() {
        FlutterEngine h = host();
        List<Object> events = h.listen("network_monitor");
        idle(0);
        assertEquals(true, last(events).get("isInitial"));
        assertNotNull(last(events).get("networkName"));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(cb -> cb.onLost(null));
        shadowOf(cm).getNetworkCallbacks().forEach(cb -> cb.onAvailable(null));
        idle(600);
        assertEquals(1, events.size());
        idle(200);
        assertEquals(false, last(events).get("isInitial"));
        assertEquals(2, events.size());
        h.cancel("network_monitor");
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void vendorPushSetsUpAndSendsTokens() throws Exception {
        PushSetup.initialized.set(false);
        FlutterEngine h = host();
        assertEquals(true, h.invokeMethod("vendor_push", "setup", null).result);
        assertEquals(false, h.invokeMethod("vendor_push", "setup", null).result);
        PushSetup.executor.submit(() -> {}).get();
        assertEquals(1, app.getSystemService(NotificationManager.class).getNotificationChannels().size());
        List<Object> events = h.listen("vendor_push");
        Robolectric.buildService(HmsPushService.class).create().get().onNewToken(" tok "); // as HMS hands it on
        Robolectric.buildService(HonorPushService.class).create().get().onNewToken(" ");
        assertEquals(1, events.size());
        assertEquals("tok", last(events).get("token"));
        assertEquals(List.of(last(events)), h.invokeMethod("vendor_push", "tokens", null).result);
        h.cancel("vendor_push");
        assertTrue(VendorTokens.listeners.isEmpty());
    }
}
