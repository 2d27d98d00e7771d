/*
 * Runs one share request through the QQ SDK and reports its outcome once to a
 * ChannelResultReporter. begin records the reporter, a fresh pendingId and a delayed timeoutTask,
 * and makes this controller the static instance; shareToQq then checks the request and either
 * hands it to the SDK or fails it. Every answer goes through notifyFailure or notifyComplete,
 * which take the reporter, call reset to clear timers, ids and instance, and only then answer, so
 * a second answer finds no reporter and does nothing. Failures inside shareToQq compare pendingId
 * with the id captured at its start, so a share that was replaced or already answered is left
 * alone.
 */
package vendor.push;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import app.callback.AuthSdkClient;
import com.codermeta.lianyii.MainActivity;
import app.log.Logger;
import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class QqShareController {
    /**
     * Static, so other code can reach the controller with a share pending; begin sets it and reset
     * clears it only while it still points here.
     */
    public static QqShareController instance;
    /**
     * Posts and removes clearTask and timeoutTask on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final MainActivity activity;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Built with modes 0 and 1 around this controller; reset removes both, and only timeoutTask is
     * posted here, by begin.
     */
    public final ShareRunnable clearTask;
    public final ShareRunnable timeoutTask;
    /**
     * Set in begin and cleared by reset; while it is null, notifyFailure and notifyComplete do
     * nothing.
     */
    public channel.ChannelResultReporter tencentCallback;
    /**
     * Random UUID per begin; reset sets it to null, so an older requestId never matches again.
     */
    public String pendingId;
    public String pendingTitle;
    public s7.p_2 listener;
    /**
     * Written at the end of shareToQq and cleared by reset.
     */
    public boolean shareInProgress;
    public ShareCallback uiListener;

    public QqShareController(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        clearTask = new ShareRunnable(this, 0);
        timeoutTask = new ShareRunnable(this, 1);
    }

    /**
     * Removes the posted runnables first so no timeout fires for state being cleared. The instance
     * check keeps an older controller's reset from dropping a newer controller's registration.
     */
    public final void reset() {
        mainHandler.removeCallbacks(clearTask);
        mainHandler.removeCallbacks(timeoutTask);
        tencentCallback = null;
        pendingId = null;
        pendingTitle = null;
        uiListener = null;
        shareInProgress = false;
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Starts one share, QQ or WeChat: this controller becomes the instance, result waits for the
     * outcome under a new pendingId (returned), and the share fails with TIMEOUT after a minute.
     * A share still pending is answered "cancelled", as a cancel in QQ is.
     */
    public final String begin(channel.ChannelResultReporter result) {
        // Must run before reset, which nulls tencentCallback and would otherwise drop the previous
        // reporter without any answer.
        notifyComplete("cancelled");
        reset();
        instance = this;
        tencentCallback = result;
        // A new id makes every requestId captured by an earlier shareToQq stale.
        pendingId = java.util.UUID.randomUUID().toString();
        mainHandler.postDelayed(timeoutTask, 60_000L);
        return pendingId;
    }

    public final void notifyFailure(String message) {
        // Copied into a local because reset nulls the field; the reporter is called after reset,
        // so code it runs sees cleared state.
        channel.ChannelResultReporter callback = tencentCallback;
        if (callback == null) return;
        reset();
        callback.error(message, null, null);
    }

    public final void notifyComplete(String shareId) {
        // Same order as notifyFailure: take the reporter, reset, then report success with the
        // given value.
        channel.ChannelResultReporter callback = tencentCallback;
        if (callback == null) return;
        reset();
        callback.success(shareId);
    }

    public final void shareToQq(String shareId, String title, String summary, String imagePath) {
        // The application context, not the activity, is passed to createInstance.
        Context context = activity.getApplicationContext();
        // Example: a package name com.example.app gives com.example.app.qq.fileprovider, stored in
        // tencent.extra below.
        String authorities = activity.getPackageName() + ".qq.fileprovider";
        AuthSdkClient tencent;
        // Locks on the class so creating the instance and setting its authorities happen together
        // across threads.
        synchronized (AuthSdkClient.class) {
            tencent = AuthSdkClient.createInstance(context);
            Logger.info("openSDK_LOG.Tencent", "createInstance()  -- start, appId = YOUR_QQ_APP_ID, authorities=" + authorities);
            AuthSdkClient.reportEvent("createInstance_authority", "appid", "YOUR_QQ_APP_ID", "authorities", authorities);
            if (tencent != null) {
                tencent.extra = authorities;
            } else {
                Logger.info("openSDK_LOG.Tencent", "null == tencent set mAuthorities fail");
            }
        }

        tencent.getClass();
        boolean installed = P6.d_2.w(activity);
        Logger.info("openSDK_LOG.Tencent", "isQQInstalled() installed=" + installed);
        app.push.ReportDispatcher.getInstance().report("isQQInstalled", "", installed);
        // Fails with NOT_INSTALLED before any requestId is taken, with no pendingId check because
        // nothing has been handed to the SDK yet.
        if (!installed) {
            notifyFailure("NOT_INSTALLED");
            return;
        }

        // Captured once, and each later failure reports only while pendingId still equals it.
        // After a reset pendingId is null, so a share that timed out or was replaced is not
        // answered twice. If shareToQq runs without begin, both are null and match, but
        // notifyFailure then finds no reporter and returns.
        String requestId = pendingId;
        // The callback carries this controller and requestId, so results routed through it can
        // apply the same staleness check.
        this.uiListener = new ShareCallback(this, requestId);
        ShareCallback callback = this.uiListener;
        Bundle params = new Bundle();
        // req_type is fixed at 1 here, so the shareType read back below is 1 and only the first
        // case of the switch runs.
        params.putInt("req_type", 1);
        params.putString("targetUrl", shareId);
        // take cuts to at most 128 characters, so a 200-character title keeps its first 128; the
        // summary is cut to 512.
        params.putString("title", StringsKt.take(title, 128));
        params.putString("summary", StringsKt.take(summary, 512));
        params.putString("appName", "示例应用");
        // When hasImagePath is false imageUrl is left out of the bundle, so valImage below is
        // null.
        if (TrackingGlobals.hasImagePath(imagePath)) {
            params.putString("imageUrl", imagePath);
        }
        Logger.info("openSDK_LOG.Tencent", "shareToQQ()");
        AuthSdkClient.reportEvent("shareToQQ");
        TextUtils.isEmpty((String) tencent.extra);
        app.auth.ShareContext shareContext = (app.auth.ShareContext) ((app.support.ReportProtocol) tencent.delegate).shareContext;
        J6.a_2 shareAction = new J6.a_2(shareContext);
        shareAction.f = "";
        Logger.info("openSDK_LOG.QQShare", "shareToQQ() -- start.");

        String valImage = params.getString("imageUrl");
        String valTitle = params.getString("title");
        String valSummary = params.getString("summary");
        String targetUrl = params.getString("targetUrl");
        String imageLocalUrl = params.getString("imageLocalUrl");
        String miniProgramAppId = params.getString("mini_program_appid");
        String miniProgramPath = params.getString("mini_program_path");
        int shareType = params.getInt("req_type", 1);
        Logger.info("openSDK_LOG.QQShare", "shareToQQ -- type: " + shareType);
        // Maps the type to the code in shareAction.f: 1 to "1", 2 to "3", 5 to "2", 7 to "9"; any
        // other type keeps the empty string set above.
        switch (shareType) {
            case 1:
                shareAction.f = "1";
                break;
            case 2:
                shareAction.f = "3";
                break;
            case 5:
                shareAction.f = "2";
                break;
            case 7:
                shareAction.f = "9";
                break;
        }
        // Each failed check below answers the share if it is still current, usually logs and
        // reports a SHARE_CHECK_SDK event, then leaves the block; every exit meets at the
        // shareInProgress update at the end.
        shareAttempt: {
            // Fails only when P6.d_2.p() is false and the check against "4.5.0" is true.
            if (!P6.d_2.p() && P6.d_2.D(activity, "4.5.0")) {
                if (Intrinsics.areEqual(pendingId, requestId)) {
                    notifyFailure("SHARE_FAILED");
                }
                Logger.error("openSDK_LOG.QQShare", "shareToQQ sdcard is null--end");
                M6.d_2 report = M6.d_2.d();
                shareContext.getClass();
                report.getClass();
                M6.d_2.e(1, "SHARE_CHECK_SDK", "YOUR_QQ_APP_ID", String.valueOf(0), SystemClock.elapsedRealtime(), "shareToQQ sdcard is null");
                break shareAttempt;
            }
            if (shareType == 5) {
                if (P6.d_2.D(activity, "4.3.0")) {
                    if (Intrinsics.areEqual(pendingId, requestId)) {
                        notifyFailure("SHARE_FAILED");
                    }
                    Logger.error("openSDK_LOG.QQShare", "shareToQQ, version below 4.3 is not support.");
                    M6.d_2 report = M6.d_2.d();
                    shareContext.getClass();
                    report.getClass();
                    M6.d_2.e(1, "SHARE_CHECK_SDK", "YOUR_QQ_APP_ID", String.valueOf(0), SystemClock.elapsedRealtime(), "shareToQQ, version below 4.3 is not support.");
                    break shareAttempt;
                }
                // Type 5 needs imageLocalUrl to be non-null, non-empty and an existing file.
                if (imageLocalUrl == null || !(imageLocalUrl != null && !imageLocalUrl.isEmpty() && new File(imageLocalUrl).exists())) {
                    if (Intrinsics.areEqual(pendingId, requestId)) {
                        notifyFailure("SHARE_FAILED");
                    }
                    Logger.error("openSDK_LOG.QQShare", "shareToQQ -- error: 非法的图片地址!");
                    M6.d_2 report = M6.d_2.d();
                    shareContext.getClass();
                    report.getClass();
                    M6.d_2.e(1, "SHARE_CHECK_SDK", "YOUR_QQ_APP_ID", String.valueOf(0), SystemClock.elapsedRealtime(), "非法的图片地址!");
                    break shareAttempt;
                }
            }
            // Types 5 and 7 skip the targetUrl and title checks that every other type must pass.
            boolean isMini = (shareType == 5 || shareType == 7);
            if (!isMini) {
                if (TextUtils.isEmpty(targetUrl) || (!targetUrl.startsWith("http://") && !targetUrl.startsWith("https://"))) {
                    if (Intrinsics.areEqual(pendingId, requestId)) {
                        notifyFailure("SHARE_FAILED");
                    }
                    Logger.error("openSDK_LOG.QQShare", "shareToQQ, targetUrl is empty or illegal..");
                    M6.d_2 report = M6.d_2.d();
                    shareContext.getClass();
                    report.getClass();
                    M6.d_2.e(1, "SHARE_CHECK_SDK", "YOUR_QQ_APP_ID", String.valueOf(0), SystemClock.elapsedRealtime(), "shareToQQ, targetUrl is empty or illegal..");
                    break shareAttempt;
                }
                if (TextUtils.isEmpty(valTitle)) {
                    if (Intrinsics.areEqual(pendingId, requestId)) {
                        notifyFailure("SHARE_FAILED");
                    }
                    Logger.error("openSDK_LOG.QQShare", "shareToQQ, title is empty.");
                    M6.d_2 report = M6.d_2.d();
                    shareContext.getClass();
                    report.getClass();
                    M6.d_2.e(1, "SHARE_CHECK_SDK", "YOUR_QQ_APP_ID", String.valueOf(0), SystemClock.elapsedRealtime(), "shareToQQ, title is empty.");
                    break shareAttempt;
                }
            }

            // mini program appid validation (shareType == 7)
            miniProgramChecked: {
                // Type 7 needs an app id, a path and a targetUrl, fails when all three package
                // conditions below hold, and needs both title and summary; only then does it leave
                // through miniProgramChecked. These failures answer the share but, unlike the
                // other checks, neither log nor report an event.
                if (shareType == 7) {
                    if (!TextUtils.isEmpty(miniProgramAppId) && !TextUtils.isEmpty(miniProgramPath) && !TextUtils.isEmpty(targetUrl)) {
                        shareContext.getClass();
                        if (!TextUtils.isEmpty("YOUR_QQ_APP_ID")) {
                            if (P6.d_2.a(P6.d_2.f(activity, "com.tencent.mobileqq"), "8.0.8") < 0
                                    && P6.d_2.a(P6.d_2.f(activity, "com.tencent.tim"), "3.1") < 0
                                    && P6.d_2.f(activity, "com.tencent.qqlite") == null) {
                                if (Intrinsics.areEqual(pendingId, requestId)) {
                                    notifyFailure("SHARE_FAILED");
                                }
                                break shareAttempt;
                            }
                            if (!TextUtils.isEmpty(valTitle) && !TextUtils.isEmpty(valSummary)) {
                                break miniProgramChecked;
                            }
                            if (Intrinsics.areEqual(pendingId, requestId)) {
                                notifyFailure("SHARE_FAILED");
                            }
                            break shareAttempt;
                        }
                    }
                    if (Intrinsics.areEqual(pendingId, requestId)) {
                        notifyFailure("SHARE_FAILED");
                    }
                    break shareAttempt;
                }
            }

            // An empty or http(s) image passes through. Any other value is treated as a local path
            // and must name an existing file.
            if (!TextUtils.isEmpty(valImage)
                && (!valImage.startsWith("http://") && !valImage.startsWith("https://"))) {
                if (valImage != null && !valImage.isEmpty() && new File(valImage).exists()) {
                    // local file - fall through to main share logic
                } else {
                    if (Intrinsics.areEqual(pendingId, requestId)) {
                        notifyFailure("SHARE_FAILED");
                    }
                    Logger.error("openSDK_LOG.QQShare", "shareToQQ, image url is emprty or illegal.");
                    M6.d_2 report = M6.d_2.d();
                    shareContext.getClass();
                    report.getClass();
                    M6.d_2.e(1, "SHARE_CHECK_SDK", "YOUR_QQ_APP_ID", String.valueOf(0), SystemClock.elapsedRealtime(), "shareToQQ, image url is emprty or illegal.");
                    break shareAttempt;
                }
            }

            // main share logic (common to all paths)
            if (!TextUtils.isEmpty(valTitle) && valTitle.length() > 128) {
                params.putString("title", P6.d_2.h(valTitle, 128));
            }
            if (TextUtils.isEmpty(valSummary) || valSummary.length() <= 512) {
                // no truncation needed
            } else {
                params.putString("summary", P6.d_2.h(valSummary, 512));
            }
            params.getInt("cflag", 0);

            // True only when all four conditions hold; the share then stops at a dialog and never
            // reaches shareAction.P.
            boolean qqPkgCheck = (!P6.d_2.A(activity) || P6.d_2.f(activity, "com.tencent.minihd.qq") == null)
                && (P6.d_2.a(P6.d_2.f(activity, "com.tencent.mobileqq"), "4.1") < 0)
                && (P6.d_2.f(activity, "com.tencent.tim") == null)
                && (P6.d_2.f(activity, "com.tencent.qqlite") == null);

            if (qqPkgCheck) {
                try {
                    Logger.warn("openSDK_LOG.QQShare", "shareToQQ, don't support share, will show download dialog");
                    new K6.b_2(activity, shareAction.n(), null, shareContext).show();
                } catch (RuntimeException e) {
                    // A RuntimeException from show fails the share through the callback's owner,
                    // with the same pendingId-against-requestId check.
                    Logger.logException("openSDK_LOG.QQShare", " shareToQQ, TDialog.show not in main thread", e);
                    e.printStackTrace();
                    if (Intrinsics.areEqual(callback.owner.pendingId, callback.requestId)) {
                        callback.owner.notifyFailure("SHARE_FAILED");
                    }
                }
            } else {
                Logger.info("openSDK_LOG.QQShare", "shareToQQ, support share");
                Logger.info("openSDK_LOG.QQShare", "shareToMobileQQ() -- start.");
                // Read again after the rewriting above, so the SDK receives the bundle's current
                // title and summary.
                final String imageUrl = params.getString("imageUrl");
                String shareTitle = params.getString("title");
                String shareSummary = params.getString("summary");
                Logger.verbose("openSDK_LOG.QQShare", "shareToMobileQQ -- imageUrl: " + imageUrl);
                shareToMobileQq: {
                    // Three routes: a non-empty, non-http(s) imageUrl is a local path, an http(s)
                    // one goes through imageTask, and an empty one is shared directly unless
                    // req_type is 5.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        if (imageUrl == null || (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://"))) {
                            // local image path
                            params.putString("imageUrl", null);
                            // When the "4.3.0" check is true the bundle goes to shareAction.P at
                            // once; otherwise the n4.m_2 task gets code 2 when P6.d_2.p() is
                            // false, or a new thread runs f4.c_2 with a main-looper handler
                            // wrapping the task.
                            if (P6.d_2.D(activity, "4.3.0")) {
                                Logger.debug("openSDK_LOG.QQShare", "shareToMobileQQ -- QQ Version is < 4.3.0 ");
                                shareAction.P(activity, params, callback);
                            } else {
                                Logger.debug("openSDK_LOG.QQShare", "shareToMobileQQ -- QQ Version is > 4.3.0:isAppSpecificDir=" + P6.d_2.K(imageUrl) + ",hasSDPermission:" + P6.d_2.z());
                                n4.m_2 task = new n4.m_2(shareAction, params, shareTitle, shareSummary, callback, activity);
                                Logger.info("openSDK_LOG.AsynScaleCompressImage", "scaleCompressImage()");
                                if (TextUtils.isEmpty(imageUrl)) {
                                    task.b(1, null);
                                } else if (!P6.d_2.p()) {
                                    task.b(2, null);
                                } else {
                                    I6.a_2 handler = new I6.a_2(activity.getMainLooper(), task);
                                    new Thread(new f4.c_2(imageUrl, handler, activity)).start();
                                }
                            }
                        } else {
                            // http URL
                            if (P6.d_2.D(activity, "4.3.0")) {
                                K2.d_2 imageTask = new K2.d_2();
                                imageTask.e = new D0.b_2(imageTask, 11);
                                Reference imageActivityRef = new WeakReference<>(activity);
                                imageTask.d = new I6.a_2(imageTask, activity.getMainLooper(), 3);
                                // contextTask holds the bundle, texts, callback and activity, and
                                // is stored in imageTask.c below.
                                w.w0_2 contextTask = new w.w0_2();
                                contextTask.f = shareAction;
                                contextTask.a = params;
                                contextTask.b = shareTitle;
                                contextTask.c = shareSummary;
                                contextTask.d = callback;
                                contextTask.e = activity;
                                Logger.verbose("AsynLoadImg", "--save---");
                                if (imageUrl.equals("")) {
                                    contextTask.a(1, null);
                                } else if (!P6.d_2.p()) {
                                    contextTask.a(2, null);
                                } else {
                                    if (imageActivityRef.get() != null) {
                                        Context myActivity = (Activity) imageActivityRef.get();
                                        File imagesDir = null;
                                        if (myActivity != null) {
                                            // Only the first entry of getExternalFilesDirs is
                                            // used. A null or empty array leaves imagesDir null,
                                            // which fails with code 2.
                                            File[] dirs = myActivity.getExternalFilesDirs("Images");
                                            if (dirs != null && dirs.length > 0) {
                                                imagesDir = dirs[0];
                                            }
                                        }
                                        File storageDir = Environment.getExternalStorageDirectory();
                                        if (imagesDir == null) {
                                            Logger.error("AsynLoadImg", "externalImageFile is null");
                                            contextTask.a(2, null);
                                            break shareToMobileQq;
                                        }
                                        // scoped storage (not legacy) on API 29+ uses the app-specific directory
                                        boolean useAppDir = false;
                                        // Both the app's targetSdkVersion and the device must be
                                        // at API 29 (Q) or above before legacy storage is
                                        // consulted; otherwise the external storage root is used.
                                        if (myActivity != null && myActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            boolean legacy = false;
                                            try {
                                                // Environment.isExternalStorageLegacy is looked up
                                                // by reflection; any of the caught failures leaves
                                                // legacy false, which selects the app directory.
                                                legacy = (Boolean) Environment.class.getMethod("isExternalStorageLegacy").invoke(Environment.class);
                                            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                                            }
                                            useAppDir = !legacy;
                                        }
                                        // Static, so every K2.d_2 shares this value. Example:
                                        // imagesDir /x/Images with useAppDir gives /x/Images/tmp/;
                                        // otherwise the external storage root plus /tmp/.
                                        K2.d_2.f = new StringBuilder().append(useAppDir ? imagesDir.getAbsolutePath() : storageDir.getAbsolutePath()).append("/tmp/").toString();
                                    }
                                    // Set even when the activity reference is empty, in which case
                                    // K2.d_2.f keeps its previous value.
                                    imageTask.a = System.currentTimeMillis();
                                    imageTask.b = imageUrl;
                                    imageTask.c = contextTask;
                                    // Runs the D0.b_2 created above around imageTask on a new
                                    // thread.
                                    new Thread((D0.b_2) imageTask.e).start();
                                }
                            } else {
                                shareAction.P(activity, params, callback);
                            }
                        }
                    } else {
                        // image URL empty - check req_type for local image
                        if (params.getInt("req_type", 1) == 5) {
                            String localImagePath = params.getString("imageLocalUrl");
                            long fileSize = new File(localImagePath).length();
                            // 5,242,880 bytes is 5 × 1024 × 1024; a file of exactly that size
                            // already fails, and no event is reported.
                            if (fileSize >= 5242880L) {
                                if (Intrinsics.areEqual(pendingId, requestId)) {
                                    notifyFailure("SHARE_FAILED");
                                }
                                Logger.error("openSDK_LOG.QQShare", "doShareImageToQQ -- error: 图片太大，请压缩到5M内再分享!");
                            } else {
                                Context sdCardContext = P6.d_2.b;
                                // A null P6.d_2.b or an empty directory array leaves sdTmpDir
                                // null, which skips the copy below.
                                File[] dirs = sdCardContext != null ? sdCardContext.getExternalFilesDirs("Images") : null;
                                File tmpDir = (dirs != null && dirs.length > 0) ? dirs[0] : null;
                                String sdTmpDir = null;
                                if (tmpDir != null) {
                                    sdTmpDir = tmpDir.getAbsolutePath() + File.separator + I6.b_2.b;
                                } else {
                                    Logger.info("openSDK_LOG.QQShare", "doShareImageToQQ() getExternalFilesDir return null");
                                }

                                File fileImage = new File(localImagePath);
                                String localAbsolutePath = fileImage.getAbsolutePath();
                                String imageName = fileImage.getName();

                                boolean appSpecific = P6.d_2.K(localAbsolutePath);
                                Logger.info("openSDK_LOG.QQShare",
                                    "doShareImageToQQ() check file: isAppSpecificDir=" + appSpecific +
                                    ",hasSDPermission=" + P6.d_2.z() + ",fileDir=" + localAbsolutePath);

                                ArrayList<String> destFilePaths = new ArrayList<>(2);
                                String destFilePath = localAbsolutePath;

                                // Copies only when P6.d_2.K is false for the path and sdTmpDir is
                                // set. A missing source or an IOException leaves copied false, and
                                // the destination falls back to the original path.
                                if (!appSpecific && !TextUtils.isEmpty(sdTmpDir)) {
                                    destFilePath = new StringBuilder(sdTmpDir).append(File.separator).append(imageName).toString();
                                    boolean copied = false;
                                    try {
                                        File from = new File(localAbsolutePath);
                                        if (from.exists()) {
                                            File to = P6.d_2.J(destFilePath);
                                            copied = P6.d_2.s(from, to);
                                        }
                                    } catch (IOException e) {
                                        Logger.getInstance().log(2, "openSDK_LOG.Util", "copy fail from " + localAbsolutePath + " to " + destFilePath + " ", e);
                                    }
                                    Logger.info("openSDK_LOG.Util",
                                        "copyFileByCheckPermission() copy success:" + copied);
                                    Logger.info("openSDK_LOG.QQShare",
                                        "doShareImageToQQ() sd permission not denied. copy to app specific:" +
                                        destFilePath + ",isSuccess=" + copied);
                                    if (!copied) {
                                        destFilePath = localAbsolutePath;
                                    }
                                }

                                // The list holds two entries, original first. Example:
                                // /sdcard/a.png copied into sdTmpDir gives [/sdcard/a.png,
                                // sdTmpDir/a.png]; without a copy both entries are /sdcard/a.png.
                                destFilePaths.add(localAbsolutePath);
                                destFilePaths.add(destFilePath);
                                Logger.info("openSDK_LOG.QQShare",
                                    "doShareImageToQQ() destFilePaths=[" + destFilePaths.get(0) + "," + destFilePaths.get(1) + "]");
                                params.putStringArrayList("imageLocalUrlArray", destFilePaths);
                                shareAction.P(activity, params, callback);
                            }
                        } else {
                            // Any type other than 5 without an image goes straight to
                            // shareAction.P with the bundle as built.
                            shareAction.P(activity, params, callback);
                        }
                    }
                }
                Logger.info("openSDK_LOG.QQShare", "shareToMobileQQ() -- end");
            }
            Logger.info("openSDK_LOG.QQShare", "shareToQQ() -- end.");
        }
        // True only when nothing during this call cleared the reporter; NOT_INSTALLED returns
        // before this line, but its reset has already left the flag false.
        shareInProgress = tencentCallback != null;
    }
}
