/*
 * Packs several unrelated helpers into one class that reuses four untyped slots, state, storage,
 * extra and limit: a bounded frame queue, an audio encoder config resolver, a Basic/Digest
 * Authorization header builder, an in-memory payload store with batched snapshots, an ad
 * notification keeper, a response summary, a tracker setup and a per-thread HMAC tag source. Each
 * constructor fills the slots for one role and sets variant, which only toString reads. Methods
 * cast the slots to the types their role expects, so calling a method on a holder built for
 * another role can fail with a ClassCastException or NullPointerException.
 */
package app.store;

import app.ads.AdResource;
import app.audio.AudioSpec;
import app.body.ResponseContent;
import app.bridge.Formatter;
import app.camera.CameraFrame;
import app.camera.Checks;
import app.capabilities.AudioCapabilities;
import app.config.MotionState;
import app.core.ProcessingConfig;
import app.core.UploadController;
import app.crypto.ThreadLocalMac;
import app.emit.EventSink;
import app.encoder.ErrorReporter;
import app.events.PayloadCodec;
import app.events.PayloadStore;
import app.http.ErrorSink;
import app.logging.LogUtil;
import app.media.StreamException;
import app.payload.TrackerPayload;
import app.pipeline.CodecStateMapper;
import app.pipeline.RemovalListener;
import app.platform.Credentials;
import app.response.ResponseBuilder;
import app.rtsp.RequestMethods;
import app.rtsp.TextCharsets;
import app.settings.TrackerConfig;
import app.signing.StoreListener;
import supplier.ResultSource;
import app.strings.StringBuilders;
import app.tracker.TrackerLog;
import app.util.MathUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.HandlerThread;
import android.util.Base64;
import android.util.Range;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.spec.SecretKeySpec;

import vendor.push.CallbackRouter;

// Multi-purpose holder: the meaning of the four untyped slots depends on
// the constructor used, which is recorded in {@code variant}.
public class StateHolder implements ResultSource, PayloadStore, StoreListener {
    /**
     * Set once per constructor: 0 queue, 2 the five-argument constructor, 4 audio, 5
     * authorization, 6 memory store, 7 tracker, 8 HMAC, 9 response; the byte constructor takes it
     * from its caller.
     */
    public final int variant;
    public Object state;
    public Object storage;
    public int limit;

    /**
     * Reads under the storage lock so it sees adds and evictions made on other threads.
     */
    public boolean isQueueEmpty() {
        synchronized (storage) {
            return ((ArrayDeque) state).isEmpty();
        }
    }

    /**
     * Removes the oldest frame, since addWithEviction pushes new ones at the front; ArrayDeque
     * throws NoSuchElementException when empty. The lock is reentrant, so calling this from
     * addWithEviction does not deadlock.
     */
    public Object removeLastItem() {
        synchronized (storage) {
            return ((ArrayDeque) state).removeLast();
        }
    }

    /**
     * Keeps at most limit frames, newest first: with limit 3 and three frames held, adding a
     * fourth removes the oldest before the push, leaving three.
     */
    public void addWithEviction(Object item) throws Exception {
        Object removed = null;
        synchronized (storage) {
            if (((ArrayDeque) state).size() >= limit) {
                removed = removeLastItem();
            }
            ((ArrayDeque) state).addFirst(item);
        }
        // Runs after the lock is released, so closing a frame does not block other threads that
        // need the deque.
        if (this.extra != null && removed != null) {
            ((CameraFrame) removed).close();
        }
    }

    // --- Bounded queue role: {@code state} is the deque, {@code storage} its lock. ---
    public Object extra;

    /**
     * The deque is sized to the capacity up front, and a fresh Object serves as the lock for every
     * deque access.
     */
    public StateHolder(int size, RemovalListener extra) {
        this.variant = 0;
        this.storage = new Object();
        this.limit = size;
        this.state = new ArrayDeque<Object>(size);
        this.extra = extra;
    }

    // Ref-counted release; the worker thread in {@code extra} quits at zero.
    public void release() {
        // Here limit acts as the reference count; checkState rejects a release when no reference
        // is outstanding, before the decrement.
        synchronized (storage) {
            Checks.checkState(limit > 0);
            if (--limit == 0) {
                HandlerThread thread = (HandlerThread) this.extra;
                // Null-checked because extra may hold no thread; clearing extra and state drops
                // the references to the quit thread.
                if (thread != null) {
                    thread.quit();
                    this.extra = null;
                    state = null;
                }
            }
        }
    }

    // --- Audio encoder config role. ---
    // {@code state} holds the mime type, {@code limit} the profile,
    // {@code storage} the encoder capabilities and {@code extra} the audio spec.
    public StateHolder(String mimeType, int profile,
                       AudioCapabilities capabilities, AudioSpec audioSpec) {
        this.variant = 4;
        this.state = mimeType;
        this.limit = profile;
        this.storage = capabilities;
        this.extra = audioSpec;
    }

    @Override
    public Object get() {
        // Resolves a fallback config: the bitrate comes from scaleBitrate given the constants
        // 156000, 2 and 48000 alongside the spec's channel count and encode sample rate, with the
        // capabilities' bitrate range as the bound.
        Range<Integer> bitrateRange = ((AudioCapabilities) storage).bitrateRange;
        AudioSpec audioSpec = (AudioSpec) extra;
        LogUtil.warn("AudioEncCfgDefaultRslvr", "Using fallback AUDIO bitrate");
        int bitrate = ErrorReporter.scaleBitrate(156000, audioSpec.channelCount, 2,
                audioSpec.encodeSampleRate, 48000, bitrateRange);

        MotionState builder = new MotionState();
        builder.profile = -1;
        builder.mimeType = (String) state;
        // The profile ends up as limit, the value given at construction, replacing the -1 set just
        // above.
        builder.profile = limit;
        // The input timebase is fixed to ProcessingConfig.UPTIME whatever the spec says.
        builder.inputTimebase = ProcessingConfig.UPTIME;
        builder.channelCount = audioSpec.channelCount;
        builder.captureSampleRate = audioSpec.captureSampleRate;
        builder.encodeSampleRate = audioSpec.encodeSampleRate;
        builder.bitrate = bitrate;
        return builder.build();
    }

    public int getBlockSize() {
        // Maps limit to a block size: 2 gives 2048, 3 gives 512, and any other value gives 0.
        switch (this.limit) {
            case 2: return 2048;
            case 3: return 512;
            default: return 0;
        }
    }

    /**
     * Builds the Authorization header value: Basic when {@code limit} is 1,
     * MD5 Digest when it is 2. For Digest, {@code state} holds the realm,
     * {@code storage} the nonce and {@code extra} the opaque value.
     */
    public String buildDigestAuthorization(Credentials credentials, Uri uri, int method) throws StreamException {
        switch (this.limit) {
            case 1:
                // Basic: username:password encoded with TextCharsets.DEFAULT, then Base64 with the
                // DEFAULT flags.
                String auth = credentials.username + ":" + credentials.password;
                return "Basic " + Base64.encodeToString(auth.getBytes(TextCharsets.DEFAULT), Base64.DEFAULT);
            case 2:
                String nonce = (String) this.storage;
                String realm = (String) this.state;
                try {
                    // A fresh MD5 instance per call, so concurrent callers share no digest state;
                    // each digest() call resets it, which lets the three hashes below reuse it.
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    String methodName = RequestMethods.nameOf(method);
                    Charset charset = TextCharsets.DEFAULT;
                    // HA1 hashes username:realm:password, HA2 hashes methodName:uri, and the
                    // response hashes HA1:nonce:HA2, each hex-encoded by MathUtils.toHex.
                    String ha1 = MathUtils.toHex(md5.digest(
                            (credentials.username + ":" + realm + ":" + credentials.password)
                                    .getBytes(charset)));
                    String ha2 = MathUtils.toHex(md5.digest(
                            (methodName + ":" + uri)
                                   .getBytes(charset)));
                    String response =
                            MathUtils.toHex(md5.digest((ha1 + ":" + nonce + ":" + ha2).getBytes(charset)));
                    // The opaque value is only echoed when one was supplied.
                    String opaque = (String) this.extra;
                    String opaqueHeader = opaque.isEmpty()
                            ? "" : String.format(Locale.US, ", opaque=\"%s\"", opaque);
                    // The header carries no qop, cnonce or nc fields, matching a response computed
                    // from HA1, nonce and HA2 alone.
                    return String.format(Locale.US,
                            "Digest username=\"%s\", realm=\"%s\", nonce=\"%s\", uri=\"%s\", "
                            + "response=\"%s\"%s",
                              credentials.username, realm,
                              nonce, uri, response, opaqueHeader);
                } catch (NoSuchAlgorithmException e) {
                    // MD5 being unavailable on the platform surfaces as a StreamException wrapping
                    // the cause.
                    throw new StreamException(null, e, false, 4);
                }
            default:
                // Any scheme other than 1 or 2 is rejected the same way, with an
                // UnsupportedOperationException as the cause.
                throw new StreamException(null, new UnsupportedOperationException(), false, 4);
        }
    }

    @Override
    public String toString() {
        // Only variant 9 has a custom form; code 404 with message Not Found gives
        // Response{protocol=, code=404, message=Not Found, url=...}, and protocol is always empty.
        switch (variant) {
            case 9:
                return "Response{protocol=, code=" + limit + ", message=" + (String) storage + ", url="
                        + ((ErrorSink) state).url + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public CallbackRouter snapshot() {
        // Returns at most limit payloads, taking keys from the front of the key list, which keeps
        // insertion order; with five stored keys and a limit of 3, the three oldest keys come back
        // with their decoded payloads, ids and payloads at matching positions.
        LinkedList ids = new LinkedList();
        ArrayList results = new ArrayList();
        int toGet = (int)size();
        if(toGet > limit) {
            toGet = limit;
        }

        for(int i = 0; i < toGet; ++i) {
            Long id = (Long)((CopyOnWriteArrayList)extra).get(i);
            // Null keys are skipped together, so ids and results stay aligned.
            if(id != null) {
                TrackerPayload payload = new TrackerPayload();
                payload.putAll(PayloadCodec.decode((byte[])((ConcurrentHashMap)storage).get(id)));
                TrackerLog.debug("MemoryStore", " current key " + id + " payload " + payload);
                ids.add(id);
                results.add(payload);
            }
        }
        return new CallbackRouter(results, ids, false, 8);
    }

    @Override
    public long size() {
        // Counts stored keys, not bytes; snapshot uses it to bound its loop.
        return ((CopyOnWriteArrayList)extra).size();
    }

    // --- Memory store role. ---
    // {@code extra} is a CopyOnWriteArrayList<Long> of keys in insertion order,
    // {@code storage} a ConcurrentHashMap<Long, byte[]>, {@code state} the
    // AtomicLong key source and {@code limit} the maximum batch size.

    public StateHolder(int capacity) {
        // Keys start at 0 and are not reused, since the AtomicLong only increments.
        this.variant = 6;
        this.state = new AtomicLong(0L);
        this.storage = new ConcurrentHashMap();
        this.extra = new CopyOnWriteArrayList();
        this.limit = capacity;
    }

    @Override
    public void addPayload(TrackerPayload payload) {
        byte[] body = PayloadCodec.encode(payload.data);
        // getAndIncrement gives each concurrent caller a distinct key.
        long key = ((AtomicLong)state).getAndIncrement();
        ((CopyOnWriteArrayList)extra).add(Long.valueOf(key));
        ((ConcurrentHashMap)storage).put(key, body);
    }

    @Override
    public boolean removePayload(long key) {
        // With &&, the map entry is removed only when the key was in the list; the result is true
        // only if both removals found it.
        return ((CopyOnWriteArrayList)extra).remove(Long.valueOf(key)) &&
               ((ConcurrentHashMap)storage).remove(Long.valueOf(key)) != null;
    }

    // --- Ad notification role. ---
    // {@code limit} is the notification id, {@code extra} the notification,
    // {@code state} the context and {@code storage} a resource released on clean-up.

    public void cancelAdNotification(int notifyId) {
        // Acts only when the given id is positive and equals the stored one, so an unrelated id
        // leaves the pending notification alone; it forgets the notification and releases the
        // resource without posting anything.
        if (notifyId > 0 && this.limit > 0 && notifyId == this.limit) {
            this.limit = 0;
            this.extra = null;
            AdResource wrapper = (AdResource) this.storage;
            if (wrapper != null) {
                try {
                    wrapper.release();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cleared in finally, so a release that throws is not retried on a later call.
                    this.storage = null;
                }
            }
            DebugLogger.d("AdNotification", "clean ad notification, notifyId:" + notifyId);
        }
    }

    public void restoreAdNotification() {
        // Re-posts the stored notification under its own id, then clears the id, notification and
        // resource whether posting worked or not, so this happens at most once per stored
        // notification.
        if (this.limit > 0 && this.extra != null) {
            try {
                NotificationManager nm = (NotificationManager) ((Context) this.state)
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // NotificationManager.notify with an id already in use replaces that notification
                // instead of adding a second one.
                nm.notify(this.limit, (Notification) this.extra);
                DebugLogger.d("AdNotification",
                        "again show old ad notification, notifyId:" + this.limit);
            } catch (Exception e) {
                e.printStackTrace();
                Formatter.appendAndLog(e,
                        new StringBuilder("again show old ad notification error:"), "AdNotification");
            }
            this.limit = 0;
            this.extra = null;
            AdResource wrapper = (AdResource) this.storage;
            if (wrapper != null) {
                try {
                    wrapper.release();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    this.storage = null;
                }
            }
        }
    }

    // --- Response summary role. ---
    // {@code state} holds the request, {@code limit} the status code,
    // {@code storage} the message and {@code extra} the body.

    public StateHolder(ResponseBuilder builder) {
        this.variant = 9;
        // Keeps the request, code, message and body; only state, limit and storage feed toString.
        this.state = (ErrorSink) builder.request;
        this.limit = builder.code;
        this.storage = (String) builder.message;
        UploadController headers = (UploadController) builder.headers;
        ArrayList entries = headers.entries;
        String[] headerArray = (String[]) entries.toArray(new String[entries.size()]);
        this.extra = (ResponseContent) builder.body;
    }

    // --- Tracker role. ---

    public StateHolder(TrackerConfig config) {
        this.variant = 7;
        this.extra = new AtomicBoolean(true);
        this.state = (EventSink) config.sink;
        this.storage = null;
        // The batch size is floored at 2: 0 or 1 become 2, while 50 stays 50.
        this.limit = config.batchSize < 2 ? 2 : config.batchSize;
        // TrackerLog.level is static and shared by every tracker, so the one created last decides
        // the log level.
        TrackerLog.level = CodecStateMapper.levelOf(config.logLevel);
        TrackerLog.debug("a", "Tracker created successfully.");
    }

    // --- HMAC role. ---
    // {@code state} is the per-thread Mac, {@code storage} the algorithm name,
    // {@code extra} the key and {@code limit} the maximum tag length.

    public StateHolder(String algorithm, SecretKeySpec key) throws GeneralSecurityException {
        this.variant = 8;
        // The per-thread wrapper gets this holder before storage and extra are assigned; the eager
        // get at the end runs only after both hold the algorithm and key.
        ThreadLocalMac macRef = new ThreadLocalMac(this);
        this.state = macRef;
        if (!StringBuilders.isFipsCompatible(2)) {
            throw new GeneralSecurityException(
                    "Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
        }
        this.storage = algorithm;
        this.extra = key;
        // Keys shorter than 16 bytes are rejected: a 15-byte key throws, a 16-byte key passes.
        if (key.getEncoded().length < 16) {
            throw new InvalidAlgorithmParameterException(
                    "key size too small, need at least 16 bytes");
        }
        int tagLen;
        // Names must match exactly, in upper case; limit becomes the full HMAC output length in
        // bytes, for example 32 for HMACSHA256.
        switch (algorithm) {
            case "HMACSHA1":
                tagLen = 20;
                break;
            case "HMACSHA224":
                tagLen = 28;
                break;
            case "HMACSHA256":
                tagLen = 32;
                break;
            case "HMACSHA384":
                tagLen = 48;
                break;
            case "HMACSHA512":
                tagLen = 64;
                break;
            default:
                throw new NoSuchAlgorithmException("unknown Hmac algorithm: " + algorithm);
        }
        this.limit = tagLen;
        // Creates this thread's Mac eagerly.
        macRef.get();
    }

    @Override
    public byte[] computeTag(int sizeInBytes, byte[] data) throws InvalidAlgorithmParameterException {
        // Caps the requested length at the full tag: with HMACSHA256, 33 throws while 16 returns
        // the first 16 of 32 bytes.
        if (sizeInBytes > this.limit) {
            throw new InvalidAlgorithmParameterException("tag size too big");
        }
        ThreadLocalMac mac = (ThreadLocalMac) this.state;
        // update and doFinal run on the calling thread's own Mac, so threads never interleave
        // data, and doFinal resets it for the next call.
        mac.get().update(data);
        // Arrays.copyOf truncates to the requested length; 0 yields an empty array and a negative
        // size throws NegativeArraySizeException.
        return Arrays.copyOf(mac.get().doFinal(), sizeInBytes);
    }

    public StateHolder(byte marker, int variant) {
        this.variant = variant;
        // Variant 3 returns with every slot at its default, null or 0; any other variant gets a
        // new lock object in storage and cleared slots.
        switch (variant) {
            case 3:
                return;
            default:
                this.storage = new Object();
                this.state = null;
                this.extra = null;
                this.limit = 0;
                return;
        }
    }

    // Authorization role: {@code limit} selects Basic (1) or Digest (2).
    public StateHolder(int scheme, String realm, String nonce, String opaque) {
        // Stored as given; buildDigestAuthorization reads them and fails for a scheme other than 1
        // or 2.
        this.variant = 5;
        this.limit = scheme;
        this.state = realm;
        this.storage = nonce;
        this.extra = opaque;
    }

    public StateHolder(int type, String name, int code, ArrayList entries, byte[] data) {
        this.variant = 2;
        this.state = name;
        this.limit = code;
        // A null entry list becomes an empty list; otherwise storage holds a read-only view, so
        // later changes to the caller's list still show through.
        this.storage = entries == null ? Collections.EMPTY_LIST : Collections.unmodifiableList(entries);
        this.extra = data;
    }
}
