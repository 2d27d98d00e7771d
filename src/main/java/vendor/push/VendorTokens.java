/*
 * Persists push tokens per provider in one private SharedPreferences file and turns them into maps
 * of provider, notifierName and token. saveToken trims and stores a token, then passes its map to
 * every Function1 in listeners. getStoredTokens reads back only the "huawei" and "honor" entries.
 * buildTokenInfo is the shared gate: it returns null for a blank token or a provider without a
 * notifier name, which drops the entry from reads and skips notification.
 */
package vendor.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * 厂商推送 token 管理：
 * - 保存到 SharedPreferences
 * - 通过 [CopyOnWriteArraySet] 维护注册 listener 列表；保存后向所有 listener 推送
 *   token Map（{provider, notifierName, token}）
 * - 提供 token 的 SHA-256 摘要
 */
public abstract class VendorTokens {

    /* ------------------------------------------------------------------
     * 静态 token 存取
     * ------------------------------------------------------------------ */

    public static ArrayList getStoredTokens(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The application context keeps the preferences file from being tied to one Activity.
        final SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("lianyii_vendor_push_tokens", Context.MODE_PRIVATE);

        // Only the "huawei" and "honor" keys are read, in that order; null maps are dropped, so
        // the list holds zero to two entries.
        ArrayList result = new ArrayList(ArraysKt.filterNotNull(new Map[]{
                buildTokenInfo("huawei", prefs.getString("huawei", null)),
                buildTokenInfo("honor", prefs.getString("honor", null))
        }));
        ArrayList providers = new ArrayList(CollectionsKt.collectionSizeOrDefault(result, 10));
        Iterator iterator = result.iterator();
        while (iterator.hasNext()) {
            Map info = (Map) iterator.next();
            providers.add((String) info.get("provider"));
        }
        providers.toString();
        return result;
    }

    public static String hashToken(String token) {
        try {
            String trimmed = StringsKt.trim(token).toString();
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = trimmed.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            byte[] hash = digest.digest(bytes);
            Intrinsics.checkNotNull(hash);
            // The digest of the trimmed UTF-8 bytes is joined with no separator or limit, each
            // byte formatted by DispatchFunction2(4), and the result is cut to its first 16
            // characters.
            return StringsKt.take(ArraysKt.joinToString(hash, "", "", "", -1, "...", new DispatchFunction2(4)), 16);
        } catch (Throwable th) {
            // rethrow always throws, so failures such as NoSuchAlgorithmException leave as the
            // original throwable, unwrapped, and this throw statement is never reached.
            throw rethrow(th);
        }
    }

    public static void saveToken(Context context, String provider, String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        String trimmed = StringsKt.trim(token).toString();
        // A blank token is neither saved nor announced.
        if (trimmed.length() == 0) {
            return;
        }
        // apply() updates the in-memory preferences at once and writes the file in the background.
        context.getApplicationContext().getSharedPreferences("lianyii_vendor_push_tokens", Context.MODE_PRIVATE).edit()
                .putString(provider, trimmed)
                .apply();

        StringsKt.takeLast(trimmed, 4);
        hashToken(trimmed);

        // Only the known providers reach listeners: saveToken(ctx, "x", "abc") stores "abc" under
        // "x", but buildTokenInfo returns null, so nothing is invoked and getStoredTokens never
        // reads it back.
        Map info = buildTokenInfo(provider, trimmed);
        if (info != null) {
            Object notifierName = info.get("notifierName");
            listeners.size();
            Objects.toString(notifierName);
            // Listeners run in turn on the caller's thread; CopyOnWriteArraySet iterates a
            // snapshot, so listeners added or removed meanwhile do not affect this round.
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((Function1) iterator.next()).invoke(info);
            }
        }
    }

    /**
     * 构建 token Map：{provider, notifierName, token}。
     * 当 token 为空或 notifierName 为空白时返回 null。
     */
    public static Map buildTokenInfo(String provider, String token) {
        String trimmed;
        if (token != null) {
            trimmed = StringsKt.trim(token).toString();
        } else {
            trimmed = null;
        }
        // A null token becomes empty, so null and blank input share one rejection path.
        if (trimmed == null) {
            trimmed = "";
        }
        if (trimmed.length() == 0) {
            return null;
        }

        // Each known provider maps to its own fixed notifier name; any other provider gets an
        // empty one, so the method returns null.
        String notifierName;
        if (provider.equals("huawei")) {
            notifierName = "HUAWEI_APP_ID_PLACEHOLDER";
        } else if (provider.equals("honor")) {
            notifierName = "HONOR_APP_ID_PLACEHOLDER";
        } else {
            notifierName = "";
        }
        String notifierNameTrimmed = StringsKt.trim(notifierName).toString();
        if (notifierNameTrimmed.length() == 0) {
            return null;
        }

        // Example: ("honor", "  t1 ") yields provider honor, the honor notifier name and token t1.
        return MapsKt.mapOf(new Pair("provider", provider),
                new Pair("notifierName", notifierNameTrimmed),
                new Pair("token", trimmed));
    }

    /* ------------------------------------------------------------------
     * Listener 管理
     * ------------------------------------------------------------------ */

    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
