/*
 * Static helpers around the app's context and versions: appContext is set elsewhere and read by
 * getPackageName, loadVersion fills qqVersion or appVersion, and the rest map request codes to
 * actions, parse JSON and ask the package manager.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import org.json.JSONException;
import org.json.JSONObject;

// QQ open-SDK globals and system helpers.
public final class ContextHolder {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static Context appContext;
    public static String appVersion;
    public static String qqVersion;

    private ContextHolder() {}

    // Request codes of the QQ SDK activities (11101 login, 10103/10104 QQ/Qzone share).
    public static String actionForRequestCode(int requestCode) {
        // Any other code, such as 9999, gives null, so the caller finds no action for it.
        switch (requestCode) {
            case 11101:
                return "action_login";
            case 10103:
            case 10104:
                return "action_share";
            default:
                return null;
        }
    }

    public static JSONObject parseJson(String text) throws JSONException {
        return new JSONObject(text);
    }

    public static String getApkPath(Context context) {
        try {
            // A runtime failure, such as a null context, gives null instead of throwing.
            return context.getApplicationInfo().sourceDir;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getPackageName() {
        // Gives null until appContext has been set.
        return appContext == null ? null : appContext.getPackageName();
    }

    // The QQ package's version goes to qqVersion, any other package's to appVersion.
    public static void loadVersion(Context context, String packageName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // A missing package or any runtime failure leaves the version null, and that null
            // still overwrites the stored value below.
            version = null;
        }
        if (QQ_PACKAGE.equals(packageName)) {
            qqVersion = version;
        } else {
            appVersion = version;
        }
    }

    public static boolean isQqInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // this line means it is installed.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
