package com.codermeta.lianyii;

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
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import app.nativelocation.NativeLocationHub;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngine.Reply;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;
import vendor.push.NativeLocationUploadConfig;
import vendor.push.PushSetup;
import vendor.push.QqShareController;
import vendor.push.RouteMapView;
import vendor.push.VendorTokens;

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

    @Test
    public void locationUploadSessionIsStored() {
        Reply r = host().invokeMethod("native_location_upload", "updateSession", Map.of("baseUrl", "http://127.0.0.1:9",
                "channel", "c", "deviceId", "d", "userId", "alice", "token", "tok"));
        assertEquals(true, r.result);
        NativeLocationUploadConfig c = new NativeLocationHub(app).loadUploadConfig();
        assertEquals("http://127.0.0.1:9|c|d|tok", c.baseUrl + "|" + c.channel + "|" + c.deviceId + "|" + c.token);
        assertEquals(64, c.ownerKey.length());
        act.engine.invokeMethod("native_location_upload", "invalidate", null);
        assertNull(new NativeLocationHub(app).loadUploadConfig());
    }

    // A GPS fix `north` metres north of (30, 120), handed to Android's LocationManager.
    void fix(double north) {
        Location f = new Location("gps");
        f.setLatitude(30 + north / 111_195.0);
        f.setLongitude(120);
        f.setAccuracy(5);
        f.setTime(System.currentTimeMillis());
        f.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(f);
        idle(0);
    }

    @Test
    public void trackingStartsForTheStoredOwnerAndSendsSnapshots() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FlutterEngine h = host();
        List<Object> snapshots = h.listen("trajectory_tracking");
        assertEquals("error", h.invokeMethod("trajectory_tracking", "start", null).error);
        app.getSharedPreferences("native_location_upload", 0).edit().putString("owner_key", "OWNER").commit();
        assertEquals(true, h.invokeMethod("trajectory_tracking", "start", null).result);
        assertEquals(true, last(snapshots).get("isTracking"));
        assertEquals("OWNER", act.tracker.session.ownerKey);
        fix(0);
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
        VendorTokens.saveToken(app, "huawei", " tok ");
        assertEquals("tok", last(events).get("token"));
        assertEquals(List.of(last(events)), h.invokeMethod("vendor_push", "tokens", null).result);
        h.cancel("vendor_push");
        assertTrue(VendorTokens.listeners.isEmpty());
    }
}
