/*
 * Packs a target, up to three arguments and an integer kind, so one Runnable class can carry many
 * unrelated deferred calls: camera dispatch, map camera moves, chat calls whose results go to a
 * channel reporter, web view client callbacks sent over a messenger channel, work scheduling and
 * capture callback forwarding. run casts target and arguments to the types its kind expects, so a
 * caller must build each task with matching types or run fails with a ClassCastException. All
 * fields are final, so running a task twice repeats the same call.
 */
package app.camera;

import app.bridge.ErrorFactory;
import chat.RoomMuteNotifier;
import chat.MessageConverter;
import E3.Z0_2;
import E3.c1_2;
import E3.d1_2;
import chat.EventBridge;

import vendor.push.NoOpMapCallback;
import vendor.push.DispatchFunction2;
import vendor.push.RouteMapView;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.work.impl.WorkDatabase;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMConversationFilter;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMPushManager;
import com.hyphenate.chat.EMUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

/** Runnable that performs one of several deferred actions, selected by {@code kind}. */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run; values 0 to 24 have their own case and every other value takes
     * the default branch.
     */
    public final int kind;
    /**
     * Its meaning depends on kind: usually the receiver of the call, but for kind 16 the list of
     * schedulers.
     */
    public final Object target;
    /**
     * Argument roles shift between kinds: in most chat kinds the reply reporter is arg2 and the
     * method name arg3, while kinds 10 and 11 take the reporter as arg1 and the name as arg2.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * Kind comes last and nothing is checked here; a mismatch between kind and argument types only
     * shows when run casts them.
     */
    public DispatchTask(Object target, Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The target field is copied into a local once, then used by every branch.
        Object target = this.target;
        // Every case ends in return, so no branch falls through into the next one.
        switch (this.kind) {
            // The target receives the request, executor and callback in the same order.
            case 0:
                ((CameraController) target).dispatch((CameraRequest) this.arg1, (ExecutorService) this.arg2, (R2.i_2) this.arg3);
                return;
            // Moves the map camera to show a list of points; the checks run in order disposed,
            // empty, selected stop, and each one ends the task early.
            case 1:
                RouteMapView mapView = (RouteMapView) target;
                // A task queued before the view was disposed does nothing once it runs.
                if (mapView.disposed) {
                    return;
                }
                ArrayList points = (ArrayList) this.arg1;
                // An empty list leaves the camera where it is.
                if (points.isEmpty()) {
                    return;
                }
                Number selectedIndex = mapView.selectedPointIndex;
                // A selected stop wins over fitting all points, so only that stop's info is shown.
                if (selectedIndex != null) {
                    mapView.showStopInfo(selectedIndex.intValue(), false);
                    return;
                }
                boolean compact = mapView.compact;
                AMap map = (AMap) this.arg2;
                CameraUpdate cameraUpdate = null;
                // A single point gives no area to fit, so the camera centres on it at zoom 17, or
                // at the view's compactZoom in compact mode; two or more points are fitted as a
                // bounding box instead.
                if (points.size() == 1) {
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom((LatLng) CollectionsKt.first(points), compact ? mapView.compactZoom : 17.0f);
                } else {
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    Iterator iterator = points.iterator();
                    while (iterator.hasNext()) {
                        builder.include((LatLng) iterator.next());
                    }
                    // At density 3.0 the padding value below is 26 × 3 = 78 in compact mode,
                    // otherwise 112 × 3 = 336.
                    // Padding is given in dp and scaled by the display density
                    cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), MathKt.roundToInt(mapView.container.getResources().getDisplayMetrics().density * (compact ? 26.0f : 112.0f)));
                }
                // Compact mode jumps without animation, so any duration in arg3 is ignored there.
                if (compact) {
                    map.moveCamera(cameraUpdate);
                    return;
                }
                // arg3 is optional: null uses the default animation, otherwise the given duration
                // is passed through together with a callback that does nothing.
                Long duration = (Long) this.arg3;
                if (duration != null) {
                    map.animateCamera(cameraUpdate, duration.longValue(), new NoOpMapCallback());
                    return;
                } else {
                    map.animateCamera(cameraUpdate);
                    return;
                }
            // Calling getClass on the target throws a NullPointerException if it is null, before
            // any work is done. Success with TRUE is reported only after importMessages returns,
            // so an exception there sends no reply.
            case 2:
                ((E3.y_2) target).getClass();
                ArrayList messages = (ArrayList) this.arg1;
                EMClient.getInstance().chatManager().importMessages(messages);
                EventBridge.success((channel.ChannelResultReporter) this.arg2, (String) this.arg3, Boolean.TRUE);
                return;
            // Builds the onMessageError payload with the converted message, its local id and the
            // error map, and sends it with a null result callback, so any reply is ignored.
            case 3:
                chat.MessageSuccessEmitter messageSuccessEmitter = (chat.MessageSuccessEmitter) target;
                HashMap errorEvent = new HashMap();
                errorEvent.put("message", MessageConverter.toMap((EMMessage) this.arg1));
                errorEvent.put("localId", (String) this.arg2);
                errorEvent.put("error", (HashMap) this.arg3);
                messageSuccessEmitter.session.channel.invokeMethod("onMessageError", errorEvent, null);
                return;
            // Builds exactly the same payload and call as kind 3.
            case 4:
                chat.MessageSuccessEmitter messageSuccessEmitter2 = (chat.MessageSuccessEmitter) target;
                HashMap errorEvent2 = new HashMap();
                errorEvent2.put("message", MessageConverter.toMap((EMMessage) this.arg1));
                errorEvent2.put("localId", (String) this.arg2);
                errorEvent2.put("error", (HashMap) this.arg3);
                messageSuccessEmitter2.session.channel.invokeMethod("onMessageError", errorEvent2, null);
                return;
            // Builds an attribute-update room event and posts it wrapped in a RoomMuteNotifier
            // with code 11, which selects that notifier's handling.
            case 5:
                chat.ChatRoomListener roomListener = (chat.ChatRoomListener) target;
                HashMap updatedEvent = new HashMap();
                updatedEvent.put("roomId", (String) this.arg1);
                updatedEvent.put("type", "onRoomAttributesDidUpdated");
                updatedEvent.put("attributes", (Map) this.arg2);
                updatedEvent.put("fromId", (String) this.arg3);
                EventBridge.post(new RoomMuteNotifier(roomListener, updatedEvent, 11));
                return;
            // Same shape as kind 5 for removed attributes, carrying the removed keys instead of a
            // map and posting with code 8.
            case 6:
                chat.ChatRoomListener roomListener2 = (chat.ChatRoomListener) target;
                HashMap removedEvent = new HashMap();
                removedEvent.put("roomId", (String) this.arg1);
                removedEvent.put("keys", (List) this.arg2);
                removedEvent.put("type", "onRoomAttributesDidRemoved");
                removedEvent.put("fromId", (String) this.arg3);
                EventBridge.post(new RoomMuteNotifier(roomListener2, removedEvent, 8));
                return;
            // Looks up a message by the id in arg1; a message that is not found is reported as
            // success with a null value, not as an error.
            case 7:
                ((E3.w0_2) target).getClass();
                EMMessage message = EMClient.getInstance().chatManager().getMessage((String) this.arg1);
                channel.ChannelResultReporter channelResultReporter = (channel.ChannelResultReporter) this.arg2;
                String name = (String) this.arg3;
                if (message == null) {
                    EventBridge.success(channelResultReporter, name, null);
                    return;
                } else {
                    EventBridge.success(channelResultReporter, name, MessageConverter.toMap(message));
                    return;
                }
            // Removal from the server is asynchronous; the E3.x0_2 callback holds the reporter and
            // name, so nothing is reported from this thread.
            case 8:
                EMConversation conversation = ((E3.v0) target).a();
                channel.ChannelResultReporter channelResultReporter2 = (channel.ChannelResultReporter) this.arg2;
                String name2 = (String) this.arg3;
                conversation.removeMessagesFromServer((ArrayList) this.arg1, new E3.x0_2(channelResultReporter2, name2, null));
                return;
            // Success echoes the token from arg1 back as the result right after the send call
            // returns.
            case 9:
                ((Z0_2) target).getClass();
                EMClient.getInstance().sendHMSPushTokenToServer((String) this.arg1);
                EventBridge.success((channel.ChannelResultReporter) this.arg2, (String) this.arg3, (String) this.arg1);
                return;
            // The ids in arg3 are fetched asynchronously and the c1_2 callback, holding the
            // reporter and name, sends the reply.
            case 10:
                d1_2 userInfoManager = (d1_2) target;
                userInfoManager.getClass();
                channel.ChannelResultReporter channelResultReporter3 = (channel.ChannelResultReporter) this.arg1;
                String name3 = (String) this.arg2;
                EMClient.getInstance().userInfoManager().fetchUserInfoByUserId((String[]) this.arg3, new c1_2(userInfoManager, channelResultReporter3, name3, 0));
                return;
            // arg3 is passed both to the update call and to the E3.t_2 callback.
            case 11:
                d1_2 userInfoManager2 = (d1_2) target;
                userInfoManager2.getClass();
                EMClient.getInstance().userInfoManager().updateOwnInfo((EMUserInfo) this.arg3, new E3.t_2((channel.ChannelResultReporter) this.arg1, (String) this.arg2, (EMUserInfo) this.arg3, 2));
                return;
            // Kinds 12 to 15 follow one pattern for web view client callbacks: the three arguments
            // must be non-null, the wrapper must be registered in the instance manager, and then
            // the list of wrapper, view, arg2 and arg3 is sent on a channel named after the
            // callback. If the wrapper is not registered, only an error is built through
            // ErrorFactory.create and nothing is sent.
            case 12:
                DispatchFunction2 resultCallback = new DispatchFunction2(12);
                webview.WebViewInstanceWrapper webViewClient = (webview.WebViewInstanceWrapper) target;
                webview.InstanceBinding clientApi = webViewClient.binding;
                clientApi.getClass();
                WebView webView = (WebView) this.arg1;
                // Kotlin's null check throws a NullPointerException naming the argument if it is
                // null, so a null argument stops the task before the channel is used.
                Intrinsics.checkNotNullParameter(webView, "viewArg");
                Message dontResend = (Message) this.arg2;
                Intrinsics.checkNotNullParameter(dontResend, "dontResendArg");
                Message resend = (Message) this.arg3;
                Intrinsics.checkNotNullParameter(resend, "resendArg");
                registry.ErrorSink registrar = clientApi.registrar;
                registrar.getClass();
                // The wrapper itself travels as the first list element, so sending depends on it
                // being registered.
                if (!((webview.InstanceManager) registrar.instanceManager).containsInstance(webViewClient)) {
                    ErrorFactory.create("missing-instance-error",
                            "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    // A new channel is built for each send, using the registrar's messenger and
                    // codec.
                    messaging.BinaryCodec codec = registrar.getCodec();
                    new transport.MessengerChannel((messaging.BinaryMessenger) registrar.messenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", codec, null)
                            .send(CollectionsKt.listOf(webViewClient, webView, dontResend, resend), new webview.ResultCallback(resultCallback, 7));
                }
                return;
            // Same pattern as kind 12 for SSL errors, with the handler and SslError as the sent
            // arguments and 8 as the ResultCallback code.
            case 13:
                DispatchFunction2 resultCallback2 = new DispatchFunction2(12);
                webview.WebViewInstanceWrapper webViewClient2 = (webview.WebViewInstanceWrapper) target;
                webview.InstanceBinding clientApi2 = webViewClient2.binding;
                clientApi2.getClass();
                WebView webView2 = (WebView) this.arg1;
                Intrinsics.checkNotNullParameter(webView2, "viewArg");
                SslErrorHandler handler = (SslErrorHandler) this.arg2;
                Intrinsics.checkNotNullParameter(handler, "handlerArg");
                SslError sslError = (SslError) this.arg3;
                Intrinsics.checkNotNullParameter(sslError, "errorArg");
                registry.ErrorSink registrar2 = clientApi2.registrar;
                registrar2.getClass();
                if (!((webview.InstanceManager) registrar2.instanceManager).containsInstance(webViewClient2)) {
                    ErrorFactory.create("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    messaging.BinaryCodec codec2 = registrar2.getCodec();
                    new transport.MessengerChannel((messaging.BinaryMessenger) registrar2.messenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", codec2, null)
                            .send(CollectionsKt.listOf(webViewClient2, webView2, handler, sslError), new webview.ResultCallback(resultCallback2, 8));
                }
                return;
            // Same pattern as kind 12 for request errors, sending the request and its
            // WebResourceError with ResultCallback code 4.
            case 14:
                DispatchFunction2 resultCallback3 = new DispatchFunction2(12);
                webview.WebViewInstanceWrapper webViewClient3 = (webview.WebViewInstanceWrapper) target;
                webview.InstanceBinding clientApi3 = webViewClient3.binding;
                clientApi3.getClass();
                WebView webView3 = (WebView) this.arg1;
                Intrinsics.checkNotNullParameter(webView3, "webViewArg");
                WebResourceRequest resourceRequest = (WebResourceRequest) this.arg2;
                Intrinsics.checkNotNullParameter(resourceRequest, "requestArg");
                WebResourceError requestError = (WebResourceError) this.arg3;
                Intrinsics.checkNotNullParameter(requestError, "errorArg");
                registry.ErrorSink registrar3 = clientApi3.registrar;
                registrar3.getClass();
                if (!((webview.InstanceManager) registrar3.instanceManager).containsInstance(webViewClient3)) {
                    ErrorFactory.create("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    messaging.BinaryCodec codec3 = registrar3.getCodec();
                    new transport.MessengerChannel((messaging.BinaryMessenger) registrar3.messenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", codec3,
                            null).send(CollectionsKt.listOf(webViewClient3, webView3, resourceRequest, requestError), new webview.ResultCallback(resultCallback3, 4));
                }
                return;
            // Same pattern as kind 12 for HTTP errors, sending the request and its response with
            // ResultCallback code 27.
            case 15:
                DispatchFunction2 resultCallback4 = new DispatchFunction2(12);
                webview.WebViewInstanceWrapper webViewClient4 = (webview.WebViewInstanceWrapper) target;
                webview.InstanceBinding clientApi4 = webViewClient4.binding;
                clientApi4.getClass();
                WebView webView4 = (WebView) this.arg1;
                Intrinsics.checkNotNullParameter(webView4, "webViewArg");
                WebResourceRequest resourceRequest2 = (WebResourceRequest) this.arg2;
                Intrinsics.checkNotNullParameter(resourceRequest2, "requestArg");
                WebResourceResponse response = (WebResourceResponse) this.arg3;
                Intrinsics.checkNotNullParameter(response, "responseArg");
                registry.ErrorSink registrar4 = clientApi4.registrar;
                registrar4.getClass();
                if (!((webview.InstanceManager) registrar4.instanceManager).containsInstance(webViewClient4)) {
                    ErrorFactory.create("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    messaging.BinaryCodec codec4 = registrar4.getCodec();
                    new transport.MessengerChannel((messaging.BinaryMessenger) registrar4.messenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", codec4,
                            null).send(CollectionsKt.listOf(webViewClient4, webView4, resourceRequest2, response), new webview.ResultCallback(resultCallback4, 27));
                }
                return;
            // Target is a list of schedulers. Each one gets d called with field a of arg1, and
            // only afterwards is J2.k_2.b called with the configuration, database and the same
            // list.
            case 16:
                List list = (List) target;
                Iterator schedulerIterator = list.iterator();
                while (schedulerIterator.hasNext()) {
                    ((J2.i_2) schedulerIterator.next()).d(((R2.j_2) this.arg1).a);
                }
                J2.k_2.b((I2.a_2) this.arg2, (WorkDatabase) this.arg3, list);
                return;
            // Applies an update to the work named native-background-watchdog. More than one entry,
            // a missing spec or a spec whose d() is false fails the completer; no entry finalizes
            // instead. An entry whose b equals 6 is deleted and then finalized like the no-entry
            // path. Otherwise the spec is updated inside the try block.
            case 17:
                J2.q_2 usageReporter = (J2.q_2) target;
                R2.e completer = (R2.e) this.arg1;
                J2.s_2 workFinalizer = (J2.s_2) this.arg2;
                I2.B_2 request = (I2.z_2) this.arg3;
                WorkDatabase workDatabase = usageReporter.e;
                R2.p_2 workSpecDao = workDatabase.t();
                ArrayList entries = workSpecDao.j("native-background-watchdog");
                // For example, two entries under the name are a chain, so the update is refused.
                if (entries.size() > 1) {
                    completer.G(new I2.v_2(new UnsupportedOperationException("Can't apply UPDATE policy to the chains of work.")));
                    return;
                }
                // An empty list gives null here, which is the no-entry path.
                R2.n_2 workSpecEntry = (R2.n_2) CollectionsKt.firstOrNull(entries);
                if (workSpecEntry == null) {
                    workFinalizer.b();
                    return;
                }
                String id = workSpecEntry.a;
                R2.o_2 workSpec = workSpecDao.i(id);
                // The name matched an entry but its id has no spec, which is reported as an
                // IllegalStateException naming the id.
                if (workSpec == null) {
                    completer.G(new I2.v_2(new IllegalStateException("WorkSpec with " + id + ", that matches a name \"native-background-watchdog\", wasn't found")));
                    return;
                } else if (!workSpec.d()) {
                    completer.G(new I2.v_2(new UnsupportedOperationException("Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.")));
                    return;
                } else if (workSpecEntry.b == 6) {
                    workSpecDao.a(id);
                    workFinalizer.b();
                    return;
                } else {
                    // The copy starts from the request's spec but carries the existing entry's id,
                    // so the stored work is updated in place and keeps its id.
                    R2.o_2 updatedSpec = R2.o_2.b(request.b, workSpecEntry.a, 0, null, null, 0, 0L, 0, 0, 0L, 0, 8388606);
                    // The null checks on the reporter's processor, configuration and schedulers
                    // also sit inside the try, so a null there, like any Throwable from the
                    // update, reaches the completer as I2.v_2 rather than escaping from run.
                    try {
                        J2.g_2 processor = usageReporter.h;
                        Intrinsics.checkNotNullExpressionValue(processor, "processor");
                        I2.a_2 workConfiguration = usageReporter.d;
                        Intrinsics.checkNotNullExpressionValue(workConfiguration, "configuration");
                        List schedulers = usageReporter.g;
                        Intrinsics.checkNotNullExpressionValue(schedulers, "schedulers");
                        t8.d_2.b0(processor, workDatabase, workConfiguration, schedulers, updatedSpec, request.c);
                        // I2.y_2.s0 is the value the completer receives on success.
                        completer.G(I2.y_2.s0);
                        return;
                    } catch (Throwable e) {
                        completer.G(new I2.v_2(e));
                        return;
                    }
                }
            // Sends the error to the reporter itself, while the default branch sends it to the
            // reporter's wrapped reply.
            case 18:
                ((channel.ChannelResultReporter) target).error((String) this.arg1, (String) this.arg2, this.arg3);
                return;
            // Kinds 19 to 21 call static helpers on the chat managers, with the manager in target
            // as the first argument; argument order differs per helper.
            case 19:
                EMChatManager.i((EMChatManager) target, (String) this.arg1, (EMConversationFilter) this.arg2, (EMValueCallBack) this.arg3);
                return;
            case 20:
                EMGroupManager.b((EMGroupManager) target, (EMValueCallBack) this.arg1, (String) this.arg2, (String) this.arg3);
                return;
            case 21:
                EMPushManager.a((EMPushManager) target, (String) this.arg1, (String) this.arg2, (EMCallBack) this.arg3);
                return;
            // Kinds 22 to 24 cast field b of the target to a capture callback and forward the
            // session, request and result or failure to it unchanged.
            case 22:
                ((CameraCaptureSession.CaptureCallback) ((A.l_2) target).b).onCaptureCompleted((CameraCaptureSession) this.arg1, (CaptureRequest) this.arg2, (TotalCaptureResult) this.arg3);
                return;
            case 23:
                ((CameraCaptureSession.CaptureCallback) ((A.l_2) target).b).onCaptureProgressed((CameraCaptureSession) this.arg1, (CaptureRequest) this.arg2, (CaptureResult) this.arg3);
                return;
            case 24:
                ((CameraCaptureSession.CaptureCallback) ((A.l_2) target).b).onCaptureFailed((CameraCaptureSession) this.arg1, (CaptureRequest) this.arg2, (CaptureFailure) this.arg3);
                return;
            // Every kind not listed above, including negative ones, lands here and needs a target
            // whose wrapped reply is set.
            default:
                ((channel.ChannelResultReporter) target).wrapped.error((String) this.arg1, (String) this.arg2, this.arg3);
                return;
        }
    }
}
