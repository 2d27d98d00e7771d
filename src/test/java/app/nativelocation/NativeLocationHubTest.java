/*
 * Tests NativeLocationHub under Robolectric. The hub is a holder whose constructor picks a role
 * from the shape of its arguments and fills `type`, `primary` and `secondary` to match. The tests
 * cover owner sessions kept in shared preferences with an AES-GCM encrypted token, sign-out, token
 * key recovery, an HTTP client run against a local server, a properties parser, camera manager
 * wrapping, lock pooling, motion event lookup, event streams, settings replies, decode callbacks,
 * connectivity start and posted tasks. Tests that change static registries, the hub singleton or
 * `ResultHolder.instance` put them back in finally blocks or at the end, so later tests start
 * clean.
 */
package app.nativelocation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.*;
import android.content.*;
import android.graphics.Bitmap;
import android.hardware.camera2.*;
import android.net.ConnectivityManager;
import android.os.*;
import android.util.*;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.animation.*;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.proguard.r_2;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.ByteBuffer;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import app.bridge.QueryHolder;
import app.push.LocationDatabase;
import app.util.ConfigManager;
import bitmappool.BitmapPool;
import camera.CameraSurfaceConfig;
import cameracompat.AvailabilityCallbackWrapper;
import cameradevice.CameraDeviceWrapper;
import channel.EventSink;
import connectivity.ResultHolder;
import decode.ByteArrayHolder;
import diskcache.WriteLock;
import executors.ExecutorAdapter;
import imageutil.ExceptionCapturingStream;
import keystore.InMemoryKeyStore;
import kotlin.jvm.functions.Function0;
import net.ConnectionSpec;
import net.HttpClient;
import pool.ObjectPool;
import settings.ConfigGeneration;
import tasks.PendingTask;
import touch.MotionEventId;
import updates.ConfigUpdater;
import vendor.push.CallbackRegistry;
import vendor.push.CallbackRouter;
import vendor.push.NativeLocationUploadConfig;
import workscheduler.UsageReporter;

@RunWith(RobolectricTestRunner.class)
public class NativeLocationHubTest {
    /**
     * Key store alias for the token key; the key test puts a non-secret key under it to force the
     * hub to make a new key.
     */
    static final String ALIAS = "meetus_native_location_token";
    Context ctx;

    @Before
    public void setUp() {
        // Application context used by every test; the hub's preferences, database and system
        // services all come from it.
        ctx = RuntimeEnvironment.getApplication();
        // This runs before each test, so every test gets a key store that `getOrCreateTokenKey`
        // can write to and that the key test can change through `KEYS`.
        InMemoryKeyStore.install(); // Robolectric has no AndroidKeyStore
    }

    /**
     * Returns the upper-case hex SHA-256 of the UTF-8 bytes. `%064X` pads with zeros to 64 digits,
     * so a digest with a leading zero byte still matches the stored owner key character for
     * character.
     */
    static String sha(String s) throws Exception {
        return String.format("%064X", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))));
    }

    /**
     * Submits an empty task to the usage reporter's executor and blocks on its future. The tests
     * call this before reading `uniqueWork`, so scheduling or cancelling that was queued earlier
     * on that executor has been handled first.
     */
    void drain() throws Exception {
        ((ExecutorService) UsageReporter.getInstance(ctx).taskExecutor).submit(() -> {}).get();
    }

    /**
     * Builds a stored token: a 4-byte IV length, the IV, then the ciphertext, Base64 encoded with
     * flag 2 (NO_WRAP). The length is a separate argument so a test can write a header that
     * disagrees with the real IV.
     */
    static String layout(int ivLen, byte[] iv, byte[] ct) {
        return Base64.encodeToString(ByteBuffer.allocate(4 + iv.length + ct.length).putInt(ivLen).put(iv).put(ct).array(), 2);
    }

    /**
     * Runs the tasks waiting on Robolectric's main looper; callbacks posted to a main-thread
     * handler only run when this is called.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownerSessionStoresKeyTokenFinishesOldSessionAndSchedules() throws Exception {
        // A lone Context selects the upload-preferences role: `primary` is the context and
        // `secondary` is its "native_location_upload" preferences.
        NativeLocationHub h = new NativeLocationHub(ctx);
        assertSame(ctx, h.primary);
        SharedPreferences p = (SharedPreferences) h.secondary;
        assertSame(ctx.getSharedPreferences("native_location_upload", 0), p);
        // Seeds every upload field except the owner and token, and sets the invalidation flag.
        // `commit` writes at once, so the hub sees these values right away.
        p.edit().putString("base_url", "http://127.0.0.1:9").putString("channel", "c").putString("device_id", "d")
                .putBoolean("authentication_invalidated", true).commit();
        int[] n = {0};
        // Counts notifications to `CallbackRegistry.listeners`; each real session change adds one.
        Function0 l = () -> n[0]++;
        CallbackRegistry.listeners.add(l);
        UsageReporter r = UsageReporter.getInstance(ctx);
        // Clears leftover work so the later key-set check sees only work scheduled by this test.
        r.uniqueWork.clear();
        try {
            // Bit 4 keeps the invalidation flag; the key ignores surrounding whitespace.
            assertTrue(NativeLocationHub.updateOwnerSession(h, " alice ", "tok", 4));
            // The expected owner key is the hash of the trimmed id, not of the padded input.
            String a = sha("alice");
            assertEquals(a, p.getString("owner_key", null));
            assertTrue(p.getBoolean("authentication_invalidated", false));
            String enc = p.getString("encrypted_token", null);
            // Only ciphertext is stored, and `decryptToken` must turn it back into the plain
            // token.
            assertEquals("tok", NativeLocationHub.decryptToken(enc));
            NativeLocationUploadConfig c = h.loadUploadConfig();
            // `loadUploadConfig` joins the seeded preferences with the hashed owner and the
            // decrypted token; the fields are compared as one space-joined string.
            assertEquals("http://127.0.0.1:9 c d " + a + " tok", c.baseUrl + " " + c.channel + " " + c.deviceId + " " + c.ownerKey + " " + c.token);
            assertEquals(1, n[0]);
            p.edit().putString("device_id", " ").commit();
            // A device id of only whitespace makes the config incomplete, so null is returned
            // instead of a partial config.
            assertNull(h.loadUploadConfig());
            p.edit().putString("device_id", "d").commit();
            drain();
            // After a sign-in, both the recurring and the immediate usage-report work are
            // registered under unique names.
            assertEquals(new HashSet<>(Arrays.asList("app-usage-report-recurring", "app-usage-report-immediate")), r.uniqueWork.keySet());

            // Same owner and token: no change, ciphertext kept, listeners quiet, flag cleared.
            assertFalse(NativeLocationHub.updateOwnerSession(h, "alice", "tok", 0));
            assertEquals(enc, p.getString("encrypted_token", null));
            assertEquals(1, n[0]);
            assertFalse(p.contains("authentication_invalidated"));

            // Another owner: alice's open session is finished first.
            LocationDatabase db = new LocationDatabase(ctx);
            // Opens a session for the first owner, so that switching to another owner has a
            // session to finish.
            db.createSession(1L, a);
            assertTrue(NativeLocationHub.updateOwnerSession(h, "bob", "tok", 0));
            assertNull(db.findOpenSession(a));
            assertEquals(sha("bob"), p.getString("owner_key", null));
            // The owner switch is the second real change, so listeners have now been notified
            // twice.
            assertEquals(2, n[0]);

            // A database that cannot open is logged and the switch goes on.
            db.close();
            ctx.deleteDatabase("native_trajectory.db");
            File dbPath = ctx.getDatabasePath("native_trajectory.db");
            // A directory left at the database path makes opening fail; it is deleted right after
            // the call so later tests can open the database.
            assertTrue(dbPath.mkdirs());
            assertTrue(NativeLocationHub.updateOwnerSession(h, "alice", "tok", 0));
            assertTrue(dbPath.delete());
            assertEquals(a, p.getString("owner_key", null));
            // The failure is written to the "native_diagnostics" preferences instead of aborting
            // the owner switch.
            assertTrue(ctx.getSharedPreferences("native_diagnostics", 0).getString("entries", "").contains("account_session_finish_failed"));

            // A stored token that cannot be decrypted makes `loadUploadConfig` return null rather
            // than a config without a token.
            p.edit().putString("encrypted_token", "AAAA").commit();
            assertNull(h.loadUploadConfig());
            // Blank user id: sign-out, work cancelled.
            assertTrue(NativeLocationHub.updateOwnerSession(h, "  ", "tok", 0));
            // Sign-out removes both the owner key and the encrypted token.
            assertFalse(p.contains("owner_key") || p.contains("encrypted_token"));
            drain();
            // Waiting on the executor shows that signing out cancelled both usage-report work
            // entries.
            assertTrue(r.uniqueWork.isEmpty());
        } finally {
            // The listener list is static, so it is removed even when an assertion fails.
            CallbackRegistry.listeners.remove(l);
        }
        // The preferences constructor needs a real context and fails with an NPE on null.
        assertThrows(NullPointerException.class, () -> new NativeLocationHub((Context) null));
    }

    @Test
    public void invalidateAuthenticationSignsOutAndNotifies() throws Exception {
        NativeLocationHub h = new NativeLocationHub(ctx);
        // Signs in first, so that invalidation has an owner and a token to remove.
        NativeLocationHub.updateOwnerSession(h, "u", "t", 0);
        int[] d = {0}, n = {0};
        Function0 dl = () -> d[0]++, nl = () -> n[0]++;
        // Dispatchers and listeners are separate static lists, counted apart to show which paths
        // run.
        CallbackRegistry.dispatchers.add(dl);
        CallbackRegistry.listeners.add(nl);
        try {
            h.invalidateAuthentication();
            SharedPreferences p = (SharedPreferences) h.secondary;
            assertTrue(p.getBoolean("authentication_invalidated", false));
            assertFalse(p.contains("owner_key") || p.contains("encrypted_token"));
            // Changed: dispatchCallbacks (bit 8) and the final loop both reach the dispatchers.
            assertEquals(2, d[0]);
            assertEquals(1, n[0]);
            // Nothing is left to sign out on the second call: listeners stay at 1, while the final
            // loop alone reaches the dispatchers, which gives 3.
            h.invalidateAuthentication();
            assertEquals(3, d[0]);
            assertEquals(1, n[0]);
        } finally {
            CallbackRegistry.dispatchers.remove(dl);
            CallbackRegistry.listeners.remove(nl);
        }
    }

    @Test
    public void tokenKeyAndDecryptRejectBadInput() throws Exception {
        SecretKey k = NativeLocationHub.getOrCreateTokenKey();
        // A second call returns the key already in the store instead of generating a new one.
        assertSame(k, NativeLocationHub.getOrCreateTokenKey());
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, k);
        // Encrypts outside the hub with the hub's own key, so the tests can build token layouts
        // with any header.
        byte[] ct = c.doFinal("hi".getBytes("UTF-8")), iv = c.getIV();
        assertEquals("hi", NativeLocationHub.decryptToken(layout(iv.length, iv, ct)));
        // Input that is not Base64 gives null instead of an exception.
        assertNull(NativeLocationHub.decryptToken("%%%"));
        // IV lengths of 0 and 33 in the header are refused before any decryption is tried.
        assertNull(NativeLocationHub.decryptToken(layout(0, iv, ct)));
        assertNull(NativeLocationHub.decryptToken(layout(33, iv, ct)));
        // An empty ciphertext cannot hold a GCM tag and is refused.
        assertNull(NativeLocationHub.decryptToken(layout(iv.length, iv, new byte[0])));
        ct[0] ^= 1;
        // Flipping one bit breaks GCM authentication, so null is returned; the flip is undone for
        // the replaced-key check.
        assertNull(NativeLocationHub.decryptToken(layout(iv.length, iv, ct)));
        ct[0] ^= 1;
        // An entry that is no SecretKey is replaced; old ciphertexts no longer decrypt.
        InMemoryKeyStore.KEYS.put(ALIAS, new Key() {
            public String getAlgorithm() { return "X"; }
            public String getFormat() { return null; }
            public byte[] getEncoded() { return null; }
        });
        SecretKey k2 = NativeLocationHub.getOrCreateTokenKey();
        assertNotSame(k, k2);
        // The new key is stored under the same alias and replaces the foreign entry.
        assertSame(k2, InMemoryKeyStore.KEYS.get(ALIAS));
        // The ciphertext is intact but was made with the old key, so it no longer decrypts.
        assertNull(NativeLocationHub.decryptToken(layout(iv.length, iv, ct)));
    }

    @Test
    public void httpServiceSendsQueriesFormsAndAppliesTimeouts() throws Exception {
        // Port 0 lets the system pick a free port; the URL is built from the bound address.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> got = new ArrayList<>();
        s.createContext("/", x -> {
            // Records method, URI, User-Agent and body, so one string per request can be compared
            // in order.
            got.add(x.getRequestMethod() + " " + x.getRequestURI() + " " + x.getRequestHeaders().getFirst("User-Agent") + " "
                    + new String(x.getRequestBody().readAllBytes(), "UTF-8"));
            x.sendResponseHeaders(200, 2);
            x.getResponseBody().write("ok".getBytes());
            x.close();
        });
        s.start();
        try {
            String u = "http://127.0.0.1:" + s.getAddress().getPort();
            // Clears the singleton so `getInstance` builds a new client with default timeouts; it
            // is cleared again in finally.
            NativeLocationHub.sInstance = null;
            NativeLocationHub h = NativeLocationHub.getInstance();
            assertSame(h, NativeLocationHub.getInstance());
            HttpClient c = (HttpClient) h.primary;
            // The default timeouts are 15 s to connect and 30 s to read and to write, given in
            // milliseconds.
            assertEquals("15000 30000 30000", c.connectTimeout + " " + c.readTimeout + " " + c.writeTimeout);
            assertEquals(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS), c.connectionSpecs);
            HttpResult r = h.httpGet(u + "/a", "x=1");
            assertEquals(200, r.response.code);
            // `requestSize` counts the query bytes: "x=1" is 3.
            assertEquals(3, r.requestSize);
            h.httpGet(u + "/a?", "x=1");
            // With a bare trailing "?" the query is appended without a second "?"; after an
            // existing query it is joined with "&", giving "/a?b=2&x=1".
            h.httpGet(u + "/a?b=2", "x=1");
            // An empty query leaves the URL unchanged and counts as size 0.
            assertEquals(0, h.httpGet(u + "/e", "").requestSize);
            HashMap<String, String> m = new LinkedHashMap<>();
            m.put("k", "v w");
            // Entries with null values are left out of the encoded query, and the space in "v w"
            // is encoded as "+".
            m.put("n", null);
            h.httpGetWithParams(m, u + "/g");
            h.httpGetWithParams(null, u + "/g");
            m.clear();
            m.put("a b", "c&d");
            m.put("z", null);
            // The form body "a+b=c%26d" is 9 bytes; the null-valued entry is left out, and the
            // reserved characters are escaped.
            assertEquals(9, h.httpPost(m, u + "/p").requestSize);
            assertEquals(0, h.httpPost(null, u + "/p").requestSize);
            // The User-Agent is built from the SDK string, device and release; the spaces around
            // it come from the recorded line format.
            String ua = " AndroidSDK_" + Build.VERSION.SDK + "_" + Build.DEVICE + "_" + Build.VERSION.RELEASE + " ";
            assertEquals(Arrays.asList("GET /a?x=1" + ua, "GET /a?x=1" + ua, "GET /a?b=2&x=1" + ua, "GET /e" + ua,
                    "GET /g?k=v+w" + ua, "GET /g" + ua, "POST /p" + ua + "a+b=c%26d", "POST /p" + ua), got);

            // Config timeouts: 0 means the default; unchanged values keep the client.
            ctx.getSharedPreferences("OpenConfig_hubtest", 0).edit().putInt("Common_HttpConnectionTimeout", 5000).commit();
            // The config named "hubtest" reads the preferences file seeded above, which holds only
            // a connect timeout of 5000.
            h.secondary = ConfigManager.getInstance(ctx, "hubtest");
            h.applyTimeouts();
            c = (HttpClient) h.primary;
            // Only the connect timeout changes. Read and write are unset, count as 0 and fall back
            // to 30000, and the rebuilt client has one interceptor.
            assertEquals("5000 30000 30000 1", c.connectTimeout + " " + c.readTimeout + " " + c.writeTimeout + " " + c.interceptors.size());
            NativeLocationHub.getInstance();
            // Calling `getInstance` again with unchanged config values keeps the same client
            // instance.
            assertSame(c, h.primary);
            h.secondary = null;
            h.applyTimeouts();
            // Without a config, `applyTimeouts` leaves the client alone.
            assertSame(c, h.primary);
        } finally {
            s.stop(0);
            // Stops the server and clears the singleton so other tests build their own hub.
            NativeLocationHub.sInstance = null;
        }
    }

    @Test
    public void apkExternalInfoParsesPropertiesAndRest() throws Exception {
        NativeLocationHub h = new NativeLocationHub(5, new Properties(), null);
        // A null response is ignored and leaves the parser empty.
        h.parseResponse(null);
        // Layout: a two-byte header, a two-byte length read low byte first (4), four bytes of
        // properties text, then two trailing bytes kept as `otherData`.
        h.parseResponse(new byte[]{(byte) 0xFB, (byte) 0x96, 4, 0, 'a', '=', '1', '\n', 7, 8});
        assertEquals("ApkExternalInfo [p={a=1}, otherData=[7, 8]]", h.toString());
        NativeLocationHub s = new NativeLocationHub(5, new Properties(), null);
        // The length of 9 runs past the end of the data, so no properties are loaded and no
        // trailing data is kept.
        s.parseResponse(new byte[]{(byte) 0xFB, (byte) 0x96, 9, 0, 'a'});
        assertEquals("ApkExternalInfo [p={}, otherData=null]", s.toString());
        // A wrong header is reported as a ProtocolException.
        assertThrows(ProtocolException.class, () -> s.parseResponse(new byte[]{1, 2, 3}));
        // Roles other than the parser keep Object's default `toString`.
        assertTrue(new NativeLocationHub(4).toString().startsWith("app.nativelocation.NativeLocationHub@"));
    }

    @Test
    public void holderRolesFillTheirFields() {
        Object a = new Object(), b = new Object();
        NativeLocationHub g = new NativeLocationHub(7, a, b);
        assertTrue(g.type == 7 && g.primary == a && g.secondary == b);
        // This constructor stores its two objects the other way round: the second argument becomes
        // `primary`.
        g = new NativeLocationHub(a, b, false, 9);
        assertTrue(g.type == 9 && g.primary == b && g.secondary == a);
        g = new NativeLocationHub(13, true);
        assertTrue(g.type == 13 && g.primary == null && g.secondary == null);
        g = new NativeLocationHub(4);
        // Type 4 starts with the shared empty list in both slots.
        assertTrue(g.primary == Collections.EMPTY_LIST && g.secondary == Collections.EMPTY_LIST);
        g = new NativeLocationHub("cam1");
        // A bare String is treated as a camera id and wrapped in a QueryHolder as type 1.
        assertTrue(g.type == 1 && g.primary == null && "cam1".equals(((QueryHolder) g.secondary).cameraId));
        CameraSurfaceConfig sc = new CameraSurfaceConfig();
        int[] ia = {1};
        g = new NativeLocationHub(sc, ia);
        // The surface config is wrapped in a one-element list, and the int array is stored as
        // given.
        assertTrue(g.type == 6 && Collections.singletonList(sc).equals(g.primary) && g.secondary == ia);
        Animation an = new AlphaAnimation(0, 1);
        g = new NativeLocationHub(an);
        assertTrue(g.type == 8 && g.primary == an && g.secondary == null);
        Animator ar = ValueAnimator.ofInt(0, 1);
        g = new NativeLocationHub(ar);
        // A lone Animator is placed inside a new AnimatorSet in `secondary`.
        assertTrue(g.primary == null && ((AnimatorSet) g.secondary).getChildAnimations().contains(ar));
        CameraDeviceWrapper w = new CameraDeviceWrapper();
        g = new NativeLocationHub(w);
        assertTrue(g.type == 16 && g.primary == null && g.secondary == w);
    }

    @Test
    public void cameraManagerRoleWrapsCallbacksAndOpens() throws Exception {
        CallbackRouter r = new CallbackRouter(new ArrayList(), new LinkedList<>(), false, 8);
        HashMap<Object, Object> wr = new HashMap<>();
        // The router's wrapper map and main-looper handler are what the camera role uses to adapt
        // callbacks.
        r.wrappers = wr;
        r.handler = new Handler(Looper.getMainLooper());
        // Context plus router selects the camera-manager role, type 17, with the system
        // CameraManager in `primary`.
        NativeLocationHub h = new NativeLocationHub(ctx, r);
        CameraManager cm = (CameraManager) h.primary;
        assertEquals(17, h.type);
        List<String> ev = new ArrayList<>();
        CameraManager.AvailabilityCallback cb = new CameraManager.AvailabilityCallback() {
            public void onCameraAvailable(String id) { ev.add(id); }
        };
        // A null executor is refused before any wrapper is created.
        assertThrows(IllegalArgumentException.class, () -> h.registerAvailabilityCallback(null, cb));
        h.registerAvailabilityCallback(Runnable::run, cb);
        AvailabilityCallbackWrapper w = (AvailabilityCallbackWrapper) wr.get(cb);
        h.registerAvailabilityCallback(Runnable::run, cb);
        // Registering the same callback again reuses its wrapper instead of adding another.
        assertTrue(wr.size() == 1 && wr.get(cb) == w);
        CameraCharacteristics ch = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(cm).addCamera("0", ch);
        idle();
        // Availability reaches the callback only after the main looper runs.
        assertEquals(Arrays.asList("0"), ev);
        assertSame(ch, h.getCameraCharacteristics("0"));
        assertTrue(h.getCameraIds().isEmpty());
        CameraDevice[] opened = {null};
        CameraDevice.StateCallback sc = new CameraDevice.StateCallback() {
            public void onOpened(CameraDevice d) { opened[0] = d; }
            public void onDisconnected(CameraDevice d) {}
            public void onError(CameraDevice d, int e) {}
        };
        // ExecutorAdapter runs tasks on the calling thread, so `onOpened` fires during idle.
        h.openCamera("0", new ExecutorAdapter(Runnable::run), sc);
        idle();
        assertEquals("0", opened[0].getId());
        assertThrows(NullPointerException.class, () -> h.openCamera("0", null, sc));
        h.unregisterAvailabilityCallback(cb);
        // Unregistering disables the wrapper and removes it from the map.
        assertTrue(w.disabled && wr.isEmpty());
        shadowOf(cm).addCamera("1", ch);
        idle();
        // A disabled wrapper passes no events on, so the second camera is never reported.
        assertEquals(Arrays.asList("0"), ev);
    }

    @Test
    public void releaseLockCountsDownAndPoolsAtMostTen() {
        // Type 12 holds a map of named write locks in `primary` and a lock pool in `secondary`.
        NativeLocationHub h = new NativeLocationHub(12);
        HashMap<String, WriteLock> m = (HashMap<String, WriteLock>) h.primary;
        ArrayDeque<WriteLock> q = ((ObjectPool) h.secondary).queue;
        WriteLock w = new WriteLock();
        w.lock.lock();
        w.lock.lock();
        // The lock is held twice to match two interested threads, so each release can unlock once.
        w.interestedThreads = 2;
        m.put("k", w);
        h.releaseLock("k");
        // The first release lowers the count to 1 and unlocks once; the entry stays and the lock
        // is still held.
        assertTrue(w.interestedThreads == 1 && m.get("k") == w && ((ReentrantLock) w.lock).isLocked());
        h.releaseLock("k");
        // At zero interested threads the entry is removed, the lock is fully free and it goes back
        // to the pool.
        assertTrue(!m.containsKey("k") && q.peek() == w && !((ReentrantLock) w.lock).isLocked());
        // Releasing a name that is not in the map fails with this null-check message.
        assertEquals("Argument must not be null", assertThrows(NullPointerException.class, () -> h.releaseLock("k")).getMessage());
        m.put("z", new WriteLock());
        // An entry with no interested threads cannot be released.
        assertThrows(IllegalStateException.class, () -> h.releaseLock("z"));
        while (q.size() < 10) q.add(new WriteLock());
        WriteLock y = new WriteLock();
        y.interestedThreads = 1;
        y.lock.lock();
        m.put("y", y);
        h.releaseLock("y");
        // The pool is capped at ten, so the eleventh lock is dropped instead of queued.
        assertTrue(q.size() == 10 && !q.contains(y) && !m.containsKey("y"));
    }

    @Test
    public void takeMotionEventDropsOlderIds() {
        // Type 11 keeps events by id in `primary` and their ids in a min-priority queue in
        // `secondary`.
        NativeLocationHub h = new NativeLocationHub(11);
        LongSparseArray<MotionEvent> a = (LongSparseArray<MotionEvent>) h.primary;
        PriorityQueue<Long> q = (PriorityQueue<Long>) h.secondary;
        MotionEvent[] e = new MotionEvent[3];
        for (int i = 0; i < 3; i++) {
            e[i] = MotionEvent.obtain(0, 0, 0, 0, 0, 0);
            a.put(3 - i, e[i]);
            q.add(3L - i);
        }
        // Taking id 2 returns its event and drops the older id 1, leaving only id 3.
        assertSame(e[1], h.takeMotionEvent(new MotionEventId(2)));
        assertTrue(a.size() == 1 && a.get(3) == e[0] && q.size() == 1 && q.peek() == 3L);
        // An id that is not present returns null, after every older id has been dropped.
        assertNull(h.takeMotionEvent(new MotionEventId(9)));
        assertTrue(q.isEmpty() && a.size() == 0);
    }

    @Test
    public void eventStreamSendsOnlyWhileListened() {
        NativeLocationHub h = new NativeLocationHub(14, null, null);
        List<Object> got = new ArrayList<>();
        EventSink s = new EventSink() {
            public void success(Object e) { got.add(e); }
            public void error(String c, String m, Object d) {}
        };
        HashMap<String, Object> m = new HashMap<>();
        m.put("a", 1);
        // With no listener yet, the event is dropped.
        h.sendEvent(m, "x");
        h.onListen(s);
        h.sendEvent(m, "x");
        h.onCancel();
        h.sendEvent(m, "y");
        Map<String, Object> want = new HashMap<>(m);
        // Delivered events carry the event name under "event" in a copy of the map.
        want.put("event", "x");
        assertEquals(Arrays.asList(want), got);
        // The caller's map is not changed by the added key.
        assertEquals(1, m.size());
    }

    @Test
    public void settingsReplyAndCancelHandle() {
        ConfigUpdater u = new ConfigUpdater();
        ConfigGeneration g1 = new ConfigGeneration(1), g2 = new ConfigGeneration(2);
        ConcurrentLinkedQueue<ConfigGeneration> q = (ConcurrentLinkedQueue<ConfigGeneration>) u.pending;
        q.add(g1);
        q.add(g2);
        new NativeLocationHub(0, g1, u).reply(null);
        // A reply removes only its own generation from the pending queue.
        assertEquals(Arrays.asList(g2), new ArrayList<>(q));
        new NativeLocationHub(0, g2, u).reply(null);
        assertTrue(q.isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SettingsChannel");
        // Only one reply is logged, and its message names generation 1.
        assertTrue(logs.size() == 1 && logs.get(0).msg.endsWith("config generation 1"));

        ScheduledExecutorService ex = Executors.newSingleThreadScheduledExecutor();
        ConfigUpdater v = new ConfigUpdater();
        ScheduledFuture<?> f = ex.schedule(() -> {}, 1, TimeUnit.HOURS);
        v.pending = f;
        NativeLocationHub c = new NativeLocationHub(v);
        // A lone ConfigUpdater selects the cancel-handle role, type 3.
        assertTrue(c.type == 3 && c.primary == v);
        c.cancelAndClear();
        // Cancelling sets the updater's flag, cancels the scheduled future and clears `primary`.
        assertTrue(v.cancelled.get() && f.isCancelled() && c.primary == null);
        // A second cancel with `primary` already null must not throw.
        c.cancelAndClear();
        ex.shutdownNow();
    }

    @Test
    public void decodeCallbacksFixMarkLimitAndSurfaceErrors() {
        ByteArrayHolder b = new ByteArrayHolder();
        b.buffer = new byte[7];
        new NativeLocationHub(0, b, null).onObtainBounds();
        // The mark limit is set to the buffer's length, 7.
        assertEquals(7, b.markLimit);
        ExceptionCapturingStream s = new ExceptionCapturingStream(new ByteArrayInputStream(new byte[0]));
        NativeLocationHub h = new NativeLocationHub(0, null, s);
        List<Bitmap> pooled = new ArrayList<>();
        BitmapPool pool = pooled::add;
        Bitmap bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        h.onDecodeComplete(bm, pool);
        // With no captured stream exception, the decoded bitmap is kept and not returned to the
        // pool.
        assertTrue(pooled.isEmpty());
        s.exception = new IOException("x");
        // A captured exception is rethrown as the same instance, and the bitmap goes back to the
        // pool.
        assertSame(s.exception, assertThrows(IOException.class, () -> h.onDecodeComplete(bm, pool)));
        assertThrows(IOException.class, () -> h.onDecodeComplete(null, pool));
        // A null bitmap still rethrows, but only the real bitmap was ever pooled.
        assertEquals(Arrays.asList(bm), pooled);
    }

    @Test
    public void connectivityStartRegistersOnce() {
        // Clears the shared holder so `onStart` builds a new one; it is cleared again at the end.
        ResultHolder.instance = null;
        com.bumptech.glide.j_2 l = new com.bumptech.glide.j_2() {};
        NativeLocationHub h = new NativeLocationHub(ctx, l);
        assertTrue(h.type == 15 && h.primary == ctx);
        h.onStart();
        h.onStart();
        assertTrue(ResultHolder.instance.listeners.contains(l));
        // Starting twice registers only one network callback with the connectivity manager.
        assertEquals(1, shadowOf(ctx.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().size());
        ResultHolder.instance = null;
    }

    @Test
    public void buglyUploadAndPostedTask() {
        UserInfoBean b = new UserInfoBean();
        NativeLocationHub h = new NativeLocationHub(0, Arrays.asList(b), new r_2());
        h.a(false, "x");
        assertEquals(0, b.f);
        // The time taken before the call is a lower bound for the value checked next.
        long t = System.currentTimeMillis();
        h.a(true, null);
        assertTrue(b.f >= t);
        assertEquals("[UserInfo] Successfully uploaded user info.", ShadowLog.getLogsForTag("CrashReport").get(0).msg);

        int[] n = {0};
        PendingTask task = new PendingTask() {
            public void run() { n[0]++; }
        };
        // The task is only posted, so it has not run yet; the holder with no handler does nothing.
        new NativeLocationHub(0, new Handler(Looper.getMainLooper()), null).postRunnable(task);
        new NativeLocationHub(0, null, null).postRunnable(task);
        assertEquals(0, n[0]);
        idle();
        // Running the main looper runs the posted task exactly once.
        assertEquals(1, n[0]);
    }
}
