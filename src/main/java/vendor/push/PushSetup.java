/*
 * Creates the app's notification channel and enables its bundled push components, once per
 * process. start uses the initialized flag as a gate and hands the work to a single background
 * thread. That thread creates the channel first and then passes xiaomiComponents, followed by
 * hyphenateComponents, to setComponentsEnabled. describeToken is a separate helper that summarizes
 * a token without printing it whole.
 */
package vendor.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.bridge.NotificationHelper;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 厂商推送初始化：注册 NotificationChannel，并启用小米推送与
 * Hyphenate（小米 / 魅族 / vivo）的推送 component。
 */
public abstract class PushSetup {

    /**
     * Flips to true on the first start call and is never reset here, so later calls return false
     * even if the first background run failed.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Single thread, so submitted setups run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /* ------------------------------------------------------------------
     * Xiaomi 推送 component 列表
     * ------------------------------------------------------------------ */
    public static final List xiaomiComponents = CollectionsKt.listOf(
            "com.xiaomi.push.service.receivers.NetworkStatusReceiver",
            "com.xiaomi.push.service.XMPushService",
            "com.xiaomi.push.service.XMJobService",
            "com.xiaomi.mipush.sdk.PushMessageHandler",
            "com.xiaomi.mipush.sdk.MessageHandleService",
            "com.xiaomi.push.service.receivers.PingReceiver",
            "com.xiaomi.mipush.sdk.NotificationClickedActivity",
            "com.xiaomi.push.service.UploadLogSDKService",
            "com.xiaomi.push.service.logupload.LogUploadFileProvider"
    );

    /* ------------------------------------------------------------------
     * Hyphenate 厂商推送 receiver component 列表
     * ------------------------------------------------------------------ */
    public static final List hyphenateComponents = CollectionsKt.listOf(
            "com.hyphenate.push.platform.mi.EMMiMsgReceiver",
            "com.hyphenate.push.platform.meizu.EMMzMsgReceiver",
            "com.hyphenate.push.platform.vivo.EMVivoMsgReceiver"
    );

    /**
     * 创建推送通知通道。
     *
     * 行为：
     * - SDK < 26：直接 return，不做任何事
     * - SDK ≥ 26：通过 [NotificationHelper] 构建 channel 并注册
     */
    public static void createChannel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // NotificationChannel exists only from API 26, so on older releases the method returns
        // before touching NotificationManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationHelper.noOpLock();
        NotificationChannel channel = NotificationHelper.createChatChannel();
        NotificationHelper.applyChatDescription(channel);
        NotificationHelper.enableVibration(channel);
        NotificationHelper.enableBadge(channel);
        // The helper calls above configure the channel object before it is handed to the manager
        // here.
        manager.createNotificationChannel(channel);
    }

    /**
     * Sets push up once per process on the worker thread: the notification channel, then the Xiaomi
     * and Hyphenate push components. Returns whether this call started it.
     */
    public static boolean start(Context context) {
        // compareAndSet lets exactly one caller pass, even across threads; every other caller sees
        // true and returns false without queuing work.
        if (!initialized.compareAndSet(false, true)) {
            return false;
        }
        // The application context is captured instead of the caller's, so the queued task does not
        // keep an Activity or Service alive.
        Context app = context.getApplicationContext();
        executor.execute(() -> {
            createChannel(app);
            setComponentsEnabled(app, xiaomiComponents);
            setComponentsEnabled(app, hyphenateComponents);
        });
        return true;
    }

    /* ------------------------------------------------------------------
     * Push component 枚举
     * ------------------------------------------------------------------ */

    /**
     * 启用给定的 push component 列表；单个 component 失败时只记录警告。
     */
    public static void setComponentsEnabled(Context context, List components) {
        // An empty list does nothing; each name is used as a class name inside this app's own
        // package.
        Iterator iterator = components.iterator();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            try {
                // An exception for one name is logged and the loop moves on, so one failing
                // component does not stop the rest from being enabled.
                ComponentName component = new ComponentName(context.getPackageName(), name);
                // DONT_KILL_APP keeps the app running while the state changes.
                context.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            } catch (Exception ex) {
                Log.w("VendorPush", "Push component state update failed: " + name + ", enabled=true", ex);
            }
        }
    }

    /* ------------------------------------------------------------------
     * 调试辅助
     * ------------------------------------------------------------------ */

    public static String describeToken(String token) {
        // Shows only the length and the last four characters; a token of four or fewer characters
        // is shown whole as the suffix, and a null token throws NullPointerException.
        return "length=" + token.length() + ", suffix=" + StringsKt.takeLast(token, 4);
    }
}
