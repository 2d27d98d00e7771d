/*
 * Robolectric tests that drive many behaviours through one dispatch type, DispatchTask, which
 * picks its action by an integer kind and applies it to a target and three arguments. The same
 * file also covers several roles of the multi-constructor StateHolder, including a ring buffer, a
 * thread refcount, audio config, RTSP auth, a response summary, a payload store, ad notifications,
 * tracker startup and HMAC. A focus-gated frame store is tested as well. Most tests build their
 * fixtures, record calls in fake collaborators (Rep, Sched, Frame), then assert on those
 * recordings. The run helper executes a task and drains the main looper, so any work it posts has
 * finished before assertions run.
 */
package app.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.net.Uri;
import android.net.http.SslError;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Range;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import org.robolectric.RuntimeEnvironment;
import androidx.work.impl.WorkDatabase;
import app.ads.AdResource;
import app.audio.AudioSpec;
import app.capabilities.AudioCapabilities;
import app.capture.CaptureFrameInfo;
import app.config.MotionState;
import app.core.*;
import app.http.ErrorSink;
import app.media.StreamException;
import app.payload.TrackerPayload;
import app.pipeline.RemovalListener;
import app.platform.Credentials;
import app.response.ResponseBuilder;
import app.settings.TrackerConfig;
import app.store.FocusGatedStore;
import app.store.StateHolder;
import app.tracker.TrackerLog;
import channel.ChannelResultReporter;
import chat.*;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.model.LatLng;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.*;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.InvalidAlgorithmParameterException;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.crypto.spec.SecretKeySpec;
import messaging.BinaryMessenger;
import messaging.EventSink2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import vendor.push.CallbackRouter;
import vendor.push.NoOpMapCallback;
import vendor.push.RouteMapView;
import vendor.push.TaskRunner;
import webview.*;

@RunWith(RobolectricTestRunner.class)
public class CameraStoreTest {
    /**
     * Unique work name shared by the periodic-update tests: rows are inserted under it and the
     * update request is issued for it.
     */
    static final String N = "native-background-watchdog";
    /**
     * Application context from Robolectric, used to build the WebView, the map view and the
     * notification manager.
     */
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Stores a success result as-is and an error as "code|message|details", so one list shows both
     * outcomes in call order.
     */
    static final class Rep extends ChannelResultReporter {
        final List<Object> got = new ArrayList<>();
        @Override public void success(Object r) { got.add(r); }
        @Override public void error(String c, String m, Object d) { got.add(c + "|" + m + "|" + d); }
    }

    /**
     * Fake scheduler: a cancel adds one entry, and schedule adds one entry per spec in the
     * varargs, so tests can assert the exact interleaving.
     */
    static final class Sched implements J2.i_2 {
        final List<String> log = new ArrayList<>();
        @Override public void d(String id) { log.add("cancel " + id); }
        @Override public void schedule(R2.o_2... specs) { for (R2.o_2 s : specs) log.add("run " + s.id); }
    }

    /**
     * Frame fake whose closed flag shows whether a store released the frame or kept it.
     */
    static class Frame implements CameraFrame {
        boolean closed;
        final FrameInfo info;
        Frame(FrameInfo info) { this.info = info; }
        @Override public void close() { closed = true; }
        @Override public FrameInfo getFrameInfo() { return info; }
    }

    /**
     * Draining the main looper is required because some targets post their work instead of doing
     * it inline; roomAttributeEvents shows nothing arrives before idling.
     */
    static void run(Object t, Object a, Object b, Object c, int k) {
        new DispatchTask(t, a, b, c, k).run();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds an immutable single-entry map, the shape chat success replies take: method name to
     * result.
     */
    static Map<String, Object> one(String k, Object v) { return Collections.singletonMap(k, v); }

    @Test public void errorReplyKindsAndFields() {
        Rep r = new Rep(), in = new Rep();
        DispatchTask t = new DispatchTask(r, "c", "m", 7, 18);
        // The constructor keeps its arguments in order as target, arg1, arg2, arg3 and kind.
        assertSame(r, t.target); assertEquals("c", t.arg1); assertEquals("m", t.arg2); assertEquals(7, t.arg3); assertEquals(18, t.kind);
        t.run();
        assertEquals(List.of("c|m|7"), r.got);
        // Once wrapped is set, errors go to the inner reporter, so the outer reporter keeps its
        // single earlier entry.
        r.wrapped = in;
        // Kinds 99 and -1 produce the same error call as kind 18, so out-of-range kinds reach that
        // branch too.
        run(r, "e", "x", null, 99); run(r, "f", null, 1, -1);
        assertEquals(List.of("e|x|null", "f|null|1"), in.got);
        assertEquals(1, r.got.size());
        // The target must be a reporter; a String target fails the cast instead of being ignored.
        assertThrows(ClassCastException.class, new DispatchTask("no", null, null, null, 18)::run);
    }

    @Test public void cameraRequestGetsNoCameraError() throws Exception {
        ExecutorService ex = Executors.newSingleThreadExecutor();
        List<Exception> errs = new CopyOnWriteArrayList<>();
        // Kind 0 asks a controller with no bound camera to act; the failure arrives through the
        // error callback, not as a thrown exception.
        run(new CameraController(), new CameraRequest(), ex, (R2.i_2) errs::add, 0);
        // Awaiting executor termination lets work submitted to the executor finish before errs is
        // read.
        ex.shutdown(); ex.awaitTermination(5, TimeUnit.SECONDS);
        assertEquals("Not bound to a valid Camera", errs.get(0).getMessage());
    }

    RouteMapView view(boolean compact) {
        Map<String, Object> a = new HashMap<>();
        a.put("compact", compact); a.put("compactZoom", 11.0);
        // compactZoom is only used when compact is true; see the compact checks at the end of
        // routeMapFit.
        return new RouteMapView(ctx, a, new EventSink2(), new TaskRunner(0, new HashMap<>(), 1));
    }

    /**
     * Kind 1 fits the map camera to a point list: one point centres it at a fixed zoom, two points
     * fit bounds with padding, and an empty list, a selected point or a disposed view leave the
     * camera untouched.
     */
    @Test public void routeMapFit() {
        LatLng p = new LatLng(30, 120), q = new LatLng(31, 121);
        RouteMapView v = view(false);
        AMap m = v.map;
        run(v, new ArrayList<>(List.of(p)), m, null, 1);
        CameraUpdate u = m.camera;
        // A single point with no duration (null arg3) centres at zoom 17 and leaves no pending
        // callback.
        assertSame(p, u.target); assertEquals(17f, u.zoom, 0); assertNull(m.pending);
        run(v, new ArrayList<>(List.of(p, q)), m, 520L, 1);
        u = m.camera;
        // For p(30,120) and q(31,121) the bounds take the maximum latitude 31 for northeast and
        // the minimum longitude 120 for southwest, with 112 padding.
        assertEquals(112, u.padding); assertEquals(31, u.bounds.northeast.latitude, 0); assertEquals(120, u.bounds.southwest.longitude, 0);
        // Passing a duration (520L) makes the move pending with a no-op callback.
        assertTrue(m.pending instanceof NoOpMapCallback);
        run(v, new ArrayList<>(), m, null, 1);
        v.selectedPointIndex = 0;
        run(v, new ArrayList<>(List.of(q)), m, null, 1);
        v.selectedPointIndex = null; v.disposed = true;
        run(v, new ArrayList<>(List.of(q)), m, null, 1);
        // The same CameraUpdate instance shows that neither the empty list, nor the selected
        // index, nor the disposed flag moved the camera.
        assertSame(u, m.camera);
        RouteMapView c = view(true);
        run(c, new ArrayList<>(List.of(q)), c.map, 99L, 1);
        // In compact mode one point uses compactZoom 11 instead of 17, and even with a duration no
        // callback is pending.
        assertEquals(11f, c.map.camera.zoom, 0); assertNull(c.map.pending);
        run(c, new ArrayList<>(List.of(p, q)), c.map, null, 1);
        // Compact mode also shrinks bounds padding from 112 to 26.
        assertEquals(26, c.map.camera.padding);
    }

    @Test public void chatImportLookupAndErrorEvent() {
        Rep r = new Rep();
        EMMessage msg = new EMMessage("m1");
        // Kind 2 imports the list and replies {"import": true}; kind 7 looks a message up by id
        // and replies with its converted map, or null when the id is unknown.
        run(new E3.y_2(), new ArrayList<>(List.of(msg)), r, "import", 2);
        run(new E3.w0_2(), "m1", r, "get", 7);
        run(new E3.w0_2(), "none", r, "get", 7);
        assertEquals(List.of(one("import", true), one("get", MessageConverter.toMap(msg)), one("get", null)), r.got);
        // A null target throws NullPointerException for both kinds, so neither checks its target.
        assertThrows(NullPointerException.class, new DispatchTask(null, new ArrayList<>(), r, "x", 2)::run);
        assertThrows(NullPointerException.class, new DispatchTask(null, "m1", r, "x", 7)::run);
        MessageSuccessEmitter e = new MessageSuccessEmitter();
        e.session = new ChannelSession();
        List<Object> calls = new ArrayList<>();
        // Records name, arguments and result callback, so the test can show both error events pass
        // a null callback.
        e.session.channel = (name, args, res) -> { calls.add(name); calls.add(args); calls.add(res); };
        HashMap<String, Object> err = new HashMap<>(one("code", 3));
        // Kinds 3 and 4 emit the same onMessageError event, carrying the message map, the local id
        // and the error map.
        run(e, msg, "L1", err, 3); run(e, msg, "L1", err, 4);
        Map<String, Object> ev = Map.of("message", MessageConverter.toMap(msg), "localId", "L1", "error", err);
        assertEquals(Arrays.asList("onMessageError", ev, null, "onMessageError", ev, null), calls);
    }

    @Test public void roomAttributeEvents() {
        ChatRoomListener l = new ChatRoomListener();
        l.session = new ChannelSession();
        List<Object> calls = new ArrayList<>();
        l.session.channel = (name, args, res) -> { calls.add(name); calls.add(args); };
        // Kind 5 reports updated attributes and kind 6 removed keys, each with the room id and the
        // sender.
        new DispatchTask(l, "r1", Map.of("k", "v"), "u1", 5).run();
        new DispatchTask(l, "r1", List.of("k"), "u2", 6).run();
        // Still empty because both events are posted to the main looper instead of being sent
        // inline.
        assertTrue(calls.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("onChatRoomChanged",
                Map.of("roomId", "r1", "type", "onRoomAttributesDidUpdated", "attributes", Map.of("k", "v"), "fromId", "u1"),
                "onChatRoomChanged",
                Map.of("roomId", "r1", "type", "onRoomAttributesDidRemoved", "keys", List.of("k"), "fromId", "u2")), calls);
    }

    @Test public void chatServerCalls() {
        Rep r = new Rep();
        // Expected reply when no user is signed in: code 201, with a null details field.
        String no = "201|User is not logged in|null";
        run(new E3.v0(new EMConversation()), new ArrayList<>(List.of("m1")), r, "remove", 8);
        run(new E3.Z0_2(), "tok", r, "push", 9);
        // Kinds 10 and 11 take the reporter as first argument, unlike kinds 8 and 9, which take it
        // second.
        run(new E3.d1_2(), r, "fetch", new String[] {"u"}, 10);
        run(new E3.d1_2(), r, "update", new EMUserInfo(), 11);
        // Remove, fetch and update fail with the not-logged-in error, but push (kind 9) replies
        // success with the token.
        assertEquals(List.of(no, one("push", "tok"), no, no), r.got);
        assertThrows(NullPointerException.class, new DispatchTask(null, r, "f", new String[0], 10)::run);
        assertThrows(NullPointerException.class, new DispatchTask(null, "t", r, "p", 9)::run);
        List<String> got = new ArrayList<>();
        EMValueCallBack vc = new EMValueCallBack() {
            @Override public void onSuccess(Object v) { got.add("ok"); }
            @Override public void onError(int c, String s) { got.add("v" + c); }
        };
        EMCallBack cb = new EMCallBack() {
            @Override public void onSuccess() { got.add("ok"); }
            @Override public void onError(int c, String s) { got.add("c" + c); }
        };
        // Kinds 19 and 20 report code 201 through a value callback, and kind 21 through a plain
        // callback.
        run(EMClient.getInstance().chatManager(), "id", null, vc, 19);
        run(new EMGroupManager(), vc, "g", "x", 20);
        run(new EMPushManager(), "a", "b", cb, 21);
        assertEquals(List.of("v201", "v201", "c201"), got);
    }

    @Test public void webViewClientCallbacks() {
        InstanceManager im = new InstanceManager();
        List<Object> sent = new ArrayList<>();
        // Replies at once with an empty list, so each send completes synchronously.
        BinaryMessenger ms = (ch, msg, reply) -> { sent.add(ch); sent.add(msg); reply.invoke(List.of()); };
        WebViewInstanceWrapper w = new WebViewInstanceWrapper(new InstanceBinding(new registry.ErrorSink(ms, im)));
        WebView wv = new WebView(ctx);
        // Dynamic proxy standing in for WebResourceRequest; every method returns null and only its
        // identity is checked.
        Object req = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (o, mt, a) -> null);
        Object[][] args = {{new Message(), new Message()}, {new SslErrorHandler(), new SslError(0, (android.net.http.SslCertificate) null, "u")},
                {req, new WebResourceError() {
                    @Override public int getErrorCode() { return 1; }
                    @Override public CharSequence getDescription() { return "d"; } }},
                {req, new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]))}};
        String[] names = {"onFormResubmission", "onReceivedSslError", "onReceivedRequestError", "onReceivedHttpError"};
        run(w, wv, args[0][0], args[0][1], 12);
        // Nothing is sent while the wrapper is unregistered in the instance manager.
        assertTrue(sent.isEmpty());
        im.addHostCreatedInstance(w);
        for (int i = 0; i < 4; i++) {
            // Kinds 12 to 15 map to the four callback names in order, each sending the wrapper,
            // the WebView and both arguments.
            run(w, wv, args[i][0], args[i][1], 12 + i);
            assertEquals("dev.flutter.pigeon.webview_flutter_android.WebViewClient." + names[i], sent.get(2 * i));
            assertEquals(List.of(w, wv, args[i][0], args[i][1]), sent.get(2 * i + 1));
            final int k = i;
            // A null WebView throws before anything is sent, which is why the final count is 8:
            // four channel names and four messages.
            assertThrows(NullPointerException.class, new DispatchTask(w, null, args[k][0], args[k][1], 12 + k)::run);
        }
        // Four channel names plus four messages; the failing calls added nothing.
        assertEquals(8, sent.size());
    }

    @Test public void reschedulesAfterRun() {
        WorkDatabase db = new WorkDatabase();
        db.t().insert(null, new R2.o_2("w1", 1, 0));
        db.t().insert(null, new R2.o_2("w2", 3, 0));
        Sched s = new Sched();
        // Kind 16 reschedules w1 through every scheduler in the list; w2 is never touched.
        run(List.of(s, s), new R2.j_2("w1"), new I2.a_2(), db, 16);
        // Both cancels come before both runs, so cancellation across all schedulers finishes
        // before any rescheduling.
        assertEquals(List.of("cancel w1", "cancel w1", "run w1", "run w1"), s.log);
    }

    /**
     * Issues kind 17 for work named N with one scheduler and returns the outcome: a failure's
     * cause when op.state is an I2.v_2, else op.state itself.
     */
    static Object update(WorkDatabase db, Sched s, J2.g_2 proc) {
        J2.q_2 m = new J2.q_2(new I2.a_2(), db, List.of(s), proc);
        // The new work carries id "new", interval 900000 and tag "t"; the tests compare stored
        // rows against these values.
        I2.z_2 req = new I2.z_2(new R2.o_2("new", 1, 900000), Set.of("t"));
        R2.e op = new R2.e();
        run(m, op, new J2.s_2(m, N, req, op), req, 17);
        return op.state instanceof I2.v_2 ? ((I2.v_2) op.state).cause : op.state;
    }

    @Test public void uniquePeriodicWorkUpdate() {
        WorkDatabase db = new WorkDatabase();
        Sched s = new Sched();
        J2.g_2 p = new J2.g_2();
        // With nothing stored under N the request is inserted and scheduled, so the log holds only
        // "run new".
        assertSame(I2.y_2.s0, update(db, s, p));
        assertEquals(1, db.t().j(N).size()); assertEquals(List.of("run new"), s.log);
        db = new WorkDatabase(); s = new Sched();
        db.t().insert(N, new R2.o_2("old", 2, 60000));
        assertSame(I2.y_2.s0, update(db, s, p));
        // An existing periodic row is updated in place: its interval becomes 900000, its state 2
        // is kept, no "new" row is added, and it is cancelled for rescheduling.
        assertEquals(900000, db.t().i("old").intervalMillis); assertEquals(2, db.t().i("old").state);
        assertNull(db.t().i("new")); assertEquals(List.of("cancel old"), s.log);
        // A null processor surfaces as a NullPointerException captured in op.state, not thrown
        // from run.
        assertTrue(update(db, s, null) instanceof NullPointerException);
        db.t().insert(N, new R2.o_2("old", 6, 60000));
        assertSame(I2.y_2.s0, update(db, s, p));
        // With "old" stored in state 6 the update removes it and inserts "new" at state 1.
        assertNull(db.t().i("old")); assertEquals(1, db.t().i("new").state);
        db.t().insert(N, new R2.o_2("two", 1, 60000));
        // A second row under N ("new" plus "two") makes the name a chain, which the update
        // rejects.
        assertEquals("Can't apply UPDATE policy to the chains of work.", ((Exception) update(db, s, p)).getMessage());
        db = new WorkDatabase();
        db.t().insert(N, new R2.o_2("once", 1, 0));
        // An existing row with interval 0 cannot become periodic, so the update fails with a
        // type-preservation error.
        assertEquals("Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.",
                ((Exception) update(db, s, p)).getMessage());
    }

    @Test public void captureCallbacksPassedOn() {
        List<String> log = new ArrayList<>();
        A.l_2 w = new A.l_2(new CameraCaptureSession.CaptureCallback() {
            @Override public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult t) { log.add("done"); }
            @Override public void onCaptureProgressed(CameraCaptureSession s, CaptureRequest r, CaptureResult t) { log.add("part"); }
            @Override public void onCaptureFailed(CameraCaptureSession s, CaptureRequest r, CaptureFailure f) { log.add("fail"); }
        });
        // Kinds 22, 23 and 24 forward completed, progressed and failed to the wrapped callback in
        // that order, even with null arguments.
        for (int k = 22; k <= 24; k++) run(w, null, null, null, k);
        assertEquals(List.of("done", "part", "fail"), log);
    }

    /**
     * Image fake with fixed format and size, a mutable timestamp and planes, and a closed flag for
     * release checks.
     */
    static final class Img extends Image {
        Plane[] planes; long ts = 42; boolean closed;
        @Override public int getFormat() { return 35; }
        @Override public int getWidth() { return 640; }
        @Override public int getHeight() { return 480; }
        @Override public long getTimestamp() { return ts; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Plane[] getPlanes() { return planes; }
        @Override public void close() { closed = true; }
    }

    /**
     * Plane fake whose buffer is null; only its identity is checked after wrapping.
     */
    static final class Pl extends Image.Plane {
        @Override public int getRowStride() { return 1; }
        @Override public int getPixelStride() { return 1; }
        @Override public java.nio.ByteBuffer getBuffer() { return null; }
    }

    @Test public void imageProxyWrapsImage() {
        Img img = new Img();
        img.planes = new Image.Plane[] {new Pl(), new Pl()};
        AndroidImageProxy p = new AndroidImageProxy(img);
        // Changed after the proxy is built, yet the image info below still reports 42, so the
        // timestamp is read at construction.
        img.ts = 7;
        ImagePlane[] ps = p.getPlanes();
        // Each platform plane is wrapped in order, and the same array is returned on later calls.
        assertEquals(2, ps.length); assertSame(img.planes[1], ((PlaneProxy) ps[1]).plane); assertSame(ps, p.getPlanes());
        ImageInfoImpl info = (ImageInfoImpl) p.getImageInfo();
        // A proxy built from a bare image gets the default tag bundle, an identity
        // sensor-to-buffer matrix and 0 rotation.
        assertEquals(42, info.timestamp); assertSame(J.W0_2.b, info.tagBundle); assertTrue(info.sensorToBuffer.isIdentity());
        assertEquals(0, info.rotationDegrees); assertSame(info, p.getImageInfo());
        assertSame(img, p.getImage()); assertEquals(35, p.getFormat()); assertEquals(640, p.getWidth()); assertEquals(480, p.getHeight());
        new FocusGatedStore(1, new RemovalListener() {}).enqueueIfConverged(p); // no capture result: closed
        assertTrue(img.closed);
        img.planes = null;
        // A null plane array from the image yields an empty wrapped array, not an exception.
        assertEquals(0, new AndroidImageProxy(img).getPlanes().length);
    }

    @Test public void defaultStillCaptureOptions() {
        Map<J.g_2, Object> o = CameraOptionsDefaults.defaultOptions.config.options;
        // The default still-capture options hold exactly six entries; the checks below pin each
        // one.
        assertEquals(6, o.size());
        assertEquals(4, o.get(J.c1_2.w)); assertEquals(J.P0_2.STILL_CAPTURE, o.get(J.c1_2.G)); assertEquals(0, o.get(J.n0_2.i));
        assertTrue(o.get(J.n0_2.q) instanceof W.b_2); assertEquals(0, o.get(J.l0_2.Q)); assertEquals(FocusMode.DEFAULT, o.get(J.m0_2.h));
    }

    @Test public void imageAvailableDispatch() {
        u3.f_2 src = new u3.f_2();
        List<Object> got = new ArrayList<>();
        List<Runnable> q = new ArrayList<>();
        ImageAvailableDispatcher d = new ImageAvailableDispatcher(src, q::add, got::add);
        // The listener does not deliver inline; it queues one runnable on the executor.
        d.onImageAvailable(null);
        assertEquals(1, q.size()); assertTrue(got.isEmpty());
        q.get(0).run();
        // Running the queued task passes the source itself to the consumer.
        assertEquals(List.of(src), got);
        src.b = true;
        d.onImageAvailable(null);
        // With src.b set, a new availability event queues nothing, so the queue stays at one.
        assertEquals(1, q.size());
    }

    @Test public void ringBufferEvictsOldest() throws Exception {
        StateHolder q = new StateHolder(2, new RemovalListener() {});
        Frame a = new Frame(null), b = new Frame(null), c = new Frame(null);
        assertTrue(q.isQueueEmpty());
        // Capacity 2: the first two adds fit without eviction.
        q.addWithEviction(a); q.addWithEviction(b);
        assertFalse(a.closed);
        q.addWithEviction(c);
        // The third add evicts and closes the oldest frame, a; b survives.
        assertTrue(a.closed); assertFalse(b.closed);
        // removeLastItem returns the oldest remaining item first (b, then c), so removal follows
        // insertion order.
        assertSame(b, q.removeLastItem()); assertSame(c, q.removeLastItem());
        assertTrue(q.isQueueEmpty());
        assertThrows(NoSuchElementException.class, q::removeLastItem);
        StateHolder n = new StateHolder(1, null);
        // With a null removal listener, evicting a does not close it; non-frame items such as "x"
        // are accepted too.
        n.addWithEviction(a = new Frame(null)); n.addWithEviction("x");
        assertFalse(a.closed); assertEquals("x", n.removeLastItem());
    }

    @Test public void releaseQuitsThreadAtZero() throws Exception {
        StateHolder h = new StateHolder((byte) 0, 7);
        // Variant 7 creates storage up front and leaves state null and limit 0; variant 3 leaves
        // storage null.
        assertEquals(7, h.variant); assertNotNull(h.storage); assertNull(h.state); assertEquals(0, h.limit);
        HandlerThread t = new HandlerThread("w");
        t.start();
        // limit acts as a reference count of 2 for the handler thread held in extra.
        h.extra = t; h.limit = 2; h.state = "s";
        h.release();
        // The first release only lowers the count; the thread is kept.
        assertSame(t, h.extra);
        h.release();
        t.join(5000);
        // The second release brings the count to zero, quits the thread and clears extra and
        // state.
        assertFalse(t.isAlive()); assertNull(h.extra); assertNull(h.state);
        // Releasing past zero throws IllegalStateException.
        assertThrows(IllegalStateException.class, h::release);
        StateHolder b = new StateHolder((byte) 0, 3);
        assertEquals(3, b.variant); assertNull(b.storage);
    }

    @Test public void audioEncoderConfig() {
        AudioCapabilities caps = new AudioCapabilities();
        caps.bitrateRange = new Range<>(8000, 100000);
        AudioSpec s = new AudioSpec();
        s.channelCount = 1; s.encodeSampleRate = 44100; s.captureSampleRate = 48000;
        StateHolder h = new StateHolder("audio/mp4a-latm", 2, caps, s);
        MotionState c = (MotionState) h.get();
        assertEquals("audio/mp4a-latm", c.mimeType); assertEquals(2, c.profile); assertSame(ProcessingConfig.UPTIME, c.inputTimebase);
        assertEquals(1, c.channelCount); assertEquals(48000, c.captureSampleRate); assertEquals(44100, c.encodeSampleRate);
        // Mono at 48000 capture and 44100 encode gives 71662, inside the 8000 to 100000 range.
        assertEquals(71662, c.bitrate);
        s.channelCount = 2; s.encodeSampleRate = 96000;
        // get reads the spec each call; stereo at 96000 gives a rate clamped to the range top,
        // 100000.
        assertEquals(100000, ((MotionState) h.get()).bitrate);
    }

    static String md5(String s) throws Exception {
        // Lowercase hex MD5, zero-padded to 32 digits so leading zero bytes are kept.
        return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test public void basicAndDigestAuth() throws Exception {
        Credentials c = new Credentials();
        c.username = "u"; c.password = "p";
        Uri uri = Uri.parse("rtsp://127.0.0.1/s");
        // Scheme 1 gives a Basic header ending with a newline.
        assertEquals("Basic dTpw\n", new StateHolder(1, "r", "n", "").buildDigestAuthorization(c, uri, 2));
        // Digest response is md5(md5(user:realm:password):nonce:md5(method:uri)), with DESCRIBE as
        // the method for code 2.
        String resp = md5(md5("u:r:p") + ":n:" + md5("DESCRIBE:" + uri));
        String base = "Digest username=\"u\", realm=\"r\", nonce=\"n\", uri=\"" + uri + "\", response=\"" + resp + "\"";
        assertEquals(base, new StateHolder(2, "r", "n", "").buildDigestAuthorization(c, uri, 2));
        // Passing opaque "o" appends it as the final field.
        assertEquals(base + ", opaque=\"o\"", new StateHolder(2, "r", "n", "o").buildDigestAuthorization(c, uri, 2));
        // Code 10 switches the method in the hash to SETUP.
        assertTrue(new StateHolder(2, "r", "n", "").buildDigestAuthorization(c, uri, 10).contains(md5(md5("u:r:p") + ":n:" + md5("SETUP:" + uri))));
        StreamException e = assertThrows(StreamException.class, () -> new StateHolder(3, "r", "n", "").buildDigestAuthorization(c, uri, 2));
        // Unknown scheme 3 fails with StreamException data type 4 that wraps
        // UnsupportedOperationException.
        assertEquals(4, e.dataType); assertTrue(e.getCause() instanceof UnsupportedOperationException);
    }

    @Test public void responseSummaryAndRecords() {
        ResponseBuilder b = new ResponseBuilder();
        ErrorSink req = new ErrorSink();
        req.url = "http://127.0.0.1/x";
        b.request = req; b.code = 404; b.message = "Not Found"; b.headers = new UploadController(); b.body = new app.body.ResponseContent();
        StateHolder r = new StateHolder(b);
        // The summary prints protocol, code, message and request url; protocol shows empty here.
        assertEquals("Response{protocol=, code=404, message=Not Found, url=http://127.0.0.1/x}", r.toString());
        // The response body is kept in extra.
        assertSame(b.body, r.extra);
        StateHolder h = new StateHolder((byte) 0, 3);
        assertTrue(h.toString().startsWith("app.store.StateHolder@"));
        int[] sizes = new int[4];
        for (int i = 0; i < 4; i++) { h.limit = i + 1; sizes[i] = h.getBlockSize(); }
        // getBlockSize maps limit 1 to 4 into 0, 2048, 512 and 0.
        assertArrayEquals(new int[] {0, 2048, 512, 0}, sizes);
        ArrayList<Object> list = new ArrayList<>();
        byte[] data = {1};
        StateHolder d = new StateHolder(27, "es", 5, list, data);
        list.add("e");
        // The list added to after construction is visible through storage, so storage is a view,
        // not a copy; the byte array is kept by reference.
        assertEquals(List.of("e"), d.storage); assertEquals("es", d.state); assertEquals(5, d.limit); assertSame(data, d.extra);
        // The view rejects writes made through it.
        assertThrows(UnsupportedOperationException.class, () -> ((List) d.storage).add("x"));
        // A null list becomes the shared empty list.
        assertSame(Collections.EMPTY_LIST, new StateHolder(1, "n", 0, null, null).storage);
    }

    static TrackerPayload payload(String v) {
        TrackerPayload p = new TrackerPayload();
        p.putAll(Map.of("e", v));
        return p;
    }

    @Test public void memoryPayloadStore() {
        StateHolder s = new StateHolder(2);
        for (String v : new String[] {"a", "b", "c"}) s.addPayload(payload(v));
        assertEquals(3, s.size());
        CallbackRouter batch = s.snapshot();
        // Ids start at 0 in insertion order, and a snapshot returns at most two, the constructor
        // argument: ids 0 and 1 of three.
        assertEquals(List.of(0L, 1L), batch.ids);
        assertEquals(Map.of("e", "b"), ((TrackerPayload) ((List) batch.payloads).get(1)).data);
        // Removal returns true only the first time for an existing id; repeated or unknown ids
        // return false.
        assertTrue(s.removePayload(0)); assertFalse(s.removePayload(0)); assertFalse(s.removePayload(9));
        assertTrue(s.removePayload(2));
        batch = s.snapshot();
        // After removing ids 0 and 2 only id 1 remains; the snapshot kind reads 8.
        assertEquals(List.of(1L), batch.ids); assertEquals(8, batch.kind); assertEquals(1, s.size());
    }

    /**
     * Fills a variant-3 holder with context, notification id, notification and ad resource, the
     * fields the ad methods read.
     */
    StateHolder ad(Object context, int id, Notification n, AdResource res) {
        StateHolder h = new StateHolder((byte) 0, 3);
        h.state = context; h.limit = id; h.extra = n; h.storage = res;
        return h;
    }

    @Test public void adNotificationRestoreAndCancel() {
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        Notification n = new Notification();
        AdResource res = new AdResource();
        res.bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        StateHolder h = ad(ctx, 5, n, res);
        h.restoreAdNotification();
        assertSame(n, shadowOf(nm).getNotification(5));
        // Restoring posts the notification under its id, then clears id, notification and resource
        // and releases the bitmap.
        assertEquals(0, h.limit); assertNull(h.extra); assertNull(h.storage); assertNull(res.bitmap);
        h.extra = n;
        h.restoreAdNotification();
        // With the id reset to 0, restoring again posts nothing new.
        assertEquals(1, shadowOf(nm).size());
        h = ad(ctx, 6, n, new AdResource() { @Override public void release() { throw new IllegalStateException(); } });
        h.cancelAdNotification(7); h.cancelAdNotification(0);
        // Cancelling with a non-matching id (7 or 0) changes nothing.
        assertEquals(6, h.limit); assertNotNull(h.storage);
        h.cancelAdNotification(6);
        // A matching id cancels the notification and clears the fields, and the throwing release
        // does not escape the call.
        assertEquals(0, h.limit); assertNull(h.extra); assertNull(h.storage); assertNull(shadowOf(nm).getNotification(6));
        h = ad(new ContextWrapper(ctx) { @Override public Object getSystemService(String name) { return null; } }, 8, n, null);
        h.restoreAdNotification();
        // A context without a notification service still has id and notification cleared, and
        // nothing is posted.
        assertEquals(0, h.limit); assertNull(h.extra); assertEquals(1, shadowOf(nm).size());
    }

    @Test public void trackerStartup() {
        TrackerConfig c = new TrackerConfig();
        c.sink = new app.emit.EventSink() {};
        c.logLevel = 9; c.batchSize = 1;
        StateHolder t = new StateHolder(c);
        // Batch size 1 becomes a limit of 2 and log level 9 is stored as 3; the sink goes to state
        // and a flag set to true to extra.
        assertEquals(2, t.limit); assertEquals(3, TrackerLog.level); assertSame(c.sink, t.state); assertTrue(((AtomicBoolean) t.extra).get());
        c.batchSize = 5; c.logLevel = 1;
        assertEquals(5, new StateHolder(c).limit);
        // TrackerLog.level is static, so this test leaves it at 1 for later code.
        assertEquals(1, TrackerLog.level);
    }

    @Test public void hmacPrf() throws Exception {
        byte[] key = new byte[20];
        Arrays.fill(key, (byte) 0x0b);
        StateHolder h = new StateHolder("HMACSHA256", new SecretKeySpec(key, "HMAC"));
        // limit holds the full tag length: 32 bytes for SHA-256, 20 for SHA-1.
        assertEquals(32, h.limit);
        String full = "b0344c61d8db38535ca8afceaf0bf12b881dc200c9833da726e9376c2e32cff7";
        assertEquals(full, app.util.MathUtils.toHex(h.computeTag(32, "Hi There".getBytes())));
        // A 16-byte tag is the first 16 bytes of the full MAC, which is the first 32 hex
        // characters.
        assertEquals(full.substring(0, 32), app.util.MathUtils.toHex(h.computeTag(16, "Hi There".getBytes())));
        // Tags longer than the full MAC length are rejected.
        assertEquals("tag size too big", assertThrows(InvalidAlgorithmParameterException.class, () -> h.computeTag(33, key)).getMessage());
        assertEquals(20, new StateHolder("HMACSHA1", new SecretKeySpec(key, "HMAC")).limit);
        assertEquals("key size too small, need at least 16 bytes", assertThrows(InvalidAlgorithmParameterException.class,
                () -> new StateHolder("HMACSHA256", new SecretKeySpec(new byte[15], "HMAC"))).getMessage());
        // The algorithm name is matched case-sensitively: "HmacSHA256" is rejected while
        // "HMACSHA256" is accepted.
        assertEquals("unknown Hmac algorithm: HmacSHA256", assertThrows(NoSuchAlgorithmException.class,
                () -> new StateHolder("HmacSHA256", new SecretKeySpec(key, "HMAC"))).getMessage());
    }

    /**
     * Capture result stub that returns fixed focus, white balance and exposure states.
     */
    static final class States implements DeviceStateHolder {
        final FocusState f; final WhiteBalanceState w; final ExposureState e;
        States(FocusState f, WhiteBalanceState w, ExposureState e) { this.f = f; this.w = w; this.e = e; }
        @Override public FocusState getFocusState() { return f; }
        @Override public WhiteBalanceState getWhiteBalanceState() { return w; }
        @Override public ExposureState getExposureState() { return e; }
    }

    /**
     * Frame whose info carries a capture result with the given states, as the gated store
     * inspects.
     */
    static Frame frame(FocusState f, WhiteBalanceState w, ExposureState e) {
        CaptureFrameInfo i = new CaptureFrameInfo();
        i.result = new States(f, w, e);
        return new Frame(i);
    }

    @Test public void focusGatedStore() {
        FocusGatedStore g = new FocusGatedStore(2, new RemovalListener() {});
        Frame a = frame(FocusState.LOCKED_FOCUSED, WhiteBalanceState.CONVERGED, ExposureState.CONVERGED);
        // A direct addWithEviction with this frame throws NullPointerException and queues nothing;
        // the checks below go through enqueueIfConverged.
        assertThrows(NullPointerException.class, () -> g.addWithEviction(a));
        assertTrue(g.isQueueEmpty());
        Frame[] bad = {frame(null, WhiteBalanceState.CONVERGED, ExposureState.CONVERGED),
                frame(FocusState.PASSIVE_FOCUSED, null, ExposureState.CONVERGED),
                frame(FocusState.PASSIVE_FOCUSED, WhiteBalanceState.CONVERGED, null), new Frame(new FrameInfo() {})};
        // A frame missing any one state, or whose info is not a capture result, is closed and not
        // queued.
        for (Frame f : bad) { g.enqueueIfConverged(f); assertTrue(f.closed); }
        assertTrue(g.isQueueEmpty());
        Frame b = frame(FocusState.PASSIVE_FOCUSED, WhiteBalanceState.CONVERGED, ExposureState.CONVERGED);
        Frame c = frame(FocusState.LOCKED_FOCUSED, WhiteBalanceState.CONVERGED, ExposureState.CONVERGED);
        g.enqueueIfConverged(a); g.enqueueIfConverged(b); g.enqueueIfConverged(c);
        // a, b and c all pass the gate, but capacity 2 evicts and closes the oldest, a.
        assertTrue(a.closed); assertFalse(b.closed || c.closed);
        assertSame(b, g.removeLastItem()); assertSame(c, g.removeLastItem());
        IllegalStateException boom = new IllegalStateException();
        // An exception thrown while reading frame info propagates unchanged from
        // enqueueIfConverged.
        assertSame(boom, assertThrows(IllegalStateException.class, () -> g.enqueueIfConverged(new Frame(null) {
            @Override public FrameInfo getFrameInfo() { throw boom; } })));
    }
}
