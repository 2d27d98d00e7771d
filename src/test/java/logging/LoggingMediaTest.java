package logging;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import app.camera.MotionState;
import app.push.ReportCleanTask;
import app.util.ContextHolder;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.sun.net.httpserver.HttpServer;
import completer.FutureTask;
import completer.SettableFuture;
import core.NotificationCoordinator;
import futures.FailedFuture;
import input.KeyEventState;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import media.*;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import recycler.Entry;
import recycling.Releasable;
import sync.SyncHolder;

@RunWith(RobolectricTestRunner.class)
public class LoggingMediaTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static LogController ctl() {
        LogController c = new LogController();
        c.target = new MotionState();
        return c;
    }

    private static void idle(MotionState s) {
        shadowOf(s.handler.getLooper()).idle();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static List<String> lines(File dir) throws Exception {
        File[] f = dir.listFiles(new LogFileFilter()); // the logger's files are the ones the filter picks
        return f.length == 0 ? List.of() : Files.readAllLines(f[0].toPath());
    }

    private File file(String name, long time) throws Exception {
        File f = tmp.newFile(name);
        f.setLastModified(time);
        return f;
    }

    private static Entry entry(Object view, boolean header, int rank, int order) {
        Entry e = new Entry();
        e.view = view;
        e.header = header;
        e.rank = rank;
        e.order = order;
        return e;
    }

    @Test
    public void comparatorOrdersFilesNewestFirstAndEntriesByRule() throws Exception {
        long t = 1_000_000_000_000L;
        File a = file("a", t), b = file("b", t + 3_000_000_000L); // gap beyond the int range
        for (int m = 0; m < 2; m++) {
            LogComparator c = new LogComparator(m);
            assertTrue(c.compare(b, a) < 0);
            assertTrue(c.compare(a, b) > 0);
            assertEquals(0, c.compare(a, a));
        }
        Object v = new Object();
        Entry e1 = entry(null, true, 9, 0), e2 = entry(v, false, 1, 5), e3 = entry(v, false, 1, 2),
                e4 = entry(v, true, 0, 0), e5 = entry(v, false, 3, 9);
        List<Entry> l = new ArrayList<>(List.of(e1, e2, e3, e4, e5));
        l.sort(new LogComparator(2));
        assertEquals(List.of(e4, e5, e3, e2, e1), l);
        assertThrows(ClassCastException.class, () -> new LogComparator(0).compare(e1, e2));
    }

    @Test
    public void initializeSetsPathOnceAndLoggerForwardsEachLevel() throws Exception {
        LogController g = LogController.getInstance();
        assertSame(g, LogController.getInstance());
        assertTrue(g.target instanceof MotionState);
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        LogController c = ctl();
        MotionState s = (MotionState) c.target;
        c.initialize(app, null);
        assertEquals(MzSystemUtils.getDocumentsPath(app) + "/pushSdk/" + app.getPackageName(), s.activeTag);
        c.logDebug("T", "off");
        assertTrue(s.pending.isEmpty() && logs("T").isEmpty()); // not debuggable: output off
        c.initialize(app, "/other");
        assertNotEquals("/other", s.activeTag);

        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Logger l = c = ctl();
        s = (MotionState) c.target;
        c.initialize(app, "/logs");
        assertEquals("/logs", s.activeTag);
        l.logVerbose("T", "v");
        l.logDebug("T", "d");
        l.logMessage("T", "i");
        l.logWarning("T", "w");
        l.logError("T", "e", new Exception("boom"));
        assertEquals(List.of(Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR),
                ShadowLog.getLogsForTag("T").stream().map(x -> x.type).collect(Collectors.toList()));
        String labels = "VDIWE";
        for (int i = 0; i < 5; i++) {
            LogRecord r = s.pending.get(i);
            assertTrue(r.prefix.endsWith(" " + labels.charAt(i) + "/"));
            assertEquals("T", r.tag);
        }
        assertTrue(s.pending.get(4).message.startsWith("e\njava.lang.Exception: boom"));
    }

    @Test
    public void flushingWritesPendingRecordsToTheLogFile() throws Exception {
        File d = tmp.newFolder();
        LogController c = ctl();
        MotionState s = (MotionState) c.target;
        s.activeTag = d.getPath();
        c.setEnabled(true);
        c.logDebug("T", "one");
        idle(s);
        assertEquals(1, s.pending.size()); // batched: not written yet
        c.setFlushing(true);
        idle(s);
        assertTrue(s.pending.isEmpty());
        List<String> out = lines(d);
        assertEquals(1, out.size());
        assertTrue(out.get(0), out.get(0).endsWith(" D/T one"));
        c.setEnabled(false);
        c.logDebug("T", "two");
        assertTrue(s.pending.isEmpty());

        MotionState s2 = new MotionState(); // no log dir: records are dropped
        s2.pending.add(new LogRecord(s2, "I", "T", "lost"));
        new LogFlushTask(s2, 1).run();
        assertTrue(s2.pending.isEmpty());
        s2.activeTag = tmp.newFile("f").getPath() + "/sub"; // cannot open: swallowed
        s2.pending.add(new LogRecord(s2, "I", "T", "lost"));
        new LogFlushTask(s2, 1).run();
        File d2 = tmp.newFolder();
        s2.activeTag = d2.getPath();
        s2.pending.add(new LogRecord(s2, "I", "T", "kept"));
        new LogFlushTask(s2, 0).run(); // mode 0 turns flushing on
        idle(s2);
        assertEquals(1, lines(d2).size());
        assertTrue(lines(d2).get(0).endsWith(" I/T kept"));
    }

    @Test
    public void fileFilterRecordPrefixAndThreadNames() throws Exception {
        LogFileFilter f = new LogFileFilter();
        assertTrue(f.accept(new File("d/a.log.txt")));
        assertFalse(f.accept(new File("a.LOG.TXT")));
        assertFalse(f.accept(new File("a.log")));
        MotionState s = new MotionState();
        LogRecord r = new LogRecord(s, "W", "T", "m");
        assertTrue(r.prefix, r.prefix.endsWith(" " + s.threadName + "-" + Thread.currentThread().getId() + " W/"));
        assertTrue(Math.abs(s.dateFormat.parse(r.prefix).getTime() - s.dateFormat.parse(s.dateFormat.format(new Date())).getTime()) < 5000);
        assertEquals("m", r.message);
        AtomicLong n = new AtomicLong(4);
        ThreadFactory d = Executors.defaultThreadFactory();
        assertEquals("log-pool-4", new LogThreadFactory(d, n).newThread(() -> {}).getName());
        assertEquals("log-pool-5", new LogThreadFactory(d, n).newThread(() -> {}).getName());
    }

    @Test
    public void pendingQueueRunsInOrderOnlyWhenAskedOrReady() {
        LogController q = LogController.getListInstance();
        assertSame(q, LogController.getListInstance());
        List<String> out = new ArrayList<>();
        q.enqueue(() -> out.add("a"));
        q.enqueue(() -> out.add("b"));
        assertTrue(out.isEmpty());
        q.runPending();
        assertEquals(List.of("a", "b"), out);
        q.enqueue(() -> out.add("c"));
        q.busy = true;
        q.enqueue(() -> out.add("d"));
        assertEquals(List.of("a", "b", "c", "d"), out);
        assertTrue(((List) q.target).isEmpty());
        q.clearPending();
        assertFalse(q.busy);
        q.enqueue(() -> out.add("e"));
        q.clearPending();
        q.runPending();
        assertEquals(4, out.size());
    }

    @Test
    public void monitorTracksCaptureRequestsUntilDone() throws Exception {
        int[] hits = {0};
        CameraCaptureSession.CaptureCallback cb = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult t) {
                hits[0]++;
            }
        };
        assertSame(cb, new LogController(false).wrapCallback(cb));
        LogController m = new LogController(true);
        List l = (List) m.target;
        assertSame(FailedFuture.EMPTY, m.awaitAll());
        CameraCaptureSession.CaptureCallback w = m.wrapCallback(cb);
        assertEquals(1, l.size());
        SettableFuture all = (SettableFuture) m.awaitAll();
        assertFalse(all.isDone());
        w.onCaptureCompleted(null, null, null);
        assertEquals(1, hits[0]);
        assertTrue(l.isEmpty());
        assertTrue(all.isDone());
        assertNull(all.get());
        m.wrapCallback(cb);
        m.wrapCallback(cb);
        FutureTask f = (FutureTask) l.get(0);
        all = (SettableFuture) m.awaitAll();
        m.cancelAll();
        assertTrue(f.isCancelled());
        assertTrue(l.isEmpty());
        assertTrue(all.isDone());
    }

    @Test
    public void flagBuilderIsSingleUse() {
        LogController b = new LogController(0);
        b.putFlag(3);
        b.putFlag(5);
        SparseBooleanArray a = (SparseBooleanArray) b.target;
        assertTrue(a.get(3) && a.get(5) && !a.get(4));
        assertNotNull(b.acquire());
        assertThrows(IllegalStateException.class, () -> b.putFlag(1));
        assertThrows(IllegalStateException.class, b::acquire);
    }

    @Test
    public void recycleRunsInlineOrPostsWhenReentrantOrForced() {
        LogController r = new LogController(7);
        List<String> out = new ArrayList<>();
        Releasable inner = () -> out.add("inner");
        r.recycleOrPost(() -> {
            out.add("outer" + r.busy);
            r.recycleOrPost(inner, false);
        }, false);
        assertEquals(List.of("outertrue"), out);
        assertFalse(r.busy);
        r.recycleOrPost(() -> out.add("forced"), true);
        assertEquals(1, out.size());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("outertrue", "inner", "forced"), out);
    }

    @Test
    public void failureCompletesSharedMonitorOnce() throws Exception {
        LogController shared = new LogController(), a = new LogController(), b = new LogController();
        a.target = b.target = new SyncHolder(shared);
        IllegalStateException e1 = new IllegalStateException("1"), e2 = new IllegalStateException("2");
        Thread t = new Thread(() -> {
            synchronized (shared) {
                while (!shared.busy) try { shared.wait(); } catch (InterruptedException ignored) { }
            }
        });
        t.start();
        Thread.sleep(50);
        a.setFailure(e1);
        t.join(2000);
        assertFalse(t.isAlive());
        assertSame(e1, shared.target);
        a.setFailure(e2);
        b.setFailure(e2);
        assertSame(e1, shared.target);
    }

    private static LogController key(KeyEventState st) {
        LogController c = new LogController();
        c.target = st;
        return c;
    }

    @Test
    public void unhandledKeyEventGoesBackToTheView() {
        List<KeyEvent> got = new ArrayList<>();
        View v = new View(RuntimeEnvironment.getApplication());
        v.setOnKeyListener((x, k, e) -> got.add(e));
        NotificationCoordinator co = new NotificationCoordinator();
        co.view = v;
        KeyEventState st = new KeyEventState();
        st.coordinator = co;
        st.event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        st.pendingCount = 2;
        LogController h1 = key(st);
        h1.onKeyEventHandled(false);
        assertTrue(got.isEmpty());
        key(st).onKeyEventHandled(false);
        assertEquals(List.of(st.event), got);
        assertThrows(IllegalStateException.class, () -> h1.onKeyEventHandled(false));
        st.pendingCount = 2;
        key(st).onKeyEventHandled(true);
        key(st).onKeyEventHandled(false);
        assertEquals(1, got.size());
    }

    @Test
    public void mediaValues() {
        GalleryInfo g = new GalleryInfo("/p", "1", "Cam");
        assertEquals("GalleryInfo(path=/p, galleryId=1, galleryName=Cam)", g.toString());
        assertEquals(g, new GalleryInfo("/p", "1", "Cam"));
        assertEquals(g.hashCode(), new GalleryInfo("/p", "1", "Cam").hashCode());
        assertNotEquals(g, new GalleryInfo("/p", "2", "Cam"));
        assertNotEquals(g, "/p");
        assertEquals(new GalleryInfo(null, "1", null), new GalleryInfo(null, "1", null));
        VideoInfo v = new VideoInfo(1920, 1080, null);
        assertEquals("VideoInfo(width=1920, height=1080, duration=null)", v.toString());
        assertEquals(1878600, v.hashCode());
        assertEquals(v, new VideoInfo(1920, 1080, null));
        assertNotEquals(v, new VideoInfo(1920, 1080, 5));
        assertTrue(new MediaErrorListener().onError(null, 1, 0));
        assertSame(MediaRepositoryCompanion.INSTANCE, MediaRepository.Companion);
    }

    @Test
    public void reportRetriesOnlyOnTimeout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        SharedPreferences p = app.getSharedPreferences("OpenConfig_0", 0);
        p.edit().putInt("Common_HttpRetryCount", 3).commit();
        AtomicInteger hits = new AtomicInteger();
        HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        srv.setExecutor(Executors.newCachedThreadPool());
        srv.createContext("/", x -> {
            hits.incrementAndGet();
            if (x.getRequestURI().getPath().equals("/slow")) try { Thread.sleep(1000); } catch (InterruptedException ignored) { }
            x.sendResponseHeaders(204, -1);
            x.close();
        });
        srv.start();
        String u = "http://127.0.0.1:" + srv.getAddress().getPort();
        String tag = "openSDK_LOG.ReportManager";
        try {
            new ReportCleanTask(u + "/ok", 0).run();
            assertEquals(1, hits.get());
            assertEquals(List.of("-->httpRequest, retryCount: 3", "-->httpRequest, statusCode: 204"), logs(tag));
            p.edit().putInt("Common_SocketConnectionTimeout", 300).commit();
            new ReportCleanTask(u + "/slow", 0).run();
            assertEquals(4, hits.get());
            p.edit().putInt("Common_HttpRetryCount", 0).commit(); // unset: 2 attempts
            new ReportCleanTask(u + "/slow", 0).run();
            assertEquals(6, hits.get());
            new ReportCleanTask("no-url", 0).run(); // other failures end at once
        } finally {
            srv.stop(0);
        }
        List<String> l = logs(tag);
        assertEquals("-->httpRequest, retryCount: 2", l.get(6));
        assertEquals(5, l.stream().filter(m -> m.startsWith("-->ReportCenter httpRequest SocketTimeoutException:")).count());
        assertTrue(l.get(l.size() - 1).startsWith("-->ReportCenter httpRequest Exception:"));
    }

    @Test
    public void cleanupDeletesOnlyEntriesOlderThanADay() throws Exception {
        File d = tmp.newFolder("push");
        long now = System.currentTimeMillis();
        File old = new File(d, "1000");
        old.mkdirs();
        new File(old, "img.png").createNewFile();
        new File(d, (now - 2 * 86400000L) + ".jpg").createNewFile();
        new File(d, String.valueOf(now)).createNewFile();
        File keep = new File(d, "keep");
        keep.createNewFile();
        new ReportCleanTask(d.getPath(), 1).run();
        assertEquals(Set.of("keep", String.valueOf(now)), Set.of(d.list()));
        assertTrue(logs("AbstractPushNotification").contains("Delete file directory 1000\n"));
        new ReportCleanTask(keep.getPath(), 1).run();
        new ReportCleanTask(d.getPath() + "/missing", 1).run();
        assertTrue(keep.exists());
    }
}
