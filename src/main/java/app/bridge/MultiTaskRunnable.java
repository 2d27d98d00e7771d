package app.bridge;

import registry.ErrorSink;

import app.camera.ConfigResult;
import app.camera.DispatchTask2;
import app.camera.PendingRequest;
import app.camera.SurfaceRequest;

import vendor.push.AnalyticsLogger;
import vendor.push.DispatchFunction2;
import vendor.push.LocationHealthStore;
import vendor.push.MediaClockRenderer;
import vendor.push.TaskRunner;

import chat.ChannelSession;
import chat.ChatRoomConverter;
import chat.ChatRoomListProvider;
import chat.ChatRoomListener;
import chat.ContactEmitter;
import chat.ContactInviteNotifier;
import chat.EventBridge;
import chat.FileDownloadErrorNotifier;
import chat.FileDownloadListenerB;
import chat.FileDownloadListenerC;
import chat.FileDownloadListenerD;
import chat.GroupEventTask;
import chat.GroupListener;
import chat.MessageConverter;
import chat.MessageSuccessEmitter;
import chat.RoomMuteNotifier;

import webview.InstanceBinding;
import webview.InstanceManager;
import webview.ResultCallback;
import webview.WebViewInstanceWrapper;

import app.logging.LogUtil;
import logging.WorkLoggerFactory;

import capture.ActiveRequest;
import capture.CameraConfig;
import capture.ConfigureResolver;
import capture.ExecutionCallback;
import capture.ProcessingConfig;
import capture.SurfaceUpdateRequest;

import work.WorkListener;
import work.WorkScheduler;
import work.WorkSpecRecord;

import player.ConfigController;
import player.GraphicsHolder;

import processing.ConfigEntry;
import processing.EncodingSession;
import processing.ExecutorHolder;

import logging.LogController;

import channel.ChannelResultReporter;

import helpers.HashUtils;
import util.ProtoUtil;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.lifecycle.A_2;
import androidx.lifecycle.D_2;

import app.collection.CameraSurfaceConfig;
import tracks.CameraUtils;
import tracks.SnapshotProvider;

import com.alipay.sdk.app.PayTask;
import com.codermeta.lianyii.MainActivity;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMucSharedFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import media.TrackInfo;

import messaging.BinaryCodec;
import messaging.BinaryMessenger;
import messaging.MapResultSink;

import app.state.CodecStateMapper;
import state.ContextAwareSession;

import transport.MessengerChannel;
import sound.AudioEncoder;
import audio.AudioSink;
import audio.VideoConfigBuilder;
import executors.ExecutorAdapter;
import futures.FailedFuture;
import futures.Futures;
import app.push.SurfaceConfig;
import effects.BackgroundExecutor;
import effects.RunnableWrapper;
import model.EntryHandler;
import model.WorkKey;
import keys.WorkIds;
import concurrent.FutureWrapper;
import completer.CompletionCallback;
import completer.FutureTask;
import results.ResultFuture;
import supplier.ResultSource;
import callbacks.CallbackHolder;
import recorder.EncoderFutureResolver;
import recorder.MediaSpec;
import recorder.PendingRecording;
import recorder.RecorderConfig;
import recorder.SessionCallbacks;
import recorder.SurfaceSpec;
import config.OutputConfig;
import config.OutputConfigFactory;
import config.OutputSurfaceConfig;
import spec.DataSpace;
import spec.VideoSpec;
import quirks.DeviceQuirks;
import session.ContextHolder;

/**
 * Runs one of many unrelated tasks, chosen by taskType. receiver, firstArg and secondArg are cast
 * to whatever the chosen case expects, so a caller must pass objects of exactly those types, or
 * run() throws ClassCastException when it reaches the cast.
 */
public final class MultiTaskRunnable implements Runnable {
    // Selects which task run() performs.
    public final int taskType;
    public final Object receiver;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Fixes taskType to 20. run() then initializes the holder's renderer with pendingRequest and
     * completes completionCallback.
     */
    public MultiTaskRunnable(ExecutorHolder executorHolder, PendingRequest pendingRequest, CompletionCallback completionCallback) {
        this.taskType = 20;
        this.receiver = executorHolder;
        this.firstArg = pendingRequest;
        this.secondArg = completionCallback;
    }

    /**
     * Fixes taskType to 23. This is the same work as task 20, but the renderer comes from a
     * BackgroundExecutor.
     */
    public MultiTaskRunnable(BackgroundExecutor backgroundExecutor, PendingRequest pendingRequest, CompletionCallback completionCallback) {
        this.taskType = 23;
        this.receiver = backgroundExecutor;
        this.firstArg = pendingRequest;
        this.secondArg = completionCallback;
    }

    /**
     * General form. Any taskType outside 0 to 28 falls to the default branch, which expects a
     * ViewGroup, a View and a fragment object.
     */
    public MultiTaskRunnable(Object receiver, Object firstArg, Object secondArg, int taskType) {
        this.taskType = taskType;
        this.receiver = receiver;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskType) {
            case 0: {
                LogController monitor = (LogController) this.receiver;
                CallbackWrapper listener = (CallbackWrapper) this.firstArg;
                monitor.getClass();
                Log.d("RequestMonitor", "RequestListener " + listener + " done " + monitor);
                ((List) monitor.target).remove((FutureTask) this.secondArg);
                return;
            }
            // The payment call runs on whatever thread runs this task. Its outcome is always
            // posted to the renderer's handler. Any Throwable, errors included, is reported
            // through DispatchTask2 task 9 instead of escaping.
            case 1: {
                MediaClockRenderer mediaClockRenderer = (MediaClockRenderer) this.receiver;
                Handler handler = (Handler) mediaClockRenderer.handler;
                String orderInfo = (String) this.firstArg;
                ChannelResultReporter channelResultReporter = (ChannelResultReporter) this.secondArg;
                try {
                    PayTask payTask = new PayTask((MainActivity) mediaClockRenderer.host);
                    Map payResult = payTask.payV2(orderInfo, true);
                    // On success, task 2 is posted back with the same reporter and the result map.
                    handler.post(new MultiTaskRunnable(mediaClockRenderer, channelResultReporter, payResult, 2));
                    return;
                } catch (Throwable failure) {
                    handler.post(new DispatchTask2(9, mediaClockRenderer, channelResultReporter));
                    return;
                }
            }
            // The reporter is called only while the renderer is not released. usingRendererClock
            // is cleared in both cases.
            case 2: {
                MediaClockRenderer mediaClockRenderer = (MediaClockRenderer) this.receiver;
                if (!mediaClockRenderer.released) {
                    ((ChannelResultReporter) this.firstArg).success((Map) this.secondArg);
                }
                mediaClockRenderer.usingRendererClock = false;
                return;
            }
            // compareAndSet lets only the first run log and complete. Any later run with the same
            // flag does nothing.
            case 3:
                if (((AtomicBoolean) this.receiver).compareAndSet(false, true)) {
                    // The event is logged before healthStore is checked, so it is recorded even
                    // when healthStore is not initialized.
                    AnalyticsLogger.logEvent(AnalyticsLogger.INSTANCE, "logout_flush_timeout", "Logout location flush exceeded its deadline", null, null, null, null, 60);
                    LocationHealthStore locationHealthStore = AnalyticsLogger.healthStore;
                    if (locationHealthStore != null) {
                        String message = (String) this.firstArg;
                        TaskRunner completion = (TaskRunner) this.secondArg;
                        locationHealthStore.recordFailure(message, "logout_timeout");
                        // completion runs only after the failure has been recorded.
                        completion.complete();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("healthStore");
                    throw null;
                }
                return;
            // Reports a sent message with the localId supplied by the caller.
            case 4: {
                MessageSuccessEmitter messageSuccessEmitter = (MessageSuccessEmitter) this.receiver;
                EMMessage message = (EMMessage) this.firstArg;
                String localId = (String) this.secondArg;
                HashMap event = new HashMap();
                event.put("message", MessageConverter.toMap(message));
                event.put("localId", localId);
                messageSuccessEmitter.session.channel.invokeMethod("onMessageSuccess", event, null);
                return;
            }
            case 5: {
                MessageSuccessEmitter messageSuccessEmitter = (MessageSuccessEmitter) this.receiver;
                EMMessage message = (EMMessage) this.firstArg;
                String localId = (String) this.secondArg;
                HashMap event = new HashMap();
                event.put("message", MessageConverter.toMap(message));
                event.put("localId", localId);
                messageSuccessEmitter.session.channel.invokeMethod("onMessageSuccess", event, null);
                return;
            }
            // Tasks 6 to 9 all report onMessageError with FAILED status. The third argument to
            // toMessageMap is false for tasks 6 and 8 and true for tasks 7 and 9.
            case 6: {
                FileDownloadErrorNotifier fileDownloadErrorNotifier = (FileDownloadErrorNotifier) this.receiver;
                EMMessage message = (EMMessage) this.firstArg;
                HashMap error = (HashMap) this.secondArg;
                HashMap event = new HashMap();
                ChannelSession channelSession = fileDownloadErrorNotifier.session;
                channelSession.getClass();
                event.put("message", ChannelSession.toMessageMap(EMFileMessageBody.EMDownloadStatus.FAILED, message, false));
                // Here localId is the message's own id, not one passed in as in tasks 4 and 5.
                event.put("localId", message.getMsgId());
                event.put("error", error);
                channelSession.channel.invokeMethod("onMessageError", event, null);
                return;
            }
            case 7: {
                FileDownloadListenerB fileDownloadListenerB = (FileDownloadListenerB) this.receiver;
                EMMessage message = (EMMessage) this.firstArg;
                HashMap error = (HashMap) this.secondArg;
                HashMap event = new HashMap();
                ChannelSession channelSession = fileDownloadListenerB.session;
                channelSession.getClass();
                event.put("message", ChannelSession.toMessageMap(EMFileMessageBody.EMDownloadStatus.FAILED, message, true));
                event.put("localId", message.getMsgId());
                event.put("error", error);
                channelSession.channel.invokeMethod("onMessageError", event, null);
                return;
            }
            case 8: {
                FileDownloadListenerC fileDownloadListenerC = (FileDownloadListenerC) this.receiver;
                EMMessage message = (EMMessage) this.firstArg;
                HashMap error = (HashMap) this.secondArg;
                HashMap event = new HashMap();
                ChannelSession channelSession = fileDownloadListenerC.session;
                channelSession.getClass();
                event.put("message", ChannelSession.toMessageMap(EMFileMessageBody.EMDownloadStatus.FAILED, message, false));
                event.put("localId", message.getMsgId());
                event.put("error", error);
                channelSession.channel.invokeMethod("onMessageError", event, null);
                return;
            }
            case 9: {
                FileDownloadListenerD fileDownloadListenerD = (FileDownloadListenerD) this.receiver;
                EMMessage message = (EMMessage) this.firstArg;
                HashMap error = (HashMap) this.secondArg;
                HashMap event = new HashMap();
                ChannelSession channelSession = fileDownloadListenerD.session;
                channelSession.getClass();
                event.put("message", ChannelSession.toMessageMap(EMFileMessageBody.EMDownloadStatus.FAILED, message, true));
                event.put("localId", message.getMsgId());
                event.put("error", error);
                channelSession.channel.invokeMethod("onMessageError", event, null);
                return;
            }
            case 10: {
                ((ChatRoomListProvider) this.receiver).getClass();
                List<EMChatRoom> allChatRooms = EMClient.getInstance().chatroomManager().getAllChatRooms();
                ArrayList rooms = new ArrayList();
                for (EMChatRoom chatRoom : allChatRooms) {
                    rooms.add(ChatRoomConverter.toMap(chatRoom));
                }
                EventBridge.success((ChannelResultReporter) this.firstArg, (String) this.secondArg, rooms);
                return;
            }
            // Builds the event map here. The int given to RoomMuteNotifier selects that notifier's
            // own task.
            case 11: {
                ChatRoomListener chatRoomListener = (ChatRoomListener) this.receiver;
                String roomId = (String) this.firstArg;
                Map mutes = (Map) this.secondArg;
                HashMap event = new HashMap();
                event.put("roomId", roomId);
                event.put("mutes", mutes);
                event.put("type", "onRoomMuteListAdded");
                EventBridge.post(new RoomMuteNotifier(chatRoomListener, event, 5));
                return;
            }
            case 12: {
                ContactEmitter contactEmitter = (ContactEmitter) this.receiver;
                String userId = (String) this.firstArg;
                String reason = (String) this.secondArg;
                // The map starts with its "type" key, and the user fields are added after it.
                HashMap event = MapsKt.hashMapOf(new Pair("type", "onContactInvited"));
                event.put("userId", userId);
                event.put("reason", reason);
                EventBridge.post(new ContactInviteNotifier(contactEmitter, event, 4));
                return;
            }
            case 13: {
                GroupListener groupListener = (GroupListener) this.receiver;
                String groupId = (String) this.firstArg;
                EMMucSharedFile sharedFile = (EMMucSharedFile) this.secondArg;
                HashMap event = MapsKt.hashMapOf(new Pair("type", "onGroupSharedFileAdded"));
                event.put("groupId", groupId);
                event.put("sharedFile", ProtoUtil.toMap(sharedFile));
                // The int given to GroupEventTask selects which of its tasks runs.
                EventBridge.post(new GroupEventTask(groupListener, event, 17));
                return;
            }
            // receiver holds the value. A null value gives an empty map rather than a key mapped
            // to null.
            case 14: {
                HashMap values = new HashMap();
                Object value = this.receiver;
                if (value != null) {
                    values.put((String) this.firstArg, value);
                }
                ((MapResultSink) this.secondArg).success(values);
                return;
            }
            // Forwards the client certificate request over the messenger channel, but only while
            // the wrapper is still in the instance manager.
            case 15: {
                DispatchFunction2 callback = new DispatchFunction2(12);
                WebViewInstanceWrapper webViewInstanceWrapper = (WebViewInstanceWrapper) this.receiver;
                InstanceBinding instanceBinding = webViewInstanceWrapper.binding;
                instanceBinding.getClass();
                WebView webViewArg = (WebView) this.firstArg;
                Intrinsics.checkNotNullParameter(webViewArg, "viewArg");
                ClientCertRequest requestArg = (ClientCertRequest) this.secondArg;
                Intrinsics.checkNotNullParameter(requestArg, "requestArg");
                ErrorSink registrar = instanceBinding.registrar;
                registrar.getClass();
                // For an unregistered wrapper an error is built and nothing is sent.
                if (!((InstanceManager) registrar.instanceManager).containsInstance(webViewInstanceWrapper)) {
                    ErrorFactory.create("missing-instance-error", "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.", "");
                    return;
                }
                BinaryCodec codec = registrar.getCodec();
                BinaryMessenger binaryMessenger = (BinaryMessenger) registrar.messenger;
                // The channel name and argument order (wrapper, view, request) must match the
                // receiving side exactly, or the call will not be dispatched there.
                new MessengerChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest", codec, null).send(CollectionsKt.listOf(webViewInstanceWrapper, webViewArg, requestArg), new ResultCallback(callback, 1));
                return;
            }
            // Same flow as task 15, for requestLoading. ResultCallback gets index 2 instead of 1.
            case 16: {
                DispatchFunction2 callback = new DispatchFunction2(12);
                WebViewInstanceWrapper webViewInstanceWrapper = (WebViewInstanceWrapper) this.receiver;
                InstanceBinding instanceBinding = webViewInstanceWrapper.binding;
                instanceBinding.getClass();
                WebView webViewArg = (WebView) this.firstArg;
                Intrinsics.checkNotNullParameter(webViewArg, "webViewArg");
                WebResourceRequest requestArg = (WebResourceRequest) this.secondArg;
                Intrinsics.checkNotNullParameter(requestArg, "requestArg");
                ErrorSink registrar = instanceBinding.registrar;
                registrar.getClass();
                if (!((InstanceManager) registrar.instanceManager).containsInstance(webViewInstanceWrapper)) {
                    ErrorFactory.create("missing-instance-error", "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.", "");
                    return;
                }
                BinaryCodec codec = registrar.getCodec();
                BinaryMessenger binaryMessenger = (BinaryMessenger) registrar.messenger;
                new MessengerChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec, null).send(CollectionsKt.listOf(webViewInstanceWrapper, webViewArg, requestArg), new ResultCallback(callback, 2));
                return;
            }
            // A non-null result means failure. secondArg is read only on the success path, so it
            // may be null when result is set.
            case 17: {
                ConfigResult result = (ConfigResult) this.receiver;
                ExecutionCallback executionCallback = (ExecutionCallback) this.firstArg;
                if (result != null) {
                    executionCallback.listener.onError(result);
                    return;
                } else {
                    executionCallback.listener.onResult((List) this.secondArg);
                    return;
                }
            }
            // Looks for the first ActiveRequest whose id equals requestId. A missing request, or
            // one without state data, is skipped without error.
            case 18: {
                ArrayList requests = (ArrayList) this.receiver;
                D_2 observer = (D_2) this.firstArg;
                String requestId = (String) this.secondArg;
                try {
                    ActiveRequest activeRequest = null;
                    Iterator it = requests.iterator();
                    while (it.hasNext()) {
                        ActiveRequest candidate = (ActiveRequest) it.next();
                        if (Intrinsics.areEqual(candidate.getId(), requestId)) {
                            activeRequest = candidate;
                            break;
                        }
                    }
                    if (activeRequest != null) {
                        A_2 stateData = activeRequest.getStateData();
                        if (stateData != null) {
                            stateData.h(observer);
                            return;
                        }
                    }
                    return;
                } catch (IllegalArgumentException ignored) {
                }
                return;
            }
            // Records that a scheduled work run has finished and tells every listener whether it
            // should be rescheduled.
            case 19: {
                WorkScheduler workScheduler = (WorkScheduler) this.receiver;
                FutureWrapper futureWrapper = (FutureWrapper) this.firstArg;
                WorkSpecRecord workSpecRecord = (WorkSpecRecord) this.secondArg;
                workScheduler.getClass();
                boolean reschedule;
                try {
                    reschedule = ((Boolean) futureWrapper.get()).booleanValue();
                } catch (InterruptedException | ExecutionException ignored) {
                    reschedule = true;
                }
                synchronized (workScheduler.lock) {
                    WorkKey workKey = WorkIds.toKey(workSpecRecord.spec);
                    String workId = workKey.id;
                    // The running entry is removed only if it still belongs to this record. A
                    // newer run registered under the same id is left in place.
                    if (workScheduler.getRunning(workId) == workSpecRecord) {
                        workScheduler.removeRunning(workId);
                    }
                    WorkLoggerFactory.get().debug(WorkScheduler.TAG, WorkScheduler.class.getSimpleName() + " " + workId + " executed; reschedule = " + reschedule);
                    // Listeners are notified while the lock is held, so they run one at a time
                    // with the removal above.
                    Iterator it = workScheduler.listeners.iterator();
                    while (it.hasNext()) {
                        ((WorkListener) it.next()).onExecuted(workKey, reschedule);
                    }
                }
                return;
            }
            // completionCallback is set only after init returns normally. A RuntimeException goes
            // to the callback, and any other Throwable propagates.
            case 20: {
                PendingRequest pendingRequest = (PendingRequest) this.firstArg;
                CompletionCallback completionCallback = (CompletionCallback) this.secondArg;
                ExecutorHolder executorHolder = (ExecutorHolder) this.receiver;
                executorHolder.getClass();
                try {
                    executorHolder.renderer.init(pendingRequest);
                    completionCallback.set(null);
                    return;
                } catch (RuntimeException e) {
                    completionCallback.setException(e);
                    return;
                }
            }
            // Exactly one of the two Runnables runs: firstArg when the holder is released,
            // secondArg otherwise.
            case 21:
                if (((ExecutorHolder) this.receiver).released) {
                    ((Runnable) this.firstArg).run();
                    return;
                } else {
                    ((Runnable) this.secondArg).run();
                    return;
                }
            case 22:
                ((EntryHandler) this.receiver).handle((ConfigEntry) this.firstArg, (Map.Entry) this.secondArg);
                return;
            case 23: {
                PendingRequest pendingRequest = (PendingRequest) this.firstArg;
                CompletionCallback completionCallback = (CompletionCallback) this.secondArg;
                BackgroundExecutor backgroundExecutor = (BackgroundExecutor) this.receiver;
                backgroundExecutor.getClass();
                try {
                    backgroundExecutor.renderer.init(pendingRequest);
                    completionCallback.set(null);
                    return;
                } catch (RuntimeException e) {
                    completionCallback.setException(e);
                    return;
                }
            }
            // Same choice as task 21, made on the BackgroundExecutor's released flag.
            case 24:
                if (((BackgroundExecutor) this.receiver).released) {
                    ((Runnable) this.firstArg).run();
                    return;
                } else {
                    ((Runnable) this.secondArg).run();
                    return;
                }
            // Replaces the stream's track list with a copy of the new tracks, then pushes a fresh
            // snapshot.
            case 25: {
                ConfigController controller = (ConfigController) this.receiver;
                controller.getClass();
                SnapshotProvider trackProvider = (SnapshotProvider) this.firstArg;
                CameraSurfaceConfig tracks = trackProvider.getTracks();
                ContextHolder contextHolder = controller.holder;
                GraphicsHolder graphicsHolder = contextHolder.graphics;
                graphicsHolder.getClass();
                ContextAwareSession stream = contextHolder.stream;
                stream.getClass();
                stream.items = CameraUtils.copyOf(tracks);
                // With an empty track list, first and selected keep their previous values.
                if (!tracks.isEmpty()) {
                    stream.first = (TrackInfo) tracks.get(0);
                    TrackInfo selectedTrack = (TrackInfo) this.secondArg;
                    // When tracks is not empty, secondArg must not be null.
                    selectedTrack.getClass();
                    stream.selected = selectedTrack;
                }
                // current is resolved only when unset, so an existing selection survives a track
                // update.
                if (stream.current == null) {
                    stream.current = ContextAwareSession.resolve(graphicsHolder, (CameraUtils) stream.items, stream.first, stream.frameConfig);
                }
                // The snapshot update comes last, after items, first, selected and current are in
                // place.
                stream.update(graphicsHolder.snapshot());
                return;
            }
            // Releases one audio track and keeps count of releases still pending.
            case 26: {
                AudioTrack audioTrack = (AudioTrack) this.receiver;
                Handler handler = (Handler) this.firstArg;
                AudioSink audioSink = (AudioSink) this.secondArg;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // Posting is skipped once the handler's thread has ended, because the message
                    // could never run.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new RunnableWrapper(audioSink, 8));
                    }
                    synchronized (AudioEncoder.LOCK) {
                        // With two releases pending, the first completion leaves 1 and the second
                        // leaves 0, which shuts the executor down and sets the field to null.
                        int remaining = AudioEncoder.pendingReleaseCount - 1;
                        AudioEncoder.pendingReleaseCount = remaining;
                        // The shared release executor is shut down once no track release is pending.
                        if (remaining == 0) {
                            ExecutorService executorService = AudioEncoder.releaseExecutor;
                            executorService.getClass();
                            executorService.shutdown();
                            AudioEncoder.releaseExecutor = null;
                        }
                    }
                }
                return;
            }
            // Sets up a new encoder session for an unserviced surface request, unless the current
            // session already covers this request.
            case 27: {
                PendingRecording pendingRecording = (PendingRecording) this.receiver;
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.firstArg;
                ProcessingConfig processingConfig = (ProcessingConfig) this.secondArg;
                pendingRecording.getClass();
                ignore: {
                    if (!surfaceRequest.isServiced()) {
                        EncodingSession currentSession = pendingRecording.recorder.encoderSession;
                        int state = CodecStateMapper.ordinalOf(currentSession.state);
                        // States 0, 2 and 4 always configure a new session; 1 and 3 only when the request differs
                        // or a persistent recording is in progress.
                        configure: {
                            if (state != 0) {
                                if (state != 1) {
                                    if (state == 2) {
                                        break configure;
                                    }
                                    if (state != 3) {
                                        if (state != 4) {
                                            throw new IllegalStateException("State " + HashUtils.stateName(currentSession.state) + " is not handled");
                                        }
                                        break configure;
                                    }
                                }
                                // For example, in state 1 or 3 the same request with no persistent
                                // recording is ignored, while a different request gets a new
                                // session. Any ordinal other than 0 to 4 throws.
                                if ((SurfaceRequest) currentSession.surfaceRequest == surfaceRequest && !pendingRecording.recorder.isPersistentRecordingInProgress()) {
                                    break ignore;
                                }
                            }
                        }
                        RecorderConfig recorderConfig = pendingRecording.recorder;
                        // A new session is always built here. The previous one stays the
                        // recorder's session until it is replaced below.
                        EncodingSession encodingSession = new EncodingSession(recorderConfig.encoderFactory, recorderConfig.sequentialExecutor, recorderConfig.executor);
                        MediaSpec mediaSpec = (MediaSpec) RecorderConfig.unwrap(pendingRecording.recorder.mediaSpecSource);
                        PendingRequest pendingRequest = surfaceRequest.pendingRequest;
                        OutputConfig outputConfig = OutputConfigFactory.resolve(pendingRequest, mediaSpec, pendingRecording.recorder.videoCapabilities);
                        SurfaceSpec surfaceSpec = mediaSpec.videoSpec;
                        Size size = surfaceRequest.resolution;
                        Range range = surfaceRequest.frameRange;
                        CameraConfig cameraConfig = outputConfig.cameraConfig;
                        ResultSource configSource;
                        // With a camera config present, the spec comes from SurfaceConfig.
                        // Otherwise it comes from OutputSurfaceConfig, which takes no camera
                        // config.
                        if (cameraConfig != null) {
                            SurfaceConfig surfaceConfig = new SurfaceConfig();
                            configSource = surfaceConfig;
                            surfaceConfig.mimeType = outputConfig.mimeType;
                            surfaceConfig.processingConfig = processingConfig;
                            surfaceConfig.surfaceSpec = surfaceSpec;
                            surfaceConfig.resolution = size;
                            surfaceConfig.cameraConfig = cameraConfig;
                            surfaceConfig.pendingRequest = pendingRequest;
                            surfaceConfig.frameRange = range;
                        } else {
                            configSource = new OutputSurfaceConfig(outputConfig.mimeType, processingConfig, surfaceSpec, size, pendingRequest, range);
                        }
                        VideoSpec videoSpec = (VideoSpec) configSource.get();
                        // The data space becomes STANDARD only when it is unspecified, legacy data
                        // space is preferred and the device has this quirk. Every other field is
                        // copied unchanged.
                        if (videoSpec.dataSpace == DataSpace.UNSPECIFIED) {
                            MediaCodecDefaultDataSpaceQuirk quirk = (MediaCodecDefaultDataSpaceQuirk) DeviceQuirks.QUIRKS.get(MediaCodecDefaultDataSpaceQuirk.class);
                            if (pendingRecording.recorder.preferLegacyDataSpace && quirk != null) {
                                VideoConfigBuilder builder = new VideoConfigBuilder();
                                builder.mimeType = videoSpec.mimeType;
                                builder.profile = videoSpec.profile;
                                builder.timebase = videoSpec.timebase;
                                builder.resolution = videoSpec.resolution;
                                builder.colorFormat = videoSpec.colorFormat;
                                builder.dataSpace = videoSpec.dataSpace;
                                builder.frameRate = videoSpec.frameRate;
                                builder.captureFrameRate = videoSpec.captureFrameRate;
                                builder.keyFrameInterval = videoSpec.keyFrameInterval;
                                builder.bitrate = videoSpec.bitrate;
                                // This overrides the data space copied two lines above. The later
                                // assignment is the one that takes effect.
                                builder.dataSpace = DataSpace.STANDARD;
                                videoSpec = builder.build();
                            }
                        }
                        // The recorder takes the video config before configuration finishes, so it
                        // keeps it even if configuring fails.
                        pendingRecording.recorder.videoConfig = videoSpec;
                        ResultFuture configureFuture;
                        // A new session should still be in state 0. Any other state gives a failed
                        // future here instead of a thrown exception.
                        if (CodecStateMapper.ordinalOf(encodingSession.state) != 0) {
                            String message = "configure() shouldn't be called in ".concat(HashUtils.stateName(encodingSession.state));
                            IllegalStateException exception = new IllegalStateException(message);
                            configureFuture = new FailedFuture(exception, 1);
                        } else {
                            // The state and request are set before the futures are created, so the
                            // resolvers see this session already configuring.
                            encodingSession.state = 2;
                            encodingSession.surfaceRequest = surfaceRequest;
                            LogUtil.debug("VideoEncoderSession", "Create VideoEncoderSession: " + encodingSession);
                            encodingSession.readyFuture = com.bumptech.glide.d_2.l(new EncoderFutureResolver(encodingSession, 0));
                            encodingSession.releasedFuture = com.bumptech.glide.d_2.l(new EncoderFutureResolver(encodingSession, 1));
                            FutureTask configured = com.bumptech.glide.d_2.l(new ConfigureResolver(encodingSession, surfaceRequest, videoSpec, 1));
                            Futures.addCallback(configured, new IndexedCallback(encodingSession, 25), (ExecutorAdapter) encodingSession.sequentialExecutor);
                            configureFuture = Futures.nonCancellable(configured);
                        }
                        RecorderConfig recorder = pendingRecording.recorder;
                        // The recorder switches to the new session before the result callback is
                        // attached. That callback runs on the recorder's sequential executor.
                        recorder.encoderSession = encodingSession;
                        Futures.addCallback(configureFuture, new CallbackHolder(pendingRecording, encodingSession, false, 7), recorder.sequentialExecutor);
                        return;
                    }
                }
                // Reached when the request is already serviced, or when the current session
                // already handles this request with no persistent recording.
                LogUtil.warn("Recorder", "Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.isServiced() + " VideoEncoderSession: " + pendingRecording.recorder.encoderSession + " has been configured with a persistent in-progress recording.");
                return;
            }
            // Cancels a pending surface update. The message given to the check says this should
            // happen only on the main thread.
            case 28: {
                com.bumptech.glide.c_2.j("Surface update cancellation should only occur on main thread.", ProtoUtil.isMainThread());
                ((AtomicBoolean) this.receiver).set(true);
                SessionCallbacks sessionCallbacks = (SessionCallbacks) this.secondArg;
                SurfaceUpdateRequest surfaceUpdateRequest = (SurfaceUpdateRequest) this.firstArg;
                surfaceUpdateRequest.sessionConfig.callbacks.remove(sessionCallbacks);
                surfaceUpdateRequest.pendingCallbacks.remove(sessionCallbacks);
                return;
            }
            // Handles every taskType not listed above. It ends the view's transition in the
            // container before notifying the effect.
            default: {
                ViewGroup container = (ViewGroup) this.receiver;
                Intrinsics.checkNotNullParameter(container, "$container");
                androidx.fragment.app.e effect = (androidx.fragment.app.e) this.secondArg;
                Intrinsics.checkNotNullParameter(effect, "this$0");
                container.endViewTransition((View) this.firstArg);
                effect.c.a.c(effect);
                return;
            }
        }
    }
}
