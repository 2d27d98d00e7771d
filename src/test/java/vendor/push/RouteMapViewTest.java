/*
 * Drives the route map view under Robolectric at xxhdpi (3 px per dp), using an L-shaped
 * three-point fixture A, B, C and creation-argument maps built by small helpers. Each view is
 * registered in the shared live map under key 7, attached to an activity when a test needs layout,
 * and the main looper is advanced by hand so that posted and delayed tasks run in a controlled
 * order. Channel methods are called synchronously through the router handler. Assertions read the
 * view's fields and the map's overlays, camera and pending callback, and the file ends with the
 * meet-bubble controller and the interactive map config value type.
 */
package vendor.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vendor.push.ConnectionPhase.*;
import static vendor.push.RouteMapView.*;

import android.app.Activity;
import android.graphics.*;
import android.os.Looper;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import app.bridge.MethodChannelRouter;
import channel.ChannelResultReporter;
import com.amap.api.maps.*;
import com.amap.api.maps.model.*;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import messaging.EventSink2;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteMapViewTest {
    /**
     * B lies 0.01 degree east of A and C lies 0.01 degree north of B, so A is the southwest corner
     * and C the northeast corner of the fixture's bounds.
     */
    static final LatLng A = new LatLng(30, 120), B = new LatLng(30, 120.01), C = new LatLng(30.01, 120.01);
    /**
     * AB is the first leg length, and T is the whole A to B to C length; progress values in the
     * tests are fractions of T.
     */
    static final double AB = AMapUtils.calculateLineDistance(A, B), T = AB + AMapUtils.calculateLineDistance(B, C);
    /**
     * Registry handed to each TaskRunner; dispose is expected to empty it, which is how teardown
     * is checked.
     */
    final Map<Object, Object> live = new HashMap<>();
    Activity act;

    @Before
    public void setUp() { act = Robolectric.buildActivity(Activity.class).setup().get(); }

    /**
     * The time field is in seconds, as the playback test multiplies the interpolated time by 1000
     * to build a Date.
     */
    static Map<String, Object> loc(LatLng p, int t, double s) { return Map.of("latitude", p.latitude, "longitude", p.longitude, "time", t, "speed", s); }

    // t: locationName, stayDuration, startTime, endTime, pointTime
    static Map<String, Object> mk(LatLng p, String type, String... t) {
        // Every mark gets timestamp 100, which is the time the route summary gives to points built
        // from marks.
        Map<String, Object> m = new HashMap<>(Map.of("latitude", p.latitude, "longitude", p.longitude, "type", type, "timestamp", 100));
        String[] k = {"locationName", "stayDuration", "startTime", "endTime", "pointTime"};
        // Optional fields are filled in the order of k, so passing more than five values would
        // index past the key array.
        for (int i = 0; i < t.length; i++) m.put(k[i], t[i]);
        return m;
    }

    static Map<String, Object> args(Object... kv) {
        // Default fixture: times 1000, 1100 and 1200 with speeds 1, 3 and 5, plus a start, one
        // stop and an end mark; kv pairs then override or add keys.
        Map<String, Object> m = new HashMap<>(Map.of("locations", List.of(loc(A, 1000, 1), loc(B, 1100, 3), loc(C, 1200, 5)),
                "markPoints", List.of(mk(A, "start"), mk(B, "stop", "西湖"), mk(C, "end"))));
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Builds a view without attaching it, so nothing that waits for layout has run yet.
     */
    RouteMapView v(Object a) {
        var v = new RouteMapView(act, a, new EventSink2(), new TaskRunner(0, live, 7));
        live.put(7, v);
        return v;
    }

    /**
     * Attaching and idling once lets the layout-triggered render run before the test inspects the
     * map.
     */
    RouteMapView show(Object a) {
        var v = v(a);
        act.setContentView(v.getView());
        idle(0);
        return v;
    }

    /**
     * Moves the main looper clock forward by ms, running every task posted or delayed up to that
     * point.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /**
     * Converts dp to px at density 3; for example, dp(112) is 336 and dp(26) is 78.
     */
    static int dp(float x) { return Math.round(x * 3); }

    /**
     * Returns "ok" on success or the error code on error; it stays null if the handler answers
     * neither way.
     */
    static String call(RouteMapView v, String m, Object a) {
        String[] r = {null};
        v.channel.handler.onMethodCall(m, a, new ChannelResultReporter() {
            public void success(Object o) { r[0] = "ok"; }
            public void error(String c, String s, Object d) { r[0] = c; }
        });
        return r[0];
    }

    static void play(RouteMapView v, double p) { call(v, "playback", Map.of("inMovement", true, "progress", p)); }

    static List<Marker> markers(AMap m) {
        List<Marker> l = new ArrayList<>();
        // Removed markers stay in the overlay list with a flag set, so they are filtered out here.
        for (Object o : m.overlays) if (o instanceof Marker k && !k.removed) l.add(k);
        return l;
    }

    static Marker tagged(AMap m, int i) {
        // Marks are tagged with their index as the marker object, and this finds the live marker
        // for mark i.
        for (Marker k : markers(m)) if (Integer.valueOf(i).equals(k.object)) return k;
        return null;
    }

    static void at(Marker k, LatLng p, float z) { assertTrue(p.equals(k.position) && z == k.zIndex); }

    static void camera(AMap m, LatLng target, float zoom) { assertTrue(target.equals(m.camera.target) && Math.abs(zoom - m.camera.zoom) < 1e-4); }

    /**
     * Exact equality works because the fit is expected to use the fixture's own corner points as
     * its bounds.
     */
    static void fitted(AMap m, int pad) { assertTrue(A.equals(m.camera.bounds.southwest) && C.equals(m.camera.bounds.northeast) && pad == m.camera.padding); }

    /**
     * scheduleFit takes an ArrayList, so the points are copied into a mutable one.
     */
    static ArrayList<LatLng> al(LatLng... p) { return new ArrayList<>(List.of(p)); }

    @Test
    public void parsesCreationArgs() {
        // Mixed value types check coercion: a numeric string is accepted for snapshotStopNumber
        // but not for selectedPointIndex, and the out-of-range compactZoom of 25 is clamped.
        var v = v(args("compactZoom", "25", "isToday", "yes", "satelliteMap", true, "snapshotStopNumber", "7",
                "selectedPointIndex", "1", "selectedMovementIndex", 0, "avatarUrl", " http://x ",
                "avatarLabel", " 李 "));
        assertEquals(List.of(A, B, C), v.locationPoints);
        assertTrue(v.compactZoom == 20 && !v.today && !v.compact && !v.snapshotMovement && v.satelliteMap && v.snapshotStopNumber == 7);
        // endIndex is the last location index, 2 for three points, and lastProgress starts just
        // below zero.
        assertTrue(v.selectedPointIndex == null && v.selectedMovementIndex == 0 && v.endIndex == 2 && v.lastProgress == -0.001);
        // The avatar URL and label are trimmed, and without today mode the time pattern includes
        // seconds.
        assertEquals("http://x李HH:mm:ss", v.avatarUrl + v.avatarLabel + v.timeFormat.toPattern());
        assertTrue(v.routeSummary.points.size() == 3 && v.stopItems.size() == 1);
        // A non-map argument falls back to defaults: zoom 13, no points, and endIndex -1.
        var d = v("not a map");
        assertTrue(d.compactZoom == 13 && d.snapshotStopNumber == null && d.endIndex == -1 && d.markPoints.isEmpty());
        assertEquals("", d.avatarUrl + d.avatarLabel);
        // A double snapshot number is truncated, so 5.9 becomes 5, while an unparsable string
        // gives null.
        assertEquals(5, (int) v(Map.of("snapshotStopNumber", 5.9)).snapshotStopNumber);
        assertNull(v(Map.of("snapshotStopNumber", "x")).snapshotStopNumber);
    }

    @Test
    public void setsUpMapAndRendersOnceLaidOut() {
        // The flags are reset first so that the constructor's setting of them can be observed.
        MapsInitializer.privacyAgreed = MapsInitializer.privacyShown = false;
        var v = v(args("satelliteMap", true));
        var m = v.map;
        var r = (MethodChannelRouter) v.channel.handler;
        assertTrue(r.view == v && r.kind == 7 && MapsInitializer.privacyShown && MapsInitializer.privacyAgreed);
        // A layout height of -1 is MATCH_PARENT, so the map view fills its container.
        assertTrue(v.getView() == v.container && v.container.getChildAt(0) == v.mapView && v.mapView.getLayoutParams().height == -1);
        var u = m.getUiSettings();
        assertFalse(u.zoomControls || u.myLocationButton || u.compass || u.scaleControls || u.rotateGestures || u.tiltGestures);
        assertTrue(u.scrollGestures && u.zoomGestures && m.mapText && m.minZoom == 3 && m.maxZoom == 20);
        assertTrue(m.mapType == AMap.MAP_TYPE_SATELLITE && m.markerClickListener instanceof MarkerClickHandler);
        assertTrue(m.mapClickListener instanceof MapClickHandler && !v.active);
        // The map-loaded callback alone activates the view and draws the route.
        m.mapLoadedListener.onMapLoaded();
        assertTrue(v.active && v.routePolyline != null);
        // Clearing active and then attaching shows that layout is a second path to activation.
        v.active = false;
        act.setContentView(v.getView());
        idle(0);
        assertTrue(v.active);
        // Compact mode turns off labels and gestures, forces the normal map type and sets no
        // initial camera.
        var c = v(args("compact", true)).map;
        assertFalse(c.mapText || c.getUiSettings().scrollGestures || c.getUiSettings().zoomGestures);
        assertTrue(c.mapType == AMap.MAP_TYPE_NORMAL && c.camera == null);
    }

    @Test
    public void initialCameraFramesAllPoints() {
        assertEquals(List.of(new LatLng(36, 104), new LatLng(18, 73), new LatLng(54, 135)),
                List.of(DEFAULT_CENTER_CHINA, CHINA_SOUTH_WEST, CHINA_NORTH_EAST));
        // With no points the camera falls back to the default center at zoom 3.2.
        camera(v("x").map, DEFAULT_CENTER_CHINA, 3.2f);
        var c = v(args()).map.camera;
        // The target is the midpoint of the bounds, so 30.005 and 120.005 for the fixture.
        assertEquals(30.005, c.target.latitude, 1e-9);
        assertEquals(120.005, c.target.longitude, 1e-9);
        // h is the north-south extent of the fixture, roughly 1.1 km, which makes the expected
        // zoom about 16 - 1.15 - 1.15, near 13.7.
        double h = AMapUtils.calculateLineDistance(A, new LatLng(30.01, 120));
        assertEquals(16 - Math.log(h / 500) / Math.log(2) - 1.15, c.zoom, 1e-4);
        // A single point gets zoom 16, centered on it.
        camera(v(Map.of("locations", List.of(loc(A, 0, 0)))).map, A, 16f);
        // Two marks far apart with no locations still frame the camera, here at zoom 5.
        assertEquals(5f, v(Map.of("markPoints", List.of(mk(A, "stop"), mk(new LatLng(50, 130), "stop")))).map.camera.zoom, 0);
    }

    @Test
    public void disposeTearsDownOnce() {
        var v = show(args());
        var m = v.map;
        // Two pauses count as one, since after resume the map view has been paused only once.
        call(v, "pause", null);
        call(v, "pause", null);
        assertTrue(v.paused);
        call(v, "resume", null);
        assertTrue(!v.paused && v.mapView.pauses == 1);
        // Any unknown method name is answered with the "unimplemented" error code.
        assertEquals("unimplemented", call(v, "nope", null));
        // Playback and the stop bubble create every overlay that dispose is expected to remove.
        play(v, 0.6);
        v.showStopInfo(1, false);
        Marker sp = v.speedMarker, sel = v.selectedMarker, bub = v.stopBubbleMarker;
        var ci = v.selectedCircle;
        Polyline tr = v.travelledPolyline;
        int rv = v.routeVersion, mv = v.mapVersion;
        v.dispose();
        // Teardown must empty the registry, stop the executor, detach the handler and drop the
        // map.
        assertTrue(v.disposed && live.isEmpty() && v.executor.isShutdown() && v.channel.handler == null && v.map == null);
        // Both versions are bumped so that work scheduled before dispose can see it is stale.
        assertTrue(v.routeVersion == rv + 1 && v.mapVersion == mv + 1 && v.mapView.pauses == 2 && m.overlays.isEmpty());
        assertTrue(sp.removed && sel.removed && bub.removed && ci.removed && tr.removed);
        assertTrue(v.stopBubbleMarker == null && v.speedMarker == null && v.travelledPolyline == null && v.routePolyline == null);
        // The second dispose must do nothing: versions stay the same and the re-added registry
        // entry survives.
        live.put(7, v);
        v.dispose();
        assertTrue(v.routeVersion == rv + 1 && live.size() == 1);
        // A view that is already paused is not paused again by dispose, so the count stays at 1.
        var p = v(Map.of());
        call(p, "pause", null);
        p.dispose();
        assertEquals(1, p.mapView.pauses);
    }

    @Test
    public void staticHelpers() {
        var v = v("x");
        Marker k = v.stopBubbleMarker = v.map.addMarker(new MarkerOptions());
        // With a TaskRunner, the end of the fade removes the marker and clears the bubble field.
        assertTrue(animateAlpha(k, 1f, 0f, 100, new TaskRunner(2, k, v)).getInterpolator() instanceof DecelerateInterpolator);
        idle(200);
        assertTrue(k.alpha == 0 && k.removed && v.stopBubbleMarker == null);
        // Without a runner no end listener is attached.
        assertNull(animateAlpha(k, 0, 1, 10, null).getListeners());
        // Only the first H:MM group is kept, seconds are dropped, and text with no time gives an
        // empty string.
        assertEquals("12:30 9:05 ", extractTime("12:30:45") + " " + extractTime("到 9:05") + " " + extractTime("--"));
        var p = new Paint();
        p.setTextSize(20);
        String s = "abcdefghijklmnopqrstuvwxyz", e = ellipsize(s, p, 100);
        // Text that already fits comes back as the same instance.
        assertSame(s, ellipsize(s, p, 1000));
        assertTrue(e.endsWith("…") && s.startsWith(e.substring(0, e.length() - 1)) && p.measureText(e) <= 100);
        // Explicit newlines are kept, blank lines included, and longer lines are broken by width
        // without losing characters.
        List<String> w = wrapText("ab\n\n" + s, p, 60);
        assertEquals(List.of("ab", ""), w.subList(0, 2));
        assertEquals(s, String.join("", w.subList(2, w.size())));
        for (String l : w) assertTrue(p.measureText(l) <= 60);
        // When the width is smaller than one character, each character still gets its own line, so
        // the loop always advances.
        assertEquals(List.of("a", "b"), wrapText("ab", p, 1));
        assertEquals(List.of(""), wrapText("", p, 9));
        TrackMapLocation f = new TrackMapLocation(A, 100, 2), t = new TrackMapLocation(new LatLng(31, 122), 110, 4);
        // A quarter of the way from (30,120) to (31,122) is (30.25,120.5); time 100 + 0.25 × 10
        // gives 103 and speed 2 + 0.25 × 2 gives 2.5.
        var m = interpolateSample(f, t, 0.25, 3);
        assertTrue(new LatLng(30.25, 120.5).equals(m.latLng) && m.time == 103 && m.speed == 2.5 && m.index == 3);
        // A fraction of 2 clamps to the end point.
        assertEquals(t.latLng, interpolateSample(f, t, 2, 0).latLng);
        // A time of zero or below on either side makes the result take the other side's time.
        assertEquals(110, interpolateSample(new TrackMapLocation(A, 0, 0), t, 0.5, 0).time);
        assertEquals(100, interpolateSample(f, new TrackMapLocation(A, -1, 0), 0.5, 0).time);
        assertThrows(IllegalArgumentException.class, () -> interpolateSample(f, t, Double.NaN, 0));
        // Start draws above stops, and the endpoint draws above both.
        assertEquals(List.of(50f, 30f, 60f), List.of(zIndexFor(START), zIndexFor(STOP), zIndexFor(ENDPOINT)));
    }

    @Test
    public void routeSummaryStopsAndUniquePoints() {
        var v = v(args());
        // Cumulative distances run 0, AB, T, and the stop at index 1 sits at progress AB/T.
        assertArrayEquals(new double[]{0, AB, T}, v.routeSummary.cumulativeDistances, 1e-6);
        var it = (Item) v.stopItems.get(0);
        assertTrue(v.routeSummary.totalDistance == T && it.index == 1 && Math.abs(it.progress - AB / T) < 1e-9);
        // one track point: the marks are the route (speed 0), a zero step adds 0, stops sorted by progress
        v = v(Map.of("locations", List.of(loc(A, 5, 9)), "markPoints", List.of(mk(C, "stop"), mk(B, "start"), mk(B, "stop"), mk(A, "stop"))));
        double cb = AMapUtils.calculateLineDistance(C, B);
        // The marks C, B, B, A become the route; the repeated B adds a zero step.
        assertArrayEquals(new double[]{0, cb, cb, cb + AB}, v.routeSummary.cumulativeDistances, 1e-6);
        TrackMapLocation p = (TrackMapLocation) v.routeSummary.points.get(2);
        assertTrue(p.speed == 0 && p.time == 100 && v.stopItems.size() == 3);
        for (int i = 0; i < 3; i++) {
            var s = (Item) v.stopItems.get(i);
            // Only stop marks count, so the start mark at index 1 is skipped, leaving indices 0, 2
            // and 3.
            assertTrue(s.index == new int[]{0, 2, 3}[i] && Math.abs(new double[]{0, cb / (cb + AB), 1}[i] - s.progress) < 1e-9);
        }
        assertEquals(List.of(A, C, B), v.uniquePoints());
    }

    @Test
    public void hideInfoMarkerFadesOrRemoves() {
        var v = show(args());
        // The three passes cover a fade, an immediate removal, and a marker that was already
        // removed; each must cancel the pending hide task.
        for (int i = 0; i < 3; i++) { // fade, remove now, already removed
            Marker b = v.stopBubbleMarker = v.map.addMarker(new MarkerOptions());
            if (i == 2) b.remove();
            v.hideInfoTask = new MapCallbackTask(v, 0);
            v.hideInfoMarker(i != 1);
            // Only the fading case keeps the animator and the still-present marker until the fade
            // ends.
            assertTrue(v.hideInfoTask == null && (i == 0) == (v.fadeAnimator != null && v.stopBubbleMarker == b && !b.removed));
            idle(300);
            assertTrue(b.removed && v.stopBubbleMarker == null);
        }
    }

    @Test
    public void scheduleFitRunsDispatchTask() {
        var v = show(args());
        idle(300);
        // The fit is posted, and running it fits A to C with 112 dp of padding.
        v.scheduleFit(al(A, C), 520L);
        idle(0);
        fitted(v.map, dp(112));
        assertTrue(v.map.pending instanceof NoOpMapCallback);
        v.dispose();
        // After dispose nothing is posted, so the looper stays idle.
        v.scheduleFit(al(A), null);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void drawsMarkerAndSpeedBubbles() {
        var v = v("x");
        // Arguments are label, kind, and a flag; the endpoint bitmap is 44 dp tall.
        Bitmap c = v.createMarkerBitmap("1", STOP, true), s = v.createMarkerBitmap("1", STOP, false), e = v.createMarkerBitmap("终", ENDPOINT, false);
        assertTrue(c.getWidth() == dp(30) && c.getConfig() == Bitmap.Config.ARGB_8888 && e.getHeight() == dp(44));
        int green = Color.rgb(67, 169, 139), orange = Color.rgb(241, 137, 108);
        // At (66,31) the endpoint bitmap is green while the unflagged stop bitmap is transparent
        // there, though green three pixels lower.
        assertTrue(e.getPixel(66, 31) == green && Color.alpha(s.getPixel(66, 31)) == 0 && s.getPixel(66, 34) == green);
        Bitmap b = v.createSpeedBubble("t");
        // The speed bubble is 132 by 72 dp and has the orange fill at (66,63) dp.
        assertTrue(b.getWidth() == dp(132) && b.getHeight() == dp(72) && b.getPixel(dp(66), dp(63)) == orange);
        v.avatarLabel = "我";
        // This label renders the same as the default empty label, while the next label changes the
        // bitmap.
        assertTrue(b.sameAs(v.createSpeedBubble("t")));
        v.avatarLabel = "李";
        assertFalse(b.sameAs(v.createSpeedBubble("t")));
        v.avatarBitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        // A loaded avatar bitmap replaces the orange fill at that spot.
        assertNotEquals(orange, v.createSpeedBubble("t").getPixel(dp(66), dp(63)));
    }

    @Test
    public void movementRouteAndLineVisibility() {
        var v = show(args("movementRoutes", List.of(List.of(loc(A, 0, 0), loc(B, 0, 0)), List.of(loc(C, 0, 0))),
                "selectedMovementIndex", 0));
        Polyline m = v.movementPolyline, r = v.routePolyline;
        var o = m.options;
        assertTrue(o.width == 26 && o.color == Color.rgb(69, 165, 117) && o.zIndex == 18 && o.useTexture && o.customTexture != null);
        assertEquals(List.of(A, B), m.points);
        // While a movement is selected, the route is dimmed to 0.24 transparency.
        assertTrue(m.visible && r.visible && r.transparency == 0.24f);
        // A one-point route, an out-of-range index and null each clear the movement line and
        // return "ok".
        for (Object i : new Object[]{1, 5, null}) {
            assertEquals("ok", call(v, "selectMovement", i));
            assertNull(v.movementPolyline);
        }
        assertTrue(m.removed && r.transparency == 1f);
        play(v, 0.5);
        // In movement playback the full route hides and the travelled line shows; without
        // inMovement this is reversed.
        assertTrue(!r.visible && v.travelledPolyline.visible);
        call(v, "playback", Map.of("progress", 0.5));
        assertTrue(r.visible && !v.travelledPolyline.visible);
        var c = show(args("compact", true));
        c.inMovement = true;
        // Compact views keep the route visible even in movement.
        c.updatePolylines();
        assertTrue(c.routePolyline.visible);
    }

    @Test
    public void refreshWithoutPointsResetsCamera() {
        var v = v(Map.of());
        Marker old = v.speedMarker = v.map.addMarker(new MarkerOptions());
        v.map.moveCamera(CameraUpdateFactory.newLatLngZoom(B, 10));
        act.setContentView(v.getView());
        idle(0);
        // One refresh bumps routeVersion but not mapVersion, and it removes a leftover speed
        // marker.
        assertTrue(v.routeVersion == 1 && v.mapVersion == 0 && old.removed && v.speedMarker == null);
        camera(v.map, DEFAULT_CENTER_CHINA, 3.2f);
    }

    @Test
    public void compactSnapshot() {
        var v = show(args("compact", true, "snapshotStopNumber", 4));
        var ms = markers(v.map);
        // With a snapshot stop number only one marker is drawn, here at A with the stop z-index
        // 30.
        assertEquals(1, ms.size());
        at(ms.get(0), A, 30);
        var o = v.routePolyline.options;
        // This snapshot style is a dotted, untextured line fitted directly, with no pending
        // callback, at 26 dp of padding.
        assertTrue(o.width == 16 && o.dottedLine && o.dottedLineType == 1 && !o.useTexture && v.map.pending == null);
        fitted(v.map, dp(26));
        v = show(args("compact", true, "snapshotMovement", true));
        ms = markers(v.map);
        // A movement snapshot draws start and end markers and a solid textured line.
        at(ms.get(0), A, 50);
        at(ms.get(1), C, 60);
        assertTrue(v.routePolyline.options.useTexture && !v.routePolyline.options.dottedLine);
        var marks = List.of(mk(B, "stop"));
        assertEquals(B, markers(show(Map.of("compact", true, "snapshotStopNumber", 2, "markPoints", marks)).map).get(0).position);
        // A compact view with neither snapshot option draws no markers.
        assertTrue(markers(show(Map.of("compact", true, "markPoints", marks)).map).isEmpty());
    }

    @Test
    public void fullRefreshDrawsRouteMarksAndAvatar() throws Exception {
        var png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A local server on a free port serves an 8 by 8 PNG as the avatar.
        var srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        srv.createContext("/a.png", x -> {
            x.sendResponseHeaders(200, png.size());
            x.getResponseBody().write(png.toByteArray());
            x.close();
        });
        srv.start();
        try {
            var v = show(args("isToday", true, "avatarUrl", "http://127.0.0.1:" + srv.getAddress().getPort() + "/a.png"));
            var m = v.map;
            var o = v.routePolyline.options;
            assertTrue(o.width == 24 && o.color == Color.rgb(137, 220, 71) && o.zIndex == 8 && o.useTexture && o.customTexture != null);
            assertEquals(v.locationPoints, v.routePolyline.points);
            at(tagged(m, 0), A, 50);
            at(tagged(m, 1), B, 30);
            // In today mode the end mark gets no marker; the avatar marker takes its place at C
            // with z-index 60.
            assertNull(tagged(m, 2));
            at(v.avatarMarker, C, 60);
            // The hint toast appears after 120 ms and the fit about 100 ms later.
            idle(120);
            assertEquals("点击标记可查看停留详情", ShadowToast.getTextOfLatestToast());
            idle(100);
            fitted(m, dp(112));
            // The avatar loads off the main thread, so poll for up to about 3 s and idle so the
            // posted result lands.
            for (int i = 0; i < 300 && v.avatarBitmap == null; i++) {
                Thread.sleep(10);
                idle(0);
            }
            assertEquals(8, v.avatarBitmap.getWidth());
            v.refresh();
            idle(300);
            // Refreshing again does not show the hint a second time.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(60f, tagged(show(args()).map, 2).zIndex, 0);
        } finally {
            srv.stop(0);
        }
    }

    @Test
    public void selectsMarksAndClearsSelection() {
        var v = show(args());
        var m = v.map;
        idle(300);
        // Clicking a stop marker consumes the click and selects it.
        assertTrue(m.markerClickListener.onMarkerClick(tagged(m, 1)));
        Marker sel = v.selectedMarker;
        var ci = v.selectedCircle;
        at(sel, B, 90);
        // A stop selection adds a 180 m circle and zooms to 17.5 on the point.
        assertTrue(ci.options.radius == 180 && v.selectedPointIndex == 1);
        camera(m, B, 17.5f);
        NoOpMapCallback cb = (NoOpMapCallback) m.pending;
        cb.onFinish();
        cb.onCancel();
        // The no-op callback's finish and cancel leave the selection unchanged.
        assertTrue(v.selectedMarker == sel && !sel.removed);
        int ver = v.routeVersion;
        assertEquals("ok", call(v, "selectPoint", 0));
        // A new selection drops the old overlays and bumps routeVersion, then first fits the whole
        // route and waits for the camera to settle.
        assertTrue(sel.removed && ci.removed && v.selectedMarker == null && v.routeVersion == ver + 1);
        fitted(m, dp(112));
        assertTrue(m.pending instanceof CameraSettleCallback);
        idle(420);
        // After the settle delay the start point is selected at zoom 16 and gets no circle.
        at(v.selectedMarker, A, 90);
        assertNull(v.selectedCircle);
        camera(m, A, 16f);
        // Clicking the marker that is already selected is not consumed.
        assertFalse(m.markerClickListener.onMarkerClick(v.selectedMarker));
        m.mapClickListener.onMapClick(B);
        // A map click clears the selection and posts a refit.
        assertTrue(v.selectedPointIndex == null && v.selectedMarker == null);
        idle(0);
        fitted(m, dp(112));
        v.selectPoint(1);
        // An out-of-range index clears the selection instead of failing.
        call(v, "selectPoint", 9);
        assertTrue(v.selectedPointIndex == null && v.selectedMarker == null);
        v.active = false;
        v.selectPoint(1);
        // An inactive view only stores the index and draws nothing.
        assertTrue(v.selectedPointIndex == 1 && v.selectedMarker == null);
        var c = v(args("compact", true));
        c.selectPoint(0);
        // Compact views ignore selection entirely.
        assertTrue(c.selectedPointIndex == null && c.routeVersion == 0);
        // When both marks share one place, the zoom-out step is skipped and the marker lands at A
        // directly.
        v = show(Map.of("markPoints", List.of(mk(A, "stop"), mk(A, "start")))); // one place: no zoom-out first
        v.selectPoint(0);
        v.selectPoint(1);
        assertEquals(A, v.selectedMarker.position);
    }

    static Bitmap info(RouteMapView v, int i) {
        v.showStopInfo(i, false);
        return v.selectedMarker.icon.bitmap;
    }

    @Test
    public void stopInfoBubbleTexts() {
        var v = v(Map.of("markPoints", List.of(mk(A, "stop", "", "", "", "", ""), mk(A, "stop", "未知地点", "一段时间", "", "", "--"),
                mk(B, "stop", "x", "y", "到 08:05:10", "9:30", ""), mk(B, "stop", "x", "y", "", "", "08:05 - 9:30"),
                mk(B, "stop", "x", "y", "08:05", "", ""), mk(B, "stop", "x", "y", "", "", "08:05"), mk(C, "start", "", "", "", "", ""),
                mk(C, "start", "x".repeat(60)))));
        Bitmap b = info(v, 0);
        // Empty fields and these placeholder values render the same 250 by 124 dp bubble.
        assertTrue(b.sameAs(info(v, 1)) && b.getHeight() == dp(124) && b.getWidth() == dp(250));
        // Different spellings of the same times render identically: 2 matches 3, and 4 matches 5.
        assertTrue(info(v, 2).sameAs(info(v, 3)) && info(v, 4).sameAs(info(v, 5)) && !b.sameAs(info(v, 2)));
        camera(v.map, B, 17.5f);
        // With the second argument false the camera moves at once with no pending callback; the
        // long name wraps to 140 dp.
        assertTrue(v.map.pending == null && info(v, 7).getHeight() == dp(140) && info(v, 6).getHeight() == dp(124));
        assertNull(v.selectedCircle);
        camera(v.map, C, 16f);
        Marker s = v.selectedMarker;
        v.showStopInfo(99, false);
        // An out-of-range index leaves the current selection as it was.
        assertSame(s, v.selectedMarker);
    }

    @Test
    public void playbackMovesBubbleAndAnnouncesStops() {
        var v = show(args());
        idle(300);
        play(v, 0.25);
        // Progress 0.25 of T still falls on the A to B leg, so f is the fraction along that leg.
        double f = 0.25 * T / AB;
        Marker s = v.speedMarker;
        assertEquals(120 + 0.01 * f, s.position.longitude, 1e-9);
        assertTrue(s.zIndex == 120 && s.visible && v.travelledPolyline.options.width == 24 && v.travelledPolyline.options.zIndex == 16);
        assertEquals(List.of(A, s.position), v.travelledPolyline.points);
        assertEquals(v.timeFormat.format(new Date(Math.round(1000 + 100 * f) * 1000L)) + "  "
                + String.format(Locale.US, "%.1f", 1 + 2 * f) + " m/s", v.lastSpeedText);
        assertTrue(v.shownStops.isEmpty() && v.stopBubbleMarker == null && v.lastProgress == 0.25);
        Object icon = s.icon;
        play(v, 0.3);
        // A move right after the last one keeps the old icon; after 200 ms the icon is redrawn.
        assertSame(icon, s.icon);
        idle(200);
        play(v, 0.31);
        assertNotSame(icon, icon = s.icon);
        play(v, 0.5);
        Marker b = v.stopBubbleMarker;
        // Passing B at 0.5 shows its stop bubble above the speed marker, starting fully
        // transparent.
        at(b, B, 121);
        assertTrue(v.shownStops.contains(1) && b.alpha == 0);
        idle(220);
        // The bubble fades in within 220 ms and is removed about 2.6 s later.
        assertEquals(1f, b.alpha, 0);
        idle(2600);
        assertTrue(b.removed && v.stopBubbleMarker == null);
        play(v, 1);
        assertNotSame(icon, s.icon);
        assertEquals(C.latitude, s.position.latitude, 1e-9);
        play(v, 0.1);
        // Seeking back before a stop forgets it, so it can be announced again.
        assertTrue(v.shownStops.isEmpty() && v.stopBubbleMarker == null);
        play(v, 0.5);
        b = v.stopBubbleMarker;
        call(v, "playback", Map.of("inMovement", false));
        assertTrue(!s.visible && !v.travelledPolyline.visible && v.fadeAnimator != null);
        idle(300);
        assertTrue(b.removed);
        v = show(Map.of("locations", List.of(loc(A, 0, -5), loc(B, 0, -5))));
        play(v, 0.5);
        // Zero times and negative speeds render as a placeholder time and 0.0 m/s.
        assertEquals("--:--:--  0.0 m/s", v.lastSpeedText);
    }

    @Test
    public void cameraChangeMovesMeetBubbles() {
        var tv = new TextureMapView(act);
        tv.layout(0, 0, 400, 800);
        var mc = new MeetMapController(tv.getMap());
        var b = new View(act);
        b.layout(0, 0, 40, 20);
        mc.bubbles.put(b, B);
        tv.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(B, 12));
        // The map is centered at B, so B projects to (200,400); the 40 by 20 bubble is anchored
        // bottom-center, giving (180,380).
        assertTrue(b.getTranslationX() == 180 && b.getTranslationY() == 380);
        // A null camera position is expected to throw.
        assertThrows(NullPointerException.class, () -> mc.map.cameraChangeListener.onCameraChange(null));
    }

    static InteractiveMapConfig imc(LatLng c, float z, boolean s) { return new InteractiveMapConfig("t", c, z, List.of("m"), s); }

    @Test
    public void interactiveMapConfigIsAValue() {
        var a = imc(B, 12f, true);
        assertTrue(a.mode.equals("t") && a.fallbackCenter == B && a.fallbackZoom == 12f && a.showLocationMarker);
        assertEquals(a, imc(B, 12f, true));
        // The hash follows the 31-multiplier scheme over the fields in order; true contributes
        // 1231, matching Boolean.hashCode.
        assertEquals(((("t".hashCode() * 31 + B.hashCode()) * 31 + Float.hashCode(12f)) * 31 + a.initialMarkers.hashCode()) * 31 + 1231, a.hashCode());
        // Zoom equality follows Float.equals, so 0f and -0f differ while NaN equals NaN.
        assertFalse(a.equals(imc(B, 12.5f, true)) || a.equals(imc(null, 12f, true)) || a.equals(imc(B, 12f, false)) || imc(null, 0f, true).equals(imc(null, -0f, true)));
        assertEquals(imc(null, Float.NaN, false), imc(null, Float.NaN, false));
        // A null center contributes 0, and false contributes 1237.
        assertEquals(imc(null, 1f, false).hashCode(), ((("t".hashCode() * 31) * 31 + Float.hashCode(1f)) * 31 + a.initialMarkers.hashCode()) * 31 + 1237);
        assertEquals("InteractiveMapConfig(mode=t, fallbackCenter=" + B + ", fallbackZoom=12.0, initialMarkers=[m], showLocationMarker=true)", a.toString());
    }
}
