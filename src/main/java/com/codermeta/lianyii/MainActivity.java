/*
 * Builds a FlutterEngine in onCreate and wires each native feature to it through method channels,
 * event channels and a platform view factory. Shared objects tie the channels together: one share
 * controller serves both sharing channels, the location hub's preferences hold the session the
 * tracker starts from, and the tracker and uploader share one store. onDestroy stops the scanner
 * and tracker.
 */
package com.codermeta.lianyii;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.bridge.MultiTaskRunnable;
import app.callback.AuthSdkClient;
import app.nativelocation.NativeLocationHub;
import app.sdkerror.UiError;
import channel.ChannelResultReporter;
import channel.EventChannelListener;
import channel.EventSink;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformView;
import messaging.MethodCallHandler;
import org.json.JSONObject;
import vendor.push.DeviceScanner;
import vendor.push.MediaClockRenderer;
import vendor.push.NetworkMonitor;
import vendor.push.NetworkSnapshotListener;
import vendor.push.PushSetup;
import vendor.push.QqLoginListener;
import vendor.push.QqShareController;
import vendor.push.RouteMapView;
import vendor.push.TaskRunner;
import vendor.push.TrajectoryTracker;
import vendor.push.TrajectoryUploader;
import vendor.push.VendorTokens;
import vendor.push.WeChatShareTask;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

// The Flutter host activity: creates the app's native parts and registers each on the engine
// under a channel named after it, where the Dart side calls them.
public class MainActivity extends Activity {
    static final String TAG = "MainActivity";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public FlutterEngine engine;
    /**
     * Created in onCreate and used by the "qq" and "wechat_share" channels; begin(r) ties each
     * share to that call's reply.
     */
    public QqShareController share;
    /**
     * Serves the "payment" channel; its usingRendererClock flag marks a payment as running.
     */
    public MediaClockRenderer payment;
    public DeviceScanner scanner;
    public TrajectoryTracker tracker;
    public TrajectoryUploader uploader;
    // Live route map views by view id.
    public final Map<Integer, PlatformView> views = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine must exist before any method or stream call below, since each registers on
        // it.
        engine = new FlutterEngine(this);
        share = new QqShareController(this);
        method("qq", (m, a, r) -> {
            if (m.equals("share")) {
                // begin(r) comes before shareToQq, so the reply is in place before the share
                // starts.
                share.begin(r);
                share.shareToQq(arg(a, "url"), arg(a, "title"), arg(a, "summary"), arg(a, "imageUrl"));
            } else if (m.equals("login")) {
                // The reply is answered through the listener from login(r), not here.
                AuthSdkClient.createInstance(this).login(this, login(r));
            } else if (m.equals("logout")) {
                AuthSdkClient.createInstance(this).logout();
                r.success(null);
            } else {
                // Any other method name comes back as an "unimplemented" error carrying that name.
                r.error("unimplemented", m, null);
            }
        });
        // The API object is registered once here and captured by the "wechat_share" handler.
        IWXAPI wx = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        wx.registerApp(WECHAT_APP_ID);
        // The thumbnail download runs on the controller's executor; the send comes back to the
        // main thread.
        method("wechat_share", (m, a, r) -> {
            if (m.equals("share")) {
                // All arguments, including the result of share.begin(r), are evaluated when the
                // task is built, before it is queued.
                share.executor.execute(new WeChatShareTask(share, arg(a, "thumbUrl"), r,
                        arg(a, "pageUrl"), wx, arg(a, "title"), arg(a, "description"), arg(a, "scene"), share.begin(r)));
            } else {
                r.error("unimplemented", m, null);
            }
        });
        payment = new MediaClockRenderer();
        payment.host = this;
        payment.handler = new Handler(Looper.getMainLooper());
        method("payment", (m, a, r) -> {
            if (!m.equals("pay")) {
                r.error("unimplemented", m, null);
            } else if (payment.usingRendererClock) {
                r.error("PAY_IN_PROGRESS", "A payment is in progress", null);
            } else {
                // The call's argument must be the order string itself, not a map.
                String order = (String) a;
                // The flag is set before the worker thread starts, so a call arriving after this
                // line is refused.
                payment.usingRendererClock = true;
                // Each payment runs on its own new thread, given the renderer, the order and the
                // reply.
                new Thread(new MultiTaskRunnable(payment, order, r, 1)).start();
            }
        });
        scanner = new DeviceScanner(this);
        method("device_scan", (m, a, r) -> {
            if (m.equals("start")) {
                scanner.startScan();
            } else if (m.equals("stop")) {
                scanner.stopScan();
            } else {
                r.error("unimplemented", m, null);
                // Returning skips the shared success(null) below, so an unknown method gets only
                // the error.
                return;
            }
            // Both start and stop answer null; scan results go out on the "device_scan" event
            // channel instead.
            r.success(null);
        });
        // The scanner itself is the stream handler, under the same name as its method channel.
        stream("device_scan", scanner);
        NativeLocationHub hub = new NativeLocationHub(this);
        method("native_location_upload", (m, a, r) -> {
            if (m.equals("updateSession")) {
                ((SharedPreferences) hub.secondary).edit().putString("base_url", arg(a, "baseUrl"))
                        .putString("channel", arg(a, "channel")).putString("device_id", arg(a, "deviceId")).apply();
                // The base URL, channel and device id are stored with apply, which writes
                // asynchronously; the reply is whatever updateOwnerSession returns for the user id
                // and token.
                r.success(NativeLocationHub.updateOwnerSession(hub, arg(a, "userId"), arg(a, "token"), 0));
            } else if (m.equals("invalidate")) {
                hub.invalidateAuthentication();
                r.success(null);
            } else {
                r.error("unimplemented", m, null);
            }
        });
        // One Snapshots object serves the tracker as its listener and the "trajectory_tracking"
        // event channel as its stream handler.
        Snapshots snapshots = new Snapshots();
        uploader = new TrajectoryUploader(hub);
        tracker = new TrajectoryTracker(this, snapshots, uploader);
        // The uploader gets the tracker's store only after both exist, since the tracker is built
        // with the uploader.
        uploader.store = tracker.store;
        method("trajectory_tracking", (m, a, r) -> {
            // The tracker runs for the owner of the stored upload session.
            if (m.equals("start")) {
                tracker.start(((SharedPreferences) hub.secondary).getString("owner_key", ""));
            } else if (m.equals("stop")) {
                tracker.stop();
            } else if (m.equals("expediteHeartbeat")) {
                tracker.expediteHeartbeat();
            } else {
                r.error("unimplemented", m, null);
                return;
            }
            // Each known method answers with the tracking flag as it stands after the call.
            r.success(tracker.isTracking);
        });
        stream("trajectory_tracking", snapshots);
        // The network monitor gets no method channel; it is used only as an event stream.
        stream("network_monitor", new NetworkMonitor(this));
        method("vendor_push", (m, a, r) -> {
            if (m.equals("setup")) {
                r.success(PushSetup.start(this));
            } else if (m.equals("tokens")) {
                r.success(VendorTokens.getStoredTokens(this));
            } else {
                r.error("unimplemented", m, null);
            }
        });
        stream("vendor_push", new EventChannelListener() {
            // Kept so onCancel can remove the same function that onListen added.
            Function1 listener;

            @Override
            public void onListen(EventSink sink) {
                // Each listen adds a function that sends token info to the sink; the assignment
                // keeps it for onCancel.
                VendorTokens.listeners.add(listener = info -> {
                    sink.success(info);
                    return null;
                });
            }

            @Override
            public void onCancel() {
                VendorTokens.listeners.remove(listener);
            }
        });
        // Each created view gets its own method channel "route_map_view_<id>" and is recorded in
        // views under its id; the TaskRunner gets the same map and id.
        engine.viewFactories.put("route_map_view", (context, id, args) -> {
            RouteMapView view = new RouteMapView(context, args, engine.methodChannel("route_map_view_" + id),
                    new TaskRunner(0, views, id));
            views.put(id, view);
            return view;
        });
        Log.i(TAG, "registered route_map_view (platform view factory)");
    }

    // QQ hands its results back here; they go on to the SDK, which answers the pending share.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QqShareController controller = QqShareController.instance;
        // With no controller instance the SDK is given a null listener.
        AuthSdkClient.onActivityResultData(requestCode, resultCode, data, controller == null ? null : controller.uiListener);
    }

    @Override
    protected void onDestroy() {
        // These stops run before super.onDestroy, while the activity's resources are still in
        // place.
        payment.released = true;
        scanner.stopScan();
        tracker.destroy();
        super.onDestroy();
    }

    void method(String name, MethodCallHandler handler) {
        engine.methodChannel(name).setHandler(handler);
        Log.i(TAG, "registered " + name + " (method channel)");
    }

    void stream(String name, EventChannelListener listener) {
        // A stream is registered by putting its handler in the engine's map, so a second stream
        // with the same name replaces the first.
        engine.eventChannels.put(name, listener);
        Log.i(TAG, "registered " + name + " (event channel)");
    }

    // A string argument of the call ("" when missing).
    static String arg(Object args, String key) {
        // A non-map argument counts as missing; a present value goes through toString, so the
        // number 2 becomes "2".
        Object value = args instanceof Map ? ((Map<?, ?>) args).get(key) : null;
        return value == null ? "" : value.toString();
    }

    static QqLoginListener login(ChannelResultReporter r) {
        return new QqLoginListener() {
            @Override
            public void onComplete(JSONObject response) {
                // String.valueOf turns a null response into "null" rather than throwing.
                r.success(String.valueOf(response));
            }

            @Override
            public void onError(UiError error) {
                // The error's message is sent with no details.
                r.error("LOGIN_FAILED", error.errorMessage, null);
            }

            @Override
            public void onCancel() {
                // A cancel is reported as an error with code CANCELLED and no message.
                r.error("CANCELLED", null, null);
            }
        };
    }

    // Sends the tracker's snapshots to the "trajectory_tracking" listener.
    static final class Snapshots implements EventChannelListener, NetworkSnapshotListener {
        /**
         * Null until Dart listens and again after cancel; onSnapshot drops snapshots while it is
         * null.
         */
        EventSink sink;

        @Override
        public void onListen(EventSink sink) {
            this.sink = sink;
        }

        @Override
        public void onCancel() {
            sink = null;
        }

        @Override
        public void onSnapshot(Map<String, Object> snapshot) {
            if (sink != null) {
                sink.success(snapshot);
            }
        }

        @Override
        public void onNetworkChanged(Map<String, Object> network) {
        }
    }
}
