/*
 * One class whose untyped target and busy flag serve unrelated roles, chosen by the constructor or
 * factory that built the instance. The roles are a logger forwarding to a MotionState, a list of
 * queued runnables or futures, a SparseBooleanArray of flags, a main-looper Handler for recycling,
 * a KeyEventState, or a SyncHolder. Most methods cast target to their role's type, so a method
 * from another role fails with ClassCastException. The meaning of busy changes with the role in
 * the same way.
 */
package logging;

import app.bridge.CallbackWrapper;
import app.bridge.Formatter;
import app.bridge.MultiTaskRunnable;
import app.bridge.ResultReplyHandler;

import app.camera.Checks;
import app.camera.MotionState;

import futures.CombinedFuture;
import futures.FailedFuture;
import futures.FutureChains;

import flags.FlagSet;

import core.NotificationCoordinator;
import core.TaskScheduler;

import executor.TaskExecutor;

import sync.SyncHolder;

import completer.FutureTask;

import results.ResultFuture;

import input.KeyEventState;

import recycling.MessageCallback;
import recycling.Releasable;

import capture.CompositeCallback;

import adapters.FunctionAdapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class LogController implements Logger {
    /**
     * Logger singleton whose target is a MotionState, built once by getInstance under the class
     * lock.
     */
    public static LogController instance;
    /**
     * Shared instance holding an ArrayList; getListInstance creates it without locking.
     */
    public static LogController listInstance;
    public Object target;
    public boolean busy;

    /**
     * Mode 7 makes target a main-looper Handler using MessageCallback, which recycleOrPost needs;
     * any other mode makes an empty SparseBooleanArray for putFlag and acquire.
     */
    public LogController(int mode) {
        switch (mode) {
            case 7:
                target = new Handler(Looper.getMainLooper(), new MessageCallback());
                return;
            default:
                target = new SparseBooleanArray();
                return;
        }
    }

    public static LogController getInstance() {
        if (instance == null) {
            synchronized (LogController.class) {
                // Checked again under the lock so two threads that both saw null build only one
                // controller.
                if (instance == null) {
                    MotionState state = new MotionState();
                    LogController controller = new LogController();
                    controller.target = state;
                    controller.busy = false;
                    instance = controller;
                }
            }
        }
        return instance;
    }

    public static LogController getListInstance() {
        if (listInstance == null) {
            LogController controller = new LogController();
            controller.target = new ArrayList();
            listInstance = controller;
        }
        return listInstance;
    }

    @Override
    public void logVerbose(String tag, String message) {
        ((MotionState) target).logVerbose(tag, message);
    }

    @Override
    public void logDebug(String tag, String message) {
        ((MotionState) target).logDebug(tag, message);
    }

    /**
     * Runs only on its first call, because busy is set before any work and later calls return at
     * once.
     */
    public void initialize(Context context, String dir) {
        if (busy) {
            return;
        }
        busy = true;
        // Logging is enabled only when the application's flags include FLAG_DEBUGGABLE.
        setEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        String path = dir;
        // Without a directory, a default path is built from the documents path, a fixed subfolder
        // and the package name.
        if (dir == null) {
            path = MzSystemUtils.getDocumentsPath(context) + "/pushSdk/" + context.getPackageName();
        }
        logInfo(path);
    }

    @Override
    public void logInfo(String msg) {
        ((MotionState) target).logInfo(msg);
    }

    @Override
    public void logWarning(String tag, String message) {
        ((MotionState) target).logWarning(tag, message);
    }

    @Override
    public void logError(String tag, String message, Throwable throwable) {
        ((MotionState) target).logError(tag, message, throwable);
    }

    @Override
    public void logMessage(String tag, String message) {
        ((MotionState) target).logMessage(tag, message);
    }

    @Override
    public void setEnabled(boolean enabled) {
        ((MotionState) target).setEnabled(enabled);
    }

    /**
     * Acts only once. It takes the controller held by the SyncHolder target and, under that
     * controller's monitor, stores the exception as its target, marks it busy and wakes all
     * threads waiting on it; a controller already busy keeps its earlier result.
     */
    public void setFailure(IllegalStateException e) {
        if (busy) {
            return;
        }
        busy = true;
        LogController controller = ((SyncHolder) target).controller;
        synchronized (controller) {
            if (!controller.busy) {
                controller.busy = true;
                controller.target = e;
                controller.notifyAll();
            }
        }
    }

    @Override
    public void setFlushing(boolean flushing) {
        ((MotionState) target).setFlushing(flushing);
    }

    public LogController(boolean busy, String target) {
        this.busy = busy;
        this.target = target;
    }

    public LogController(boolean busy) {
        this.target = Formatter.create();
        this.busy = busy;
    }

    /**
     * Clearing busy makes later enqueue calls queue work instead of running it at once.
     */
    public void clearPending() {
        busy = false;
        synchronized ((ArrayList) target) {
            ((ArrayList) target).clear();
        }
    }

    public LogController() {
    }

    /**
     * Runs each queued runnable in insertion order while holding the list's lock, then empties the
     * list so none runs twice.
     */
    public void runPending() {
        synchronized ((ArrayList) target) {
            for (Runnable runnable : (ArrayList<Runnable>) target) {
                runnable.run();
            }
            ((ArrayList) target).clear();
        }
    }

    /**
     * The first call marks busy, after which both acquire and putFlag fail their Checks.require.
     */
    public FlagSet acquire() {
        Checks.require(!busy);
        busy = true;
        return new FlagSet((SparseBooleanArray) target);
    }

    /**
     * An empty list yields FailedFuture.EMPTY. Otherwise a copy of the futures is combined, so
     * later additions don't join this wait, and the result is transformed on the scheduler's
     * executor.
     */
    public ResultFuture awaitAll() {
        List futures = (List) target;
        if (futures.isEmpty()) {
            return FailedFuture.EMPTY;
        }
        CombinedFuture combined = FutureChains.combine(new ArrayList(futures));
        ResultReplyHandler replyHandler = new ResultReplyHandler(0);
        TaskExecutor executor = TaskScheduler.executor();
        return FutureChains.wrap(FutureChains.transform(combined, new FunctionAdapter(replyHandler, 17), executor));
    }

    public void putFlag(int flag) {
        Checks.require(!busy);
        ((SparseBooleanArray) target).append(flag, true);
    }

    /**
     * When busy is false the callback comes back unchanged. Otherwise a CallbackWrapper's future
     * joins the target list, so awaitAll and cancelAll cover it, and a MultiTaskRunnable listens
     * for it. The wrapper and the given callback are then merged into one CompositeCallback,
     * wrapper first.
     */
    public CameraCaptureSession.CaptureCallback wrapCallback(CameraCaptureSession.CaptureCallback captureCallback) {
        if (!busy) {
            return captureCallback;
        }
        CallbackWrapper wrapper = new CallbackWrapper(0);
        List list = (List) this.target;
        FutureTask future = (FutureTask) wrapper.future;
        list.add(future);
        Log.d("RequestMonitor", "RequestListener " + wrapper + " monitoring " + this);
        MultiTaskRunnable listener = new MultiTaskRunnable(this, wrapper, future, 0);
        TaskExecutor executor = TaskScheduler.executor();
        future.delegate.addListener(listener, executor);
        return new CompositeCallback(Arrays.asList(new CameraCaptureSession.CaptureCallback[]{wrapper, captureCallback}));
    }

    /**
     * Appends without taking the list lock; when busy is set, the whole queue, this runnable
     * included, runs immediately.
     */
    public void enqueue(Runnable runnable) {
        ((ArrayList) target).add(runnable);
        if (busy) {
            runPending();
        }
    }

    public void cancelAll() {
        LinkedList linkedList = new LinkedList((List) target);
        while (!linkedList.isEmpty()) {
            ((ResultFuture) linkedList.poll()).cancel(true);
        }
    }

    /**
     * Each instance may report only once, and the shared KeyEventState counts outstanding
     * callbacks and ORs their results. Example: with 2 pending, false and then false take the
     * count to 0 with handled still false, so the event goes to the coordinator; any true result
     * stops it.
     */
    public void onKeyEventHandled(boolean handled) {
        if (busy) {
            throw new IllegalStateException("The onKeyEventHandledCallback should be called exactly once.");
        }
        busy = true;
        KeyEventState state = (KeyEventState) target;
        state.pendingCount--;
        state.handled = handled | state.handled;
        if (state.pendingCount == 0 && !state.handled) {
            ((NotificationCoordinator) state.coordinator).onKeyEvent((KeyEvent) state.event);
        }
    }

    // Recycles inline unless already recycling or forced; otherwise hands the resource to the handler.
    public synchronized void recycleOrPost(Releasable resource, boolean forcePost) {
        // Because busy guards re-entry, a recycle that calls back into this method on the same
        // thread sees busy and posts message 1 instead of recycling nested.
        if (!busy && !forcePost) {
            busy = true;
            resource.recycle();
            busy = false;
        } else {
            ((Handler) target).obtainMessage(1, resource).sendToTarget();
        }
    }
}
