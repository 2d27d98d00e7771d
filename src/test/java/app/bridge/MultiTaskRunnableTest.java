/*
 * Checks MultiTaskRunnable, which takes a receiver, two arguments and an integer kind and, when
 * run, does the work that kind selects. Most tests build the objects one kind expects, call run(),
 * and then assert on recorded calls, replies, logs or fields. Several kinds post their reply to
 * the main looper, so those tests assert once before idle() to show nothing has arrived yet, and
 * again after it. Static state such as AnalyticsLogger.healthStore, the AudioEncoder release
 * fields and DeviceQuirks is set inside the test that needs it. A three-argument constructor picks
 * the kind from the receiver's type.
 */
package app.bridge;

import static org.junit.Assert.*;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.lifecycle.A_2;
import androidx.lifecycle.D_2;
import app.camera.ConfigResult;
import app.camera.PendingRequest;
import app.camera.SurfaceRequest;
import audio.AudioSink;
import capture.*;
import channel.ChannelResultReporter;
import chat.*;
import com.codermeta.lianyii.MainActivity;
import com.hyphenate.chat.*;
import completer.CompletionCallback;
import completer.FutureTask;
import concurrent.FutureWrapper;
import effects.BackgroundExecutor;
import executors.ExecutorAdapter;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.UninitializedPropertyAccessException;
import logging.LogController;
import media.TrackInfo;
import messaging.BinaryMessenger;
import messaging.MapResultSink;
import model.EntryHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import player.*;
import processing.*;
import quirks.DeviceQuirks;
import recorder.*;
import session.CameraSession;
import session.ContextHolder;
import sound.AudioEncoder;
import spec.DataSpace;
import spec.VideoSpec;
import state.ContextAwareSession;
import tracks.SnapshotProvider;
import vendor.push.AnalyticsLogger;
import vendor.push.LocationHealthStore;
import vendor.push.MediaClockRenderer;
import vendor.push.TaskRunner;
import webview.*;
import work.*;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskRunnableTest {
    /**
     * The Robolectric application context, needed to construct the WebView, FrameLayout and View
     * instances used by the webview and view-transition tests.
     */
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds and runs the task synchronously on the calling thread, so any exception the chosen
     * kind throws reaches the test directly; the assertThrows checks rely on that.
     */
    static void run(Object r, Object a, Object b, int k) {
        new MultiTaskRunnable(r, a, b, k).run();
    }

    /**
     * Runs everything queued on the Robolectric main looper; kinds that post their result can only
     * be observed after this call.
     */
    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Message of the newest log entry under the tag, or an empty string when the tag has none, so
     * assertions never index an empty list.
     */
    static String lastLog(String tag) {
        List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag(tag);
        return l.isEmpty() ? "" : l.get(l.size() - 1).msg;
    }

    /**
     * Collects outcomes in arrival order: a success stores its payload and an error stores only
     * its code, so one list can show a result map followed by "PAY_FAILED".
     */
    static final class Rep extends ChannelResultReporter {
        final List<Object> got = new ArrayList<>();
        @Override public void success(Object r) { got.add(r); }
        @Override public void error(String c, String m, Object d) { got.add(c); }
    }

    /**
     * Channel session whose channel appends the method name and then the arguments to calls and
     * ignores the result callback, so two invocations show up as four entries.
     */
    static ChannelSession session(List<Object> calls) {
        ChannelSession s = new ChannelSession();
        s.channel = (m, a, r) -> { calls.add(m); calls.add(a); };
        return s;
    }

    /**
     * The constructor only stores its four inputs; the ClassCastException for kind 14 appears only
     * when run() is called, showing that the casts for each kind happen at run time, not in the
     * constructor.
     */
    @Test public void keepsArgsAndCastsPerCase() {
        Object a = new Object();
        MultiTaskRunnable m = new MultiTaskRunnable("v", a, null, 14);
        assertEquals(14, m.taskType);
        assertEquals("v", m.receiver);
        assertSame(a, m.firstArg);
        assertNull(m.secondArg);
        assertThrows(ClassCastException.class, m::run);
    }

    /**
     * wrapCallback registers a pending future in the controller's target list; an aborted capture
     * sequence must complete it and drop it from that list, leaving a RequestMonitor log of the
     * form "RequestListener ... done ...".
     */
    @Test public void requestListenerDoneDropsFuture() {
        LogController lc = new LogController(true);
        android.hardware.camera2.CameraCaptureSession.CaptureCallback cb =
                lc.wrapCallback(new android.hardware.camera2.CameraCaptureSession.CaptureCallback() {});
        List<?> futures = (List<?>) lc.target;
        assertEquals(1, futures.size());
        cb.onCaptureSequenceAborted(null, 1);
        assertTrue(futures.isEmpty());
        assertTrue(lastLog("RequestMonitor").matches("RequestListener .* done .*"));
    }

    /**
     * Kind 1 treats the first argument as the order and the second as the reply sink; the reply is
     * posted, so rep stays empty until idle(). Whatever the outcome, usingRendererClock ends
     * false.
     */
    @Test public void alipayPaysAndReports() {
        MediaClockRenderer r = new MediaClockRenderer();
        r.handler = new Handler(Looper.getMainLooper());
        r.host = Robolectric.buildActivity(MainActivity.class).get();
        r.usingRendererClock = true;
        Rep rep = new Rep();
        run(r, "order", rep, 1);
        assertTrue(rep.got.isEmpty());
        idle();
        assertEquals("6001", ((Map<?, ?>) rep.got.get(0)).get("resultStatus"));
        assertFalse(r.usingRendererClock);
        // A wrong host is caught and reported through DispatchTask2 kind 9.
        r.host = "no activity";
        r.usingRendererClock = true;
        run(r, "order", rep, 1);
        idle();
        assertEquals("PAY_FAILED", rep.got.get(1));
        assertFalse(r.usingRendererClock);
        // Released: no reply, the flag still clears.
        r.released = true;
        r.usingRendererClock = true;
        // Kind 2 takes the reply sink first and a map second; with released set it sends nothing,
        // which the unchanged size of 2 shows, yet it still clears the flag.
        run(r, rep, Map.of(), 2);
        assertEquals(2, rep.got.size());
        assertFalse(r.usingRendererClock);
    }

    /**
     * Kind 3 uses the AtomicBoolean as a once-only guard. The first run sets it, records one
     * failure in the health store, replies "timeout" through the TaskRunner and logs once; the
     * second run, with the flag already set, changes none of these.
     */
    @Test public void logoutFlushTimeoutOnce() {
        LocationHealthStore hs = new LocationHealthStore();
        AnalyticsLogger.healthStore = hs;
        AtomicBoolean flag = new AtomicBoolean();
        Rep rep = new Rep();
        TaskRunner done = new TaskRunner(0, rep, "timeout");
        run(flag, "late", done, 3);
        run(flag, "late", done, 3);
        assertTrue(flag.get());
        assertEquals(List.of("logout_timeout: late"), hs.failures);
        assertEquals(List.of("timeout"), rep.got);
        assertEquals(1, ShadowLog.getLogsForTag("AnalyticsLogger").size());
        AnalyticsLogger.healthStore = null;
        // With no health store the kind still logs logout_flush_timeout first, then throws
        // UninitializedPropertyAccessException and sends no reply, so rep keeps its single entry.
        assertThrows(UninitializedPropertyAccessException.class, () -> run(new AtomicBoolean(), "m", done, 3));
        assertTrue(lastLog("AnalyticsLogger").startsWith("logout_flush_timeout"));
        assertEquals(1, rep.got.size());
    }

    /**
     * Kinds 4 and 5 emit the same onMessageSuccess event, holding the message map and the local id
     * given as the second argument.
     */
    @Test public void messageSentAndDownloadFailed() {
        List<Object> calls = new ArrayList<>();
        ChannelSession s = session(calls);
        MessageSuccessEmitter e = new MessageSuccessEmitter();
        e.session = s;
        EMMessage msg = new EMMessage("m1");
        run(e, msg, "L1", 4);
        run(e, msg, "L1", 5);
        Object sent = Map.of("message", Map.of("msgId", "m1"), "localId", "L1");
        assertEquals(List.of("onMessageSuccess", sent, "onMessageSuccess", sent), calls);
        calls.clear();
        FileDownloadErrorNotifier n6 = new FileDownloadErrorNotifier();
        FileDownloadListenerB n7 = new FileDownloadListenerB();
        FileDownloadListenerC n8 = new FileDownloadListenerC();
        FileDownloadListenerD n9 = new FileDownloadListenerD();
        n6.session = n7.session = n8.session = n9.session = s;
        Object[] rs = {n6, n7, n8, n9};
        HashMap<String, Object> err = new HashMap<>(Map.of("code", 400));
        // rs[k - 6] pairs kind 6 with n6 through kind 9 with n9, all given the same message and
        // error map.
        for (int k = 6; k <= 9; k++) run(rs[k - 6], msg, err, k);
        for (int i = 0; i < 4; i++) {
            assertEquals("onMessageError", calls.get(2 * i));
            Map<?, ?> ev = (Map<?, ?>) calls.get(2 * i + 1);
            assertEquals("m1", ev.get("localId"));
            assertSame(err, ev.get("error"));
            // Even offsets are kinds 6 and 8, which mark fileStatus FAILED; kinds 7 and 9 mark
            // thumbnailStatus. The error map arrives as the very same object.
            String status = i % 2 == 0 ? "fileStatus" : "thumbnailStatus";
            assertEquals(Map.of("msgId", "m1", status, "FAILED"), ev.get("message"));
        }
    }

    /**
     * Kind 10 reads the room list when run() executes, not when the reply is delivered: the list
     * is cleared before idle(), yet the reply still holds r1, keyed by the method name passed as
     * the second argument.
     */
    @Test public void chatRoomListReply() {
        List<EMChatRoom> rooms = EMClient.getInstance().chatroomManager().rooms;
        rooms.add(new EMChatRoom("r1", "Lobby"));
        Rep rep = new Rep();
        run(new ChatRoomListProvider(), rep, "fetchAllChatRooms", 10);
        rooms.clear();
        assertTrue(rep.got.isEmpty());
        idle();
        assertEquals(List.of(Map.of("fetchAllChatRooms", List.of(Map.of("roomId", "r1", "name", "Lobby")))), rep.got);
    }

    /**
     * Kinds 11, 12 and 13 each post one event. None arrives before idle(); afterwards they arrive
     * in run order, with the arguments wrapped into typed maps.
     */
    @Test public void chatEventsPostedToDart() {
        List<Object> calls = new ArrayList<>();
        ChatRoomListener cl = new ChatRoomListener();
        ContactEmitter ce = new ContactEmitter();
        GroupListener gl = new GroupListener();
        cl.session = ce.session = gl.session = session(calls);
        run(cl, "room", Map.of("u1", 60L), 11);
        run(ce, "bob", "hi", 12);
        run(gl, "g1", new EMMucSharedFile("f1", "a.txt"), 13);
        assertTrue(calls.isEmpty());
        idle();
        assertEquals(List.of(
                "onChatRoomChanged", Map.of("roomId", "room", "mutes", Map.of("u1", 60L), "type", "onRoomMuteListAdded"),
                "onContactChanged", Map.of("type", "onContactInvited", "userId", "bob", "reason", "hi"),
                "onGroupChanged", Map.of("type", "onGroupSharedFileAdded", "groupId", "g1",
                        "sharedFile", Map.of("fileId", "f1", "name", "a.txt"))), calls);
    }

    /**
     * For kind 14 the receiver is the value, the first argument the key and the second the sink; a
     * null value gives an empty map rather than a null entry.
     */
    @Test public void mapReplyOmitsNull() {
        List<Object> got = new ArrayList<>();
        MapResultSink sink = got::add;
        run(5, "k", sink, 14);
        run(null, "k", sink, 14);
        assertEquals(List.of(Map.of("k", 5), Map.of()), got);
    }

    /**
     * Kinds 15 and 16 send nothing while the wrapper is unknown to the InstanceManager. Once it is
     * added, each sends on the channel named by the prefix plus the callback name, with wrapper,
     * WebView and request as the message. A null WebView or request throws even then.
     */
    @Test public void webViewCallbacksSentOnlyForKnownWrapper() {
        InstanceManager im = new InstanceManager();
        List<Object> sent = new ArrayList<>();
        BinaryMessenger ms = (ch, msg, reply) -> { sent.add(ch); sent.add(msg); reply.invoke(List.of()); };
        WebViewInstanceWrapper w = new WebViewInstanceWrapper(new InstanceBinding(new registry.ErrorSink(ms, im)));
        WebView wv = new WebView(ctx);
        ClientCertRequest cert = new ClientCertRequest() {
            public String[] getKeyTypes() { return null; }
            public java.security.Principal[] getPrincipals() { return null; }
            public String getHost() { return "h"; }
            public int getPort() { return 1; }
            public void proceed(java.security.PrivateKey k, java.security.cert.X509Certificate[] c) {}
            public void ignore() {}
            public void cancel() {}
        };
        // A WebResourceRequest whose every method returns null; only its identity is compared in
        // the sent message.
        Object req = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (o, m, a) -> null);
        run(w, wv, cert, 15);
        run(w, wv, req, 16);
        assertTrue(sent.isEmpty());
        im.addHostCreatedInstance(w);
        run(w, wv, cert, 15);
        run(w, wv, req, 16);
        String p = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.";
        assertEquals(List.of(p + "onReceivedClientCertRequest", List.of(w, wv, cert), p + "requestLoading", List.of(w, wv, req)), sent);
        assertThrows(NullPointerException.class, () -> run(w, null, cert, 15));
        assertThrows(NullPointerException.class, () -> run(w, wv, null, 16));
    }

    /**
     * For kind 17 the receiver is the error, the first argument the callback and the second the
     * result; a non-null error goes to onError, otherwise the result list goes to onResult.
     */
    @Test public void executionResultToListener() {
        List<Object> got = new ArrayList<>();
        ExecutionCallback ec = new ExecutionCallback();
        ec.listener = new ExecutionCallback.Listener() {
            public void onError(ConfigResult e) { got.add(e); }
            public void onResult(List r) { got.add(r); }
        };
        ConfigResult err = new ConfigResult();
        List<Object> res = List.of("a");
        run(err, ec, null, 17);
        run(null, ec, res, 17);
        assertEquals(List.of(err, res), got);
    }

    /**
     * Kind 18 looks up the request whose id is the second argument and hands it the observer. Only
     * "b" records it: "a" has no handler, "zz" matches nothing, and "c" throws
     * IllegalArgumentException, which run() does not let escape since the loop completes.
     */
    @Test public void observerAttachedToMatchingRequest() {
        List<Object> seen = new ArrayList<>();
        A_2 data = new A_2() { @Override public void h(D_2 o) { seen.add(o); } };
        A_2 bad = new A_2() { @Override public void h(D_2 o) { throw new IllegalArgumentException(); } };
        D_2 obs = new D_2() {};
        ArrayList<ActiveRequest> reqs = new ArrayList<>(List.of(new ActiveRequest("a", null),
                new ActiveRequest("b", data), new ActiveRequest("c", bad)));
        for (String id : new String[] {"b", "a", "zz", "c"}) run(reqs, obs, id, 18);
        assertEquals(List.of(obs), seen);
    }

    /**
     * Kind 19 reports a finished work future. A normal result of false removes the running record
     * if it is the one passed, logs, and tells each listener the id with reschedule false.
     */
    @Test public void workExecutedTellsListeners() {
        WorkScheduler ws = new WorkScheduler();
        List<Object> got = new ArrayList<>();
        ws.listeners.add((k, r) -> { got.add(k.id); got.add(r); });
        WorkSpecRecord rec = new WorkSpecRecord(new WorkSpec("w", 0));
        ws.running.put("w", rec);
        FutureWrapper ok = new FutureWrapper();
        ok.set(false);
        run(ws, ok, rec, 19);
        assertNull(ws.running.get("w"));
        assertEquals("WorkScheduler w executed; reschedule = false", lastLog(WorkScheduler.TAG));
        // A failed run reschedules; a newer record under the id stays.
        FutureWrapper failed = new FutureWrapper();
        failed.setException(new Exception());
        Object newer = new WorkSpecRecord(new WorkSpec("w", 1));
        ws.running.put("w", newer);
        // The failed future makes listeners see reschedule true. The map now holds a different
        // record for "w", so that record is left in place.
        run(ws, failed, rec, 19);
        assertSame(newer, ws.running.get("w"));
        assertEquals(List.of("w", false, "w", true), got);
    }

    /**
     * The three-argument constructor picks kind 20 for an ExecutorHolder and kind 23 for a
     * BackgroundExecutor. Kind 20 hands the request to the holder's consumer and completes the
     * callback's future with null.
     */
    @Test public void surfaceProcessorTasks() throws Exception {
        PendingRequest pr = new PendingRequest();
        List<Object> inits = new ArrayList<>();
        CompletionCallback c1 = new CompletionCallback(new FutureTask(c -> null));
        MultiTaskRunnable m = new MultiTaskRunnable(new ExecutorHolder(inits::add), pr, c1);
        assertEquals(20, m.taskType);
        m.run();
        assertEquals(List.of(pr), inits);
        assertTrue(c1.future.isDone());
        assertNull(c1.future.get());
        RuntimeException boom = new RuntimeException();
        CompletionCallback c2 = new CompletionCallback(new FutureTask(c -> null));
        m = new MultiTaskRunnable(new BackgroundExecutor(p -> { throw boom; }), pr, c2);
        assertEquals(23, m.taskType);
        m.run();
        // A RuntimeException from the processor fails the future with that exception as its cause,
        // whereas an Error such as AssertionError escapes run() instead.
        assertSame(boom, assertThrows(ExecutionException.class, c2.future::get).getCause());
        MultiTaskRunnable err = new MultiTaskRunnable(new BackgroundExecutor(p -> { throw new AssertionError(); }), pr, c2);
        assertThrows(AssertionError.class, err::run);
        // 21/24: the task while live, the fallback once released.
        StringBuilder sb = new StringBuilder();
        Runnable onReleased = () -> sb.append('R'), task = () -> sb.append('T');
        ExecutorHolder eh = new ExecutorHolder(null);
        BackgroundExecutor be = new BackgroundExecutor(null);
        run(eh, onReleased, task, 21);
        run(be, onReleased, task, 24);
        eh.released = be.released = true;
        run(eh, onReleased, task, 21);
        run(be, onReleased, task, 24);
        // Two live runs append the task and two released runs append the fallback, giving TTRR.
        assertEquals("TTRR", sb.toString());
    }

    /**
     * Kind 22 puts the key and value of the map entry into the ConfigEntry's options.
     */
    @Test public void entryForwardedIntoConfig() {
        ConfigEntry ce = new ConfigEntry();
        run(new EntryHandler(), ce, Map.entry("k", 1), 22);
        assertEquals(Map.of("k", 1), ce.options);
    }

    /**
     * Kind 25 copies the snapshot's tracks into the session, keeps the first as first and the
     * second argument as selected, and takes as current the track whose period sits at
     * currentPeriodIndex 1, so t1 for "p1". Timelines are keyed only by tracks whose period is in
     * the timeline, which drops t2 with "gone".
     */
    @Test public void trackQueueUpdated() {
        GraphicsHolder g = new GraphicsHolder();
        g.timeline = new GraphicsSnapshot(List.of("p0", "p1"));
        g.currentPeriodIndex = 1;
        ContextAwareSession st = new ContextAwareSession();
        ConfigController cc = new ConfigController(new ContextHolder(g, st));
        TrackInfo t0 = new TrackInfo("p0"), t1 = new TrackInfo("p1"), t2 = new TrackInfo("gone");
        SnapshotProvider three = new SnapshotProvider(app.collection.CameraUtils.asList(3, new Object[] {t0, t1, t2}));
        run(cc, three, t2, 25);
        assertEquals(List.of(t0, t1, t2), st.items);
        assertSame(t0, st.first);
        assertSame(t2, st.selected);
        assertSame(t1, st.current);
        assertEquals(Set.of(t0, t1), st.timelines.keySet());
        // Empty queue: first, selected and the current track stay; timelines follow the new one.
        g.timeline = new GraphicsSnapshot(List.of("p1"));
        run(cc, new SnapshotProvider(app.collection.CameraUtils.asList(0, new Object[0])), null, 25);
        assertEquals(List.of(), st.items);
        assertSame(t0, st.first);
        assertSame(t2, st.selected);
        assertSame(t1, st.current);
        assertEquals(Set.of(t1), st.timelines.keySet());
        // A non-empty queue with no selected track throws NullPointerException.
        assertThrows(NullPointerException.class, () -> run(cc, three, null, 25));
    }

    /**
     * A stream-mode, mono, 16-bit, 44.1 kHz track with a 4096-byte buffer, for kind 26 to release.
     */
    static AudioTrack track() {
        return new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM);
    }

    /**
     * Kind 26 releases the track at once, takes one release off pendingReleaseCount (2 to 1 here)
     * and posts the sink notification to the handler, so told rises only after idle(). While
     * releases remain, the executor is kept.
     */
    @Test public void audioTrackReleasedOffThread() throws Exception {
        int[] told = {0};
        AudioSink sink = () -> told[0]++;
        ExecutorService ex = Executors.newSingleThreadExecutor();
        AudioEncoder.releaseExecutor = ex;
        AudioEncoder.pendingReleaseCount = 2;
        Handler main = new Handler(Looper.getMainLooper());
        AudioTrack at = track();
        run(at, main, sink, 26);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, at.getState());
        assertEquals(0, told[0]);
        idle();
        assertEquals(1, told[0]);
        assertEquals(1, AudioEncoder.pendingReleaseCount);
        assertSame(ex, AudioEncoder.releaseExecutor);
        // The handler's thread has ended: nothing is posted; the last release shuts the executor down.
        HandlerThread ht = new HandlerThread("gone");
        ht.start();
        Handler dead = new Handler(ht.getLooper()) {
            // Adds 10 if any send reaches this handler, so the later told value of 1 proves no
            // send was made.
            @Override public boolean sendMessageAtTime(android.os.Message m, long t) { told[0] += 10; return false; }
        };
        ht.quit();
        ht.join();
        run(track(), dead, sink, 26);
        idle();
        assertEquals(1, told[0]);
        // The count drops from 1 to 0, and that last release shuts down the shared executor and
        // nulls the field.
        assertEquals(0, AudioEncoder.pendingReleaseCount);
        assertNull(AudioEncoder.releaseExecutor);
        assertTrue(ex.isShutdown());
    }

    /**
     * A 1280x720 request with a fixed 30 fps range; each call makes a new request object.
     */
    static SurfaceRequest request() {
        SurfaceRequest r = new SurfaceRequest();
        r.resolution = new Size(1280, 720);
        r.frameRange = new Range<>(30, 30);
        return r;
    }

    /**
     * Kind 27 builds a new encoding session for the request: state 4, the request marked serviced,
     * both futures set, and a video config of video/avc with unspecified data space, the 30 fps
     * taken from the range, and a bitrate matching the encoder format.
     */
    @Test public void encoderSessionForSurfaceRequest() {
        RecorderConfig rc = new RecorderConfig(new CameraSession(), new ExecutorAdapter(Runnable::run), Runnable::run);
        rc.mediaSpecSource.set(new MediaSpec(new SurfaceSpec()));
        PendingRecording rec = new PendingRecording(rc);
        ProcessingConfig pc = new ProcessingConfig();
        SurfaceRequest sr = request();
        EncodingSession old = rc.encoderSession;
        run(rec, sr, pc, 27);
        EncodingSession s = rc.encoderSession;
        assertNotSame(old, s);
        assertSame(sr, s.surfaceRequest);
        assertEquals(4, s.state);
        assertTrue(sr.isServiced());
        assertTrue(s.readyFuture != null && s.releasedFuture != null);
        VideoSpec v = rc.videoConfig;
        assertEquals("video/avc", v.mimeType);
        assertEquals(DataSpace.UNSPECIFIED, v.dataSpace);
        assertEquals(30, v.frameRate);
        assertEquals(v.bitrate, ((MediaFormat) rc.videoEncoder).getInteger(MediaFormat.KEY_BIT_RATE));
        // Serviced, or the same request on a ready session: ignored with a warning.
        SurfaceRequest done = request();
        done.serviced = true;
        run(rec, done, pc, 27);
        sr.serviced = false;
        run(rec, sr, pc, 27);
        assertSame(s, rc.encoderSession);
        assertTrue(lastLog("Recorder").startsWith("Ignore the SurfaceRequest"));
        // With persistentRecording set, the same request replaces the ready session instead of
        // being ignored.
        rc.persistentRecording = true;
        run(rec, sr, pc, 27);
        assertNotSame(s, rc.encoderSession);
        // Camera profile with the legacy data-space quirk.
        rc.videoCapabilities = new CameraConfig(8, 9_000_000, 30, new Size(1920, 1080));
        rc.preferLegacyDataSpace = true;
        // The quirk sits in the shared list only for this run and is cleared in finally, so other
        // tests never see it; together with preferLegacyDataSpace it yields DataSpace.STANDARD.
        DeviceQuirks.QUIRKS.quirks.add(new MediaCodecDefaultDataSpaceQuirk());
        try {
            run(rec, request(), pc, 27);
        } finally {
            DeviceQuirks.QUIRKS.quirks.clear();
        }
        v = rc.videoConfig;
        assertEquals(8, v.profile);
        assertEquals(DataSpace.STANDARD, v.dataSpace);
        assertEquals(4_000_000, v.bitrate);
        // A session in state 9 makes a further request throw IllegalStateException.
        rc.encoderSession.state = 9;
        assertThrows(IllegalStateException.class, () -> run(rec, request(), pc, 27));
    }

    /**
     * On the main thread, kind 28 sets the flag and removes the callback from both the session
     * config and the pending list. From a background thread it throws IllegalStateException, which
     * is caught into err because a failure on that thread would not fail the test.
     */
    @Test public void surfaceUpdateCancelledOnMainThreadOnly() throws Exception {
        AtomicBoolean cancelled = new AtomicBoolean();
        SurfaceUpdateRequest u = new SurfaceUpdateRequest();
        SessionCallbacks cb = new SessionCallbacks();
        u.sessionConfig.callbacks.add(cb);
        u.pendingCallbacks.add(cb);
        run(cancelled, u, cb, 28);
        assertTrue(cancelled.get());
        assertTrue(u.sessionConfig.callbacks.isEmpty() && u.pendingCallbacks.isEmpty());
        Throwable[] err = {null};
        Thread th = new Thread(() -> {
            try {
                run(new AtomicBoolean(), u, cb, 28);
            } catch (Throwable t) {
                err[0] = t;
            }
        });
        th.start();
        th.join();
        assertTrue(err[0] instanceof IllegalStateException);
    }

    /**
     * startViewTransition keeps the removed view attached, as getParent shows. Kind 99 ends the
     * transition, detaching the view, and then passes the effect to its operation callback. Kind
     * -1 with a null container throws NullPointerException.
     */
    @Test public void defaultEndsViewTransition() {
        FrameLayout fl = new FrameLayout(ctx);
        View v = new View(ctx);
        fl.addView(v);
        fl.startViewTransition(v);
        fl.removeView(v);
        assertSame(fl, v.getParent());
        List<Object> done = new ArrayList<>();
        androidx.fragment.app.e eff = new androidx.fragment.app.e(new androidx.fragment.app.e.Operation(done::add));
        run(fl, v, eff, 99);
        assertNull(v.getParent());
        assertEquals(List.of(eff), done);
        assertThrows(NullPointerException.class, () -> run(null, v, eff, -1));
    }
}
